/*
 * Binds a list of group members to rows that show an avatar, a name, a location, a description and
 * tag chips, and lets the user open a member's detail screen or remove the member from the group.
 * getView reuses row views through a ViewHolder kept in each view's tag. A view whose holder has
 * needInflate set is never reused; getView inflates a fresh one in its place. Removal starts at
 * the row's button, passes through a confirmation dialog and reaches exitGroup, which posts the
 * request. When the reply status is "1", exitGroup looks the member up again by id and drops it
 * through deleteCell. The backing list is the caller's own list object, so removals change it in
 * place.
 */
package com.peltevex.yuanchuangpai.ui.activitys.friend;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.CreatGroupBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 伙伴列表适配器
 *
 */
public class GroupListAdapter extends BaseAdapter {

	private ArrayList<CreatGroupBean> partner_list;
	private Activity activity;
	private int lastPosition = -1;;
	private LoadControler mLoadControler;
    RequestQueue newRequestQueue;
    private DisplayImageOptions options;
    private int type;
    /**
     * Edge length in pixels requested from the image server. The constructor replaces the 200
     * default with 70dp converted to pixels.
     */
    private int displayDens=200;
    /**
     * Decides whether each row shows its remove button.
     */
    private boolean isShow;
    /**
     * Group id sent with every removal request from this adapter.
     */
    private String groupid;
	
	public GroupListAdapter(ArrayList<CreatGroupBean> partner_list, Activity activity, String groupid, boolean isShow) {
		this.isShow=isShow;
		this.partner_list = partner_list;
		this.activity = activity;
		this.groupid=groupid;

		// At a density of 3.0 this comes to about 210, so image URLs end up asking for 210 by 210
		// pixels.
		displayDens=ActivityUtils.dip2px(activity, 70);
        newRequestQueue = Volley.newRequestQueue(activity);
      
	}
	/**
	 * 设置联系人类型
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Stores the given list itself rather than a copy, then redraws. Later removals in deleteCell
	 * change this same list.
	 */
	public void setParList(ArrayList<CreatGroupBean> par_list) {
		this.partner_list = par_list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. getItem and getView still expect the list to be non-null.
		return partner_list == null ? 0 : partner_list.size();
	}

	@Override
	public CreatGroupBean getItem(int position) {
		return partner_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// A new view gets a fresh holder. A recycled view is reused unless deleteCell set
		// needInflate on its holder; then a new view is inflated so the flagged view is not handed
		// to another item.
		if (convertView == null) {
			view = View.inflate(activity, R.layout.view_group_member_item, null);
			setViewHolder(view);
		}
		else {
			ViewHolder tag=(ViewHolder) convertView.getTag();
			if(tag.needInflate){
				view =View.inflate(activity, R.layout.view_group_member_item, null);
				setViewHolder(view);
			}else{
				view=convertView;
			}
		}
		ViewHolder holder=(ViewHolder) view.getTag();
		
		final CreatGroupBean bean = partner_list.get(position);
		if(bean!=null){
			// The remove button shows only when the adapter was built with isShow true.
			holder.ll_status.setVisibility(isShow?View.VISIBLE:View.GONE);
			
			if (!TextUtils.isEmpty(bean.getImagepath())) {//如果有地址
				// The options are rebuilt for each bound row because the placeholder image depends
				// on the member id. resetViewBeforeLoading clears the image left over from the
				// row's previous item.
				options = new DisplayImageOptions.Builder().
		                showImageOnLoading(AppUtil.getHeadImagNomalBig(bean.getId())).
						showImageForEmptyUri(AppUtil.getHeadImagNomalBig(bean.getId())).
						showImageOnFail(AppUtil.getHeadImagNomalBig(bean.getId())).
		                resetViewBeforeLoading(true).
		                cacheInMemory(false).
		                cacheOnDisk(true).
		                considerExifParams(true).
		                build();
		        
				// Asks for a resized WebP copy. With displayDens at 210 the URL gets
				// "?imageView2/0/w/210/h/210/format/webp" appended.
				ImageLoader.getInstance().displayImage(bean.getImagepath()+"?imageView2/0/w/"+displayDens+"/h/"+displayDens +"/format/webp"
				      ,holder.iv_icon,options,new SimpleImageLoadingListener());
			}else {
				// A row with no image path shows the same per-id placeholder directly, without a
				// request.
				holder.iv_icon.setImageResource(AppUtil.getHeadImagNomalBig(bean.getId()));
			}
			
			// Tags are cleared first because a recycled row's FlowLayout may still hold chips from
			// the item it showed before.
			holder.ll_tags.removeAllViews();
			holder.ll_tags.setVisibility(View.VISIBLE);
			ArrayList<String> tags = bean.getTags();
			
			if(tags!=null&&tags.size()>0){
				holder.ll_tags.removeAllViews();
				holder.ll_tags.setVisibility(View.VISIBLE);
				// One params object is shared by every chip: an 8dp gap on the right and 5dp
				// above. Empty tag strings are skipped.
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 0;
				lp.rightMargin = DeviceInfoUtils.fromDipToPx(activity, 8);
				lp.topMargin = DeviceInfoUtils.fromDipToPx(activity, 5);
				lp.bottomMargin = 0;
				for (String tag : tags) {
					if(!TextUtils.isEmpty(tag)){
						TextView tv_tag = new TextView(activity);
						tv_tag.setLayoutParams(lp);
						tv_tag.setText(tag+"");
						tv_tag.setBackgroundResource(R.drawable.msg_parnter_sort_bg);
						tv_tag.setPadding(DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 2),
								DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 2));
						tv_tag.setTextColor(activity.getResources().getColor(R.color.secondary_text_color));
						tv_tag.setTextSize(11);
						holder.ll_tags.addView(tv_tag,lp);
					}
				}
			}
			String name=bean.getName();
			// If value_level is 10 or more, the name is cut to 4 characters plus "...", so
			// "ABCDEFG" becomes "ABCD...". value_level must be numeric text when it is present.
			// Any other name longer than 14 bytes in the default charset goes through judgeChar,
			// and an empty result keeps the full name.
			if (!TextUtils.isEmpty(bean.getValue_level())
					&& Integer.parseInt(bean.getValue_level().trim()) >= 10) {
				if(!TextUtils.isEmpty(name)){
					if (name.length()>4) {
						name=name.substring(0,4)+"...";
					}
				}
			}else {
				if(!TextUtils.isEmpty(name)&&name.getBytes().length>14){
					String cut=judgeChar(name,14);
					if(!TextUtils.isEmpty(cut)){
						name=cut;
					}
				}
			}
			setTextViewVaule(holder.tv_name, name);
			setTextViewVaule(holder.tv_address,bean.getLocal_name());
			// The VIP badge is hidden on every row.
			holder.iv_vip.setVisibility(View.GONE);
			// Line breaks and tabs are stripped so the description reads as one run of text.
			String replaceAll = bean.getPre_achieve().replaceAll("\n\n", "").replaceAll("\n", "").replaceAll("\t", "").trim();
			setTextViewVaule(holder.tv_desc, replaceAll);
			
			if (lastPosition < position) {
				lastPosition = position;
			}
			
			// Listeners are set again on every bind so they capture this row's bean, position and
			// view, not those of an earlier item that used the same view.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(activity, PartnerDetailActivity.class);
					i.putExtra("user_id", bean.getId());
					activity.startActivityForResult(i, 1);
				}
			});
			
			holder.ll_status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the left button goes on to exitGroup. The right button just closes the
					// dialog.
					final PublicDialog dialog=new PublicDialog(activity, "是否确认删除", R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel, false);
					dialog.show();
					dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
						
						@Override
						public void onRightClick() {
							dialog.dismiss();
						}
						@Override
						public void onLeftClick() {
							dialog.dismiss();
							exitGroup(bean.getId(),groupid,view,position);
						}
					});
					
					
				}
			});
		}
		
		
		return view;
	}
	
	private void setViewHolder(View convertView){
		ViewHolder holder = new ViewHolder();
		holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
		holder.ll_status = (Button) convertView.findViewById(R.id.ll_status);
		holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		holder.tv_online_status = (TextView) convertView.findViewById(R.id.tv_online_status_str);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
		holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		holder.ll_all_tags = (LinearLayout) convertView.findViewById(R.id.ll_all_tags);
		holder.ll_tags = (FlowLayout) convertView.findViewById(R.id.ll_tags);
		convertView.setTag(holder);
	}
	/**
	 * Empty text hides the view with INVISIBLE, so it keeps its space in the row layout.
	 */
	private  void setTextViewVaule(TextView view,String text){
		if(!TextUtils.isEmpty(text)){
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}else {
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	
	 /**
	  * Returns a prefix of str within maxcount, where each multi-byte character also lowers the
	  * budget by one. When str is empty, or maxcount is not below the character count, it returns
	  * "", which getView treats as no cut. With 17 ASCII letters and maxcount 14, the first 14
	  * letters come back. With 20 CJK characters, each one lowers maxcount, so after 7 characters
	  * i meets the shrunken bound and the loop stops, leaving 7.
	  */
	 private String judgeChar(String str, int maxcount) {
			String chartemp = "";
			try {
				String value = str;
				chartemp = new String(value.getBytes("utf-8"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			StringBuffer temp = new StringBuffer("");
			if (str != null && !str.equals("") && maxcount > 0) {
				if (maxcount < chartemp.length()) {
					char char_temp;
					for (int i = 0; i < maxcount; i++) {
						char_temp = chartemp.charAt(i);
						// multi-byte characters shrink the remaining budget
						if (String.valueOf(char_temp).getBytes().length > 1) {
							if (i < --maxcount) {
								temp.append(char_temp);
							}
						} else {
							temp.append(char_temp);
						}
					}
				}
			}
			return temp.toString();
		}
	
	
	class ViewHolder {
		private CircleImageView iv_icon;
		/**
		 * Set by deleteCell. It tells getView not to reuse this view for another item.
		 */
		protected boolean needInflate;
		private Button ll_status;
		private TextView tv_status,tv_online_status,tv_name;
		private ImageView iv_vip;
		private TextView tv_address;
		private TextView tv_desc;
		private LinearLayout ll_all_tags;
		private FlowLayout ll_tags;
	}
	
	
	/**
	 * 从listview里删除元素
	 * @param v
	 * @param index
	 */
	private void deleteCell(final View v,final int index){
		// index is the member's current position in the list. The holder is flagged so this row
		// view is not reused for another item.
		partner_list.remove(index);
			ViewHolder tag=(ViewHolder) v.getTag();
			tag.needInflate=true;
			notifyDataSetChanged();
	}
	/**
	 * Linear search by id. It returns -1 when no member has that id, for example after the member
	 * has already been removed.
	 */
	private int indexOfMember(String userid){
		for(int i=0;i<partner_list.size();i++){
			CreatGroupBean item=partner_list.get(i);
			if(item!=null&&TextUtils.equals(item.getId(),userid)){
				return i;
			}
		}
		return -1;
	}
	private void collapse(final View v,Animation.AnimationListener al){
		final int initialHeight=v.getMeasuredHeight();
		Animation anim=new Animation(){
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(interpolatedTime==1){
					v.setVisibility(View.GONE);
				}else{
					v.getLayoutParams().height= initialHeight - (int)(initialHeight * interpolatedTime);
		               v.requestLayout();
				}
			}
			@Override
	           public boolean willChangeBounds(){
	               return  true;
	           }
		};
		if(al!=null){
	           anim.setAnimationListener(al);
	       }
		anim.setDuration(500);
        v.startAnimation(anim);
	}
	
	 /**
	  * Posts the removal of userid from groupId. On status "1" it shows a toast and finds the
	  * member again by id instead of trusting the bound position, because earlier removals shift
	  * positions. If the member is no longer in the list, the row is left alone. Any other status
	  * shows the server's message.
	  */
	 private void exitGroup(final String userid,final String groupId,final View v,final int index){
	        String url="https://service.ycpai.com/group/quit_group";
		    mLoadControler=RequestManager.getInstance().post(url, Params.getDeleteMemberParams(activity, userid, groupId), new RequestManager.RequestListener() {
				
				@Override
				public void onSuccess(String json, String url, int actionId) {
					BaseRequestResultBean bean=JSON.parseObject(json, BaseRequestResultBean.class);
					 if(bean.getStatus().equals("1")){
						ToastCustom.makeTextTip(activity.getApplicationContext(),"成员已删除", 0).show();
						int current=indexOfMember(userid);
						if(current>=0){
							deleteCell(v, current);
						}
					 }else{
						 ToastCustom.makeTextTip(activity.getApplicationContext(),bean.getMsg(), 1).show();
					 }
				}
				
				@Override
				public void onRequest() {
					
				}
				
				@Override
				public void onError(String error, String url, int actionId) {
					
				}
			}, 1);
	 }
	
}
