package com.tf.common.oem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A customizer that makes its manager once and keeps the OEM data of a user as plain
 * name/value pairs.
 */
public abstract class BaseCustomizer implements OemCustomizer, OemInfoProvider, OemInfoFactory {
	private OemManager manager;

	protected abstract OemManager createManager();

	protected abstract OemHelper createHelper();

	public abstract String getName();

	public abstract String getCode();

	public synchronized OemManager getManager() {
		if (manager == null) {
			manager = createManager();
		}
		return manager;
	}

	public OemInfoProvider getInfoProvider() {
		return this;
	}

	public OemInfoFactory getOemInfoFactory() {
		return this;
	}

	public OemPropertyHandler createHandler() {
		return new Properties();
	}

	/**
	 * Reads the pairs kept under <code>&lt;vendor&gt;/&lt;service&gt;</code> below the node.
	 * 
	 * @return null when nothing is kept there
	 */
	public OemInfo fromPreferences(Preferences oemNode) {
		try {
			for (String vendor : oemNode.childrenNames()) {
				Preferences vendorNode = oemNode.node(vendor);
				for (String service : vendorNode.childrenNames()) {
					Preferences serviceNode = vendorNode.node(service);
					Properties info = new Properties();
					for (String key : serviceNode.keys()) {
						info.setProperty(key, serviceNode.get(key, ""));
					}
					return info;
				}
			}
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	private static class Properties implements OemPropertyHandler {
		private final Map<String, String> properties = new LinkedHashMap<String, String>();

		public void setProperty(String name, String value) {
			properties.put(name, value);
		}

		public Map<String, String> getProperties() {
			return properties;
		}
	}
}
