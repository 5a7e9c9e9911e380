package com.sea_monster.network;

import com.sea_monster.exception.BaseException;

/**
 * Stand-in for the sea_monster HTTP helper's callback, which no registry serves: receives the parsed
 * reply or the failure of a request, on the main thread.
 */
public interface ApiCallback<T> {

	void onComplete(AbstractHttpRequest<T> request, T result);

	void onFailure(AbstractHttpRequest<T> request, BaseException e);
}
