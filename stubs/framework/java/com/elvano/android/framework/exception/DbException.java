/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * A failed DbUtils operation.
 */
package com.elvano.android.framework.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
