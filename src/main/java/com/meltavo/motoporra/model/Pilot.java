/*
 * Pilot is a Jackson bean for a rider or team row. Every field is a string, including the race
 * number and the points, so JSON values bind to it as text.
 */
package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A rider (or, in the constructors' standings, a team). Jackson model; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Pilot {
	/**
	 * Race number as text, the same form in which Pronostic keeps its picks.
	 */
	private String dorsal;
	private String nom;
	private String equip;
	/**
	 * Text, unlike Podi's points, which are an int.
	 */
	private String punts;
	private String twitter;
	private String sn;
	private String foto;

	public String getDorsal() {
		return dorsal;
	}

	public void setDorsal(String dorsal) {
		this.dorsal = dorsal;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getEquip() {
		return equip;
	}

	public void setEquip(String equip) {
		this.equip = equip;
	}

	public String getPunts() {
		return punts;
	}

	public void setPunts(String punts) {
		this.punts = punts;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}
}
