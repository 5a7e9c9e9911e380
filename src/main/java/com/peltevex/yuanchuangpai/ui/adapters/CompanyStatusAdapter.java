/*
 * Shows option names as rows of list_company_status_item and marks only the row at the chosen
 * position with select_item. setSelect stores that position and redraws the list. Rows are reused
 * through a holder kept in each view's tag, so getView must reset both the name and the marker
 * every time.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

import java.util.List;

/**
 * Single-choice list of option names; the row whose position equals index is marked.
 */
public class CompanyStatusAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	/**
	 * Starts at -1, so no row is marked until setSelect is called.
	 */
	private int index = -1;

	public CompanyStatusAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, though getItem and getView still read list directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A position outside the list, such as -1, marks no row.
	 */
	public void setSelect(int index) {
		this.index = index;
		// Without the redraw, the old row stays marked until it is rebound.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_company_status_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.level_name);
			holder.isselect = (ImageView) convertView.findViewById(R.id.level_select_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position));
		// Resource 0 clears the marker of a reused row.
		holder.isselect.setBackgroundResource(index == position ? R.drawable.select_item : 0);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView isselect;
	}
}
