package com.tallarix.util;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes one HTTP request and returns the body, or null when the server can't be reached or
 * answers with an error.
 */
public class RequestHelper {

	public static String request(String url, RequestMethod method, RequestType type) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method.name());
			conn.setRequestProperty("Accept", type == RequestType.JSON ? "application/json" : "application/xml");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			Util.copyStream(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
