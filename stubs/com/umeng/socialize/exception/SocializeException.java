/*
 * Stand-in for the Umeng sign-in error (a sign-in service that can't be had here).
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	public SocializeException(String message) {
		super(message);
	}
}
