/*
 * Filter panel shown as a popup over the project list, with four tag grids: stage, region,
 * investment and partner role. The constructor copies the current filter codes out of the given
 * ProjectSelectMode into pending fields. It then builds each grid from lists in a ProjectType read
 * from local data. Tapping a tag only restyles the tags and changes a pending field. Confirm
 * writes the pending codes back into the same ProjectSelectMode, asks the project tab presenter to
 * reload, and closes; reset moves every grid back to its first tag and sets the pending codes to
 * their defaults.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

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

import com.umeng.analytics.MobclickAgent;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.common.ProjectType;
import com.peltevex.yuanchuangpai.beans.common.TypeValue;
import com.peltevex.yuanchuangpai.utils.ReadFromLocalUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectSelectPop extends PopupWindow {
    private Context mContext;
    private LayoutInflater inflater;
    private ProjectSelectMode selectMode;
    private ProjectType projectType;
    public View defaultView;

    private View projectSection;
    private TextView tvProjectSection;
    private GridView gridProjectSection;
    private List<String> listProjectSection;
    /**
     * Pending stage code, set from grid position in initSection: 0 gives -1, 1 gives 0, 2 gives 3
     * and 3 gives 4.
     */
    private int sectionState;
    private TextView tvProjectSectionSelect;


    private View projectPlace;
    private TextView tvProjectPlace;
    private GridView gridProjectPlace;
    private List<String> listProjectPlace;
    /**
     * Region names after the first four; the arrow toggle appends them to listProjectPlace or
     * removes them again.
     */
    private List<String> listProjectPlaceAdd;
    private ImageView imageDown;
    /**
     * Full region list. The shown names are always a prefix of it in the same order, so a tapped
     * grid position i reads its id and state code straight from placeValues.get(i).
     */
    private List<TypeValue> placeValues;
    /**
     * A region is kept as an id plus a state code, and initPlace only marks a region as selected
     * when both match one entry.
     */
    private int city_id;
    private int state_id;
    private TextView tvProjectPlaceSelect;
    /**
     * Kept as a field so the expand toggle can refresh the grid and reset can move its highlight.
     */
    private GridViewForProject adapter;



    private View projectInvest;
    private TextView tvProjectInvest;
    private GridView gridProjectInvest;
    private List<String> listProjectInvest;
    private TextView tvProjectInvestSelect;
    /**
     * Pending investment code, mapped from grid position in initInvest; -1 is the first tag and
     * the reset value.
     */
    private int invest_id;


    private View projectPartner;
    private TextView tvProjectPartner;
    private GridView gridProjectPartner;
    private List<String> listProjectPartner;
    /**
     * Pending role code; 0 for the first tag, otherwise grid position plus one.
     */
    private int role_id;
    private TextView tvProjectPartnerSelect;
    private GridViewForProject leaderAdapter;
    private List<String> leaderList;


    private TextView btnCanCle;
    private TextView btnConfirm;
    private View dismissView;


    public ProjectSelectPop(Context context, ProjectSelectMode selectMode) {
        super(context);
        this.mContext = context;
        this.selectMode = selectMode;
        // Every grid list comes from this object, so it must be loaded before initPopupWindow
        // runs.
        projectType = ReadFromLocalUtils.readFromRawProjrctPlace(mContext);
        // Pending copies of the filter. Taps change only these, and only confirm pushes them back
        // into selectMode, so closing the popup any other way leaves the mode unchanged.
        sectionState = selectMode.getProgress_type();
        city_id = selectMode.getCity_id();
        state_id = selectMode.getState_id();
        invest_id = selectMode.getInvest_type();
        role_id = selectMode.getRole_type();
        initPopupWindow(selectMode);
    }

    private void initPopupWindow(final ProjectSelectMode selectMode) {
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the match-parent layout params are set by hand on the next
        // line.
        defaultView = inflater.inflate(R.layout.project_addhead_select, null);
        defaultView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(defaultView);

        // Tapping the dimmed area closes the popup without applying the pending codes.
        dismissView = defaultView.findViewById(R.id.view_dismss);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnCanCle = (TextView) defaultView.findViewById(R.id.bt_reset);
        btnCanCle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the region grid passes its adapter, so only that adapter's remembered
                // selection is moved back to the first name.
                resetGridView(gridProjectPartner, listProjectPartner, tvProjectPartnerSelect, null);
                resetGridView(gridProjectInvest, listProjectInvest, tvProjectInvestSelect, null);
                resetGridView(gridProjectPlace, listProjectPlace, tvProjectPlaceSelect, adapter);
                resetGridView(gridProjectSection, listProjectSection, tvProjectSectionSelect, null);

                // These values correspond to each grid's first tag: role 0, investment -1, the
                // first region entry and stage -1.
                role_id = 0;
                invest_id = -1;
                city_id = placeValues.get(0).getId();
                state_id = placeValues.get(0).getState_code();
                sectionState = -1;
            }
        });
        btnConfirm = (TextView) defaultView.findViewById(R.id.confirmButton);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an analytics event before the filter is applied.
                MobclickAgent.onEvent(mContext, "prjlist_filterok");
                selectMode.setProgress_type(sectionState);
                selectMode.setCity_id(city_id);
                selectMode.setState_id(state_id);
                selectMode.setRole_type(role_id);
                selectMode.setInvest_type(invest_id);
                // The mode has to be updated before this reload call, because the same object was
                // handed in by the caller.
                TabProjectFragment.preseter.requestData(3);
                dismiss();
            }
        });

        // The grids are built after the buttons, but the reset listener reads their fields only
        // when it is clicked, by which time these methods have run.
        initSection();
        initPlace();
        initInvest();
        initRoleType();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initInvest() {
        projectInvest = defaultView.findViewById(R.id.projectInvest);
        tvProjectInvest = (TextView) projectInvest.findViewById(R.id.topTitleName);
        tvProjectInvestSelect = (TextView) projectInvest.findViewById(R.id.topTitleSelectName);
        tvProjectInvestSelect.setVisibility(View.GONE);
        gridProjectInvest = (GridView) projectInvest.findViewById(R.id.projectGrid);
        listProjectInvest = projectType.getInvest_type();

        // Picks the initially highlighted tag by passing its label to the adapter; codes 0 and -1
        // set no header text.
        if (selectMode.getInvest_type() == 3) {
            gridProjectInvest.setAdapter(new GridViewForProject(mContext, listProjectInvest, "天使投资"));
            tvProjectInvestSelect.setText("天使投资");
        } else if (selectMode.getInvest_type() == 1) {
            gridProjectInvest.setAdapter(new GridViewForProject(mContext, listProjectInvest, "个人出资"));
            tvProjectInvestSelect.setText("个人出资");
        } else if (selectMode.getInvest_type() == 4) {
            gridProjectInvest.setAdapter(new GridViewForProject(mContext, listProjectInvest, "A轮"));

            tvProjectInvestSelect.setText("A轮");
        } else if (selectMode.getInvest_type() == 5) {
            gridProjectInvest.setAdapter(new GridViewForProject(mContext, listProjectInvest, "B轮"));
            tvProjectInvestSelect.setText("B轮");
        } else if (selectMode.getInvest_type() == 6) {
            gridProjectInvest.setAdapter(new GridViewForProject(mContext, listProjectInvest, "C轮"));
            tvProjectInvestSelect.setText("C轮");
        } else if (selectMode.getInvest_type() == 0) {
            gridProjectInvest.setAdapter(new GridViewForProject(mContext, listProjectInvest, "等待投资"));
        } else if (selectMode.getInvest_type() == -1) {
            gridProjectInvest.setAdapter(new GridViewForProject(mContext, listProjectInvest, "全部"));
        }

        tvProjectInvest.setText("项目投资");
        gridProjectInvest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears every cell to the default style, then highlights the tapped cell.
                View parentView = gridProjectInvest.getChildAt(i);
                for (int j = 0; j < listProjectInvest.size(); j++) {
                    TextView tv = (TextView) gridProjectInvest.getChildAt(j).findViewById(R.id.tvGridItem);
                    tv.setTextColor(mContext.getResources().getColor(R.color.no_select_text));
                    tv.setBackgroundResource(R.drawable.tag_bg_default);
                    tv.setTextColor(Color.BLACK);
                }
                TextView tvTitle = (TextView) parentView.findViewById(R.id.tvGridItem);
                tvTitle.setTextColor(Color.WHITE);
                tvTitle.setBackgroundResource(R.drawable.tag_bg_selected);

                // Position is translated into the investment code. Example: tapping the fourth tag
                // (i = 3) stores 3, and the third (i = 2) stores 1; no position yields 2.
                switch (i) {
                    case 0:
                        invest_id = -1;
                        break;
                    case 1:
                        invest_id = 0;
                        break;
                    case 2:
                        invest_id = 1;
                        break;
                    case 3:
                        invest_id = 3;
                        break;
                    case 4:
                        invest_id = 4;
                        break;
                    case 5:
                        invest_id = 5;
                        break;
                    case 6:
                        invest_id = 6;
                        break;
                    default:
                        break;
                }
            }
        });
        gridProjectInvest.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Restyles all cells of one grid as unselected, highlights position 0 and shows its name in
     * the header. The adapter, when given, is also told the first name so later redraws keep the
     * highlight. It requires a non-empty list and a child view for each list entry.
     */
    private void resetGridView(GridView gridProjectPartner, List<String> listProjectPartner, TextView tvProjectPartnerSelect, GridViewForProject leaderAdapter) {
        for (int i = 0; i < listProjectPartner.size(); i++) {
            TextView tv = (TextView) gridProjectPartner.getChildAt(i).findViewById(R.id.tvGridItem);
            tv.setBackgroundResource(R.drawable.tag_bg_default);
            tv.setTextColor(Color.BLACK);
        }
        TextView tv = (TextView) gridProjectPartner.getChildAt(0).findViewById(R.id.tvGridItem);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.tag_bg_selected);
        tvProjectPartnerSelect.setText(listProjectPartner.get(0));
        if (leaderAdapter != null) {
            leaderAdapter.setSelect(listProjectPartner.get(0));
        }
    }

    private void initRoleType() {
        projectPartner = defaultView.findViewById(R.id.projectPartner);
        tvProjectPartner = (TextView) projectPartner.findViewById(R.id.topTitleName);
        tvProjectPartnerSelect = (TextView) projectPartner.findViewById(R.id.topTitleSelectName);
        tvProjectPartnerSelect.setVisibility(View.GONE);
        gridProjectPartner = (GridView) projectPartner.findViewById(R.id.projectGrid);
        listProjectPartner = projectType.getRole_type();
        // Drops the last three entries of the role list, so those roles can never be chosen here.
        listProjectPartner.remove(listProjectPartner.size() - 1);
        listProjectPartner.remove(listProjectPartner.size() - 1);
        listProjectPartner.remove(listProjectPartner.size() - 1);
        // Turns the stored role code into a grid position. Code 0 stays at position 0, and code 3
        // becomes position 2; the click handler below adds the one back.
        int index = selectMode.getRole_type();
        if (index == 0) {
            index = 0;
        } else {
            index -= 1;
        }
        gridProjectPartner.setAdapter(new GridViewForProject(mContext, listProjectPartner, listProjectPartner.get(index)));
        tvProjectPartner.setText("召唤合作人");
        gridProjectPartner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                View parentView = gridProjectPartner.getChildAt(i);
                for (int j = 0; j < listProjectPartner.size(); j++) {
                    TextView tv = (TextView) gridProjectPartner.getChildAt(j).findViewById(R.id.tvGridItem);
                    tv.setTextColor(mContext.getResources().getColor(R.color.no_select_text));
                    tv.setBackgroundResource(R.drawable.tag_bg_default);
                    tv.setTextColor(Color.BLACK);
                }
                TextView tvTitle = (TextView) parentView.findViewById(R.id.tvGridItem);
                tvTitle.setTextColor(Color.WHITE);
                tvTitle.setBackgroundResource(R.drawable.tag_bg_selected);

                // Inverse of the mapping above: position 0 stores 0, position 2 stores 3.
                if (i == 0) {
                    role_id = i;
                } else {
                    role_id = i + 1;
                }
            }
        });
        gridProjectPartner.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initPlace() {
        projectPlace = defaultView.findViewById(R.id.projectPlace);
        tvProjectPlace = (TextView) projectPlace.findViewById(R.id.topTitleName);
        tvProjectPlaceSelect = (TextView) projectPlace.findViewById(R.id.topTitleSelectName);
        imageDown = (ImageView) projectPlace.findViewById(R.id.downImage);
        imageDown.setVisibility(View.VISIBLE);
        gridProjectPlace = (GridView) projectPlace.findViewById(R.id.projectGrid);
        placeValues = projectType.getState();
        listProjectPlace = new ArrayList<>();
        // Only the first four regions are shown at first, which needs placeValues to hold at least
        // four entries.
        for (int i = 0; i < 4; i++) {
            listProjectPlace.add(placeValues.get(i).getName());
        }
        listProjectPlaceAdd = new ArrayList<>();
        for (int i = 4; i < placeValues.size(); i++) {
            listProjectPlaceAdd.add(placeValues.get(i).getName());
        }
        // Falls back to this label when no entry matches; if several match, the last one wins.
        String cityName = "全部";
        for (int i = 0; i < placeValues.size(); i++) {
            if (selectMode.getCity_id() == placeValues.get(i).getId() && selectMode.getState_id() == placeValues.get(i).getState_code()) {
                cityName = placeValues.get(i).getName();
            }
        }
        tvProjectPlaceSelect.setText(cityName);
        adapter = new GridViewForProject(mContext, listProjectPlace, cityName);
        gridProjectPlace.setAdapter(adapter);
        tvProjectPlace.setText("地区");
        imageDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fewer than five names means the grid is collapsed to its first four; otherwise
                // it is expanded and the extra names are removed.
                if (listProjectPlace.size() < 5) {
                    listProjectPlace.addAll(listProjectPlaceAdd);
                    imageDown.setImageResource(R.drawable.arrow_up_default);
                } else {
                    listProjectPlace.removeAll(listProjectPlaceAdd);
                    imageDown.setImageResource(R.drawable.arrow_down_default);
                }
                adapter.notifyDataSetChanged();
            }
        });
        gridProjectPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                View parentView = gridProjectPlace.getChildAt(i);
                for (int j = 0; j < listProjectPlace.size(); j++) {
                    TextView tv = (TextView) gridProjectPlace.getChildAt(j).findViewById(R.id.tvGridItem);
                    tv.setBackgroundResource(R.drawable.tag_bg_default);
                    tv.setTextColor(Color.BLACK);
                }
                TextView tvTitle = (TextView) parentView.findViewById(R.id.tvGridItem);
                tvTitle.setTextColor(Color.WHITE);
                tvTitle.setBackgroundResource(R.drawable.tag_bg_selected);
                // Works for expanded cells too, since appended names keep their placeValues order.
                city_id = placeValues.get(i).getId();
                state_id = placeValues.get(i).getState_code();
                tvProjectPlaceSelect.setText(placeValues.get(i).getName());
                // Stores the name in the adapter so the highlight survives the redraw caused by
                // expanding or collapsing.
                adapter.setSelect(placeValues.get(i).getName());
            }
        });
        gridProjectPlace.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initSection() {
        projectSection = defaultView.findViewById(R.id.projectSection);
        tvProjectSection = (TextView) projectSection.findViewById(R.id.topTitleName);
        gridProjectSection = (GridView) projectSection.findViewById(R.id.projectGrid);
        tvProjectSectionSelect = (TextView) projectSection.findViewById(R.id.topTitleSelectName);
        tvProjectSectionSelect.setVisibility(View.GONE);
        tvProjectSection.setText("阶段");
        listProjectSection = projectType.getProgress_type();
        // Stage code to grid position: 3 is position 2, 4 is position 3, -1 is position 0, and any
        // other code falls to position 1.
        if (selectMode.getProgress_type() == 3) {
            gridProjectSection.setAdapter(new GridViewForProject(mContext, listProjectSection, listProjectSection.get(2)));
            tvProjectSectionSelect.setText(listProjectSection.get(2));
        } else if (selectMode.getProgress_type() == 4) {
            gridProjectSection.setAdapter(new GridViewForProject(mContext, listProjectSection, listProjectSection.get(3)));
            tvProjectSectionSelect.setText(listProjectSection.get(3));
        } else if (selectMode.getProgress_type() == -1) {
            gridProjectSection.setAdapter(new GridViewForProject(mContext, listProjectSection, listProjectSection.get(0)));
            tvProjectSectionSelect.setText(listProjectSection.get(0));
        } else {
            gridProjectSection.setAdapter(new GridViewForProject(mContext, listProjectSection, listProjectSection.get(1)));
            tvProjectSectionSelect.setText(listProjectSection.get(1));
        }

        gridProjectSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                View parentView = gridProjectSection.getChildAt(i);
                for (int j = 0; j < listProjectSection.size(); j++) {
                    TextView tv = (TextView) gridProjectSection.getChildAt(j).findViewById(R.id.tvGridItem);
                    tv.setBackgroundResource(R.drawable.tag_bg_default);
                    tv.setTextColor(Color.BLACK);
                }
                TextView tvTitle = (TextView) parentView.findViewById(R.id.tvGridItem);
                tvTitle.setTextColor(Color.WHITE);
                tvTitle.setBackgroundResource(R.drawable.tag_bg_selected);

                // Inverse of the initial mapping, so reopening the popup highlights the same tag.
                switch (i) {
                    case 2:
                        sectionState = 3;
                        break;
                    case 3:
                        sectionState = 4;
                        break;
                    case 0:
                        sectionState = -1;
                        break;
                    case 1:
                        sectionState = 0;
                        break;
                    default:
                        break;

                }
                // Header text is updated although initSection hides this view.
                tvProjectSectionSelect.setText(listProjectSection.get(i));
            }
        });
        gridProjectSection.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Gives callers the inflated layout, for example to position or inspect it.
     */
    public View getDefaultView() {
        return defaultView;
    }
}
