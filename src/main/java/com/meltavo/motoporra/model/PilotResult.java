package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A rider's points in one race; state names the race's drawable, as in Cursa.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PilotResult {
	private String state;
	private String punts;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPunts() {
		return punts;
	}

	public void setPunts(String punts) {
		this.punts = punts;
	}
}
