package com.tealium.jsp.components;

import org.apache.sling.api.SlingHttpServletRequest;
import org.apache.sling.api.scripting.SlingBindings;
import org.apache.sling.api.scripting.SlingScriptHelper;

/**
 * JSP BaseComponent which allows {@link SlingScriptHelper} retrieval public methods to get available services
 *
 */

public abstract class BaseComponent {
	
	/** JSP SlingHttpRequest */
	private SlingHttpServletRequest request;

	/** SlingScriptHelper instance */
	private SlingScriptHelper slingScriptHelper;
	
	/**
	 * Method to get Sling Script Helper
	 *
	 * @return SlingScriptHelper
	 */
	private SlingScriptHelper getSlingScriptHelper() {
		
		// The helper is looked up lazily from the request's SlingBindings attribute and then
		// cached. It stays null until a request carrying bindings has been set, and each later
		// call retries until then.
		if ((this.slingScriptHelper == null) && (request != null)) {
			SlingBindings bindings = (SlingBindings) request
					.getAttribute(SlingBindings.class.getName());
			if (bindings != null) {
				this.slingScriptHelper = bindings.getSling();
			}
		}

		return this.slingScriptHelper;
	}

	/**
	 * Method to retrieve Service from OSGi container
	 * @param <ServiceType>
	 * @param serviceType
	 *            Type of the service
	 * @return Instance of the requested service
	 */
	protected final <ServiceType> ServiceType getService(Class<ServiceType> serviceType) {
		// Services come through the cached script helper, so setRequest must be called first.
		return this.getSlingScriptHelper().getService(serviceType);
	}

	public SlingHttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(SlingHttpServletRequest request) {
		this.request = request;
	}
}
