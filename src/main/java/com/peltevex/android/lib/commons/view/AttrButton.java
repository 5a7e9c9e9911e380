/*
 * A text-only tag button that switches between a normal and a selected look. setStatusNormal
 * stores status 1, setStatusSelected stores 2, and isSelected reports status 2; each of these
 * setters also rewrites the text from name, the text color and the background.
 */
package com.peltevex.android.lib.commons.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

public class AttrButton extends TextView
{
	private int status;
	private int id;
	private int state_code;
	private String name;

	public AttrButton(Context context, String name)
	{
		super(context);
		setName(name);
		setTextSize(14);
		setGravity(Gravity.CENTER);
		// Every button starts in the normal state, so isSelected is false until setStatusSelected
		// is called.
		setStatusNormal();
	}
	
	public void setStatusNormal()
	{
		status = 1;
		setText(getName());
		setTextColor(getResources().getColor(R.color.main_text_color));
		setBackgroundResource(R.drawable.tag_bg_default);
	}
	
	public void setStatusSelected()
	{
		status = 2;
		setText(getName());
		setTextColor(getResources().getColor(android.R.color.white));
		setBackgroundResource(R.drawable.tag_bg_selected);
	}

	@Override
	public boolean isSelected()
	{
		return status == 2;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getState_code() {
		return state_code;
	}

	public void setState_code(int state_id) {
		this.state_code = state_id;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Changing the name later does not refresh the shown text until one of the setStatus methods
	 * runs.
	 */
	public void setName(String name)
	{
		this.name = name;
	}
}
