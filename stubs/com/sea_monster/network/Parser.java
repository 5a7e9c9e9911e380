package com.sea_monster.network;

/**
 * Stand-in for the sea_monster HTTP helper's reply parser, which no registry serves: turns the body of
 * a reply into the object handed to ApiCallback.onComplete. A thrown exception becomes onFailure.
 */
public interface Parser<T> {

	T parse(String content);
}
