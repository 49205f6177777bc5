/*
 * Holds the PilotsList that Jackson maps to the JSON key "data", accessed through getPilots and
 * setPilots.
 */
package com.meltavo.motoporra.response;

import com.meltavo.motoporra.model.PilotsList;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PilotsResponse {
	@JsonProperty("data")
	private PilotsList pilots;

	public PilotsList getPilots() {
		return pilots;
	}

	public void setPilots(PilotsList pilots) {
		this.pilots = pilots;
	}
}
