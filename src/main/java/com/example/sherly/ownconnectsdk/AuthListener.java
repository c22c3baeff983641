/*
 * Callbacks fired by the login and register screens, passing the server's JSON array on success.
 */
package com.example.sherly.ownconnectsdk;

import org.json.JSONArray;

public interface AuthListener {
	void onLoginSucceeded(JSONArray json);
	void onLoginFailed();
	void onRegisterSucceeded(JSONArray json);
	void onRegisterFailed();
}
