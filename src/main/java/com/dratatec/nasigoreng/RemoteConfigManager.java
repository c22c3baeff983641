/*
 * Lazily creates a single wrapper around Firebase Remote Config. It installs string defaults,
 * starts a fetch with a 10800-second (three-hour) cache expiration, and activates the fetched
 * values only when the fetch succeeds. The getters read whatever values are active, so until
 * activation they return the defaults.
 */
package com.dratatec.nasigoreng;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigManager {

	private static RemoteConfigManager instance;
	private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

	public static RemoteConfigManager getInstance() {
		if (instance == null) {
			instance = new RemoteConfigManager();
		}
		return instance;
	}

	private RemoteConfigManager() {
		remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
		remoteConfig.setConfigSettings(
				new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());
		// Every default is stored as a string; getBoolean and getLong parse them, so "false" reads
		// as false and "1" reads as 1.
		Map<String, Object> defaults = new HashMap<>();
		defaults.put("is_jasteen_on", "false");
		defaults.put("jumlah_dus", "1");
		defaults.put("harga_kupon", "1");
		defaults.put("bayar_dus_1", "1");
		defaults.put("isi_dus_1", "95_35,96_35,97_30");
		remoteConfig.setDefaults(defaults);
		// Fetched values stay out of the getters until activateFetched runs on success, so a
		// failed fetch leaves the defaults or the previously activated values in place.
		remoteConfig.fetch(10800L)
				.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void unused) {
						remoteConfig.activateFetched();
					}
				})
				.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
					@Override
					public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
					}
				});
	}

	public boolean getBoolean(String key) {
		return remoteConfig.getBoolean(key);
	}

	public long getLong(String key) {
		return remoteConfig.getLong(key);
	}

	public String getString(String key) {
		return remoteConfig.getString(key);
	}
}
