package com.sea_monster.exception;

/**
 * Stand-in for the sea_monster HTTP helper's failure, which no registry serves: what an API request
 * hands to ApiCallback.onFailure, with the cause in its message.
 */
public class BaseException extends Exception {

	public BaseException(String message) {
		super(message);
	}
}
