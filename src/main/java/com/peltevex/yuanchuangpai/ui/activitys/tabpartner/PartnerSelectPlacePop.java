/*
 * A popup that lets the user pick one region from a grid read from a local raw resource. It hands
 * the choice back through the shared SeclecteModle and EventBus. The constructor registers with
 * EventBus, loads the region table and builds the view, then copies the model's current city and
 * state ids into pending fields. Tapping a tile or reset changes only those pending ids and the
 * highlight. Confirm writes them into the model, posts "place2" plus a "cityName:" message for the
 * matching region, and dismisses; tapping the dismiss area closes without writing anything.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.beans.common.TypeValue;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.GridViewForProject;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件说明：高级搜索，城市选择
 */
public class PartnerSelectPlacePop extends BusPopupWindow {

    private Context mContext;

    public View defaultView;

    private View dismissView;

    private LayoutInflater inflater;

    private TextView btnCanCle, btnConfirm;

    /**
     * Region table read from the raw resource; its state list supplies the grid entries.
     */
    private ProjectType projectType;

    private View projectPlace;

    private TextView tvProjectPlace, tvProjectPlaceSelect;

    private GridView gridProjectPlace;

    private GridViewForProject adapter;

    private ImageView imageDown;

    /**
     * Region names in the same order as placeValues, so one index addresses both lists.
     */
    private List<String> listProjectPlace;

    /**
     * Regions in grid order; a grid position indexes this list directly.
     */
    private List<TypeValue> placeValues;

    /**
     * Pending selection, copied into selectMode only when confirm is pressed. A region is
     * identified by its id and state code together.
     */
    private int city_id;

    private int state_id;

    private SeclecteModle selectMode;

    @SuppressWarnings("deprecation")
    public PartnerSelectPlacePop(Context context, final SeclecteModle selectMode) {
        super(context);
        mContext = context;
        this.selectMode = selectMode;
        // The check keeps this instance from being registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        projectType = ReadFromLocalUtils.readFromRawProjrctPlace(context);
        // initPlace, called from here, reads the current choice straight from selectMode, so the
        // pending ids can be filled in afterwards.
        initPopupWindow(selectMode);
        city_id = selectMode.getCity_id();
        state_id = selectMode.getState_id();
    }

    private void initPopupWindow(final SeclecteModle selectMode) {
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultView = inflater.inflate(R.layout.partner_place_select, null);
        // 设置弹出窗体的View
        defaultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(defaultView);
        defaultView.setFocusable(true);
        defaultView.setFocusableInTouchMode(true);
        dismissView = defaultView.findViewById(R.id.view_dismss);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnCanCle = (TextView) defaultView.findViewById(R.id.bt_reset);
        btnCanCle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetGridView(gridProjectPlace, listProjectPlace, tvProjectPlaceSelect, adapter);
                // Reset makes the first region the pending choice; the model itself stays
                // unchanged until confirm.
                city_id=placeValues.get(0).getId();
                state_id=placeValues.get(0).getState_code();
            }
        });
        btnConfirm = (TextView) defaultView.findViewById(R.id.confirmButton);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectMode.setCity_id(city_id);
                selectMode.setState_id(state_id);
                // Listeners get "place2" first, then a "cityName:" message followed by the name
                // for each region whose id and state code both match the model. If nothing
                // matches, only "place2" is posted.
                EventBus.getDefault().post("place2");
                for(int i=0;i<placeValues.size();i++){
                    if(selectMode.getCity_id()==placeValues.get(i).getId()&&selectMode.getState_id()==placeValues.get(i).getState_code()){
                        EventBus.getDefault().post("cityName:"+placeValues.get(i).getName());
                    }
                }

                dismiss();
            }
        });
        initPlace();
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public void onEventMainThread(String msg) {
    }

    // 重置GridView
    private void resetGridView(GridView gridView, List<String> list, TextView tvSelect,
                               GridViewForProject gridViewForProject) {
        // Only tiles currently laid out as children are restyled; child 0 is the first laid-out
        // tile.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            TextView textView = (TextView) gridView.getChildAt(i)
                    .findViewById(R.id.tvGridItem);
            textView.setBackgroundResource(R.drawable.tag_bg_default);
            textView.setTextColor(Color.BLACK);
        }
        TextView textView = (TextView) gridView.getChildAt(0).findViewById(R.id.tvGridItem);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.tag_bg_selected);
        // The header text and the adapter's selected name are both set to the first entry in the
        // list.
        tvSelect.setText(list.get(0));
        if (gridViewForProject != null) {
            gridViewForProject.setSelect(list.get(0));
        }
    }

    /**
     * 初始化项目地址
     */
    private void initPlace() {
        projectPlace = defaultView.findViewById(R.id.projectPlace);
        tvProjectPlace = (TextView) projectPlace.findViewById(R.id.topTitleName);
        tvProjectPlaceSelect = (TextView) projectPlace.findViewById(R.id.topTitleSelectName);
        imageDown = (ImageView) projectPlace.findViewById(R.id.downImage);
        imageDown.setVisibility(View.GONE);
        gridProjectPlace = (GridView) projectPlace.findViewById(R.id.projectGrid);
        placeValues = projectType.getState();
        listProjectPlace = new ArrayList<String>();
        for (int i = 0; i < placeValues.size(); i++) {
            listProjectPlace.add(placeValues.get(i).getName());
        }
        // If no region matches the model's id and state code pair, the header and the initial
        // highlight use "全部".
        String cityName="全部";
        for(int i=0;i<placeValues.size();i++){
            // Later matches overwrite earlier ones, so with duplicate pairs the last matching name
            // wins.
            if(selectMode.getCity_id()==placeValues.get(i).getId()&&selectMode.getState_id()==placeValues.get(i).getState_code()){
                cityName=placeValues.get(i).getName();
            }
        }

        tvProjectPlaceSelect.setText(cityName);
        // The adapter receives the current name as the tile to highlight initially.
        adapter = new GridViewForProject(mContext, listProjectPlace, cityName);
        gridProjectPlace.setAdapter(adapter);
        tvProjectPlace.setText("地区");
        gridProjectPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All laid-out tiles are restyled and the tapped one highlighted. Only the pending
                // ids and the header change here.
                View viewStart = view;
                for (int i = 0; i < gridProjectPlace.getChildCount(); i++) {
                    TextView textView = (TextView) gridProjectPlace.getChildAt(i)
                            .findViewById(R.id.tvGridItem);
                    textView.setBackgroundResource(R.drawable.tag_bg_default);
                    textView.setTextColor(Color.BLACK);
                }
                TextView textView = (TextView) viewStart.findViewById(R.id.tvGridItem);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.tag_bg_selected);
                // The tap position indexes placeValues directly, because the grid's names were
                // built from it in the same order.
                city_id=placeValues.get(position).getId();
                state_id=placeValues.get(position).getState_code();
                tvProjectPlaceSelect.setText(placeValues.get(position).getName());
                adapter.setSelect(placeValues.get(position).getName());
            }
        });
        // A transparent selector keeps the grid's default press highlight from covering the custom
        // tile colours.
        gridProjectPlace.setSelector(new ColorDrawable(0x00000000));
    }

    public View getDefaultView() {
        return defaultView;
    }
}
