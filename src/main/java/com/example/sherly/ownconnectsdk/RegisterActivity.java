/*
 * Collects email, name, username and password, hashes the password with SHA-384 the same way as
 * LoginActivity, and posts it with the intent's API key to tryRegistrasi.php. If the reply's first
 * element is neither "err" nor "exc", it is taken as the new user id. That id is saved with the
 * name, username and hash in "sharedpref", then the AuthListener is notified and the screen
 * closes.
 */
package com.example.sherly.ownconnectsdk;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
	
	EditText usernameInput;
	EditText passwordInput;
	EditText emailInput;
	EditText nameInput;
	Button registerButton;
	SharedPreferences prefs;

	/**
	 * No empty-field check runs before this, unlike the login screen, so blank inputs are sent as
	 * they are.
	 */
	private void attemptRegister(String email, final String name, final String username, String password) {
		prefs = getSharedPreferences("sharedpref", MODE_PRIVATE);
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
			// Same two-digit hex formatting as the login screen, so equal passwords give equal
			// hashes on both screens.
			sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
		}

		final String hashedPassword = sb.toString();
		// Comes from the "API KEY" extra that LoginActivity copies into the intent it starts.
		final String apiKey = getIntent().getStringExtra("API KEY");
		JSONArray formBody = new JSONArray();
		JSONObject jo = new JSONObject();
		try {
			jo.put("username", username);
			jo.put("password", hashedPassword);
			jo.put("nama", name);
			jo.put("email", email);
			jo.put("apikey", apiKey);
			formBody.put(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = ApiClient.baseUrl+"tryRegistrasi.php";
		String[] names = {"json"};
		String[] values = {formBody.toString()};
		ApiClient.sendRequest(new JsonCallback() {
			@Override
			public void onResult(JSONArray json) throws JSONException {
				// getString turns a numeric first element into text, so an id of 12 is stored as
				// "12".
				String response = json.getString(0);
				if (response.equals("err") || response.equals("exc")) {
					// On failure the screen stays open with the entered values.
					AppController.getInstance().listener.onRegisterFailed();
				} else {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("username", username);
					editor.putString("password", hashedPassword);
					editor.putString("idUser", response);
					editor.putString("nama", name);
					editor.apply();
					AppController.getInstance().listener.onRegisterSucceeded(json);
					// Closing returns to the LoginActivity that started this screen, which is
					// still on its form.
					finish();
				}
			}
		}, url, names, values);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Points ApiClient's progress dialog at this screen before any request is sent.
		ApiClient.setContext(this);
		emailInput = findViewById(R.id.isiEmail);
		nameInput = findViewById(R.id.isiNama);
		usernameInput = findViewById(R.id.isiUserNama);
		passwordInput = findViewById(R.id.isiPassword);
		registerButton = findViewById(R.id.buttonRegis);
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String email = emailInput.getText().toString();
				String name = nameInput.getText().toString();
				String username = usernameInput.getText().toString();
				String password = passwordInput.getText().toString();
				attemptRegister(email, name, username, password);
			}
		});
	}
}
