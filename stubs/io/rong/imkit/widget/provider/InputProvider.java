/*
 * Stand-in for the RongCloud IM kit's chat input extensions (the messaging cloud can't be had here). The stand-in
 * has no input panel of its own, so the extensions are only made.
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class InputProvider {

	public abstract static class ExtendProvider {

		public ExtendProvider(RongContext context) {
		}
	}
}
