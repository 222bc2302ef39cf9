/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * The form fields and headers of one HttpUtils request, in the order they were added.
 */
package com.elvano.android.framework.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> headers = new ArrayList<NameValuePair>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}

	public List<NameValuePair> getHeaders() {
		return headers;
	}

	@Override
	public String toString() {
		return bodyParams.toString();
	}
}
