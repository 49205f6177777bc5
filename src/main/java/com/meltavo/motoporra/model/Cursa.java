package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A race of the calendar. Jackson model that is also Java-serializable, so it can travel in an
 * intent extra. status: 1 finished, 0 and -1 open for predictions, -2 only the web page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cursa implements Serializable {
	private static final long serialVersionUID = 4385527310553386137L;
	private String id;
	private String nom;
	private String data;
	private String state;
	private int status;
	private String url;

	public Cursa() {
	}

	/**
	 * Built from the fields of a push message, where the status comes as text.
	 */
	public Cursa(String id, String nom, String status) {
		this.id = id;
		this.nom = nom;
		this.status = Integer.parseInt(status);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
