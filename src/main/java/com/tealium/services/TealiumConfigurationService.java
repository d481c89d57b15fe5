package com.tealium.services;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.metatype.annotations.Designate;
import org.osgi.service.metatype.annotations.ObjectClassDefinition;

/**
 * OSGi service holding the Tealium settings, configured through ConfigAdmin.
 */
@Component(service = TealiumConfigurationService.class)
@Designate(ocd = TealiumConfigurationService.Config.class)
public class TealiumConfigurationService {

	/** The settings; templateDataNames entries read {@code <template path>=<data name>,...}. */
	@ObjectClassDefinition(name = "Tealium Configuration")
	public @interface Config {
		boolean enabled() default false;
		boolean utagSyncJsEnabled() default false;
		boolean customUDOEnabled() default false;
		String account();
		String profile();
		String environment();
		String[] templateDataNames() default {};
	}

	private Config config;

	private final Map<String, List<String>> dynamicDataNames = new HashMap<>();

	@Activate
	protected void activate(Config config) {
		this.config = config;
		for (String entry : config.templateDataNames()) {
			String[] parts = entry.split("=", 2);
			dynamicDataNames.put(parts[0], Arrays.asList(parts[1].split("\\s*,\\s*")));
		}
	}

	/** @return whether Tealium is enabled */
	public boolean isEnabled() {
		return config.enabled();
	}

	/** @return whether utag.sync.js is enabled */
	public boolean isEnabledUtagSyncJs() {
		return config.utagSyncJsEnabled();
	}

	/** @return whether the custom UDO is enabled */
	public boolean isEnabledCustomUDO() {
		return config.customUDOEnabled();
	}

	/** @return account/profile/environment */
	public String getTealiumAccountInformation() {
		return config.account() + "/" + config.profile() + "/" + config.environment();
	}

	/** @return the link to utag.js */
	public String getLinkToUtagJs() {
		return "//tags.tiqcdn.com/utag/" + getTealiumAccountInformation() + "/utag.js";
	}

	/** @return the data names of a template (a page's sling:resourceType), in order */
	public List<String> getDynamicDataNames(String templatePath) {
		return dynamicDataNames.getOrDefault(templatePath, Collections.emptyList());
	}

	/** @return {@code var utag_data = {...};}, a name without values as "" if includeEmptyElement */
	public String getUtagDataJS(String templatePath, Map<String, List<String>> dynamicDataValues, boolean includeEmptyElement) {
		JsonObject utagData = new JsonObject();
		for (String name : getDynamicDataNames(templatePath)) {
			List<String> values = dynamicDataValues.getOrDefault(name, Collections.emptyList());
			if (values.size() == 1) {
				utagData.addProperty(name, values.get(0));
			} else if (values.size() > 1) {
				JsonArray array = new JsonArray();
				values.forEach(array::add);
				utagData.add(name, array);
			} else if (includeEmptyElement) {
				utagData.addProperty(name, "");
			}
		}
		return "var utag_data = " + new Gson().toJson(utagData) + ";";
	}
}
