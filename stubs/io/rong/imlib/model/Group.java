/*
 * Stand-in for the RongCloud IM library's group info (the messaging cloud can't be had here). The
 * stand-in shows no group portraits.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class Group {

	private final String id;
	private final String name;

	public Group(String id, String name, Uri portraitUri) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
