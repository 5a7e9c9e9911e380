/*
 * Provides a single-text editor page that is configured entirely by its arguments. TITILENAME
 * gives the title, HINT the hint text, CONTENTTEXT the starting text and TEXTFIELD the JSON key
 * under which the text is posted. The length limit is 35 characters when the title is exactly the
 * one checked in fillData, and 300 otherwise. fillData applies it with a LengthFilter, the
 * TextWatcher keeps the count label in step, and saveInfo re-checks it before posting a JSONObject
 * on the default EventBus, which ProjectCreateFragment2.onEvent reads for its description and
 * advantage keys.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltevex.yuanchuangpai.R;
import com.ypy.eventbus.EventBus;

public class ProjectCreateFragment1_2 extends ProjectCreateFragment
{
	/**
	 * Argument keys; ProjectCreateFragment2 fills all four before posting this fragment.
	 */
	public static final String TITILENAME = "TITLENAME";
	public static final String HINT = "HINT";
	public static final String TEXTFIELD = "TEXTFIELD";
	public static final String CONTENTTEXT = "CONTENTTEXT";
	private View contentView_;
	protected EditText preEdit;
	private TextView tvTextCoun;
	/**
	 * Title read in fillData; it picks the 35 or 300 limit and prefixes saveInfo's messages, so it
	 * is null until fillData runs.
	 */
	private String pre;
	/**
	 * Key under which saveInfo posts the text, e.g. "description".
	 */
	private String currentField;
	private TextView tvHint;
	/**
	 * Starting text, kept so cancelSave can tell whether the user changed it.
	 */
	private String content;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		contentView_ = inflater.inflate(R.layout.fragment_createproject1_2, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return contentView_;
	}

	@Override
	public void initView()
	{
		Bundle arguments = getArguments();
		// Requires arguments to have been set; getArguments() returns null otherwise.
		currentField = arguments.getString(TEXTFIELD);
		preEdit = (EditText) contentView_.findViewById(R.id.preEdit);
		tvTextCoun = (TextView) contentView_.findViewById(R.id.textCount);
		tvHint = (TextView) contentView_.findViewById(R.id.editHint);
		activity.setRightButtonDisable();
	}

	@Override
	public void initViewListener()
	{
		preEdit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Each callback redraws the label as current length over the limit, e.g. 12
				// characters under the 35 limit shows "12/35"; only this one also updates the
				// right button.
				if ("项目简述".equals(pre))
				{
					tvTextCoun.setText(preEdit.getText().length() + "/35");
				} else
				{
					tvTextCoun.setText(preEdit.getText().length() + "/300");
				}
				checkNextEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Runs before the edit, so it shows the old length until the later callbacks
				// overwrite it.
				if ("项目简述".equals(pre))
				{
					tvTextCoun.setText(preEdit.getText().length() + "/35");
				} else
				{
					tvTextCoun.setText(preEdit.getText().length() + "/300");
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if ("项目简述".equals(pre))
				{
					tvTextCoun.setText(preEdit.getText().length() + "/35");
				} else
				{
					tvTextCoun.setText(preEdit.getText().length() + "/300");
				}
			}
		});
	}

	@Override
	public void fillData()
	{
		Bundle arguments = getArguments();
		// The default title does not match the 35-character title, so without TITILENAME the limit
		// is 300.
		pre = arguments.getString(TITILENAME, "简述");
		String hintString = arguments.getString(HINT, "");
		content = arguments.getString(CONTENTTEXT);
		if (!TextUtils.isEmpty(content))
		{
			preEdit.setText(content);
			// Places the cursor after the prefilled text.
			preEdit.setSelection(content.length());
			if ("项目简述".equals(pre))
			{
				tvHint.setText(hintString);
				tvTextCoun.setText(content.length() + "/35");
				preEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(35) });
			} else
			{
				tvHint.setText(hintString);
				tvTextCoun.setText(content.length() + "/300");
				preEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
			}
		}else
		{
			if ("项目简述".equals(pre))
			{
				if (hintString != null)
					tvHint.setText(hintString);
				tvTextCoun.setText("0/35");
				preEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(35) });
			} else
			{
				tvHint.setText(hintString);
				tvTextCoun.setText("0/300");
				preEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
			}
		}
		
		preEdit.requestFocus();
		// Toggles the soft keyboard through the activity's InputMethodManager after focus has
		// moved to the editor.
		activity.imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		checkNextEnable();
	}
	
	@Override
	public String saveInfo()
	{
		if (TextUtils.isEmpty(preEdit.getText()))
		{
			// Checks run in order: empty, then over 35 only for the short title, then over 300;
			// the first failure is returned as the message and nothing is posted.
			return "项目" + pre + "没有填写,请完善";
		}
		if ("项目简述".equals(pre) && preEdit.getText().length() > 35)
		{
			return pre + "不得超过35个字!";
		}
		if (preEdit.getText().length() > 300)
		{
			return pre + "不得超过300个字!";
		}

		JSONObject jsonObject = new JSONObject();
		// The value put is the Editable itself; ProjectCreateFragment2 reads it back with
		// getString.
		jsonObject.put(currentField, preEdit.getText());
		Log.i("TTT", "preEdit.getText() " + preEdit.getText());
		Log.i("TTT", "preEdit.getText().toString()  " + preEdit.getText().toString());
		EventBus.getDefault().post(jsonObject);
		return null;
	}

	@Override
	public String cancelSave()
	{
		// Reports the title as unsaved only when the editor is non-empty and differs from
		// CONTENTTEXT; clearing the text counts as no change.
		if (!TextUtils.isEmpty(preEdit.getText()) && !Util.equals(content, preEdit.getText().toString()))
		{
			return pre;
		} else
		{
			return null;
		}
	}

	@Override
	public String getTitleName()
	{
		// Reads arguments directly so the title is available before fillData sets pre.
		return getArguments().getString(TITILENAME, "简述");
	}

	@Override
	public void checkNextEnable()
	{
		// preEdit is null before initView, and nothing is changed then.
		if (preEdit != null)
		{
			boolean enable = TextUtils.isEmpty(preEdit.getText()) ? false : true;
			if (enable)
			{
				activity.setRightButtonEnable();
			} else
			{
				activity.setRightButtonDisable();
			}
		}
	}
}
