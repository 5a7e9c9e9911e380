package com.peltevex.yuanchuangpai.qiniu.io;

import android.content.Context;
import android.net.Uri;

import com.peltevex.yuanchuangpai.qiniu.auth.JSONObjectRet;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads to the Qiniu storage through the Qiniu SDK's UploadManager.
 */
public class IO {

	/**
	 * Uploads the file at uri (a file path or a content: uri) with the upload token under key (null
	 * lets the storage name it by its hash). ret hears of the bytes sent, then the storage's reply
	 * (with "hash" and "key"), or the failure.
	 */
	public static void putFile(Context context, String token, String key, Uri uri, PutExtra extra,
			final JSONObjectRet ret) {
		final byte[] data;
		try {
			InputStream in = "content".equals(uri.getScheme()) ? context.getContentResolver().openInputStream(uri)
					: new FileInputStream(uri.getPath());
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			data = bytes.toByteArray();
		} catch (Exception e) {
			ret.onFailure(e);
			return;
		}
		new UploadManager().put(data, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				if (info.isOK()) {
					ret.onProcess(data.length, data.length);
					ret.onSuccess(response);
				} else {
					ret.onFailure(new Exception(info.error));
				}
			}
		}, null);
	}
}
