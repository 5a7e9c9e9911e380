/*
 * Stand-in for the RongCloud IM image message body (the messaging cloud can't be had here). The stand-in sends no
 * pictures, so none is ever made.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private Uri localUri;
	private Uri remoteUri;

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}
}
