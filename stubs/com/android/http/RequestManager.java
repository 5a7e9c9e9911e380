package com.android.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the com.android.http Volley wrapper, which no registry serves: get, post and request
 * send HTTP requests through one Volley RequestQueue (made by init); posted fields are form-encoded,
 * or multipart when a RequestMap holds a file. The listener hears onRequest at once, then onSuccess
 * or onError on the main thread (Volley delivers there).
 */
public class RequestManager {

	public interface RequestListener {
		void onRequest();

		void onSuccess(String response, String url, int actionId);

		void onError(String errorMsg, String url, int actionId);
	}

	private static final int TIMEOUT_MS = 30000;
	private static final RequestManager INSTANCE = new RequestManager();

	private RequestQueue mRequestQueue;

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	/** Makes the shared queue; a queue made by an earlier init is stopped. */
	public void init(Context context) {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public LoadControler get(String url, RequestListener listener, int actionId) {
		return request(Request.Method.GET, url, null, null, listener, false, TIMEOUT_MS, 0, actionId);
	}

	/** data: a RequestMap, a Map of fields, or null for an empty body. */
	public LoadControler post(String url, Object data, RequestListener listener, int actionId) {
		return request(Request.Method.POST, url, data, null, listener, false, TIMEOUT_MS, 0, actionId);
	}

	public LoadControler request(int method, String url, Object data, Map<String, String> headers,
			RequestListener listener, boolean shouldCache, int timeoutMs, int retryTimes, int actionId) {
		HttpRequest request = new HttpRequest(method, url, data, headers, listener, actionId);
		request.setShouldCache(shouldCache);
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retryTimes, 1f));
		listener.onRequest();
		mRequestQueue.add(request);
		return new LoadControler(request);
	}

	private static class HttpRequest extends Request<String> {

		private static final String BOUNDARY = "----RequestMapBoundary7d4a6d158c9";

		private final Object data;
		private final Map<String, String> headers;
		private final RequestListener listener;
		private final String url;
		private final int actionId;

		HttpRequest(int method, final String url, Object data, Map<String, String> headers,
				final RequestListener listener, final int actionId) {
			super(method, url, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					listener.onError(error.toString(), url, actionId);
				}
			});
			this.data = data;
			this.headers = headers;
			this.listener = listener;
			this.url = url;
			this.actionId = actionId;
		}

		@Override
		public Map<String, String> getHeaders() {
			return headers != null ? headers : Collections.<String, String>emptyMap();
		}

		private boolean isMultipart() {
			return data instanceof RequestMap && !((RequestMap) data).files.isEmpty();
		}

		@Override
		public String getBodyContentType() {
			return isMultipart() ? "multipart/form-data; boundary=" + BOUNDARY
					: "application/x-www-form-urlencoded; charset=UTF-8";
		}

		@Override
		public byte[] getBody() {
			if (data == null) {
				return null;
			}
			try {
				if (isMultipart()) {
					return multipart((RequestMap) data);
				}
				Map<?, ?> fields = data instanceof RequestMap ? ((RequestMap) data).texts : (Map<?, ?>) data;
				StringBuilder body = new StringBuilder();
				for (Map.Entry<?, ?> field : fields.entrySet()) {
					if (field.getValue() == null) {
						continue;
					}
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(String.valueOf(field.getKey()), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
				}
				return body.toString().getBytes(StandardCharsets.UTF_8);
			} catch (IOException e) {
				// Volley's dispatcher turns this into an error delivered to onError.
				throw new RuntimeException(e);
			}
		}

		private static byte[] multipart(RequestMap map) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, String> field : map.texts.entrySet()) {
				if (field.getValue() == null) {
					continue;
				}
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
						+ "\"\r\n\r\n" + field.getValue() + "\r\n");
			}
			for (Map.Entry<String, File> field : map.files.entrySet()) {
				File file = field.getValue();
				String type = URLConnection.guessContentTypeFromName(file.getName());
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
						+ (type != null ? type : "application/octet-stream") + "\r\n\r\n");
				out.write(Files.readAllBytes(file.toPath()));
				write(out, "\r\n");
			}
			write(out, "--" + BOUNDARY + "--\r\n");
			return out.toByteArray();
		}

		private static void write(ByteArrayOutputStream out, String text) throws IOException {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			return Response.success(new String(response.data, StandardCharsets.UTF_8),
					HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(String response) {
			listener.onSuccess(response, url, actionId);
		}
	}
}
