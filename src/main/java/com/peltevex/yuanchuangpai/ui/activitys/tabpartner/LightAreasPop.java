/*
 * Shows an area filter as a popup. The constructor loads the area list from DbManager, resets the
 * shared SeclecteModle to the "全部" entry and builds the view; after that, taps on the grid change
 * only the pending serviceId and service_name. Reset moves the pending choice back to the first
 * area. Confirm copies the pending choice into the SeclecteModle, posts two EventBus strings and
 * closes the popup. The constructor registers the popup on EventBus only when it is not already
 * registered.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.LightAreaBean;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.operate.DbManager;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.GridViewForProject;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LightAreasPop extends BusPopupWindow {
    /**
     * Root of the inflated layout; it is public and is also returned by getDefaultView.
     */
    public View defaultView;
    private Context mContext;
    private LayoutInflater inflater;
    private GridView gridProjectPlace;
    private List<String> listProjectPlace = null;
    private View projectPlace, dismissView;
    private TextView tvProjectPlace, tvProjectPlaceSelect, btnConfirm, btnCanCle;
    private ImageView imageDown;
    private SeclecteModle selectMode;
    private ProjectType projectType = new ProjectType();
    /**
     * Pending choice: set by taps and by reset, and copied into selectMode only when confirm is
     * pressed, so closing any other way leaves selectMode as the constructor set it.
     */
    private String serviceId, service_name;
    private GridViewForProject adapter;
    private List<LightAreaBean> lightAreaList;

    /**
     * Empty String handler; EventBus rejects register() for a subscriber class that has no onEvent
     * method, so this lets the constructor register.
     */
    public void onEventMainThread(String eventBus) {
    }

    public LightAreasPop(Context mContext, SeclecteModle selectMode) {
        super(mContext);
        this.mContext = mContext;
        this.selectMode = selectMode;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lightAreaList = DbManager.getLightAreaList(mContext);
        // Overwrites any earlier choice in the shared SeclecteModle, so a new popup opens on "全部"
        // and the pending fields start from those values.
        selectMode.setLight_area_id("");
        selectMode.setLight_area_name("全部");
        serviceId = selectMode.getLight_area_id();
        service_name = selectMode.getLight_area_name();
        initPopupWindow(selectMode);
    }


    private void initPopupWindow(final SeclecteModle selectMode) {

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultView = inflater.inflate(R.layout.partner_place_select, null);

        defaultView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setContentView(defaultView);
        defaultView.setFocusable(true);
        defaultView.setFocusableInTouchMode(true);
        dismissView = defaultView.findViewById(R.id.view_dismss);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        // Makes the tap-to-dismiss area span the full screen width and one third of its height,
        // e.g. 640 px on a 1920 px tall display.
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = wm.getDefaultDisplay().getHeight() / 3;
        dismissView.setLayoutParams(lp);
        dismissView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        btnCanCle = (TextView) defaultView.findViewById(R.id.bt_reset);
        btnCanCle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the grid to its first entry, then points the pending fields at
                // lightAreaList's first item; this relies on both lists being non-empty and in the
                // same order.
                resetGridView(gridProjectPlace, listProjectPlace, tvProjectPlaceSelect, adapter);

                serviceId=lightAreaList.get(0).getCode();
                service_name=lightAreaList.get(0).getName();


            }
        });
        btnConfirm = (TextView) defaultView.findViewById(R.id.confirmButton);
        btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectMode.setLight_area_id(serviceId);
                selectMode.setLight_area_name(service_name);
                // The id event is posted before the name lookup, so subscribers receive
                // "lightetype:" first and any "lighName:" message after it.
                EventBus.getDefault().post("lightetype:" + serviceId);
                for (int i = 0; i < lightAreaList.size(); i++) {
                    // Compares with ==, i.e. String identity, which holds for the entry whose own
                    // code and name objects were copied into the pending fields by a tap or reset;
                    // for that entry the name event carries its name, or "地区" when the name is
                    // "全部".
                    if (selectMode.getLight_area_id() == lightAreaList.get(i).getCode()
                            && selectMode.getLight_area_name() == lightAreaList.get(i).getName()) {
                        String s=lightAreaList.get(i).getName().equals("全部")?"地区":lightAreaList.get(i).getName();
                        EventBus.getDefault().post("lighName:" + s);
                    }
                }

                dismiss();
            }
        });
        initPlace();
        // The popup fills the screen width and wraps its content height; it is focusable and
        // outside-touchable and has a background drawable, so a touch outside it can close it.
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    //重置
    private void resetGridView(GridView gridView, List<String> list, final TextView tvSelect, final GridViewForProject adapter) {
        // Repaints only the laid-out children as unselected, then marks child 0 and sets the
        // header and adapter to the list's first name. It needs at least one laid-out child and a
        // non-empty list, because getChildAt(0) and get(0) have no fallback.
        TextView tv;
        for (int i = 0; i < gridView.getChildCount(); i++) {
            tv = (TextView) gridView.getChildAt(i).findViewById(R.id.tvGridItem);
            tv.setBackgroundResource(R.drawable.tag_bg_default);
            tv.setTextColor(Color.BLACK);
        }
        tv = (TextView) gridView.getChildAt(0).findViewById(R.id.tvGridItem);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.tag_bg_selected);
        tvSelect.setText(list.get(0));
        if (adapter != null)
            adapter.setSelect(list.get(0));
    }

    private void initPlace() {
        projectPlace = defaultView.findViewById(R.id.projectPlace);
        tvProjectPlace = (TextView) projectPlace.findViewById(R.id.topTitleName);
        tvProjectPlaceSelect = (TextView) projectPlace.findViewById(R.id.topTitleSelectName);
        imageDown = (ImageView) projectPlace.findViewById(R.id.downImage);
        imageDown.setVisibility(View.GONE);
        gridProjectPlace = (GridView) projectPlace.findViewById(R.id.projectGrid);
        listProjectPlace = new ArrayList<>();

        // Grid labels follow lightAreaList order, so a grid position is also an index into
        // lightAreaList.
        for (int i = 0; i < lightAreaList.size(); i++) {
            listProjectPlace.add(lightAreaList.get(i).getName());
        }
        String cityName = "全部";
        for (int i = 0; i < lightAreaList.size(); i++) {
            // Uses the same identity match as confirm; when nothing matches, cityName stays "全部"
            // and that label is preselected in the header and the adapter.
            if (selectMode.getLight_area_id() == lightAreaList.get(i).getCode()
                    && selectMode.getLight_area_name() == lightAreaList.get(i).getName()) {
                cityName = lightAreaList.get(i).getName();
            }
        }
        tvProjectPlaceSelect.setText(cityName);
        adapter = new GridViewForProject(mContext, listProjectPlace, cityName);
        gridProjectPlace.setAdapter(adapter);
        tvProjectPlace.setText("地区类型");
        gridProjectPlace.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view1, int i, long l) {
                // Repaints every laid-out cell to default and then marks the tapped one. Only the
                // pending fields and the header text change here.
                View view2 = view1;
                for (int j = 0; j < gridProjectPlace.getChildCount(); j++) {
                    TextView tv = (TextView) gridProjectPlace.getChildAt(j).findViewById(R.id.tvGridItem);
                    tv.setBackgroundResource(R.drawable.tag_bg_default);
                    tv.setTextColor(Color.BLACK);
                }

                TextView tvTitle = (TextView) view2.findViewById(R.id.tvGridItem);
                tvTitle.setTextColor(Color.WHITE);
                tvTitle.setBackgroundResource(R.drawable.tag_bg_selected);
                serviceId = lightAreaList.get(i).getCode();
                service_name = lightAreaList.get(i).getName();
                tvProjectPlaceSelect.setText(lightAreaList.get(i).getName());
                adapter.setSelect(lightAreaList.get(i).getName());

            }

        });
        // A transparent selector hides the grid's default press highlight, so the manual
        // background swaps are the only sign of a selection.
        gridProjectPlace.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getDefaultView() {
        return defaultView;
    }

}
