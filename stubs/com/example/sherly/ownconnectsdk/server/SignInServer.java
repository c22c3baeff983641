// Stand-in for the login SDK's sign-in server (tryRegistrasi.php, tryLogin.php), which can't be had:
// a loopback HTTP server that keeps its users in memory. Point ApiClient.baseUrl at url().
package com.example.sherly.ownconnectsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInServer {
	final Map<String, JSONObject> users = new HashMap<>();
	final HttpServer server;

	public SignInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/tryRegistrasi.php", exchange -> answer(exchange, true));
		server.createContext("/tryLogin.php", exchange -> answer(exchange, false));
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	// The form is json=[{username, password (hashed), apikey, and for a registration nama and email}].
	void answer(HttpExchange exchange, boolean register) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONArray reply;
		try {
			JSONObject form = new JSONArray(URLDecoder.decode(body.substring(body.indexOf('=') + 1), "UTF-8")).getJSONObject(0);
			reply = register ? register(form) : login(form);
		} catch (JSONException e) {
			reply = new JSONArray().put("err");
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	// Answers [idUser], or [err] when the username is taken.
	synchronized JSONArray register(JSONObject form) throws JSONException {
		String username = form.getString("username");
		if (users.containsKey(username))
			return new JSONArray().put("err");
		form.put("idUser", String.valueOf(users.size() + 1));
		users.put(username, form);
		return new JSONArray().put(form.getString("idUser"));
	}

	// Answers [nama, idUser] when username and hashed password match, else [err].
	synchronized JSONArray login(JSONObject form) throws JSONException {
		JSONObject user = users.get(form.getString("username"));
		if (user == null || !user.getString("password").equals(form.getString("password")))
			return new JSONArray().put("err");
		return new JSONArray().put(user.getString("nama")).put(user.getString("idUser"));
	}
}
