/*
 * Serves Tealium settings and generated utag data to JSP views by forwarding each call to the
 * configuration service, which is looked up through the request's Sling script helper. For utag
 * data, the page's resource type selects which dynamic data names apply. Each name's values are
 * then resolved from the request and page properties and passed back to the service to render the
 * script. setRequest and setPageProperties must be called before the getters that build utag data.
 */
package com.tealium.jsp.components;

import com.tealium.exceptions.TealiumComponentBeanException;
import com.tealium.services.TealiumConfiguration;
import com.tealium.services.TealiumConfigurationService;
import com.tealium.utils.CustomUDOUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.sling.api.SlingHttpServletRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSP Helper Bean used by Tealium views to manage JSP tags and output
 * 
 *
 */
public class TealiumConfigurationComponentBean extends BaseComponent implements TealiumConfiguration {
	private static final Logger LOG = LoggerFactory.getLogger(TealiumConfigurationComponentBean.class);
	/**
	 * Starts empty and is replaced as a whole by setPageProperties, which stores the caller's map
	 * itself rather than a copy.
	 */
	private Map<String, ?> pageProperties = new HashMap<>();
	
	/*Implementation of [@link TealiumConfiguration]*/
	/**
	 * @see TealiumConfiguration#isEnabled()
	 * @return boolean
	 * @throws RuntimeException
	 */
	@Override
	public boolean isEnabled() throws RuntimeException {
		return getConfigurationService().isEnabled();
	}

	/**
	 * @see TealiumConfiguration#isEnabledUtagSyncJs()
	 * @return boolean
	 */
	@Override
	public boolean isEnabledUtagSyncJs() {
		return getConfigurationService().isEnabledUtagSyncJs();
	}

	/**
	 * @see TealiumConfiguration#isEnabledCustomUDO()
	 * @return boolean
	 */
	@Override
	public boolean isEnabledCustomUDO() {
		return getConfigurationService().isEnabledCustomUDO();
	}

	/**
	 * @see TealiumConfiguration#getLinkToUtagJs()
	 * @return String
	 */
	@Override
	public String getLinkToUtagJs() throws TealiumComponentBeanException {
		return getConfigurationService().getLinkToUtagJs();
	}

	/**
	 * @see TealiumConfiguration#getTealiumAccountInformation()
	 * @return String
	 */
	@Override
	public String getTealiumAccountInformation() {
		// Both the global flag and the sync flag must be on; otherwise the view gets an empty
		// string and renders nothing.
		if (isEnabled() && isEnabledUtagSyncJs()) {
			return getConfigurationService().getTealiumAccountInformation();
		}
		return "";
	}

	/**
	 * @see TealiumConfiguration#getUtagData()
	 * @return String
	 */
	@Override
	public String getUtagData() throws TealiumComponentBeanException {
		// True asks the service to keep elements with no value; getFilledUtagData passes false
		// instead.
		boolean includeEmptyElement = true;
		return getUtagData(includeEmptyElement);
	}

	/**
	 * @see TealiumConfiguration#getFilledUtagData()
	 * @return String
	 */
	@Override
	public String getFilledUtagData() {
		boolean includeEmptyElement = false;
		return getUtagData(includeEmptyElement);
	}

	private String getUtagData(boolean includeEmptyElement) {
		if (isEnabled() && isEnabledCustomUDO()) {
			SlingHttpServletRequest request = getRequest();
			// The page properties must hold a sling:resourceType entry; its string form is the
			// template key used for both service lookups below.
			String templatePath = pageProperties.get("sling:resourceType").toString();
			TealiumConfigurationService configurationService = getConfigurationService();
			Collection<String> dynamicDataNames = configurationService.getDynamicDataNames(templatePath);
			LOG.trace("Processing page template: {}. Dynamic names which will be parsed from request and page properties: {}",templatePath, dynamicDataNames);
			Map<String, List<String>> dynamicDataValues = new HashMap<>();
			for (String dynamicDataName : dynamicDataNames) {
				List<String> dynamicDataValue = CustomUDOUtils.getDynamicDataValue(request, pageProperties, dynamicDataName);
				// A name whose value resolves to null is left out of the map, so the service
				// treats it as absent.
				if (dynamicDataValue != null) {
					dynamicDataValues.put(dynamicDataName, dynamicDataValue);
				}
			}
			return configurationService.getUtagDataJS(templatePath, dynamicDataValues, includeEmptyElement);
		}
		return "";
	}

	
	private TealiumConfigurationService getConfigurationService() throws TealiumComponentBeanException{
		
		// The service is fetched anew on every call rather than cached here.
		TealiumConfigurationService configurationService = getService(TealiumConfigurationService.class);
		// A missing service raises this exception, which must be unchecked because
		// isEnabledUtagSyncJs and others call this method without declaring it.
		if ( configurationService == null) {
			throw new TealiumComponentBeanException("Tealium Configuration Service is null.");
		}
		return configurationService;
	}
	
	/*Getters and Setters*/
	public void setPageProperties(Map<String, ?> pageProperties) {
		this.pageProperties = pageProperties;
	}
}
