/*
 * Stand-in for the RongCloud IM library's client types (the messaging cloud can't be had here): the callbacks and
 * listeners the app implements. The client itself is io.rong.imkit.RongIMClientWrapper.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

	public interface ConnectCallback {
		void onTokenIncorrect();

		void onSuccess(String userId);

		void onError(ErrorCode errorCode);
	}

	public interface OperationCallback {
		void onSuccess();

		void onError(ErrorCode errorCode);
	}

	public interface GetBlacklistCallback {
		void onSuccess(String[] userIds);

		void onError(ErrorCode errorCode);
	}

	public interface ResultCallback<T> {
		void onSuccess(T result);

		void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
		REJECTED_BY_BLACKLIST
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			KICKED_OFFLINE_BY_OTHER_CLIENT
		}
	}
}
