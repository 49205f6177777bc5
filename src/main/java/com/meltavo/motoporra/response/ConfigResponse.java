/*
 * Holds the AppConfig that Jackson maps to the JSON key "data", with a plain getter and setter.
 */
package com.meltavo.motoporra.response;

import com.meltavo.motoporra.model.AppConfig;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigResponse {
	@JsonProperty("data")
	private AppConfig config;

	public AppConfig getConfig() {
		return config;
	}

	public void setConfig(AppConfig config) {
		this.config = config;
	}

}
