package com.tealium.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.sling.api.SlingHttpServletRequest;

/**
 * Resolves the values of the custom UDO (utag_data) entries.
 */
public final class CustomUDOUtils {

	/** @return the values of the named request parameter, else of the page property, else null */
	public static List<String> getDynamicDataValue(SlingHttpServletRequest request, Map<String, ?> pageProperties, String name) {
		String[] parameterValues = request.getParameterValues(name);
		if (parameterValues != null) {
			return Arrays.asList(parameterValues);
		}
		Object property = pageProperties.get(name);
		if (property instanceof Object[]) {
			List<String> values = new ArrayList<>();
			for (Object value : (Object[]) property) {
				values.add(String.valueOf(value));
			}
			return values;
		}
		return property == null ? null : Collections.singletonList(property.toString());
	}
}
