/*
 * Shows a username and password form, hashes the password with SHA-384 and posts it with the
 * launching intent's "API KEY" extra to tryLogin.php. If the reply's first element is neither
 * "err" nor "exc", it saves the user's id, name, username and hash in the "sharedpref"
 * preferences, notifies the AuthListener and closes. Otherwise it reports failure and stays open.
 * The register button passes the same API key on to RegisterActivity.
 */
package com.example.sherly.ownconnectsdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
	
	EditText usernameInput;
	EditText passwordInput;
	Button loginButton;
	Button registerButton;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	/**
	 * The request body is a single form field, json, holding a one-element array with the object
	 * {username, password, apikey}.
	 */
	protected void attemptLogin(final String apiKey, final String username, String password) {
		prefs = getSharedPreferences("sharedpref", MODE_PRIVATE);
		String url = ApiClient.baseUrl+"tryLogin.php";
		MessageDigest md = null;

		try {
			md = MessageDigest.getInstance("SHA-384");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(password.getBytes());
		byte[] byteData = md.digest();
		//convert the byte to hex format
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteData.length; i++) {
			// Adding 0x100 forces three hex digits, so substring(1) keeps exactly two and keeps a
			// leading zero: byte 0x0A becomes 0x10A, then "10a", then "0a". The 48-byte SHA-384
			// digest yields 96 hex characters.
			sb.append(Integer.toString((byteData[i]&0xff) + 0x100, 16).substring(1));
		}
		final String hashedPassword = sb.toString();
		JSONArray formBody = new JSONArray();
		JSONObject jo = new JSONObject();
		try {
			jo.put("username", username);
			jo.put("password", hashedPassword);
			jo.put("apikey", apiKey);
			formBody.put(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String[] names = {"json"};
		String[] values = {formBody.toString()};
		ApiClient.sendRequest(new JsonCallback() {
			@Override
			public void onResult(JSONArray json) throws JSONException {
				// A successful reply is read as [name, idUser, ...]; either sentinel in slot 0
				// means failure.
				if (!json.get(0).equals("err") && !json.get(0).equals("exc")) {
					String nama = json.getString(0);
					String idUser = json.getString(1);
					editor = prefs.edit();
					editor.putString("idUser", idUser);
					editor.putString("nama", nama);
					editor.putString("username", username);
					editor.putString("password", hashedPassword);
					editor.apply();
					// getInstance returns null unless AppController.setListener has already run.
					AppController.getInstance().listener.onLoginSucceeded(json);
					// Only success closes the screen, so after a failed login the form stays up
					// for another try.
					finish();
					return;
				}
				AppController.getInstance().listener.onLoginFailed();
			}
		}, url, names, values);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any request so that ApiClient's progress dialog attaches to this
		// activity.
		ApiClient.setContext(this);
		setContentView(R.layout.activity_login);
		// Read once here and shared by both click handlers and the intent for RegisterActivity.
		final String apiKey = getIntent().getStringExtra("API KEY");
		usernameInput = findViewById(R.id.textUserName);
		passwordInput = findViewById(R.id.textPassword);

		loginButton = findViewById(R.id.buttonLogin);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only empty fields are rejected; input made only of spaces still passes.
				if (usernameInput.getText().toString().isEmpty() ||
						passwordInput.getText().toString().isEmpty()) {
					Toast.makeText(LoginActivity.this, "Data yang dimasukkan belum lengkap", Toast.LENGTH_SHORT).show();
				} else {
					attemptLogin(apiKey, usernameInput.getText().toString(), passwordInput.getText().toString());
				}
			}
		});

		registerButton = findViewById(R.id.buttonRegisLogin);
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
				i.putExtra("API KEY", apiKey);
				startActivity(i);
			}
		});
	}
}
