/*
 * Pronostic is the base bet bean. Podi and PronosticsPorra extend it and add their own fields. The
 * fields are protected, so subclasses can reach them, and Jackson binds the keys idcursa and p1 to
 * p3.
 */
package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A user's bet for one race: the dorsals picked for places 1, 2 and 3.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Pronostic {
	/**
	 * Text, like the id that Cursa holds.
	 */
	protected String idcursa;
	protected String p1;
	protected String p2;
	protected String p3;

	public String getIdcursa() {
		return idcursa;
	}

	public void setIdcursa(String idcursa) {
		this.idcursa = idcursa;
	}

	public String getP1() {
		return p1;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public String getP2() {
		return p2;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public String getP3() {
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}
}
