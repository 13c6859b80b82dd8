/*
 * Sends POST requests through one shared AsyncHttpClient and passes the results to a
 * ResponseListener. Each request carries a "token" header built from app and device details. The
 * encoded token is computed once and kept in a static field, so later requests reuse it.
 */
package com.torvilor.battery.net;

import android.content.Context;

import com.common.init.BytesEncoder;
import com.common.init.PackageUtils;
import com.common.init.TextEncoder;
import com.common.log.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class ApiClient {

	private static ApiClient instance = null;
	private AsyncHttpClient client;
	/**
	 * An empty string means the token is not built yet; once set it is never cleared, so later
	 * changes to locale or version code do not reach the header.
	 */
	private static String cachedToken = "";

	private ApiClient() {
		client = new AsyncHttpClient();
	}

	public static ApiClient getInstance() {
		if (null == instance) {
			instance = new ApiClient();
		}
		return instance;
	}

	private Header[] buildHeaders(Context context) {

		List<Header> headers = new ArrayList<Header>();
		JSONObject tokenData = new JSONObject();
		try {
			String token;
			if (cachedToken.equals("")) {
				tokenData.put("pn", "ebs_and");
				tokenData.put("chan",
						PackageUtils.getConfigValue(context, "channel"));
				tokenData
						.put("uid", PackageUtils.getUid(context));
				tokenData.put("vc", PackageUtils.getVersionCode(context));
				tokenData.put("lang", Locale.getDefault().toString());
				// The JSON text goes through TextEncoder, and the UTF-8 bytes of that result go
				// through BytesEncoder, to form the header value.
				token = TextEncoder.encode(tokenData
						.toString());
				cachedToken = token;
			} else {
				token = cachedToken;
			}
			Logger.log("dodo","language is : %s",Locale.getDefault().toString());
			headers.add(new BasicHeader("token", BytesEncoder.encode(token
					.getBytes("UTF-8"))));
		} catch (Exception e) {
			// A failure anywhere in building the token leaves the list empty, and the request is
			// then sent with no headers.
			e.printStackTrace();
		}

		return headers.toArray(new Header[headers.size()]);
	}

	public void post(final Context context, String url, String postData,
			final ResponseListener listener) {
		StringEntity entity = null;
		// With null data, or if UTF-8 encoding fails, entity stays null and the request is sent
		// with no body.
		if (postData != null) {

			try {
				entity = new StringEntity(postData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// The 10000 ms timeout is set on the shared client, so it also applies to every later
		// request.
		client.setTimeout(10000);
		client.post(context, url, buildHeaders(context), entity, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String response = null;
						try {
							response = new String(responseBody, "UTF-8");
							listener.onSuccess(response);

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// Only the status code reaches the listener; the response body and the
						// error are dropped.
						listener.onFailure(statusCode);
					}
				});
	}

}
