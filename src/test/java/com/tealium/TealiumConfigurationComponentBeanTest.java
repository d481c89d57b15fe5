/*
 * Tests the JSP bean on a mocked host, reading its output the way a page's JSP would. Each test
 * starts a framework with the example configuration plus key/value overrides, then builds a bean
 * from a query string and page properties. The expected strings follow the configured name order
 * for the example template: pageName, category, q, campaign.
 */
package com.tealium;

import static com.tealium.ExampleHost.page;
import static com.tealium.ExampleHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tealium.exceptions.TealiumComponentBeanException;
import com.tealium.jsp.components.TealiumConfigurationComponentBean;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.apache.sling.testing.mock.osgi.MockOsgi;
import org.junit.Test;

public class TealiumConfigurationComponentBeanTest {
	private static final String QUERY = "category=shoes&category=sale";
	/**
	 * Shared prefix with the closing brace left off, so each test appends its own ending: pageName
	 * comes from the page property, and the two category query values become an array.
	 */
	private static final String DATA = "var utag_data = {\"pageName\":\"Home\",\"category\":[\"shoes\",\"sale\"]";

	private static void assertSwitches(TealiumConfigurationComponentBean bean, Boolean... expected) {
		assertEquals(Arrays.asList(expected), Arrays.asList(bean.isEnabled(), bean.isEnabledUtagSyncJs(), bean.isEnabledCustomUDO()));
	}

	@Test
	public void switchesFollowConfiguration() {
		assertSwitches(page(start("utagSyncJsEnabled", false), ""), true, false, true);
		assertSwitches(page(start("customUDOEnabled", false), ""), true, true, false);
	}

	@Test
	public void linkAndAccountInformation() {
		TealiumConfigurationComponentBean bean = page(start(), "");
		assertEquals("//tags.tiqcdn.com/utag/acme/main/prod/utag.js", bean.getLinkToUtagJs());
		assertEquals("acme/main/prod", bean.getTealiumAccountInformation());
		// The bean is expected to return an empty account path once utag.sync.js is switched off.
		assertEquals("", page(start("utagSyncJsEnabled", false), "").getTealiumAccountInformation());
	}

	@Test
	public void utagData() {
		TealiumConfigurationComponentBean bean = page(start(), QUERY, "pageName", "Home");
		// q and campaign have no values, so they appear as "" only in getUtagData.
		assertEquals(DATA + ",\"q\":\"\",\"campaign\":\"\"};", bean.getUtagData());
		assertEquals(DATA + "};", bean.getFilledUtagData());
	}

	@Test
	public void everyGetterThrowsWithoutService() throws Exception {
		// A fresh context has no service registered; fail() is reached only if a getter returns
		// instead of throwing.
		TealiumConfigurationComponentBean bean = page(MockOsgi.newBundleContext(), "");
		for (Callable<?> getter : Arrays.<Callable<?>>asList(bean::isEnabled, bean::isEnabledUtagSyncJs, bean::isEnabledCustomUDO,
				bean::getLinkToUtagJs, bean::getTealiumAccountInformation, bean::getUtagData, bean::getFilledUtagData)) {
			try {
				getter.call();
				fail();
			} catch (TealiumComponentBeanException expected) {
			}
		}
	}

	@Test
	public void utagDataRules() {
		TealiumConfigurationComponentBean off = page(start("customUDOEnabled", false), QUERY);
		assertEquals("", off.getUtagData());
		assertEquals("", off.getFilledUtagData());
		// The query value red wins over the page property blue, and the array property becomes a
		// JSON array.
		assertEquals("var utag_data = {\"q\":\"red\",\"campaign\":[\"x\",\"y\"]};",
				page(start(), "q=red", "q", "blue", "campaign", new String[] {"x", "y"}).getFilledUtagData());
		// A resource type with no configured names yields an empty object.
		assertEquals("var utag_data = {};", page(start(), "", "sling:resourceType", "acme/components/other").getUtagData());
		// The decoded query value is a quote followed by </script>; Gson's escaping keeps the tag
		// from appearing literally.
		assertEquals("var utag_data = {\"q\":\"\\\"\\u003c/script\\u003e\"};", page(start(), "q=%22%3C/script%3E").getFilledUtagData());
	}
}
