package com.peltevex.android.lib.network;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

/** Reads response entities, undoing gzip content encoding (requests ask for gzip). */
public class EntityUtils {

	/** The entity's content, un-gzipped when its Content-Encoding says gzip; null without content. */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		Header encoding = entity.getContentEncoding();
		if (in != null && encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
			try {
				in = new GZIPInputStream(in);
			} catch (IOException e) {
				in.close();
				throw e;
			}
		}
		return in;
	}

	/** The body as text in the entity's charset, UTF-8 if none is given; null without entity. */
	public static String toString(HttpEntity entity) throws IOException {
		if (entity == null) {
			return null;
		}
		InputStream in = getUngzippedContent(entity);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			ContentType type = ContentType.get(entity);
			Charset charset = type == null || type.getCharset() == null ? Charset.forName("UTF-8") : type.getCharset();
			return new String(out.toByteArray(), charset);
		} finally {
			in.close();
		}
	}
}
