/*
 * Pairs a logged-in user id with its params map, which is kept as passed rather than copied.
 */
package com.oblelio.fusionsdk.entity;

import java.util.HashMap;

public class ApiLoginAccount {

	private final String userId;
	private final HashMap<String, String> params;

	public ApiLoginAccount(String userId, HashMap<String, String> params) {
		this.userId = userId;
		this.params = params;
	}

	public String getUserId() {
		return userId;
	}

	public HashMap<String, String> getParams() {
		return params;
	}
}
