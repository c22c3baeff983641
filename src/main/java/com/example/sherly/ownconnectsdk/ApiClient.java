/*
 * Sends form-encoded POST requests on a background AsyncTask and hands the parsed JSON array back
 * to a callback on the main thread. A static Context, set by whichever activity last called
 * setContext, supplies the progress dialog shown while a request runs, so it must be set before
 * sendRequest. Failures do not surface as exceptions: they come back as a one-element array
 * holding "exc", so callers check the first element.
 */
package com.example.sherly.ownconnectsdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

public class ApiClient {
	/**
	 * Shared by every request; the activity that most recently called setContext owns the progress
	 * dialog.
	 */
	static Context appContext;
	public static String baseUrl = "http://192.168.137.1/DrataTec/OCSDK/";
	static JSONArray cachedResults = new JSONArray();

	public static Context getContext() {
		return appContext;
	}

	public static void setContext(Context c) {
		appContext = c;
	}

	/**
	 * names and values are parallel arrays paired by index. The method returns at once, and the
	 * listener runs later on the main thread from onPostExecute.
	 */
	public static void sendRequest(JsonCallback listener, String url, String[] names, String[] values) {
		class ApiTask extends AsyncTask<String, Float, JSONArray> {
			/**
			 * This first dialog is never shown; onPreExecute replaces it with the visible one that
			 * deliverResult dismisses.
			 */
			ProgressDialog progressDialog = new ProgressDialog(ApiClient.getContext());
			public JsonCallback listener = null;
			String url;
			String[] names;
			String[] values;

			public ApiTask(JsonCallback listener, String url, String[] names, String[] values) {
				this.listener = listener;
				this.url = url;
				this.names = names;
				this.values = values;
			}

			/**
			 * Reads the whole body in 1024-char chunks. A failed connection, or a body that is not
			 * a JSON array, ends as ["exc"].
			 */
			protected JSONArray fetchJson(String... params) {
				StringBuilder hasil = new StringBuilder();
				HttpURLConnection connection = null;
				try {
					URL urlObj = new URL(url);
					connection = (HttpURLConnection) urlObj.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoInput(true);
					connection.setDoOutput(true);
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
					writer.write(buildQuery(names, values));
					writer.flush();
					writer.close();
					connection.connect();
					InputStream is = connection.getInputStream();

					if (is != null) {
						InputStreamReader reader = new InputStreamReader(is, "UTF-8");
						char[] data = new char[1024];

						int count = reader.read(data);

						while (count != -1) {
							hasil.append(data, 0, count);
							count = reader.read(data);
						}
						is.close();
					} else {
						// "0" is not a JSON array, so this path also ends as ["exc"] after the
						// parse below.
						hasil.append("0");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// a failed request discards any partially read response
					hasil.setLength(0);
					hasil.append("exc");
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				JSONArray json = new JSONArray();
				try {
					// A body of ["Budi","7"] parses to a two-element array. The text "exc" fails
					// to parse, and the catch then returns ["exc"].
					json = new JSONArray(hasil.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					json.put("exc");
				}
				return json;
			}

			/**
			 * A JSONException thrown by the listener is only logged, and the dialog is dismissed
			 * afterwards either way.
			 */
			protected void deliverResult(JSONArray result) {
				super.onPostExecute(result);
				try {
					listener.onResult(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
			}

			@Override
			protected JSONArray doInBackground(String[] params) {
				return fetchJson(params);
			}

			@Override
			protected void onPostExecute(JSONArray result) {
				deliverResult(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = ProgressDialog.show(ApiClient.getContext(), "Loading", "Please wait...", true, true);
			}
		}
		new ApiTask(listener, url, names, values).execute();
	}

	/**
	 * values must be at least as long as names; empty arrays give an empty string. For example,
	 * names {"json"} and values {"[1]"} give json=%5B1%5D.
	 */
	private static String buildQuery(String names[], String values[]) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (int i = 0; i < names.length; i++) {
			if (first)
				first = false;
			else
				result.append("&");
			result.append(URLEncoder.encode(names[i], "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(values[i], "UTF-8"));
		}
		return result.toString();
	}
}
