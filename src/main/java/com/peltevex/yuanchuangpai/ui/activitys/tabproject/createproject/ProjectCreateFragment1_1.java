/*
 * Edits a project's highlight tags: each highlight is a TextView added to a FlowLayout, entered
 * through a dialog that accepts 1 to 7 characters, and removed after a long-press confirmation.
 * The add control is hidden once seven tags are present and shown again when one is removed. Every
 * add or remove re-runs checkNextEnable, so the activity's right button is enabled only while at
 * least one tag exists. fillData rebuilds the tags from detailInfo.better_point, a comma-separated
 * string. saveInfo and cancelSave rebuild that string from the tags in layout order, and saveInfo
 * posts it on the default EventBus under better_point.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.yuanchuangpai.R;
import com.ypy.eventbus.EventBus;

public class ProjectCreateFragment1_1 extends ProjectCreateFragment
{
	/**
	 * Returned by getTitleName, and by cancelSave as the name of this section when its tags differ
	 * from the stored value.
	 */
	public static final String titleName = "亮点";
	protected View add;
	private View contentView_;
	private FlowLayout advantage;
	/**
	 * Pixel sizes for 15dp and 5dp, computed in initView; being static, every instance shares the
	 * last computed values, and until initView runs they are 0, so margins and padding set before
	 * then are 0.
	 */
	public static int dp15;
	public static int dp5;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		contentView_ = inflater.inflate(R.layout.fragment_createproject1_1, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		return contentView_;
	}

	@Override
	public void fillData()
	{
		// With no detail info or no stored highlights the layout stays empty and the disabled
		// button state from initView is kept.
		if (detailInfo == null || (TextUtils.isEmpty(detailInfo.better_point)))
		{
			return;
		}

		// Example: "fast,cheap" yields two tags; split drops trailing empty pieces, so "fast,"
		// yields one.
		String[] split = detailInfo.better_point.split(",");
		for (String tmp : split)
		{
			addAdvantage(tmp);
		}
		checkNextEnable();
	}

	@Override
	public void initView()
	{

		add = contentView_.findViewById(R.id.add);
		advantage = (FlowLayout) contentView_.findViewById(R.id.advantage);
		// Starts disabled; addAdvantage and delAdvantage re-evaluate it through checkNextEnable.
		activity.setRightButtonDisable();

		dp15 = dip2px(getActivity(), 15);
		dp5 = dip2px(getActivity(), 5);

	}

	public static int dip2px(Context context, float dpValue)
	{
		// Converts dp to px by screen density, adding 0.5 before truncation to round: 15dp at
		// density 1.5 is 22.5 + 0.5 = 23 px, and at density 2.0 it is 30.5, truncated to 30.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void initViewListener()
	{

		if (add != null)
			add.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);
					builder.setTitle("填写亮点,最多只能7个字");

					final FrameLayout fl = new FrameLayout(getActivity());
					final EditText editText = new EditText(getActivity());
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(dp15, dp15, dp15, dp15);
					fl.addView(editText, layoutParams);
					editText.setBackgroundResource(R.drawable.edittext_selector);
					builder.setView(fl);

					// Placeholder only: getButton returns the button once the dialog has been
					// shown, so the checking handler is attached after show() below.
					builder.setPositiveButton("确定", null);
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
					final AlertDialog editNickName = builder.create();
					editNickName.show();

					// Replace the positive button handler so the dialog stays open on invalid input
					editNickName.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)

						{
							Editable tmp = editText.getText();

							// Empty input and input over 7 characters each show a toast and leave
							// the dialog open; Editable length counts UTF-16 chars, so an
							// 8-character entry is rejected.
							if (TextUtils.isEmpty(tmp))
							{

								Toast.makeText(activity, "字数不能为空!", Toast.LENGTH_SHORT).show();
							} else if (tmp.length() > 7)
							{

								Toast.makeText(activity, "字数长度不能超过7个!", Toast.LENGTH_SHORT).show();
							} else
							{
								// Only a valid entry adds a tag and closes the dialog.
								addAdvantage(tmp.toString());
								editNickName.dismiss();
							}
						}
					});

				}
			});
	}

	private boolean checkAddEnable()
	{

		// True while the FlowLayout holds fewer than 7 children, which is the tag limit.
		return advantage.getChildCount() < 7;
	}

	void addAdvantage(String text)
	{
		TextView tag = new TextView(getActivity());
		FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
		tag.setLayoutParams(layoutParams);
		layoutParams.setMargins(dp5, dp5, dp5, dp5);
		tag.setBackgroundResource(R.drawable.tag_bg_default);
		tag.setLayoutParams(layoutParams);
		tag.setText(text);
		tag.setGravity(Gravity.CENTER);
		tag.setTextSize(14);
		tag.setPadding(dp15, dp5, dp15, dp5);
		tag.setVisibility(View.VISIBLE);

		tag.setOnLongClickListener(new View.OnLongClickListener()
		{
			// Built on the first long press and reused; each tag has its own listener, so the
			// cached dialog always deletes the same tag v.
			AlertDialog nameDialog;

			@Override
			public boolean onLongClick(final View v)
			{
				if (nameDialog == null)
				{

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);
					builder.setTitle("提示");
					builder.setMessage("是否删除?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							delAdvantage(v);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
					nameDialog = builder.show();
				} else
				{
					nameDialog.show();
				}

				// Consumes the long press so no click follows it.
				return true;
			}
		});
		advantage.addView(tag);

		// Hides the add control once the count reaches 7; fillData adds every stored piece first,
		// and this check then hides it if seven or more exist.
		if (!checkAddEnable())
		{
			add.setVisibility(View.GONE);
		}
		checkNextEnable();
	}

	void delAdvantage(View v)
	{
		// Called from the tag's own delete dialog with that tag; after removal the add control is
		// shown again whenever fewer than 7 remain.
		advantage.removeView(v);
		if (checkAddEnable())
		{
			add.setVisibility(View.VISIBLE);
		}
		checkNextEnable();
	}

	@Override
	public String saveInfo()
	{
		int childCount = advantage.getChildCount();
		// Returns an error message for the caller when there are no tags; null means the
		// highlights were posted.
		if (childCount == 0)
		{
			return "没有增加项目亮点,请增加";
		}

		String betterPoint = getBetterPoint();
		JSONObject tmp = new JSONObject();
		tmp.put("better_point", betterPoint);
		EventBus.getDefault().post(tmp);
		return null;
	}

	@Override
	public String cancelSave()
	{
		int childCount = advantage.getChildCount();
		if (childCount == 0)
		{
			return null;
		}

		String betterPoint = getBetterPoint();
		// Returns titleName when the joined tags differ, per Util.equals, from the stored string;
		// no tags at all counts as nothing to keep.
		if (!Util.equals(detailInfo.better_point, betterPoint))
		{
			return titleName;
		} else
		{
			return null;
		}
	}

	private String getBetterPoint()
	{
		int childCount = advantage.getChildCount();
		String betterPoint = "";
		// Joins tag texts with commas in layout order with no leading comma: tags "fast" and
		// "cheap" give "fast,cheap", the format fillData splits.
		for (int i = 0; i < childCount; i++)
		{
			TextView childAt = (TextView) advantage.getChildAt(i);
			String text = (String) childAt.getText();
			if (betterPoint.isEmpty())
			{
				betterPoint = text;
			} else
			{
				betterPoint += "," + text;
			}
		}
		return betterPoint;
	}

	@Override
	public String getTitleName()
	{
		return titleName;
	}

	/**
	 * Handler for the onEvent naming convention of this EventBus; stores the project detail that
	 * fillData and cancelSave read.
	 */
	public void onEvent(ProjectDetailInfo detailInfo)
	{
		this.detailInfo = detailInfo;
	}

	@Override
	public void checkNextEnable()
	{
		// Skipped while activity is null.
		if (activity != null)
		{
			boolean enable = advantage.getChildCount() > 0;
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
