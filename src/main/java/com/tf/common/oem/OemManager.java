package com.tf.common.oem;

import java.util.HashMap;
import java.util.Map;

/**
 * The handlers of an OEM edition, each under the key of the hook it answers.
 */
public abstract class OemManager {
	private final Map<String, OemHandler> handlers = new HashMap<String, OemHandler>();

	public OemManager() {
		registerHandlers();
	}

	protected abstract void registerHandlers();

	protected void register(String key, OemHandler handler) {
		handlers.put(key, handler);
	}

	/**
	 * @return the handler registered under exactly that key, or null
	 */
	public OemHandler getHandler(String key) {
		return handlers.get(key);
	}
}
