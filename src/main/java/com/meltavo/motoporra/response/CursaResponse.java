/*
 * Holds the CursaList that Jackson maps to the JSON key "data", read and replaced through
 * getCurses and setCurses.
 */
package com.meltavo.motoporra.response;

import com.meltavo.motoporra.model.CursaList;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CursaResponse {

	@JsonProperty("data")
	private CursaList curses;

	public CursaList getCurses() {
		return curses;
	}

	public void setCurses(CursaList curses) {
		this.curses = curses;
	}

	

}
