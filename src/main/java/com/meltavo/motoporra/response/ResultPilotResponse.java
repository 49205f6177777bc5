/*
 * Holds the PilotResultList that Jackson maps to the JSON key "data", with getResults and
 * setResults.
 */
package com.meltavo.motoporra.response;

import com.meltavo.motoporra.model.PilotResultList;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ResultPilotResponse {
	
	@JsonProperty("data")
	private PilotResultList results;

	public PilotResultList getResults() {
		return results;
	}

	public void setResults(PilotResultList results) {
		this.results = results;
	}

}
