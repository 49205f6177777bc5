/*
 * Holds the ResultList that Jackson maps to the JSON key "data", with getResults and setResults.
 */
package com.meltavo.motoporra.response;

import com.meltavo.motoporra.model.ResultList;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ResultResponse {

	@JsonProperty("data")
	private ResultList results;

	public ResultList getResults() {
		return results;
	}

	public void setResults(ResultList results) {
		this.results = results;
	}
}
