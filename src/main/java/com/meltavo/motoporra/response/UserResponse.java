package com.meltavo.motoporra.response;

import com.meltavo.motoporra.model.User;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson reads the user under the JSON key "data" into this field.
 */
public class UserResponse {

	@JsonProperty("data")
	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
