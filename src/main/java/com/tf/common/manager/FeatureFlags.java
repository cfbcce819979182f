package com.tf.common.manager;

import java.util.HashMap;
import java.util.Map;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.oem.OemCustomizer;
import com.tf.common.oem.OemInfoFactory;
import com.tf.common.oem.OemInfoProvider;
import com.tf.common.oem.OemManager;

/**
 * The product's switches and its named components, all read from system properties.
 */
public final class FeatureFlags {

	private static final FeatureFlags INSTANCE = new FeatureFlags();

	/**
	 * The customizer of the plain edition: no OEM data and no handlers.
	 */
	private static final OemCustomizer PLAIN_CUSTOMIZER = new OemCustomizer() {
		private final OemManager manager = new OemManager() {
			protected void registerHandlers() {
			}
		};

		public OemManager getManager() {
			return manager;
		}

		public OemInfoProvider getInfoProvider() {
			return null;
		}

		public OemInfoFactory getOemInfoFactory() {
			return null;
		}
	};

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
	 * <code>tf.component.&lt;name&gt;</code> names, made once; unset, the plain edition's
	 * "oem.customizer" or null. Null when the class can't be made.
	 */
	public synchronized Object getComponent(String name) {
		String className = System.getProperty("tf.component." + name);
		if (className == null) {
			return name.equals("oem.customizer") ? PLAIN_CUSTOMIZER : null;
		}
		Object component = components.get(className);
		if (component == null) {
			try {
				component = Class.forName(className).getDeclaredConstructor().newInstance();
				components.put(className, component);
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
