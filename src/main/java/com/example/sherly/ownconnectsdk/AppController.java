/*
 * Keeps the one AuthListener that the login and register screens report to; setListener must run
 * before any reply arrives.
 */
package com.example.sherly.ownconnectsdk;

public class AppController {

	public static AppController instance = null;
	AuthListener listener;

	public static void setListener(AuthListener listener) {
		instance = new AppController();
		instance.listener = listener;
	}

	public static AppController getInstance() {
		if( instance == null ) {
			return null;
		} else {
			return instance;
		}
	}
}
