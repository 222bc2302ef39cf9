/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * A failed HttpUtils request: no connection, an HTTP error status or an unreadable reply.
 */
package com.elvano.android.framework.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
