/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * The answer to an HttpUtils request, called on the main thread. T is the type the reply's JSON is
 * bound to, read from the subclass's type argument.
 */
package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

public abstract class RequestCallBack<T> {

	public void onSuccess(T responseInfo) {
	}

	public void onFailure(HttpException error, String msg) {
	}
}
