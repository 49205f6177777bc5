/*
 * ErrorResponse is one bean for two reply shapes: whichever key is missing from the reply leaves
 * its field null.
 */
package com.meltavo.motoporra.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Error ({"error": "..."}) and message ({"message": "..."}) replies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse {

	private String error;
	private String message;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
