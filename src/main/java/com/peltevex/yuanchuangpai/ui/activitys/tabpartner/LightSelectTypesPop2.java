/*
 * Shows a service-type filter as a popup that commits on a single tap. The constructor reads the
 * type list through ReadFromLocalUtils, resets the shared SeclecteModle to "全部" and builds the
 * grid. A tap repaints the cells, writes the chosen id and name into the SeclecteModle, stores the
 * index in MyApplication, posts a "lisition:" EventBus message with the matching index and closes
 * the popup. setName lets a caller move the adapter's highlight to an index without touching the
 * SeclecteModle.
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

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.beans.common.ServiceTypeValue;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.GridViewForProject;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LightSelectTypesPop2 extends BusPopupWindow {
    private Context mContext;
    public View defaultView;
    private LayoutInflater inflater;
    private GridView gridProjectPlace;
    private List<String> listProjectPlace = null;
    private View projectPlace, dismissView;
    private TextView tvProjectPlace, tvProjectPlaceSelect;
    private ImageView imageDown;
    private SeclecteModle selectMode;
    private ProjectType projectType;
    /**
     * Set by a tap and copied into selectMode in the same click; this popup has no separate
     * confirm step.
     */
    private String serviceId, service_name;
    private GridViewForProject adapter;
    private List<ServiceTypeValue> placeValues2;

    /**
     * Empty String handler that gives EventBus an onEvent method to find, so register() in the
     * constructor accepts this class.
     */
    public void onEventMainThread(String eventBus) {
    }


    public LightSelectTypesPop2(Context mContext, SeclecteModle selectMode) {
        super(mContext);
        this.mContext = mContext;
        this.selectMode = selectMode;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        projectType = ReadFromLocalUtils.readFromRawProjrctPlace(mContext);
        // Clears any earlier service-type choice before initPlace reads selectMode, so cityName
        // there falls back to "全部" unless the identity match finds an entry.
        selectMode.setServicetype_id("");
        selectMode.setServicetype_name("全部");
        serviceId = selectMode.getServicetype_id();
        service_name = selectMode.getServicetype_name();
        initPopupWindow(selectMode);
    }


    private void initPopupWindow(final SeclecteModle selectMode) {

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultView = inflater.inflate(R.layout.partner_place_select2, null);

        defaultView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setContentView(defaultView);
        defaultView.setFocusable(true);
        defaultView.setFocusableInTouchMode(true);
        dismissView = defaultView.findViewById(R.id.view_dismss);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        // The dismiss area spans the full screen width and a third of its height, e.g. 720 × 1280
        // gives 720 × 426 after integer division.
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = wm.getDefaultDisplay().getHeight() / 3;
        dismissView.setLayoutParams(lp);
        dismissView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        initPlace();
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    //重置
    private void resetGridView(GridView gridView, List<String> list, final TextView tvSelect, final GridViewForProject adapter) {
        // Loops over list.size(), not over the grid's child count, so every list entry needs a
        // laid-out child. It then marks child 0 and points the header and adapter at the list's
        // first name.
        TextView tv;
        for (int i = 0; i < list.size(); i++) {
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
        // The selected-name header is hidden, so the choice shows only through the cell colours.
        tvProjectPlaceSelect.setVisibility(View.GONE);
        imageDown = (ImageView) projectPlace.findViewById(R.id.downImage);
        imageDown.setVisibility(View.GONE);
        gridProjectPlace = (GridView) projectPlace.findViewById(R.id.projectGrid);
        // Grid entries come from the ProjectType loaded in the constructor, in list order, so grid
        // position i indexes placeValues2.
        placeValues2 = projectType.getLight_service_type();
        listProjectPlace = new ArrayList<String>();
        for (int i = 0; i < placeValues2.size(); i++) {
            listProjectPlace.add(placeValues2.get(i).getService_name());
        }
        String cityName = "全部";
        // Matches by String identity (==); with no match, cityName stays "全部" and the adapter
        // preselects that label.
        for (int i = 0; i < placeValues2.size(); i++) {
            if (selectMode.getServicetype_id() == placeValues2.get(i).getId()
                    && selectMode.getServicetype_name() == placeValues2.get(i).getService_name()) {
                cityName = placeValues2.get(i).getService_name();
            }
        }
        adapter = new GridViewForProject(mContext, listProjectPlace, cityName);
        gridProjectPlace.setAdapter(adapter);
        tvProjectPlace.setText("服务类型");
        gridProjectPlace.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view1, int i, long l) {
                View view2 = view1;
                for (int j = 0; j < gridProjectPlace.getChildCount(); j++) {
                    TextView tv = (TextView) gridProjectPlace
                            .getChildAt(j).findViewById(R.id.tvGridItem);
                    tv.setBackgroundResource(R.drawable.tag_bg_default);
                    tv.setTextColor(Color.BLACK);
                }

                TextView tvTitle = (TextView) view2.findViewById(R.id.tvGridItem);
                tvTitle.setTextColor(Color.WHITE);
                tvTitle.setBackgroundResource(R.drawable.tag_bg_selected);
                // The click commits at once: the pending fields, the adapter highlight, the
                // app-wide position and selectMode all take entry i before the popup closes.
                serviceId = placeValues2.get(i).getId();
                service_name = placeValues2.get(i).getService_name();
                adapter.setSelect(placeValues2.get(i).getService_name());
                MyApplication.getInstance().setPosition(i);//设置点击的第几个item索兄

                selectMode.setServicetype_id(serviceId);
                selectMode.setServicetype_name(service_name);
                // Finds the entry by identity with the id and name just copied from entry i, so j
                // is normally i; tapping the third cell, for example, posts "lisition:2". An
                // earlier entry holding the same String objects would also post.
                for (int j = 0; j < placeValues2.size(); j++) {
                    if (selectMode.getServicetype_id() == placeValues2.get(j).getId()
                            && selectMode.getServicetype_name() == placeValues2.get(j).getService_name()) {
                        EventBus.getDefault().post("lisition:" + j);

                    }
                }
                dismiss();
            }

        });
        // A transparent selector leaves the manual background swaps as the only mark of the
        // selection.
        gridProjectPlace.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Moves the adapter's highlight to entry p without changing selectMode; p must be a valid
     * index into placeValues2, which exists once the constructor has run initPlace.
     */
    public void setName(int p){
        adapter.setSelect(placeValues2.get(p).getService_name());
    }

    public View getDefaultView() {
        return defaultView;
    }


}
