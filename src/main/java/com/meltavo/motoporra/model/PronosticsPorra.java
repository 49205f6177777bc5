package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One user's bet as listed for a race: the user's nick and the picks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PronosticsPorra extends Pronostic {
	private String nick;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
