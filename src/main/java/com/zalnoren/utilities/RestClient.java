/*
 * Wraps a single Apache HttpClient call: Execute sends the request, then getResponse returns the
 * body it stored.
 */
package com.zalnoren.utilities;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends one request to a URL whose parameters are all in its query string and keeps the response
 * body, whatever the status code.
 */
public class RestClient {

	public enum RequestMethod { GET, POST, DELETE }

	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public String getResponse() {
		return response;
	}

	public void Execute(RequestMethod method) throws Exception {
		HttpUriRequest request;

		// Any method other than POST or DELETE falls through to GET; a null method throws
		// NullPointerException at the switch.
		switch (method) {
			case POST:
				request = new HttpPost(url);
				break;
			case DELETE:
				request = new HttpDelete(url);
				break;
			default:
				request = new HttpGet(url);
				break;
		}

		// A fresh client for each call, shut down in finally so its connections are released even
		// when execute throws.
		DefaultHttpClient client = new DefaultHttpClient();

		try {
			HttpResponse httpResponse = client.execute(request);
			// UTF-8 applies only when the response's content type names no charset; a response
			// with no entity stores null.
			response = httpResponse.getEntity() != null ? EntityUtils.toString(httpResponse.getEntity(), "UTF-8") : null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
