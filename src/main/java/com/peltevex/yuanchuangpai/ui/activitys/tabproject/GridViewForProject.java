/*
 * Adapter for a grid of text tags. The tag equal to the current selection is drawn white on the
 * selected background, and all others black on the default one. setSelect changes the selection
 * and redraws every cell. Matching is by string equality, so duplicate titles are highlighted
 * together.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

import java.util.List;

public class GridViewForProject extends BaseAdapter {
    private Context context;
    private List<String> gridItemTitle;
    /**
     * Title of the highlighted cell; it must be non-null because getView calls equals on it.
     */
    private String select;
    public GridViewForProject(Context context,List<String> gridItemTitle,String select) {
        this.context=context;
        this.gridItemTitle=gridItemTitle;
        this.select=select;
    }

    @Override
    public int getCount() {
        return gridItemTitle.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the title string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the new title and calls notifyDataSetChanged so the visible cells rebind with the new
     * colors.
     */
    public void setSelect(String select){
        this.select = select;
        this.notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=convertView;
        ViewHolder viewHolder;
        if (view==null) {
            viewHolder= new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.project_head_grid_item, null);
            viewHolder.gridViewTitle=(TextView) view.findViewById(R.id.tvGridItem);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        viewHolder.gridViewTitle.setText(gridItemTitle.get(position));
        // Both branches set the color and the background, because a recycled cell may carry the
        // other state.
        if(select.equals(gridItemTitle.get(position))){
            viewHolder.gridViewTitle.setTextColor(Color.WHITE);
            viewHolder.gridViewTitle.setBackgroundResource(R.drawable.tag_bg_selected);
        }else{
            viewHolder.gridViewTitle.setTextColor(Color.BLACK);
            viewHolder.gridViewTitle.setBackgroundResource(R.drawable.tag_bg_default);
        }
        return view;
    }


    class ViewHolder{
        TextView gridViewTitle;
    }
}
