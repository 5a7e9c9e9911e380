/*
 * Stand-in for the RongCloud IM kit's conversation list item (the messaging cloud can't be had here). The stand-in
 * shows no conversation list, so none is ever made.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

public class UIConversation {

	private MessageContent messageContent;

	public MessageContent getMessageContent() {
		return messageContent;
	}
}
