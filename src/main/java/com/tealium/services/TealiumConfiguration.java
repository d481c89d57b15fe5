package com.tealium.services;

/**
 * Tealium settings and output as a page's view reads them.
 */
public interface TealiumConfiguration {
	boolean isEnabled();

	boolean isEnabledUtagSyncJs();

	boolean isEnabledCustomUDO();

	String getLinkToUtagJs();

	String getTealiumAccountInformation();

	String getUtagData();

	String getFilledUtagData();
}
