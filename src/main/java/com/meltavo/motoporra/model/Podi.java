package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * A user's bet for a finished race, with the race's podium riders and the points the bet earned.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Podi extends Pronostic {
	private ArrayList<Pilot> pilots;
	private int punts;

	public ArrayList<Pilot> getPilots() {
		return pilots;
	}

	public void setPilots(ArrayList<Pilot> pilots) {
		this.pilots = pilots;
	}

	public int getPunts() {
		return punts;
	}

	public void setPunts(int punts) {
		this.punts = punts;
	}
}
