/*
 * The adapter fills a grid from a list of key/value entries. Each cell reuses a ViewHolder kept in
 * its tag and sets the key as the name and the value as the count. The list is read at each call,
 * so its order is the grid's order.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

import java.util.List;
import java.util.Map;

/**
 * Grid of a circle's member counts, one cell per role: the role name (key) over its count (value).
 */
public class GroupMemberAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Entries are shown in list order, and the keys are not checked for duplicates.
	 */
	private List<Map.Entry<String, String>> mList;

	public GroupMemberAdapter(Context context, List<Map.Entry<String, String>> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list is not handled here, so callers must pass a list, even an empty one.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_group_member, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For example, an entry with value "12" shows 12, while a null or "" value shows 0.
		Map.Entry<String, String> entry = mList.get(position);
		holder.name.setText(entry.getKey());
		// A count the server left out shows as 0.
		holder.count.setText(TextUtils.isEmpty(entry.getValue()) ? "0" : entry.getValue());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView count;
	}
}
