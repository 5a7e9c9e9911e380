/*
 * Sends a URL-encoded form POST and reports the outcome to a callback. post builds the body and
 * performs the exchange; asyncPost runs it on a new Thread for each call and turns the return
 * value or a thrown exception into the callback's state. queryId comes back unchanged, so one
 * callback can tell several requests apart.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Form POSTs off the main thread. The callback, held weakly so that a closed screen is not kept,
 * hears state 0 with the reply text, or state 1 with null when the request failed; it is called on
 * the worker thread.
 */
public class HttpManager {

	public interface HttpQueryCallback {
		void onQueryComplete(int state, Object queryId, Object result);
	}

	public static void asyncPost(final String url, final List<NameValuePair> postData, final Object queryId,
			final WeakReference<HttpQueryCallback> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = post(url, postData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The callback is looked up only after the request ends; if its owner was
				// collected meanwhile, the result is dropped without notice.
				HttpQueryCallback cb = callback.get();
				if (cb != null) {
					cb.onQueryComplete(result != null ? 0 : 1, queryId, result);
				}
			}
		}).start();
	}

	private static String post(String url, List<NameValuePair> postData) throws Exception {
		// Pairs are joined as name=value with '&', each side percent-encoded as UTF-8; e.g. (q, "a
		// b") and (p, "1") become "q=a+b&p=1".
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : postData) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, even another 2xx, yields null and so a failure state.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The body is read in 4 KB chunks and decoded as UTF-8, whatever charset the reply
			// declares.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// disconnect sits in finally so the connection is released on the null return and when
			// an exception is thrown.
			conn.disconnect();
		}
	}
}
