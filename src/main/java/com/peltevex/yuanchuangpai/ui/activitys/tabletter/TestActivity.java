/*
 * Shows the search bar layout alone, makes its edit field focusable and asks the input method to
 * toggle the soft keyboard. The base class's title and content hooks are left empty, and the
 * layout is set in onCreate instead.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.R;

public class TestActivity extends BaseActivity{
	@Override
	protected void initTitle() {
	
	}
	
	@Override
	protected void initContentView() {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_search_bar);
		((EditText)findViewById(R.id.personal_query_edit)).setFocusable(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
}
