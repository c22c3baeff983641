package com.example.sherly.ownconnectsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.example.sherly.ownconnectsdk.server.SignInServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	SignInServer server;
	String heard;

	@Before
	public void setUp() throws Exception {
		server = new SignInServer();
		ApiClient.baseUrl = server.url();
		AppController.setListener(new AuthListener() {
			public void onLoginSucceeded(JSONArray json) { heard = "login"; }
			public void onLoginFailed() { heard = "login failed"; }
			public void onRegisterSucceeded(JSONArray json) { heard = "register"; }
			public void onRegisterFailed() { heard = "register failed"; }
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ApiClient posts on an AsyncTask thread and answers on the main looper.
	String awaitAnswer() throws InterruptedException {
		for (int i = 0; i < 1000 && heard == null; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		return heard;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	LoginActivity registerThenOpenLogin() throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("API KEY", "key")).setup().get();
		login.findViewById(R.id.buttonRegisLogin).performClick();
		Activity register = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(register, R.id.isiEmail, "sherly@example.com");
		type(register, R.id.isiNama, "Sherly");
		type(register, R.id.isiUserNama, "sherly");
		type(register, R.id.isiPassword, "rahasia");
		register.findViewById(R.id.buttonRegis).performClick();
		assertEquals("register", awaitAnswer());
		heard = null;
		login.getSharedPreferences("sharedpref", Activity.MODE_PRIVATE).edit().clear().commit();
		type(login, R.id.textUserName, "sherly");
		return login;
	}

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = registerThenOpenLogin();
		type(login, R.id.textPassword, "rahasia");
		login.findViewById(R.id.buttonLogin).performClick();
		assertEquals("login", awaitAnswer());
		SharedPreferences prefs = login.getSharedPreferences("sharedpref", Activity.MODE_PRIVATE);
		assertEquals("Sherly", prefs.getString("nama", null));
		assertEquals("1", prefs.getString("idUser", null));
	}

	@Test
	public void wrongPasswordFails() throws Exception {
		LoginActivity login = registerThenOpenLogin();
		type(login, R.id.textPassword, "salah");
		login.findViewById(R.id.buttonLogin).performClick();
		assertEquals("login failed", awaitAnswer());
	}

	@Test
	public void emptyFieldShowsToastAndSendsNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.textUserName, "sherly");
		login.findViewById(R.id.buttonLogin).performClick();
		assertEquals("Data yang dimasukkan belum lengkap", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
