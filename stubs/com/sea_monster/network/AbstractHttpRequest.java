package com.sea_monster.network;

import android.os.Handler;
import android.os.Looper;

import com.sea_monster.exception.BaseException;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sea_monster HTTP helper's sendable request, which no registry serves: a signed form
 * POST whose reply body goes through the parser to the callback on the main thread. Requests are told
 * apart by identity.
 */
public class AbstractHttpRequest<T> {

	private static final int TIMEOUT_MS = 30000;

	private final URI uri;
	private final List<NameValuePair> params;
	private final ApiCallback<T> callback;
	private final Parser<T> parser;
	private final AuthType authType;

	AbstractHttpRequest(URI uri, List<NameValuePair> params, ApiCallback<T> callback, Parser<T> parser,
			AuthType authType) {
		this.uri = uri;
		this.params = params;
		this.callback = callback;
		this.parser = parser;
		this.authType = authType;
	}

	/** Sends the request (off the main thread) and posts the outcome to the main thread. */
	void perform() {
		T result = null;
		BaseException failure = null;
		try {
			result = parser.parse(send());
		} catch (Exception e) {
			failure = new BaseException(e.toString());
		}
		final T done = result;
		final BaseException error = failure;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					callback.onComplete(AbstractHttpRequest.this, done);
				} else {
					callback.onFailure(AbstractHttpRequest.this, error);
				}
			}
		});
	}

	private String send() throws Exception {
		List<NameValuePair> form = new ArrayList<>(params);
		BasicHttpRequest signed = new BasicHttpRequest("POST", uri.toString());
		authType.signRequest(signed, form);
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : form) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			for (Header header : signed.getAllHeaders()) {
				connection.addRequestProperty(header.getName(), header.getValue());
			}
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " from " + uri);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
