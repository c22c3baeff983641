// Stand-in for Facebook's GraphRequest, with no Graph server: requests are answered here from what
// was posted through this same stand-in. A user's posted score shows in the app's score list
// ("{app id}/scores"), a post to a feed is kept, and a known user's picture ("{user id}/picture",
// type=square or normal, redirect=false) is answered with a file: URL to a placeholder picture, one
// plain square in the user's own colour, written into the app's private storage. Any other path gets
// an error response. Answers arrive on the main looper.
package com.facebook;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
    private final Bundle parameters;
    private final JSONObject graphObject;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this(accessToken, graphPath, parameters, null, httpMethod, callback);
    }

    private GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, JSONObject graphObject, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.graphObject = graphObject;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, null, HttpMethod.GET, callback);
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, graphObject, HttpMethod.POST, callback);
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
        Uri uri = Uri.parse(graphPath.replaceFirst("^/", ""));
        String[] path = uri.getPath().split("/");
        if (accessToken == null || path.length != 2) {
            return null;
        }
        try {
            synchronized (scores) {
                if (path[1].equals("scores") && httpMethod == HttpMethod.POST && path[0].equals(accessToken.getUserId())) {
                    scores.put(path[0], graphObject.getInt("score"));
                    return new JSONObject().put("success", true);
                }
                if (path[1].equals("scores") && httpMethod == HttpMethod.GET && path[0].equals(accessToken.getApplicationId())) {
                    return new JSONObject().put("data", scoreList());
                }
                if (path[1].equals("feed") && httpMethod == HttpMethod.POST && path[0].equals(accessToken.getUserId())) {
                    feed.add(graphObject);
                    return new JSONObject().put("id", path[0] + "_" + feed.size());
                }
                if (path[1].equals("picture") && httpMethod == HttpMethod.GET && "false".equals(String.valueOf(parameters.get("redirect")))
                        && (scores.containsKey(path[0]) || path[0].equals(accessToken.getUserId()))) {
                    return picture(path[0], uri.getQueryParameter("type"));
                }
            }
        } catch (JSONException | IOException e) {
            return null;
        }
        return null;
    }

    // A square picture, 50 px for type=square and 100 px for type=normal, as the Graph sizes them.
    private static JSONObject picture(String userId, String type) throws JSONException, IOException {
        int size = "normal".equals(type) ? 100 : "square".equals(type) ? 50 : 0;
        if (size == 0) {
            return null;
        }
        File file = new File(FacebookSdk.getApplicationContext().getFilesDir(), "facebook/" + Uri.encode(userId) + "_" + type + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.HSVToColor(new float[] {(userId.hashCode() & 0x7fffffff) % 360, 0.6f, 0.8f}));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return new JSONObject().put("data", new JSONObject().put("url", Uri.fromFile(file).toString()));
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
