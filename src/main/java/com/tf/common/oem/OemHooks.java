package com.tf.common.oem;

import com.tf.common.manager.FeatureFlags;

/**
 * Calls the handler that the installed OEM customizer registered for a hook.
 */
public final class OemHooks {
	private OemHooks() {
	}

	/**
	 * @return what the handler answered; null when no customizer is installed or none handles
	 *         the key
	 */
	public static Object call(String key, Object param) {
		OemCustomizer customizer = (OemCustomizer) FeatureFlags.getInstance().getComponent("oem.customizer");
		if (customizer == null) {
			return null;
		}
		OemHandler handler = customizer.getManager().getHandler(key);
		return handler == null ? null : handler.handle(param);
	}
}
