/*
 * Builds a collapsible filter panel for the partner search: three fixed groups (role, direction,
 * age range), each with one child row holding a grid of AttrButton choices read from a raw
 * resource by ReadFromLocalUtils. On construction and on resetAll, the first button in every group
 * is selected, and handleSelected writes its code into the shared SeclecteModle request bean.
 * Tapping a button in the grid makes it the only selected one in its group, stores its label in
 * tagMap for the group header, and pushes its code into the bean. Groups with more than eight
 * buttons show only four until the header arrow toggles isShow for that group.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.AttrButton;
import com.peltevex.android.lib.commons.view.ExtendsGrideView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableAdapter extends BaseExpandableListAdapter {
	private Activity activity;
	private SeclecteModle requestBean;
	/**
	 * Group title to that group's buttons; the same AttrButton instances are handed to every grid,
	 * so their selected state lives on the buttons themselves.
	 */
	private Map<String, List<AttrButton>> map;
	/**
	 * Indexed by group position; must cover every index of groupArray, because getGroupView and
	 * getChildView read it at that index.
	 */
	private boolean[] isShow;// 标记ExpandableListView每一项展开还是关闭
	/**
	 * These titles must match the map keys exactly, since every lookup uses them and
	 * handleSelected switches on them.
	 */
	public String[] groupArray = { "角色", "方向", "年龄区间" };

	/**
	 * Group title to the label of its selected button, shown in the header of groups with more
	 * than eight buttons.
	 */
	private Map<String, String> tagMap = new HashMap<String, String>();

	public ExpandableAdapter(Activity activity, SeclecteModle requestBean) {
		this.activity = activity;
		this.requestBean = requestBean;
		map = ReadFromLocalUtils.readFromRawPartnerSerach(activity);

		isShow = new boolean[map.size()];
		for (int i = 0; i < map.size(); i++) {
			isShow[i] = false;
		}
		// Each list must hold at least one button, since get(0) is the default choice.
		for (Map.Entry<String, List<AttrButton>> value : map.entrySet()) {
			// 标记默认选择
			tagMap.put(value.getKey(), value.getValue().get(0).getText()
					.toString());
			value.getValue().get(0).setStatusSelected();
			handleSelected(value.getKey(), value.getValue().get(0));
		}

	}

	/**
	 * Does the same as the constructor's default selection, but also clears every other button and
	 * redraws, so a group returns to its first choice.
	 */
	public void resetAll() {
		for (Map.Entry<String, List<AttrButton>> entry : map.entrySet()) {
			// 标记默认选择
			tagMap.put(entry.getKey(), entry.getValue().get(0).getText()
					.toString());
			List<AttrButton> buttons = entry.getValue();
			for (int i = 0; i < buttons.size(); i++) {
				if (i == 0) {
					buttons.get(i).setStatusSelected();
				} else {
					buttons.get(i).setStatusNormal();
				}
			}
			handleSelected(entry.getKey(), entry.getValue().get(0));
		}
		notifyDataSetChanged();
	}

	public void setIsShow(int groupPosition) {
		isShow[groupPosition] = !isShow[groupPosition];
	}

	/**
	 * True when a group has more than eight buttons: e.g. nine buttons gives a header with a
	 * colon, tag and arrow, and a collapsed grid of four, while eight buttons shows all of them
	 * with no arrow.
	 */
	public boolean getChildrFitCount(int groupPosition) {
		if (map.get(groupArray[groupPosition]).size() > 8) {
			return true;
		}
		return false;
	}

	@Override
	public int getGroupCount() {
		return groupArray.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	class GroupViewHolder {
		private TextView tv_title;
		private TextView tv_tag;
		private ImageView iv_arrow;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder;
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = View.inflate(activity, R.layout.view_partner_group,
					null);
			groupHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			groupHolder.tv_tag = (TextView) convertView
					.findViewById(R.id.tv_tag);
			groupHolder.iv_arrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}

		if (getChildrFitCount(groupPosition)) {
			groupHolder.tv_title.setText(groupArray[groupPosition] + ":");
			groupHolder.tv_tag.setVisibility(View.VISIBLE);
			groupHolder.iv_arrow.setVisibility(View.VISIBLE);
			groupHolder.tv_tag.setText(tagMap.get(groupArray[groupPosition]));
		} else {
			groupHolder.tv_title.setText(groupArray[groupPosition]);
			groupHolder.tv_tag.setVisibility(View.GONE);
			groupHolder.iv_arrow.setVisibility(View.GONE);
		}

		if (isShow[groupPosition]) {
			groupHolder.iv_arrow.setImageResource(R.drawable.arrow_up_default);
		} else {
			groupHolder.iv_arrow
					.setImageResource(R.drawable.arrow_down_default);
		}

		// Only the arrow toggles the grid size; it flips isShow and redraws, and getChildView then
		// picks the full list or its first four.
		groupHolder.iv_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExpandableAdapter.this.setIsShow(groupPosition);
				ExpandableAdapter.this.notifyDataSetChanged();
			}
		});

		// With this empty listener the row handles its own taps, so tapping it outside the arrow
		// does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return convertView;
	}

	class ChildViewHolder {
		private ExtendsGrideView grideView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = View.inflate(activity, R.layout.view_partner_child,
					null);
			holder.grideView = (ExtendsGrideView) convertView
					.findViewById(R.id.grideView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// 取出每个组对应的响应地AttrButton
		List<AttrButton> list = map.get(groupArray[groupPosition]);

		GrideViewAdapter adapter;
		// The full list is used when the group is expanded or has eight buttons or fewer;
		// otherwise it is cut to the first four, which is safe because such a group has at least
		// nine.
		if (isShow[groupPosition] || !getChildrFitCount(groupPosition)) {
			adapter = new GrideViewAdapter(list, groupPosition);
		} else {
			// 取出list中前4项
			adapter = new GrideViewAdapter(list.subList(0, 4), groupPosition);
		}
		holder.grideView.setAdapter(adapter);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GrideViewAdapter extends BaseAdapter {
		private List<AttrButton> mList;
		private int groupPosition;

		public GrideViewAdapter(List<AttrButton> mList, int groupPosition) {
			this.mList = mList;
			this.groupPosition = groupPosition;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AttrButton button = mList.get(position);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping an already selected button does nothing, so a group can never be
					// left with no selection.
					if (!button.isSelected()) {
						// 当前是非选中状态，则要确保其他AttrButton都是非选中状态
						for (AttrButton btn : map.get(groupArray[groupPosition])) {
							btn.setStatusNormal();
						}
						button.setStatusSelected();
						tagMap.put(groupArray[groupPosition], button.getText()
								.toString());
						ExpandableAdapter.this.notifyDataSetChanged();
						handleSelected(groupArray[groupPosition], button);
					}
				}
			});
			return button;
		}

	}

	/**
	 * Copies the chosen button's codes into the request bean by group title; role, direction and
	 * age range each set one field from getState_code.
	 */
	protected void handleSelected(String key, AttrButton button) {
		if (TextUtils.equals(key, "角色")) {
			int role_type = button.getState_code();
			requestBean.setRole_type(role_type);
		} else if (TextUtils.equals(key, "地区")) {
			requestBean.setCity_id(button.getId());
			requestBean.setState_id(button.getState_code());
		} else if (TextUtils.equals(key, "方向")) {
			requestBean.setIndustry(button.getState_code());
		} else if (TextUtils.equals(key, "年龄区间")) {
			requestBean.setAge_range(button.getState_code());
		}
	}

}
