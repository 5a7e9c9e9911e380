package com.peltevex.yuanchuangpai.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

/**
 * 该控件的背景会变化
 * 
 * 
 */
public class MessageCountView extends TextView
{

	public MessageCountView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{

		if (text != null && !text.toString().equals("")
				&& Integer.parseInt(text.toString()) > 10)
		{
			this.setBackgroundResource(R.drawable.msg_count_2_bg);

		} else if (this.getText() != null
				&& !this.getText().toString().equals(""))
		{
			this.setBackgroundResource(R.drawable.msg_count_1_bg);
		}

		if (text != null && !text.toString().equals("")
				&& Integer.parseInt(text.toString()) > 99)
		{
			text = "99+";
		}

		this.setPadding(5, 0, 4, 3);
		super.setText(text, type);
	}

}
