/*
 * Holds the Podi that Jackson maps to the JSON key "data", with a plain getter and setter.
 */
package com.meltavo.motoporra.response;

import com.meltavo.motoporra.model.Podi;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PronosticResponse {

	@JsonProperty("data")
	private Podi podi;

	public Podi getPodi() {
		return podi;
	}

	public void setPodi(Podi podi) {
		this.podi = podi;
	}
}
