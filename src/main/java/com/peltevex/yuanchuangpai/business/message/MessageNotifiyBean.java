/*
 * Holds the push message model: a serializable record of id, title, content, sound and vibration
 * flags, source, message type and a map of extra key and value pairs. Each field is public and
 * also has a setter or getter, so a parser can fill the record one field at a time.
 */
package com.peltevex.yuanchuangpai.business.message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holder of the pushed-message type.
 */
public class MessageNotifiyBean {

	/**
	 * A pushed message as parsed by MessageParserUtils; extension holds the "x" values.
	 */
	public static class PushMessage implements Serializable {
		private static final long serialVersionUID = 1L;
		public int msgid;
		public String title;
		public String content;
		public boolean sound;
		public boolean vibration;
		/**
		 * Has a setter but no getter, so it is read through the public field.
		 */
		public String pushSource;
		public int messagetype;
		/**
		 * Created empty with each message, so it is not null unless the field is replaced;
		 * getExtension hands out this same map, so puts through it change the message.
		 */
		public Map<String, String> extension = new HashMap<String, String>();

		public int getMsgid() {
			return msgid;
		}

		public void setMsgid(int msgid) {
			this.msgid = msgid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public boolean isSound() {
			return sound;
		}

		public void setSound(boolean sound) {
			this.sound = sound;
		}

		public boolean isVibration() {
			return vibration;
		}

		public void setVibration(boolean vibration) {
			this.vibration = vibration;
		}

		public void setPushSource(String pushSource) {
			this.pushSource = pushSource;
		}

		public int getMessagetype() {
			return messagetype;
		}

		public void setMessagetype(int messagetype) {
			this.messagetype = messagetype;
		}

		public Map<String, String> getExtension() {
			return extension;
		}
	}
}
