/*
 * Serializable user record mapped from JSON. It holds nick, id, device id, email, points and
 * porres, all as strings, plus locale and OS version. Because it is Serializable it can travel in
 * bundles, and unknown JSON keys are ignored. Fields are protected, so subclasses in the package
 * can reach them directly.
 */
package com.meltavo.motoporra.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable{
	/**
	 * A fixed value, so instances serialized before a field change can still be read back.
	 */
	protected static final long serialVersionUID = -5693396152533807951L;
	protected String nick;
	public String getIdDevice() {
		return idDevice;
	}

	public void setIdDevice(String idDevice) {
		this.idDevice = idDevice;
	}

	protected String porres;
	/**
	 * Points are kept as a string, not a number, so any arithmetic needs parsing first.
	 */
	protected String punts;
	protected String id;
	protected String idDevice;
	protected String email;
	/**
	 * Unlike the other fields, locale and versionOS start as empty strings, so they read as empty
	 * rather than null until set.
	 */
	protected String locale = "";
        protected String versionOS = "";
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPunts() {
		return punts;
	}

	public void setPunts(String punts) {
		this.punts = punts;
	}
	
	public String getPorres() {
		return porres;
	}
	
	public void setPorres(String porres) {
		this.porres = porres;
	}
	
	public void setLocale(String locale){
		this.locale = locale;
	}
	
	public String getLocale() {
		return locale;
	}
        
        /**
         * The lowercase v in these accessor names differs from the pattern of the other accessors.
         */
        public void setversionOS(String versionOS){
		this.versionOS = versionOS;
	}
	
	public String getversionOS() {
		return versionOS;
	}
	
	
}
