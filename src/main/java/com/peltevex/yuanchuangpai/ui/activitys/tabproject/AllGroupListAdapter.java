/*
 * Binds a list of GroupBean records to rows of R.layout.view_group_item. Each row shows the
 * group's logo or a fallback icon with its first letter, a shortened name, a description, an
 * introduction, a styled member count and a status badge. The constructor fixes the requested logo
 * size and the shared image options once. getView reuses inflated rows through a ViewHolder kept
 * as each row's tag. Tapping a row opens GroupHomePageActivity for that group with
 * startActivityForResult and request code 1, so the hosting activity hears when it returns.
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
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.GroupBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.ui.activitys.GroupHomePageActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.CityUtil;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.List;

/**
 * 加群
 */
public class AllGroupListAdapter extends BaseAdapter {

    /**
     * Supplies the context for inflation, colors and drawables, and is the activity that starts
     * the group page and receives its result.
     */
    private Activity activity;

    private List<GroupBean> groupbean;
    private CityUtil cityUtil;

    /**
     * Logo edge in pixels sent in the image URL; the constructor replaces the 200 default with the
     * value ActivityUtils.dip2px gives for 60.
     */
    private int displayDens = 200;

    /**
     * Built once and shared by every row: R.drawable.project_load shows while loading, for an
     * empty URI and on failure. Bitmaps are cached in memory and on disk, stretched to the view
     * and drawn with corners rounded by 20.
     */
    private DisplayImageOptions options;


    public AllGroupListAdapter(List<GroupBean> projects, Activity activity){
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
        // CityUtil.init runs with the activity on every construction of this adapter.
        CityUtil.init(activity);
    }



    @Override
    public int getCount() {
        // The count reads the held list directly, so the owner's changes to that list appear after
        // it calls notifyDataSetChanged.
        return groupbean.size();
    }

    @Override
    public Object getItem(int position) {
        return groupbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays with a group only while the list order is
        // unchanged.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free for reuse, so the layout is inflated and each
        // child is looked up once into a ViewHolder stored as the tag; recycled rows take the
        // holder back from the tag.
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
        // Names longer than 10 characters keep their first 9 plus "...", so an 11-character name
        // shows 9 characters and three dots. A 10-character name stays whole, and null or empty
        // names pass through unchanged.
        if(!TextUtils.isEmpty(gName) && gName.length()>10){
            gName = gName.substring(0,9)+"...";
        }

        // Both branches set the default-name visibility and the icon, because a recycled row still
        // carries the previous group's image and text.
        if(!TextUtils.isEmpty(gbean.getGroup_logo())){
            holder.tv_default_name.setVisibility(View.GONE);
            // A query is appended asking for a displayDens-by-displayDens webp image; with
            // displayDens at 180 the suffix reads ?imageView2/0/w/180/h/180/format/webp.
            ImageLoader.getInstance().displayImage(gbean.getGroup_logo()+"?imageView2/0/w/"+displayDens+"/h/"+displayDens+"/format/webp",holder.iv_project_icon, options);
        }else{
            holder.tv_default_name.setVisibility(View.VISIBLE);
            // AppUtil.getHeadProImagNomalBig picks the fallback icon from the group id. The first
            // character of the possibly shortened name is overlaid on it, and a null or empty name
            // shows an empty string.
            holder.iv_project_icon.setImageResource(AppUtil.getHeadProImagNomalBig(gbean.getId()));
            holder.tv_default_name.setText(TextUtils.isEmpty(gName) ? "" : gName.substring(0,1));
        }
        setTextView(holder.tv_project_name,gName);

        if(gbean.getDescription()!=null){
            // Newlines and tabs are deleted rather than turned into spaces, so "a\nb" becomes
            // "ab". If nothing remains, setTextView hides the field.
            String trim = gbean.getDescription().replaceAll("\n", "").replaceAll("\t", "").trim();
            setTextView(holder.tv_project_desc, trim);
        }else{
            setTextView(holder.tv_project_desc, null);
        }

        Integer total_num = gbean.getTotal_num();
        holder.tv_member_num.setVisibility(View.VISIBLE);
        // The span runs from two characters after "成员" up to "人". For 25 the text is "成员25人",
        // in_start is 0 and in_end is 4, so indices 2 and 3 ("25") turn red at 15dp. A null
        // total_num is concatenated as "null" and styled the same way.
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
        // Statuses 0 and 3 share the blue badge. Any code other than 0, 1, 3 or 4 clears both the
        // background and the text, so a recycled row drops its old badge.
        if(status == 0 || status ==3){//申请中
            holder.ll_backg_status.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rect_blue_f));
            holder.tv_status.setText("申请中");
        }else if(status == 1){//已加入
            holder.ll_backg_status.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rect_gray_f));
            holder.tv_status.setText("已加入");
        }else if(status == 4){//申请加入
            holder.ll_backg_status.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rect_red));
            holder.tv_status.setText("申请加入");
        }else{
            holder.ll_backg_status.setBackgroundDrawable(null);
            holder.tv_status.setText("");
        }
        String owner_id = gbean.getOwner_id();
        // The owner mark shows only when owner_id is non-empty and equals MyApplication.userId.
        // userId is the receiver of equals, so it must be non-null here.
        if(!TextUtils.isEmpty(owner_id) && MyApplication.userId.equals(owner_id)){
            holder.tag_qunzhu.setVisibility(View.VISIBLE);
        }else{
            holder.tag_qunzhu.setVisibility(View.GONE);
        }
        String introduction = gbean.getIntroduction();
        // Only the trim differs between the branches; a null introduction reaches setTextView,
        // which hides the field.
        if(introduction!=null){
            setTextView(holder.tv_introduction, introduction.trim());
        }else{
            setTextView(holder.tv_introduction, introduction);
        }

        // Every bind attaches a fresh listener that replaces the row's previous one, and the final
        // gbean captures the group the row shows now.
        holder.rl_all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GroupHomePageActivity.class);
                intent.putExtra("group_id", gbean.getId());
                activity.startActivityForResult(intent,1);
            }
        });

        return convertView;
    }
    /**
     * Shows the view with the text when it is non-null and non-empty; otherwise sets it GONE and
     * leaves its old text in place.
     */
    private void setTextView(TextView view,String str){
        if(!TextUtils.isEmpty(str)){
            view.setVisibility(View.VISIBLE);
            view.setText(str);
        }else{
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Caches the children of one inflated row so recycled rows skip findViewById.
     */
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
}
