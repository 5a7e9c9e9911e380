/*
 * Stand-in for the RongCloud IM library's conversation types (the messaging cloud can't be had here).
 */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE, GROUP, SYSTEM, PUBLIC_SERVICE, APP_PUBLIC_SERVICE
	}

	public enum ConversationNotificationStatus {
		DO_NOT_DISTURB, NOTIFY
	}
}
