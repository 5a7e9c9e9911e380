/*
 * Full-screen popup that inflates the sort layout and shows it over a transparent background. It
 * wires no listeners, so callers reach the layout through getDefaultView or the public field to
 * attach handlers.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peltevex.yuanchuangpai.R;

public class ProjectSortPop extends PopupWindow {
    private Context mContext;
    private LayoutInflater inflater;
    public View defaultView;

    public ProjectSortPop(Context context) {
        super(context);
        this.mContext = context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultView = inflater.inflate(R.layout.view_sort_pop, null);
        defaultView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(defaultView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Turns off outside-touchable handling for this window, which it fills completely anyway.
        setOutsideTouchable(false);
    }

    public View getDefaultView() {
        return defaultView;
    }
}
