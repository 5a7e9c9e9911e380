/*
 * Lists user levels, one row per name in userlevel paired with the image at the same index in
 * imageIds, and draws a selection mark on the row whose position equals index. setSelect stores a
 * new index and calls notifyDataSetChanged, so every visible row is bound again and only the
 * matching row keeps the mark.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

public class UserLevelAdapter extends BaseAdapter {

    private Context context;
    int[] imageIds;
    String[] userlevel;
    /**
     * Selected position, 0 by default, so the first row is marked before setSelect is called; a
     * value outside the rows marks none.
     */
    int index;

    public UserLevelAdapter(String[] userlevel, int[] imageIds, Context context) {
        this.userlevel = userlevel;
        this.imageIds = imageIds;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from userlevel alone, so imageIds needs at least as many entries or
        // getView throws ArrayIndexOutOfBoundsException.
        return userlevel.length;
    }

    @Override
    public Object getItem(int position) {
        // Every row returns null here and id 0 below, so callers must work from the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSelect(int index) {
        this.index = index;

        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching lets the row take layout params from
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_userlevel_item, parent, false);
            holder = new ViewHolder();
            holder.iv_Levelview = (ImageView) convertView.findViewById(R.id.level_img);
            holder.level_name = (TextView) convertView.findViewById(R.id.level_name);
            holder.isselect = (ImageView) convertView.findViewById(R.id.level_select_img);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.userlevel_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records the position this row was last bound to, which the selection check below
        // compares with index.
        holder.position = position;
        holder.level_name.setText(userlevel[position]);
        holder.iv_Levelview.setBackgroundResource(imageIds[position]);

        if (index == holder.position) {
            holder.isselect.setBackgroundResource(R.drawable.select_item);
        } else {
            // Resource 0 clears the background, removing a mark a recycled row may still show from
            // its earlier position.
            holder.isselect.setBackgroundResource(0);
        }
        return convertView;
    }


    public class ViewHolder {

        TextView level_name;
        ImageView iv_Levelview;
        RelativeLayout layout;
        ImageView isselect;
        int position;
    }
}
