/*
 * Searches the user's messages by keyword and shows the matching rows in a list. Typing shows or
 * hides a clear icon, and the keyboard's search action trims the text and calls requestData.
 * requestData shows the spinner and sends a GET request; its listener then either fills the shared
 * letter_list through the adapter or shows a no-result message. Tapping a row opens
 * MsgTalkActivity for that sender with the row index, and onActivityResult uses the returned index
 * to mark that row as viewed. Leaving through back or the cancel text sets the static FROMSEARCH
 * to "2".
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.LetterInfoBean;
import com.peltevex.yuanchuangpai.beans.LetterInfoList;
import com.peltevex.yuanchuangpai.ui.adapters.LetterListAdapter;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MsgSearchPersonActivity extends BaseActivity {

	/**
	 * Public static flag: it starts as "1" and is set to "2" whenever this screen closes through
	 * back or the cancel text.
	 */
	public static String FROMSEARCH = "1";
	
	private FrameLayout fl_progressbar;
	private ImageView personal_cancle_icon;
	private LinearLayout question_no_result;
	private ListView mList;//列表框
	private EditText personal_query_edit;//输入框
	private TextView tv_cancel_search,no_result_text;
	private LoadControler mLoadControler;
	private String content;
	private LetterListAdapter adapter;
	/**
	 * Page number sent with every search; nothing here changes it, so each search asks for page 1.
	 */
	int pagIndex = 1;
	/**
	 * Backing list for both the adapter and the item-click lookup; each successful search replaces
	 * it wholesale.
	 */
	private ArrayList<LetterInfoBean> letter_list = new ArrayList<LetterInfoBean>();
	/**
	 * Request code for the conversation screen; onActivityResult checks only the result code,
	 * never this value.
	 */
	public static final int ISREAD = 0x0001;
	public static final int FROMCLASS = 2;
	// 用于监听editText中是否有内容
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed, so whitespace-only input such as "   " hides the clear icon just as empty
			// input does.
			String editContent = personal_query_edit.getText().toString().trim();
			if (!TextUtils.isEmpty(editContent)) {
				personal_cancle_icon.setVisibility(View.VISIBLE);
			} else {
				personal_cancle_icon.setVisibility(View.GONE);
			}
		}

	};

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initContentView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_search_tab);
		tv_cancel_search = (TextView) findViewById(R.id.tv_cancel_search);// 取消搜索
		
		personal_query_edit = (EditText) findViewById(R.id.personal_query_edit);//输入框
		
		question_no_result = (LinearLayout) findViewById(R.id.question_no_result);//搜索无结果的布局
		no_result_text = (TextView) findViewById(R.id.no_result_text);
		
		question_no_result.setVisibility(View.GONE);
		fl_progressbar = (FrameLayout) findViewById(R.id.fl_progressbar);//进度条
		adapter = new LetterListAdapter(letter_list, this);
		personal_cancle_icon = (ImageView) findViewById(R.id.personal_cancle_icon);
		mList = (ListView) findViewById(R.id.search_result_list);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no headers, a tap at position 3 maps to index 3; the bounds check drops
				// taps on headers or footers that fall outside the data.
				int index =position- mList.getHeaderViewsCount(); // 减去头部view的偏移量
				if (index < 0 || index >= letter_list.size()) {
					return;
				}
				LetterInfoBean bean = letter_list.get(index);
				Intent intent = new Intent(MsgSearchPersonActivity.this,
						MsgTalkActivity.class);// 跳转到对话页面
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("userid", bean.getSender_id());
				intent.putExtra("fromClass", FROMCLASS);
				// The row index goes to the conversation screen under this key, and
				// onActivityResult reads the same key back to mark that row.
				intent.putExtra("readposition", index);
				startActivityForResult(intent, ISREAD);
			}
		});
		// The list stays hidden until a search succeeds.
		mList.setVisibility(View.GONE);
		personal_cancle_icon.setOnClickListener(this);
		tv_cancel_search.setOnClickListener(this);
		searchListener();
		DeviceInfoUtils.showSoftKeyboard(MsgSearchPersonActivity.this,
				personal_query_edit);
		personal_query_edit.addTextChangedListener(watcher);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 1 and 2 mark a row; any other code, including a cancelled return,
		// leaves the list as it is.
		if (resultCode == 2 || resultCode == 1) {// 刷新列表
			List<LetterInfoBean> tempData = adapter.getData();
			int currentPosition = 0;
			if (data != null) {
				// With no returned intent, row 0 is marked; with an intent that lacks the extra,
				// the default is 1, so the second row is marked.
				currentPosition = data.getIntExtra("readposition", 1);
			}
			tempData.get(currentPosition).setHave_view("1");
			adapter.notifyDataSetChanged();
		}
	}

	private void searchListener() {
		personal_query_edit.requestFocus();
		personal_query_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					//隐藏软键盘
					InputMethodManager imm = (InputMethodManager) personal_query_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					// The trimmed text is also kept in content so the no-result message can quote
					// it.
					content = personal_query_edit.getText().toString().trim();
					requestData(content);
					// Returning true consumes the search action; any other action falls through to
					// default handling.
					return true;
				}
				return false;
			}

		});
	}
	
	@Override
	public void onBackPressed() {
		FROMSEARCH = "2";
		finish();
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.personal_cancle_icon:
			personal_query_edit.setText("");
			personal_cancle_icon.setVisibility(View.GONE);
			break;
		case R.id.tv_cancel_search:
			FROMSEARCH = "2";
			finish();
			break;
		default:
			break;
		}
	}

	private void requestData(String content) {
		fl_progressbar.setVisibility(View.VISIBLE);
		try {
			// Encoding keeps spaces, '&' and non-ASCII text from breaking the query string; if
			// encoding throws, no request is sent and the spinner stays visible.
			String content_FM = URLEncoder.encode(content, "utf-8");
			String getUrl = "https://api.service.example/app_api/message_list" + "?page=" + pagIndex
					+ "&search_key=" + content_FM + "&login_code="
					+ MyApplication.login_code + "&version="
					+ ActivityUtils.getAppVersionCode(MsgSearchPersonActivity.this)
					+ "&channel="
					+ ActivityUtils.getChannel(MsgSearchPersonActivity.this);
			// The response comes back in requestListener with action 0.
			mLoadControler = RequestManager.getInstance().get(getUrl,
					requestListener, 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
		}

		@Override
		public void onSuccess(String responseString, String url, int action) {
			LetterInfoList list = JSON.parseObject(responseString,
					LetterInfoList.class);
			// A null parse result shows a failure toast and returns before any view changes.
			if (list == null) {
				ToastCustom.makeText(MsgSearchPersonActivity.this, 2, null, "数据加载失败")
						.show();
				return;
			}
			// Only status "1" counts as a hit; any other status shows the no-result layout with
			// the searched text in quotes.
			if ("1".equals(list.getStatus())) {// 数据获取成功全部数据加载
				mList.setVisibility(View.VISIBLE);
				question_no_result.setVisibility(View.GONE);
				fl_progressbar.setVisibility(View.GONE);
				// Reassigning the field keeps item clicks indexing the same list that was just
				// given to the adapter.
				letter_list = list.getData();
				adapter.setLetterBeanList(letter_list);
			} else {
				question_no_result.setVisibility(View.VISIBLE);
				no_result_text.setText("未查询到\""+content+"\"相关搜索信息");
				mList.setVisibility(View.GONE);
				fl_progressbar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onError(String errorMsg, String url, int action) {
			// A network error hides the spinner and the no-result layout but leaves the list
			// showing whatever it held before.
			fl_progressbar.setVisibility(View.GONE);
			question_no_result.setVisibility(View.GONE);
		}
	};

	public void onResume() {
        super.onResume();
        // Pairs with the MobclickAgent call in onPause so analytics can track sessions on this
        // screen.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
