package com.tf.common.oem;

/**
 * The customization of one OEM edition, installed as the component "oem.customizer" of
 * {@link com.tf.common.manager.FeatureFlags}.
 */
public interface OemCustomizer {
	/**
	 * @return the manager whose handlers {@link OemHooks} calls
	 */
	OemManager getManager();

	/**
	 * @return what takes the OEM data of a signed-in user from the server, or null
	 */
	OemInfoProvider getInfoProvider();

	/**
	 * @return what reads saved OEM data back, or null
	 */
	OemInfoFactory getOemInfoFactory();
}
