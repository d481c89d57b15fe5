package com.tealium.services;

/**
 * Tealium settings and output as a page's view reads them.
 */
public interface TealiumConfiguration {
	/** @return whether Tealium is enabled */
	boolean isEnabled();

	/** @return whether utag.sync.js is enabled */
	boolean isEnabledUtagSyncJs();

	/** @return whether the custom UDO is enabled */
	boolean isEnabledCustomUDO();

	/** @return the link to utag.js */
	String getLinkToUtagJs();

	/** @return the utag.sync.js account path */
	String getTealiumAccountInformation();

	/** @return utag_data with every data name */
	String getUtagData();

	/** @return utag_data, names without values left out */
	String getFilledUtagData();
}
