/*
 * Callbacks for ApiClient.post, which receive either the decoded body on success or the status
 * code on failure.
 */
package com.torvilor.battery.net;

public interface ResponseListener {

	public void onSuccess(String response);
	
	public void onFailure(int statusCode);
	
}
