// Stand-in for Facebook's GraphRequest, with no Graph server: requests are answered here from what
// was posted through this same stand-in. A user's posted score shows in the app's score list
// ("{app id}/scores"), a post to a feed is kept, and any other path gets an error response.
// Answers arrive on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {
    // user id -> score, and the feed posts, as the local server would hold them
    private static final Map<String, Integer> scores = new LinkedHashMap<>();
    private static final List<JSONObject> feed = new ArrayList<>();

    private final AccessToken accessToken;
    private final String graphPath;
    private final JSONObject graphObject;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this(accessToken, graphPath, (JSONObject) null, httpMethod, callback);
    }

    private GraphRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.graphObject = graphObject;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, (JSONObject) null, HttpMethod.GET, callback);
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        return new GraphRequest(accessToken, graphPath, graphObject, HttpMethod.POST, callback);
    }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(answer());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private JSONObject answer() {
        String[] path = graphPath.replaceFirst("^/", "").split("/");
        if (accessToken == null || path.length != 2) {
            return null;
        }
        try {
            synchronized (scores) {
                if (path[1].equals("scores") && httpMethod == HttpMethod.POST && path[0].equals(accessToken.getUserId())) {
                    scores.put(path[0], graphObject.getInt("score"));
                    return new JSONObject().put("success", true);
                }
                if (path[1].equals("scores") && httpMethod == HttpMethod.GET && path[0].equals(accessToken.h())) {
                    return new JSONObject().put("data", scoreList());
                }
                if (path[1].equals("feed") && httpMethod == HttpMethod.POST && path[0].equals(accessToken.getUserId())) {
                    feed.add(graphObject);
                    return new JSONObject().put("id", path[0] + "_" + feed.size());
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    // Highest score first, as Facebook lists an app's scores.
    private static JSONArray scoreList() throws JSONException {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(scores.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray data = new JSONArray();
        for (Map.Entry<String, Integer> entry : entries) {
            JSONObject user = new JSONObject().put("id", entry.getKey()).put("name", LoginManager.LOCAL_USER_NAME);
            data.put(new JSONObject().put("score", entry.getValue()).put("user", user));
        }
        return data;
    }
}
