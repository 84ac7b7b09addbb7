package com.zalnoren.utilities;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnoren.activities.IDataCallback;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Loads url with requestMethod off the main thread, after the delay if one is set, then hands the
 * key and the response body (null on failure) to dataCallback on the main thread.
 */
public class ActivityContainer {
	public String url;
	public String key;
	public IDataCallback dataCallback;
	public RestClient.RequestMethod requestMethod = RestClient.RequestMethod.GET;

	private Context context;
	private int delay;
	private String response;

	public ActivityContainer(Context context) {
		this.context = context;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void loadData() {
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				if (delay > 0) {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				return Utility.getData(params[0], requestMethod);
			}

			@Override
			protected void onPostExecute(String result) {
				response = result;
				dataCallback.getData(key, result);
			}
		}.execute(url);
	}

	/**
	 * The last response parsed as JSON (a JSONObject for every API answer), or null when there is
	 * none or it is not JSON.
	 */
	public Object parseResponse() {
		if (response == null) {
			return null;
		}

		try {
			return new JSONTokener(response).nextValue();
		} catch (JSONException e) {
			return null;
		}
	}
}
