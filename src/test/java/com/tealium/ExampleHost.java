package com.tealium;

import com.tealium.jsp.components.TealiumConfigurationComponentBean;
import com.tealium.services.TealiumConfigurationService;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.sling.api.scripting.SlingBindings;
import org.apache.sling.testing.mock.osgi.MockOsgi;
import org.apache.sling.testing.mock.sling.MockSling;
import org.apache.sling.testing.mock.sling.servlet.MockSlingHttpServletRequest;
import org.apache.sling.testing.mock.sling.servlet.MockSlingHttpServletResponse;
import org.osgi.framework.BundleContext;

/**
 * Stands in for the AEM host with Sling Mocks: activates the service from its DS metadata with a
 * configuration and sets up the bean as a page's JSP would.
 */
public final class ExampleHost {

	/** @return a framework with the service activated from the example's configuration and overrides */
	static BundleContext start(Object... overrides) {
		Object[] config = {"enabled", true, "utagSyncJsEnabled", true, "customUDOEnabled", true,
				"account", "acme", "profile", "main", "environment", "prod",
				"templateDataNames", new String[] {"acme/components/page=pageName, category,q,campaign"}};
		BundleContext context = MockOsgi.newBundleContext();
		MockOsgi.registerInjectActivateService(TealiumConfigurationService.class, context,
				Stream.concat(Stream.of(config), Stream.of(overrides)).toArray());
		return context;
	}

	/** @return the bean for a request and a page of the example's template */
	static TealiumConfigurationComponentBean page(BundleContext context, String query, Object... properties) {
		Map<String, Object> pageProperties = new HashMap<>();
		pageProperties.put("sling:resourceType", "acme/components/page");
		for (int i = 0; i < properties.length; i += 2) {
			pageProperties.put((String) properties[i], properties[i + 1]);
		}
		MockSlingHttpServletRequest request = new MockSlingHttpServletRequest(context);
		request.setQueryString(query);
		SlingBindings bindings = new SlingBindings();
		bindings.setSling(MockSling.newSlingScriptHelper(request, new MockSlingHttpServletResponse(), context));
		request.setAttribute(SlingBindings.class.getName(), bindings);
		TealiumConfigurationComponentBean bean = new TealiumConfigurationComponentBean();
		bean.setRequest(request);
		bean.setPageProperties(pageProperties);
		return bean;
	}

	/** Prints what a page's JSP would write. */
	public static void main(String[] args) {
		TealiumConfigurationComponentBean bean = page(start(), "category=shoes&category=sale&q=red", "pageName", "Home");
		System.out.println("utag.js link: " + bean.getLinkToUtagJs());
		System.out.println("account information: " + bean.getTealiumAccountInformation());
		System.out.println("utag_data: " + bean.getUtagData());
		System.out.println("filled utag_data: " + bean.getFilledUtagData());
	}
}
