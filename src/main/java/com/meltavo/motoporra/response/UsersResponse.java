/*
 * Holds the UserList that Jackson maps to the JSON key "data", accessed with getUsers and
 * setUsers.
 */
package com.meltavo.motoporra.response;

import com.meltavo.motoporra.model.UserList;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UsersResponse {

	@JsonProperty("data")
	private UserList users;

	public UserList getUsers() {
		return users;
	}

	public void setUsers(UserList users) {
		this.users = users;
	}
}
