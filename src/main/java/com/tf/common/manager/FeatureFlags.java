package com.tf.common.manager;

import java.util.HashMap;
import java.util.Map;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;

/**
 * The product's switches and its named components, all read from system properties.
 */
public final class FeatureFlags {

	private static final FeatureFlags INSTANCE = new FeatureFlags();

	private final Map<String, Object> components = new HashMap<String, Object>();

	private FeatureFlags() {
	}

	public static FeatureFlags getInstance() {
		return INSTANCE;
	}

	/**
	 * Whether the properties file of the installation is loaded into the system properties at
	 * start (<code>tf.feature.propertiesFile</code>).
	 */
	public static boolean isPropertiesFileEnabled() {
		return Boolean.getBoolean("tf.feature.propertiesFile");
	}

	/**
	 * Whether the product runs online, for a signed-in user (<code>tf.feature.online</code>).
	 */
	public static boolean isOnline() {
		return Boolean.getBoolean("tf.feature.online");
	}

	/**
	 * Whether dialogs get a DialogHelper (<code>tf.feature.dialogHelper</code>).
	 */
	public static boolean isDialogHelperEnabled() {
		return Boolean.getBoolean("tf.feature.dialogHelper");
	}

	/**
	 * The product version (<code>tf.feature.productVersion</code>, 0 when unset).
	 */
	public static int getProductVersion() {
		return Integer.getInteger("tf.feature.productVersion", 0).intValue();
	}

	/**
	 * The component of that name: an instance of the class that the system property
	 * <code>tf.component.&lt;name&gt;</code> names, made once. Null when the property is unset or
	 * the class can't be made.
	 */
	public synchronized Object getComponent(String name) {
		Object component = components.get(name);
		if (component == null) {
			String className = System.getProperty("tf.component." + name);
			if (className == null) {
				return null;
			}
			try {
				component = Class.forName(className).getDeclaredConstructor().newInstance();
				components.put(name, component);
			} catch (Exception e) {
				DebugLog.error(DebugCategory.COMMON, "[FeatureFlags] can't make " + className, e);
			}
		}
		return component;
	}

	/**
	 * The site that the user signs in to.
	 */
	public LoginSite getLoginSite() {
		return new LoginSite(System.getProperty("tf.login.host", "login.office.example"));
	}

	/**
	 * The folder that documents are kept in by default (<code>tfo.root.path</code>, else the
	 * user's home).
	 */
	public String getRootPath() {
		return System.getProperty("tfo.root.path", System.getProperty("user.home"));
	}

	/**
	 * A sign-in site, named by its host.
	 */
	public static final class LoginSite {

		private final String name;

		LoginSite(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
