/*
 * Builds a read-only screen of a person's project experience from a list of Case objects passed in
 * the launching Intent under the "experience" key. onCreate binds the back button and the outer
 * container, then process() inflates one block per case: a name column wrapped into lines of four
 * characters, a count of its entries, and one row per ExperienceInfo. Blocks are separated by 1dp
 * divider views. Any text field that is empty is hidden, not shown blank, through setTextViewStr.
 * Leaving the screen by the back button or the system back key plays the same exit animation.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.Case;
import com.peltevex.yuanchuangpai.beans.response.ExperienceInfo;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Date;

public class PersonProjectExperienceActivity extends Activity implements View.OnClickListener {
	private ArrayList<Case> case_list;
	private TextView tv_back;
	private LinearLayout ll_continar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_project_experience);
		// Adds this activity to the application-wide activity list held by MyApplication.
		MyApplication.activitys.add(this);
		// The extra is cast unchecked to ArrayList<Case>; if it is missing, case_list stays null
		// and process() adds nothing, leaving an empty screen.
		case_list = (ArrayList<Case>) getIntent().getSerializableExtra("experience");
		tv_back = (TextView) findViewById(R.id.tv_back);
		ll_continar = (LinearLayout) findViewById(R.id.ll_continar);
		tv_back.setOnClickListener(this);
		process();
	}

	private void process() {
		if (case_list != null && case_list.size() > 0) {
			int size = case_list.size();
			for (int i = 0; i < size; i++) {
				Case caseItem = case_list.get(i);
				ArrayList<ExperienceInfo> itemList = caseItem.getItemList();
				// A case with a null or empty item list produces no block and no divider, so the
				// screen only shows cases with at least one entry.
				if (caseItem != null && itemList != null && itemList.size() > 0) {
					View allItem = View.inflate(PersonProjectExperienceActivity.this, R.layout.view_item_person_project_experience, null);
					ViewFinder itemFinder = new ViewFinder(allItem);
					TextView tv_experience_name = (TextView) itemFinder.find(R.id.tv_experience_name);
					TextView tv_experience_num = (TextView) itemFinder.find(R.id.tv_experience_num);
					LinearLayout ll_content = (LinearLayout) itemFinder.find(R.id.ll_content);
					String name = caseItem.getName();
					int length = name == null ? 0 : name.length();
					StringBuffer sb = new StringBuffer();
					if (!TextUtils.isEmpty(name)) {
						tv_experience_name.setVisibility(View.VISIBLE);
						// break the name into lines of four characters
						for (int j = 0; j < length; j++) {
							sb.append(name.charAt(j));
							// Skipping the last index keeps a trailing newline off the text: a
							// 9-character name gives "ABCD\nEFGH\nI" and an 8-character name gives
							// "ABCD\nEFGH", not "ABCD\nEFGH\n".
							if (j != length - 1) {
								if ((j + 1) % 4 == 0) {
									sb.append("\n");
								}
							}
						}
						setTextViewStr(tv_experience_name, sb.toString());
					} else {
						tv_experience_name.setVisibility(View.GONE);
					}
					// The number shown is the count of entries under this case, not the number of
					// cases.
					setTextViewStr(tv_experience_num, itemList.size() + "");
					for (int j = 0; j < itemList.size(); j++) {
						ExperienceInfo experienceInfo = itemList.get(j);
						View inflate = View.inflate(this, R.layout.view_person_project_experience, null);
						ViewFinder finder = new ViewFinder(inflate);
						TextView tv_experience_project_name = (TextView) finder.find(R.id.tv_experience_project_name);
						TextView tv_experience_project_time = (TextView) finder.find(R.id.tv_experience_project_time);
						TextView tv_experience_project_team = (TextView) finder.find(R.id.tv_experience_project_team);
						TextView tv_experience_position = (TextView) finder.find(R.id.tv_experience_position);
						TextView tv_type = (TextView) finder.find(R.id.tv_type);
						TextView tv_ability = (TextView) finder.find(R.id.tv_ability);
						TextView tv_experience_desc = (TextView) finder.find(R.id.tv_experience_desc);
						View view_line = finder.find(R.id.view_line);
						setTextViewStr(tv_experience_project_name, experienceInfo.getName());
						if (!TextUtils.isEmpty(experienceInfo.getCase_team())) {
							tv_experience_project_team.setVisibility(View.VISIBLE);
							// The team text gets a fixed prefix only when it is present; an empty
							// team hides the view instead.
							setTextViewStr(tv_experience_project_team, "管理 " + experienceInfo.getCase_team());
						} else {
							tv_experience_project_team.setVisibility(View.GONE);
						}
						// The time range is shown only when both start and end are non-zero; zero
						// in either field means the date is unset and the whole line is hidden.
						if (0.0 != experienceInfo.getStart_date() && 0.0 != experienceInfo.getEnd_date()) {
							tv_experience_project_time.setVisibility(View.VISIBLE);
							String startTime = ActivityUtils.transterTime(experienceInfo.getStart_date());
							String endTime = ActivityUtils.transterTime(experienceInfo.getEnd_date());
							String currentTime = ActivityUtils.transterTime(new Date().getTime());
							String endStr;
							// If the formatted end date equals the formatted current time, a fixed
							// label replaces the end date, so "start-now" style text shows for
							// ongoing entries.
							if (TextUtils.equals(endTime, currentTime)) {
								endStr = "至今";
							} else {
								endStr = endTime;
							}
							setTextViewStr(tv_experience_project_time, startTime + "-" + endStr);
						} else {
							tv_experience_project_time.setVisibility(View.GONE);
						}
						if (!TextUtils.isEmpty(experienceInfo.getCase_position())) {
							setTextViewStr(tv_experience_position, "担任 " + experienceInfo.getCase_position());
						}
						setTextViewStr(tv_type, experienceInfo.getCase_type());
						setTextViewStr(tv_ability, experienceInfo.getCase_ability());
						setTextViewStr(tv_experience_desc, experienceInfo.getCase_brief());
						// Each row carries its own separator line; the last row of a case hides it
						// so the block ends without a line before the divider added below.
						if (j == itemList.size() - 1) {
							view_line.setVisibility(View.GONE);
						} else {
							view_line.setVisibility(View.VISIBLE);
						}
						ll_content.addView(inflate);
					}
					ll_continar.addView(allItem);
					// A 1dp tall, full-width view with the divider color is appended after every
					// case block, including the last one.
					View view = new View(this);
					int dip2px = ActivityUtils.dip2px(getApplicationContext(), 1.0F);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px);
					view.setLayoutParams(lp);
					view.setBackgroundColor(getResources().getColor(R.color.divide__h_line_color));
					ll_continar.addView(view);
				}
			}
		}
	}

	/**
	 * Sets text and makes the view visible for non-empty text; for null or "" it hides the view
	 * (GONE), so it takes no layout space.
	 */
	private void setTextViewStr(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			// The exit animation must be set right after finish() to replace the default
			// transition.
			overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the same exit animation as the back button so both ways out look alike.
		overridePendingTransition(R.anim.scale_big_in, R.anim.push_right_out);
	}
}
