// Stand-in for Facebook's GraphResponse; b() is the JSON body, null for an error response.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject body;

    GraphResponse(JSONObject body) {
        this.body = body;
    }

    public JSONObject b() {
        return body;
    }
}
