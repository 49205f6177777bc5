/*
 * Holds a Pronostic in the field porra, which Jackson maps to the JSON key "data"; getPronostic
 * and setPronostic access it.
 */
package com.meltavo.motoporra.response;

import com.meltavo.motoporra.model.Pronostic;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PorraResponse {
	
	@JsonProperty("data")
	private Pronostic porra;

	public Pronostic getPronostic() {
		return porra;
	}

	public void setPronostic(Pronostic porra) {
		this.porra = porra;
	}
	

}
