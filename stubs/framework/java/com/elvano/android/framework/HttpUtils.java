/*
 * Stand-in for the maker's framework (com.elvano.android.framework), which can't be had here.
 * Sends a form POST through HttpURLConnection on a background thread and answers on the main
 * thread, with the reply's JSON bound to the callback's type argument.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "HttpUtils");
		thread.setDaemon(true);
		return thread;
	});

	private int retryCount;

	/**
	 * A failed request is tried count more times before onFailure.
	 */
	public HttpUtils configRequestRetryCount(int count) {
		this.retryCount = count;
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		EXECUTOR.execute(() -> {
			Exception error = null;
			for (int i = 0; i <= retryCount; i++) {
				try {
					T result = JsonUtils.parseObject(request(method, url, params), type);
					main.post(() -> callBack.onSuccess(result));
					return;
				} catch (Exception e) {
					error = e;
				}
			}
			HttpException failure = error instanceof HttpException ? (HttpException) error : new HttpException(error);
			main.post(() -> callBack.onFailure(failure, failure.getMessage()));
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params.getBodyParams()) {
			form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.getName(), "UTF-8"))
					.append('=').append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method.name());
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			for (NameValuePair header : params.getHeaders()) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpException("HTTP " + status + " " + connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			try (InputStream body = in) {
				return new String(body.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			connection.disconnect();
		}
	}
}
