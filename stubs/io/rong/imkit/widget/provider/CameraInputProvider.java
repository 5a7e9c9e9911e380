/*
 * Stand-in for the RongCloud IM kit's camera input extension (the messaging cloud can't be had here).
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {

	public CameraInputProvider(RongContext context) {
		super(context);
	}
}
