package com.peltevex.yuanchuangpai.im.photo;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * The photo-album extension of the chat input, beside the camera one. The chat screen of this
 * build (im.RongActivity) sends text only and shows no extensions, so it adds nothing yet.
 */
public class PhotoCollectionsProvider extends InputProvider.ExtendProvider {

	public PhotoCollectionsProvider(RongContext context) {
		super(context);
	}
}
