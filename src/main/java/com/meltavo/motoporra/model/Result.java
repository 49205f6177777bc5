/*
 * JSON model that pairs a Pilot with a points value kept as a string. Jackson binds through the
 * accessors, so the points property is named puntuacio even though the private field is punts.
 */
package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {
	
	private String punts;
	private Pilot pilot;

	public String getPuntuacio() {
		return punts;
	}
	public void setPuntuacio(String puntuacio) {
		this.punts = puntuacio;
	}
	public Pilot getPilot() {
		return pilot;
	}
	public void setPilot(Pilot pilot) {
		this.pilot = pilot;
	}
}
