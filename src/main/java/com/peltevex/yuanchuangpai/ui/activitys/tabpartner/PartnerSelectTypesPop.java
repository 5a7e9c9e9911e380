/*
 * A popup role picker that shows a grid of role names and reports the tapped position immediately
 * over EventBus. The constructor registers with EventBus, resets the model's service type to an
 * empty id named "全部", and builds the view. The grid uses the caller's list, or the role types
 * read from a local raw resource when that list is null. A tap highlights the name in the adapter,
 * stores the position as the application's partner flag, posts positiontag + ":" + position and
 * dismisses. There is no confirm step; setName lets callers move the highlight from outside.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.common.SeclecteModle;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.GridViewForProject;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 文件说明：高级搜索，角色选择
 */
public class PartnerSelectTypesPop extends BusPopupWindow {

    private Context mContext;

    public View defaultView;

    private View dismissView;

    private LayoutInflater inflater;

    private ProjectType projectType;

    private View projectPlace;

    private TextView tvProjectPlace, tvProjectPlaceSelect;

    private GridView gridProjectPlace;

    private GridViewForProject adapter;

    private ImageView imageDown;

    /**
     * Role names shown in the grid; a tap position and setName's argument both index it directly.
     */
    private List<String> placeValues2;

    /**
     * Copied from the model right after the reset, so they start as "" and "全部".
     */
    private String service_name, serviceId;

    private SeclecteModle selectMode;
    /**
     * Prefix of the posted message, which lets a listener tell which popup sent the tap.
     */
    private String positiontag;

    @SuppressWarnings("deprecation")
    public PartnerSelectTypesPop(Context context, final SeclecteModle selectMode, String positiontag, List<String> placeValues2) {
        super(context);
        mContext = context;
        this.selectMode = selectMode;
        this.positiontag = positiontag;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        projectType = ReadFromLocalUtils.readFromRawProjrctPlace(context);
        this.placeValues2 = placeValues2;
        // Each new popup clears any service type left in the shared model before reading the
        // values back.
        selectMode.setServicetype_id("");
        selectMode.setServicetype_name("全部");
        serviceId = selectMode.getServicetype_id();
        service_name = selectMode.getServicetype_name();

        initPopupWindow(selectMode);

    }

    private void initPopupWindow(final SeclecteModle selectMode) {
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultView = inflater.inflate(R.layout.partner_place_select2, null);
        // 设置弹出窗体的View
        defaultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(defaultView);
        defaultView.setFocusable(true);
        defaultView.setFocusableInTouchMode(true);
        dismissView = defaultView.findViewById(R.id.view_dismss);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The dismiss area is sized to the full display width and a third of its height; for
        // example, a display 1920 px tall gives 640 px.
        ViewGroup.LayoutParams layoutParams=dismissView.getLayoutParams();
        layoutParams.width=wm.getDefaultDisplay().getWidth();
        layoutParams.height=wm.getDefaultDisplay().getHeight()/3;
        dismissView.setLayoutParams(layoutParams);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Restyles one child per list entry as unselected, then highlights the first child.
        for (int i = 0; i < list.size(); i++) {
            TextView textView = (TextView) gridView.getChildAt(i)
                    .findViewById(R.id.tvGridItem);
            textView.setBackgroundResource(R.drawable.tag_bg_default);
            textView.setTextColor(Color.BLACK);
        }

        TextView textView = (TextView) gridView.getChildAt(0).findViewById(R.id.tvGridItem);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.tag_bg_selected);
        tvSelect.setText(list.get(0));
        if (gridViewForProject != null) {
            gridViewForProject.setSelect(list.get(0));
        }
    }

    /**
     * 初始化角色选择
     */
    private void initPlace() {
        projectPlace = defaultView.findViewById(R.id.projectPlace);
        tvProjectPlace = (TextView) projectPlace.findViewById(R.id.topTitleName);
        tvProjectPlaceSelect = (TextView) projectPlace.findViewById(R.id.topTitleSelectName);
        tvProjectPlaceSelect.setVisibility(View.GONE);
        imageDown = (ImageView) projectPlace.findViewById(R.id.downImage);
        imageDown.setVisibility(View.GONE);
        gridProjectPlace = (GridView) projectPlace.findViewById(R.id.projectGrid);
        // A null list from the caller falls back to the role types. The first entry is highlighted
        // at start, so the list needs at least one entry.
        if (placeValues2 == null) {
            placeValues2 = projectType.getRole_type();
        }
        adapter = new GridViewForProject(mContext, placeValues2, placeValues2.get(0));
        gridProjectPlace.setAdapter(adapter);
        tvProjectPlace.setText("角色");
        gridProjectPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View viewStart = gridProjectPlace.getChildAt(position);
                adapter.setSelect(placeValues2.get(position));
                // The position is stored app-wide before the event is posted, so it is already set
                // when listeners run.
                MyApplication.getInstance().setPartnerFlag(position);
                // With positiontag "role" and the third tile tapped, the message is "role:2".
                EventBus.getDefault().post(positiontag+":"+position);
                dismiss();
            }
        });
        gridProjectPlace.setSelector(new ColorDrawable(0x00000000));
    }

    /**
     * position must be a valid index into placeValues2. Only the adapter's highlight changes, not
     * the model or the partner flag.
     */
    public void setName(int position) {
        adapter.setSelect(placeValues2.get(position));
    }

    public View getDefaultView() {
        return defaultView;
    }

}
