/*
 * Stand-in for the Qiniu upload SDK's UploadManager. The served SDK resolves its upload host through fixed IP
 * addresses of its own, so it can't be pointed at this machine; this one posts the file by host name, as a multipart
 * form (token, key, file), to the upload host, and hands the JSON reply to the handler on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class UploadManager {
	static final String UP_HOST = "http://upload.qiniu.com/";

	public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
		try {
			put(java.nio.file.Files.readAllBytes(new java.io.File(filePath).toPath()), key, token, handler, options);
		} catch (java.io.IOException e) {
			handler.complete(key, new ResponseInfo(-1, e.toString()), null);
		}
	}

	public void put(final byte[] data, final String key, final String token, final UpCompletionHandler handler,
			UploadOptions options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info;
				JSONObject response = null;
				try {
					String boundary = UUID.randomUUID().toString();
					HttpURLConnection conn = (HttpURLConnection) new URL(UP_HOST).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					writePart(out, boundary, "token", null, token.getBytes("UTF-8"));
					if (key != null) {
						writePart(out, boundary, "key", null, key.getBytes("UTF-8"));
					}
					writePart(out, boundary, "file", "file", data);
					out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					int status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; in != null && (n = in.read(buf)) > 0; ) {
						body.write(buf, 0, n);
					}
					String text = body.toString("UTF-8");
					if (status == 200) {
						response = new JSONObject(text);
					}
					info = new ResponseInfo(status, status == 200 ? null : text);
				} catch (Exception e) {
					info = new ResponseInfo(-1, e.toString());
				}
				final ResponseInfo result = info;
				final JSONObject json = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.complete(key, result, json);
					}
				});
			}
		}).start();
	}

	private static void writePart(OutputStream out, String boundary, String name, String fileName, byte[] value)
			throws Exception {
		String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
				+ (fileName != null ? "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream" : "")
				+ "\r\n\r\n";
		out.write(head.getBytes("UTF-8"));
		out.write(value);
		out.write("\r\n".getBytes("UTF-8"));
	}
}
