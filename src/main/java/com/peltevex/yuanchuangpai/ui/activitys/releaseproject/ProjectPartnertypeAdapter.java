/*
 * Backs a list of partner role choices: each row shows a role name from roleTypeList with a
 * matching icon, and tapping the row toggles that role in the map the caller passed in. The map is
 * changed in place, so the caller sees the current selection without any copy being made. Its keys
 * are role names and its values are the numeric codes from tempMap. The two string getters join
 * the selected names with "、" and the codes with "|" for display and request parameters.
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

import java.util.HashMap;
import java.util.Map;

public class ProjectPartnertypeAdapter extends BaseAdapter {
    private Context context;
    private SparseArray<String> roleTypeList;
    private Map<String, Integer> map;
    /**
     * A fixed name-to-code table (for example 技术 → 2 and 设计 → 5) that supplies the value stored
     * when a role is selected.
     */
    private Map<String, Integer> tempMap;

    public ProjectPartnertypeAdapter(Context context, SparseArray<String> roleTypeList, Map<String, Integer> map) {
        this.context = context;
        this.roleTypeList = roleTypeList;
        this.map = map;
        tempMap = new HashMap<>();
        tempMap.put("技术", 2);
        tempMap.put("营销", 3);
        tempMap.put("设计", 5);
        tempMap.put("运营", 4);
        tempMap.put("产品", 6);
    }

    @Override
    public int getCount() {
        return roleTypeList.size();
    }

    /**
     * Follows the map's iteration order, which depends on the caller's Map type, and drops the
     * trailing separator. For example, {技术=2, 设计=5} gives "技术、设计", and an empty map gives "".
     */
    public String getPartnerTypeStr() {
        StringBuffer sb = new StringBuffer();
        if (map.size() > 0) {
            for (Map.Entry<String, Integer> m : map.entrySet()) {
                sb.append(m.getKey() + "、");
            }
        }
        String string = sb.toString();
        return !TextUtils.isEmpty(string) ? string.substring(0, string.length() - 1) : "";
    }

    /**
     * Same join over the codes: {技术=2, 设计=5} gives "2|5", or "5|2" if the map iterates in that
     * order.
     */
    public String getPartnerTypeParamsStr() {
        StringBuffer sb = new StringBuffer();
        if (map.size() > 0) {
            for (Map.Entry<String, Integer> m : map.entrySet()) {
                sb.append(m.getValue() + "|");
            }
        }
        String string = sb.toString();
        return !TextUtils.isEmpty(string) ? string.substring(0, string.length() - 1) : "";
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the selected state is
        // rebuilt from the map each time.
        View inflate = View.inflate(context, R.layout.view_project_partner_type_item, null);
        final LinearLayout ll_project_partner_type_item = (LinearLayout) inflate.findViewById(R.id.ll_project_partner_type_item);
        final ImageView iv_label = (ImageView) inflate.findViewById(R.id.iv_label);
        final TextView tv_label = (TextView) inflate.findViewById(R.id.tv_label);
        final String roleType = roleTypeList.get(position);
        tv_label.setText(roleType);
        // A name that matches none of the five roles keeps the layout's default icon.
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
        }
        // Seeds the row's selected state from the map, so earlier choices show as selected when
        // the list is redrawn.
        if (map.containsKey(roleType)) {
            ll_project_partner_type_item.setSelected(true);
            iv_label.setSelected(true);
            tv_label.setSelected(true);
        }
        ll_project_partner_type_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own selected flag drives the toggle, and each branch updates the map
                // and all three views together so the two stay in step.
                if (ll_project_partner_type_item.isSelected()) {
                    if (map.containsKey(roleType)) {
                        map.remove(roleType);
                    }
                    ll_project_partner_type_item.setSelected(false);
                    iv_label.setSelected(false);
                    tv_label.setSelected(false);
                } else {
                    if (!map.containsKey(roleType)) {
                        map.put(roleType, tempMap.get(roleType));
                    }
                    ll_project_partner_type_item.setSelected(true);
                    iv_label.setSelected(true);
                    tv_label.setSelected(true);
                }
            }
        });
        return inflate;
    }
}
