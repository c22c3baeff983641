/*
 * Receives the parsed response of one ApiClient request on the main thread.
 */
package com.example.sherly.ownconnectsdk;

import org.json.JSONArray;
import org.json.JSONException;

public interface JsonCallback {
	void onResult(JSONArray json) throws JSONException;
}
