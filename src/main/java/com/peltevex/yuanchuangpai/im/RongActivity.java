/*
 * Chat screen for one private or group conversation on the Rong IM client. onCreate reads the
 * target id and conversation type under either of two extra names, closes at once when there is no
 * target or no signed-in client, then fills a plain list with the stored text messages and wires
 * the send button. Sent messages are appended on success; the title and sender names come from the
 * local IM cache database, falling back to raw ids.
 */
package com.peltevex.yuanchuangpai.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.im.database.DBManager;
import com.peltevex.yuanchuangpai.im.database.DaoSession;
import com.peltevex.yuanchuangpai.im.database.GroupInfos;
import com.peltevex.yuanchuangpai.im.database.GroupInfosDao;
import com.peltevex.yuanchuangpai.im.database.UserInfos;
import com.peltevex.yuanchuangpai.im.database.UserInfosDao;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Locale;

/**
 * The chat screen of one private or group conversation: the target's name, the text messages held
 * for it (oldest first, each with its sender), and a box that sends a text message.
 * Started by the IM kit with "targetId", "title" and "conversationType" (a ConversationType name),
 * or from an IM push with "YCP_TARGETID" and "YCP_COVERSATIONTYPE".
 */
public class RongActivity extends Activity {

	/**
	 * Set in onCreate before anything else uses it; the later methods assume it holds a signed-in
	 * client.
	 */
	private RongIMClientWrapper mClient;
	private Conversation.ConversationType mType;
	private String mTargetId;
	private DaoSession mDaoSession;
	private ArrayAdapter<String> mAdapter;
	private EditText mInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rong_chat);
		Intent intent = getIntent();
		// Either extra name is accepted; an empty first value falls back to the second.
		mTargetId = extra(intent, "targetId", "YCP_TARGETID");
		String type = extra(intent, "conversationType", "YCP_COVERSATIONTYPE");
		// valueOf throws IllegalArgumentException for a name that is no ConversationType, for
		// example "chat"; upper-casing lets "group" match GROUP, and Locale.US keeps that mapping
		// stable under locales such as Turkish.
		mType = TextUtils.isEmpty(type) ? Conversation.ConversationType.PRIVATE
				: Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
		mClient = RongIM.getInstance() == null ? null : RongIM.getInstance().getRongIMClient();
		// No current user id is treated as not connected, so the screen closes before any database
		// or view work.
		if (TextUtils.isEmpty(mTargetId) || mClient == null || mClient.getCurrentUserId() == null) {
			Toast.makeText(this, R.string.rongim_not_connect, Toast.LENGTH_SHORT).show();
			finish();
			// The return is needed because finish() only schedules closing and the code below
			// would otherwise run without a client.
			return;
		}
		// Must be set before targetName() below, which queries it.
		mDaoSession = DBManager.getInstance(this).getDaoSession();

		// An explicit title wins; otherwise the cached name of the user or group is shown, else
		// the raw id.
		String title = intent.getStringExtra("title");
		((TextView) findViewById(R.id.title_text)).setText(TextUtils.isEmpty(title) ? targetName() : title);
		findViewById(R.id.title_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		// Messages are added in the order the client returns them; add() skips any that are not
		// text.
		for (Message message : mClient.getHistoryMessages(mType, mTargetId)) {
			add(message);
		}
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);

		mInput = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		// Trimmed, so input of only spaces sends nothing.
		String text = mInput.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		// The box is cleared only on success, so text that failed to send stays for another try.
		mClient.sendMessage(mType, mTargetId, TextMessage.obtain(text), new RongIMClient.ResultCallback<Message>() {
			@Override
			public void onSuccess(Message message) {
				mInput.setText("");
				add(message);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Toast.makeText(RongActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Lists a text message as "sender: text"; the signed-in user is "我". */
	private void add(Message message) {
		if (message.getContent() instanceof TextMessage) {
			String sender = message.getSenderUserId();
			// The signed-in user's messages show as "我: text"; others use the cached name, else
			// the raw sender id.
			String name = sender != null && sender.equals(mClient.getCurrentUserId()) ? "我" : userName(sender);
			mAdapter.add(name + ": " + ((TextMessage) message.getContent()).getContent());
		}
	}

	/** The cached name of the user, else the id. */
	private String userName(String userId) {
		// unique() gives null when no row matches, and fails if more than one row has the id.
		UserInfos user = mDaoSession.getUserInfosDao().queryBuilder()
				.where(UserInfosDao.Properties.Userid.eq(userId)).unique();
		// An empty cached name counts as missing, so the id is shown instead.
		return user == null || TextUtils.isEmpty(user.getUsername()) ? userId : user.getUsername();
	}

	/** The cached name of the target user or group, else its id. */
	private String targetName() {
		// Every type other than GROUP is named as a single user.
		if (mType != Conversation.ConversationType.GROUP) {
			return userName(mTargetId);
		}
		GroupInfos group = mDaoSession.getGroupInfosDao().queryBuilder()
				.where(GroupInfosDao.Properties.Groupid.eq(mTargetId)).unique();
		return group == null || TextUtils.isEmpty(group.getGroupname()) ? mTargetId : group.getGroupname();
	}

	/**
	 * Returns the first extra unless it is null or empty, then the second, which may itself be
	 * null.
	 */
	private static String extra(Intent intent, String name, String otherName) {
		String value = intent.getStringExtra(name);
		return TextUtils.isEmpty(value) ? intent.getStringExtra(otherName) : value;
	}
}
