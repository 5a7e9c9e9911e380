/*
 * Backs a list of partner-type rows, each a label with an icon, where a tap makes that row the
 * single selection. The caller's map is the shared state. getView marks a row selected when its
 * label is a key in the map. A tap replaces the map's contents with just that label, so the caller
 * sees the choice without a callback. The two string getters flatten the map: one joins the labels
 * with 、 and the other joins the values with |.
 */
package com.peltevex.yuanchuangpai.ui.activitys.releaseproject;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

import java.util.Map;

public class GoodtypeAdapter extends BaseAdapter {

	private Context context;
	private SparseArray<String> roleTypeList;
	private Map<String, Integer> map;

	/**
	 * Position of the highlighted row, or -1 when none; taps set it, and so does getView when it
	 * meets a label already in the map.
	 */
	private int clickTemp = -1;
	private Integer type;

	public GoodtypeAdapter(Context context, SparseArray<String> goodtypeList,Map<String, Integer> map) {
		this.context = context;
		this.roleTypeList = goodtypeList;
		this.map = map;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return roleTypeList.size();
	}

	/**
	 * 拼接中文搭档方式字符串
	 * 
	 * 
	 * @return String
	 */
	public String getPartnerTypeStr() {
		StringBuffer sb = new StringBuffer();
		String string = "";
		if (map.size() > 0) {
			for (Map.Entry<String, Integer> m : map.entrySet()) {
				sb.append(m.getKey() + "、");
			}
		}
		string = sb.toString();
		// The check keeps substring from getting -1 on an empty map; otherwise it drops the
		// trailing separator, so keys 技术 and 设计 give 技术、设计 in the map's iteration order.
		if (!TextUtils.isEmpty(string)) {
			string = string.substring(0, string.length() - 1);
		}
		return string;
	}

	public Integer getRoleType() {
		if (type != null) {
			return type;
		} else {
			return null;
		}
	}

	/**
	 * 拼接搭档方式参数字符串
	 * 
	 * 
	 * @return String
	 */
	public String getPartnerTypeParamsStr() {
		StringBuffer sb = new StringBuffer();
		String string = "";
		if (map.size() > 0) {
			for (Map.Entry<String, Integer> m : map.entrySet()) {
				sb.append(m.getValue() + "|");
			}
		}
		string = sb.toString();
		// Same trimming as above: a single entry with value 2 gives 2, not 2|.
		if (!TextUtils.isEmpty(string)) {
			string = string.substring(0, string.length() - 1);
		}
		return string;

	}

	@Override
	public Object getItem(int position) {
		return roleTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused, so each row's
		// listener captures its own position and label.
		View inflate = View.inflate(context, R.layout.view_project_partner_type_item, null);
		final LinearLayout ll_project_partner_type_item = (LinearLayout) inflate
				.findViewById(R.id.ll_project_partner_type_item);
		ImageView iv_label = (ImageView) inflate.findViewById(R.id.iv_label);
		TextView tv_label = (TextView) inflate.findViewById(R.id.tv_label);
		final String roleType = roleTypeList.get(position);
		tv_label.setText(roleType);

		if (TextUtils.equals(roleType, "技术")) {
			iv_label.setImageResource(R.drawable.pro_type_tech_selector);
		} else if (TextUtils.equals(roleType, "设计")) {
			iv_label.setImageResource(R.drawable.pro_type_design_selector);
		} else if (TextUtils.equals(roleType, "产品")) {
			iv_label.setImageResource(R.drawable.pro_type_pm_selector);
		} else if (TextUtils.equals(roleType, "营销")) {
			iv_label.setImageResource(R.drawable.pro_type_market_selector);
		} else if (TextUtils.equals(roleType, "运营")) {
			iv_label.setImageResource(R.drawable.pro_type_orperate_selector);
		} else if (TextUtils.equals(roleType, "其它")) {
			iv_label.setImageResource(R.drawable.pro_type_other_selector);
		}

		// A label found in the map moves clickTemp to this row before the check below, which is
		// how a preselection from the caller gets highlighted.
		if (map.containsKey(roleType)) {
			setSeclection(position);
		}

		if (clickTemp == position) {
			ll_project_partner_type_item.setSelected(true);
		} else {
			ll_project_partner_type_item.setSelected(false);
		}

		ll_project_partner_type_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSeclection(position);
				map.clear();
				// The stored value is position plus 2, so the row at position 0 stores 2. type
				// keeps the same number for getRoleType, and notifyDataSetChanged redraws every
				// row so the old highlight clears.
				map.put(roleType, position+2);
				type=position+2;
				notifyDataSetChanged();
			}
		});
		return inflate;
	}
}
