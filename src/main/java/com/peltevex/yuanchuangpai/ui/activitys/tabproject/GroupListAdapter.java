/*
 * Binds GroupBean records to the same R.layout.view_group_item rows as AllGroupListAdapter: logo
 * or fallback icon with an initial, shortened name, description, introduction, styled member count
 * and owner mark. The status container is always hidden. setGroupList swaps the whole list and
 * redraws, and rows are recycled through a ViewHolder kept as each tag. Tapping a row starts
 * GroupHomePageActivity with the group id through plain startActivity, so no result comes back.
 * The private helpers at the end build tag TextViews and margin parameters in dp converted by
 * DeviceInfoUtils.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.GroupBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.ui.activitys.GroupHomePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CityUtil;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    private Activity activity;

    private List<GroupBean> groupbean;

    private CityUtil cityUtil;

    /**
     * Pixel size requested for logos; the constructor replaces it with what ActivityUtils.dip2px
     * returns for 60.
     */
    private int displayDens = 200;

    /**
     * Shared by all rows: project_load shows while loading, for an empty URI and on failure.
     * Bitmaps are cached in memory and on disk, stretched to fill, and drawn with corner radius
     * 20.
     */
    private DisplayImageOptions options;


    public GroupListAdapter(List<GroupBean> projects, Activity activity){
        this.groupbean = projects;
        this.activity = activity;
        displayDens = ActivityUtils.dip2px(activity,60);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.project_load)
                .showImageForEmptyUri(R.drawable.project_load)
                .showImageOnFail(R.drawable.project_load)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(20))
                .considerExifParams(true).build();
        CityUtil.init(activity);
    }


    @Override
    public int getCount() {
        return groupbean.size();
    }

    /**
     * Replaces the held reference and redraws at once; the new list is read directly, so later
     * edits to it need another notifyDataSetChanged.
     */
    public void setGroupList(List<GroupBean> list){
        groupbean = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId below returns 0 for every row; getView
        // reads the held list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and child lookup happen only for a fresh row; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.view_group_item, null);
            holder.rl_all_item = (LinearLayout) convertView.findViewById(R.id.rl_all_item);
            holder.iv_project_icon = (ImageView) convertView.findViewById(R.id.iv_project_icon);
            holder.ll_backg_status = (LinearLayout) convertView.findViewById(R.id.ll_backg_status);

            holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
            holder.tag_qunzhu = (ImageView) convertView.findViewById(R.id.tag_qunzhu);

            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_member_num = (TextView) convertView.findViewById(R.id.tv_member_num);

            holder.tv_project_desc = (TextView) convertView.findViewById(R.id.tv_project_desc);
            holder.tv_default_name = (TextView) convertView.findViewById(R.id.tv_default_name);
            holder.tv_introduction = (TextView) convertView.findViewById(R.id.tv_introduction);

            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupBean gbean = groupbean.get(position);
        String gName = gbean.getGroup_name();
        // Names over 10 characters keep their first 9 and gain "...", so "ABCDEFGHIJK" (11
        // characters) shows as "ABCDEFGHI...". A name of exactly 10 characters stays whole.
        if(!TextUtils.isEmpty(gName) && gName.length()>10){
            gName = gName.substring(0,9)+"...";
        }

        // Both branches set the default-name visibility and the icon, so a recycled row never
        // keeps the previous group's logo or initial.
        if(!TextUtils.isEmpty(gbean.getGroup_logo())){
            holder.tv_default_name.setVisibility(View.GONE);
            // A query appended to the URL asks for a displayDens-by-displayDens webp rendering of
            // the logo.
            ImageLoader.getInstance().displayImage(gbean.getGroup_logo()+"?imageView2/0/w/"+displayDens+"/h/"+displayDens+"/format/webp",holder.iv_project_icon, options);
        }else{
            holder.tv_default_name.setVisibility(View.VISIBLE);
            holder.iv_project_icon.setImageResource(AppUtil.getHeadProImagNomalBig(gbean.getId()));
            // The initial comes from the shortened name; a null or empty name leaves an empty
            // string.
            holder.tv_default_name.setText(TextUtils.isEmpty(gName) ? "" : gName.substring(0,1));
        }
        setTextView(holder.tv_project_name,gName);

        if(gbean.getDescription()!=null){
            // Newlines and tabs are deleted outright before trimming. If nothing remains,
            // setTextView hides the field.
            String trim = gbean.getDescription().replaceAll("\n", "").replaceAll("\t", "").trim();
            setTextView(holder.tv_project_desc, trim);
        }else{
            setTextView(holder.tv_project_desc, null);
        }

        Integer total_num = gbean.getTotal_num();
        holder.tv_member_num.setVisibility(View.VISIBLE);
        // For 8 members the text is "成员8人", in_start is 0 and in_end is 3, so index 2 (the digit)
        // turns red at 15dp. Longer counts widen the span, because it always ends at "人".
        String str_ssb = "成员"+total_num+"人";
        SpannableStringBuilder ssb = new SpannableStringBuilder(str_ssb);
        int in_start = str_ssb.indexOf("成员");
        int in_end = str_ssb.indexOf("人");
        ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_red)),
                in_start + 2, in_end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(15, true),
                in_start + 2, in_end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tv_member_num.setText(ssb);
        int status = gbean.getStatus();
        // The status container is hidden on every bind whatever the status value.
        holder.ll_backg_status.setVisibility(View.GONE);

        String owner_id = gbean.getOwner_id();
        // The owner mark shows only when owner_id is non-empty and matches MyApplication.userId.
        // userId is the receiver of equals, so it must be non-null here.
        if(!TextUtils.isEmpty(owner_id) && MyApplication.userId.equals(owner_id)){
            holder.tag_qunzhu.setVisibility(View.VISIBLE);
        }else{
            holder.tag_qunzhu.setVisibility(View.GONE);
        }
        String introduction = gbean.getIntroduction();
        // A null introduction skips the trim and goes straight to setTextView, which hides the
        // field.
        if(introduction!=null){
            setTextView(holder.tv_introduction, introduction.trim());
        }else{
            setTextView(holder.tv_introduction, introduction);
        }

        // Rebinding replaces the listener, and the final gbean captures the group this row shows
        // now.
        holder.rl_all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GroupHomePageActivity.class);
                intent.putExtra("group_id", gbean.getId());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder {
        private LinearLayout rl_all_item;
        private ImageView iv_project_icon;
        private LinearLayout ll_backg_status;

        private TextView tv_project_name;
        private TextView tv_status;
        private ImageView tag_qunzhu;
        private TextView tv_introduction;
        private TextView tv_tag;
        private TextView tv_project_desc;

        private TextView tv_member_num;
        private TextView tv_default_name;

    }
    /**
     * Builds a tag label with the msg_parnter_sort_bg background, 5dp horizontal and 2dp vertical
     * padding, black_txt_partner text color and 12sp text.
     */
    private TextView getTxtView(){
        TextView tv_tag = new TextView(activity);
        tv_tag.setBackgroundResource(R.drawable.msg_parnter_sort_bg);
        tv_tag.setPadding(DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 2),
                DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 2));
        tv_tag.setTextColor(activity.getResources().getColor(R.color.black_txt_partner));
        tv_tag.setTextSize(12f);
        return tv_tag;
    }
    /**
     * Same shape as getTxtView, but with the img_msg_parnter_sort_bg3 background and main_regist
     * text color.
     */
    private TextView getTxtViewCall(){
        TextView tv_tag = new TextView(activity);
        tv_tag.setBackgroundResource(R.drawable.img_msg_parnter_sort_bg3);
        tv_tag.setPadding(DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 2),
                DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 2));
        tv_tag.setTextColor(activity.getResources().getColor(R.color.main_regist));
        tv_tag.setTextSize(12f);
        return tv_tag;
    }
    /**
     * Wrap-content parameters with an 8dp left margin, a 5dp top margin and zero elsewhere, for
     * placing tag labels in a row.
     */
    private ViewGroup.MarginLayoutParams getmarginLayout(){
        ViewGroup.MarginLayoutParams lp3 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = DeviceInfoUtils.fromDipToPx(activity, 8);
        lp3.rightMargin = 0;
        lp3.topMargin = DeviceInfoUtils.fromDipToPx(activity, 5);
        lp3.bottomMargin = 0;
        return lp3;
    }

    /**
     * Non-empty text is shown; null or empty text hides the view and leaves its previous text in
     * place.
     */
    private void setTextView(TextView view,String str){
        if(!TextUtils.isEmpty(str)){
            view.setVisibility(View.VISIBLE);
            view.setText(str);
        }else{
            view.setVisibility(View.GONE);
        }
    }
}
