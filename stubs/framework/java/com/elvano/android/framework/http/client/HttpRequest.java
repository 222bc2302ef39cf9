/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 */
package com.elvano.android.framework.http.client;

public class HttpRequest {

	/**
	 * The request methods HttpUtils sends; the SDK sends only form POSTs.
	 */
	public enum HttpMethod {
		POST
	}
}
