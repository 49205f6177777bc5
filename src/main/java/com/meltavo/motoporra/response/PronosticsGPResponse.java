/*
 * Holds the PronosticList that Jackson maps to the JSON key "data", read and replaced through
 * getPronostics and setPronostics.
 */
package com.meltavo.motoporra.response;

import com.meltavo.motoporra.model.PronosticList;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PronosticsGPResponse {

	@JsonProperty("data")
	private PronosticList pronostics;

	public PronosticList getPronostics() {
		return pronostics;
	}

	public void setPronostics(PronosticList pronostics) {
		this.pronostics = pronostics;
	}

}
