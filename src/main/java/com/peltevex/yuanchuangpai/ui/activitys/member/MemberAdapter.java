/*
 * Shows a list of members with avatar, name and description, in one of two modes chosen at
 * construction. In add mode each row has an add button; it opens a confirmation dialog and then
 * posts an add request. In manage mode a long press opens a delete confirmation and then posts a
 * delete request. Tapping any row opens the member's detail screen. The adapter keeps a reference
 * to the caller's list and changes it in place (partner flag, removals), so the caller sees those
 * changes. Every instance shares one Volley queue.
 */
package com.peltevex.yuanchuangpai.ui.activitys.member;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.beans.response.MemberModel;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.views.TipsDialog;

import java.util.ArrayList;
import java.util.Map;

public class MemberAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<MemberModel.Member> members;
	private String project_id;
	private String uid;
	private RequestQueue requestQueue;
	/**
	 * Created lazily by the first constructor call from the application context rather than the
	 * activity, then reused by every later adapter.
	 */
	private static RequestQueue sharedQueue;
	/**
	 * True selects add mode: the add button is visible and long press does nothing. False selects
	 * manage mode: the add button is hidden and long press offers deletion.
	 */
	private boolean isAdd;

	public MemberAdapter(Activity activity, ArrayList<MemberModel.Member> members,
			String project_id, String uid, boolean isAdd){
		if(sharedQueue == null) sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
		requestQueue = sharedQueue;
		this.isAdd = isAdd;
		this.members = members;
		this.activity = activity;
		this.project_id = project_id;
		this.uid = uid;
	}

	@Override
	public int getCount() {
		// The list must be non-null. Its size is read on every call, so changes made by the
		// adapter or its owner show up after notifyDataSetChanged.
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new view and its holder are built only when none is offered;
		// otherwise the holder is read back from the view's tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.view_member_item, null);
			holder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add);
			holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MemberModel.Member member = members.get(position);
		holder.tv_nickName.setText(TextUtils.isEmpty(member.getName()) ? "" : member.getName());
		// Shows the pre-achievement text with surrounding whitespace trimmed, so a whitespace-only
		// value shows as blank.
		holder.tv_desc.setText(TextUtils.isEmpty(member.getPre_achieve().trim()) ? "" : member.getPre_achieve().trim());
		// Every branch sets visibility, clickability, icon, text and colour, because a recycled
		// row still carries the previous member's state.
		if(isAdd){
			holder.ll_add.setVisibility(View.VISIBLE);
			// An is_partner value of 1 means the member was already invited, so the button is
			// shown as a grey "invited" label. Any other value shows the clickable "add" label.
			if(member.getIs_partner() == 1){
				holder.ll_add.setClickable(false);
				holder.iv_add.setImageResource(R.drawable.team_icon_invited);
				holder.tv_add.setText("已邀请");
				holder.tv_add.setTextColor(activity.getResources().getColor(R.color.text_deep_grey));
			}else {
				holder.ll_add.setClickable(true);
				holder.iv_add.setImageResource(R.drawable.icon_memeber_add);
				holder.tv_add.setText("添加");
				holder.tv_add.setTextColor(activity.getResources().getColor(R.color.publish_proj_color));
			}
		}else holder.ll_add.setVisibility(View.GONE);

		// The default head image comes from the member id. It serves as the loading, empty-URI and
		// failure placeholder. resetViewBeforeLoading clears a recycled row's old picture before
		// the new one loads.
		if(!TextUtils.isEmpty(member.getImagepath())){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(AppUtil.getHeadImagNomalBig(member.getId()))
					.showImageForEmptyUri(AppUtil.getHeadImagNomalBig(member.getId()))
					.showImageOnFail(AppUtil.getHeadImagNomalBig(member.getId()))
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
			ImageLoader.getInstance().displayImage(member.getImagepath(), holder.iv_icon, options, new SimpleImageLoadingListener());
		}else holder.iv_icon.setImageResource(AppUtil.getHeadImagNomalBig(member.getId()));
		
		// The anonymous listener needs a final reference. Listeners are attached again on every
		// bind, so they capture this row's current position and member.
		final ViewHolder finalHolder = holder;
		holder.ll_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setOnClickListener makes the view clickable again, which undoes
				// setClickable(false) above. This check is what stops an already-invited member
				// from being added twice.
				if(member.getIs_partner() == 1) return;
				addMember(position, finalHolder.iv_add, finalHolder.tv_add, finalHolder.ll_add);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(activity, PartnerDetailActivity.class);
				// The member is looked up by position when the click happens, and its id is passed
				// to the detail screen as "user_id".
				intent.putExtra("user_id", members.get(position).getId());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_right_in,R.anim.scale_small_out);
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Deletion is offered only in manage mode. In add mode, returning false leaves the
				// long click unconsumed.
				if(!isAdd){
					deletMemeber(position);
					return true;
				}
				return false;
			}
		});
		return convertView;
	}

	class ViewHolder{
		private CircleImageView iv_icon;
		private TextView tv_nickName;
		private TextView tv_desc;
		private LinearLayout ll_add;
		private ImageView iv_add;
		private TextView tv_add;
	}
	
	/**
	 * Builds a message-only confirmation dialog from the view_delete_member layout. The row's
	 * views are passed through so that requestAdd can update them when the request succeeds.
	 */
	protected void addMember(final int index, final ImageView iv_add, final TextView tv_add, final LinearLayout ll_add) {
		final TipsDialog dialog = new TipsDialog(activity, false);
		dialog.showTitleView(false);
		String name = members.get(index).getName();
		View inflate = View.inflate(activity, R.layout.view_delete_member, null);
		TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
		tv_msg.setText("确定要将用户\""+name+"\""+" 加入核心成员,"+"添加后该用户将可以通过项目发布动态？");
		dialog.addChildView(inflate);
		dialog.setOnOkButtonListener(new TipsDialog.TipsOnClickListener() {
			@Override
			public void setTipsOnClickListener(View view, int type) {
				// The dialog is not dismissed here. Both response callbacks in requestAdd dismiss
				// it once the server answers.
				requestAdd(index,iv_add,tv_add,ll_add,dialog);
			}
		});
		dialog.setOnCancelButtonListener(new TipsDialog.TipsOnClickListener() {
			@Override
			public void setTipsOnClickListener(View view, int type) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Posts the member id, project id and uid to the add endpoint. On status 1 it updates both the
	 * model and the row's views directly, without notifyDataSetChanged. Any other status shows the
	 * server's message, and a network error shows a generic toast. The dialog is closed in every
	 * outcome.
	 */
	protected void requestAdd(final int position, final ImageView iv_add, final TextView tv_add, final LinearLayout ll_add, final TipsDialog dialog) {
		String url = "https://service.partners.example/project/project_partner/add";
		Map<String, String> params = Params.getAddMemberParams(activity , members.get(position).getId(),project_id,uid);
		MyRequest<BaseVo> request = new MyRequest<BaseVo>(Request.Method.POST, url, params, BaseVo.class, new Response.Listener<BaseVo>() {
			@Override
			public void onResponse(BaseVo baseVo) {
				dialog.dismiss();
				if(baseVo.getStatus() == 1){
					// Setting the flag on the model keeps the "invited" state when the row is
					// rebound later.
					members.get(position).setIs_partner(1);
					ll_add.setClickable(false);
					iv_add.setImageResource(R.drawable.team_icon_invited);
					tv_add.setText("已邀请");
					tv_add.setTextColor(activity.getResources().getColor(R.color.text_deep_grey));
				}else {
					ToastCustom.makeText(activity, 2, "", "" + baseVo.getMsg()).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastCustom.makeText(activity, 2, "", "发生异常").show();
				dialog.dismiss();
			}
		});
		requestQueue.add(request);
	}
	
	/**
	 * Same dialog as addMember but with a removal message. OK hands over to requestDeteleMember,
	 * and Cancel just closes the dialog.
	 */
	protected void deletMemeber(final int index) {
		final TipsDialog dialog = new TipsDialog(activity, false);
		dialog.showTitleView(false);
		String name = members.get(index).getName();
		View inflate = View.inflate(activity, R.layout.view_delete_member, null);
		TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
		tv_msg.setText("确定要将用户\""+name+"\""+" 从核心成员中删除吗？");
		dialog.addChildView(inflate);
		dialog.setOnOkButtonListener(new TipsDialog.TipsOnClickListener() {
			@Override
			public void setTipsOnClickListener(View view, int type) {
				requestDeteleMember(index,dialog);
			}
		});
		dialog.setOnCancelButtonListener(new TipsDialog.TipsOnClickListener() {
			@Override
			public void setTipsOnClickListener(View view, int type) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Posts the delete request for the member at index. On status 1 it removes that entry from the
	 * shared list and refreshes the list. Other statuses show the server's message, and errors
	 * show a toast. The dialog is dismissed first in every case.
	 */
	protected void requestDeteleMember(final int index, final TipsDialog dialog) {
		String url = "https://service.partners.example/project/project_partner/delete";
		final Map<String, String> params = Params.getDeteleMemberParams(activity, members.get(index).getId(),project_id, uid);
		MyRequest<BaseVo> deteleRequest = new MyRequest<BaseVo>(Request.Method.POST, url, params, BaseVo.class, new Response.Listener<BaseVo>() {

			@Override
			public void onResponse(BaseVo baseVo) {
				dialog.dismiss();
				if(baseVo.getStatus()==1){
					ToastCustom.makeText(activity, 2, "", "删除成功").show();
					members.remove(index);
					notifyDataSetChanged();
					// When the last member is removed, the host is cast to ManagerMemberActivity
					// to show its empty view. The adapter must therefore be hosted by that
					// activity whenever deletion can empty the list.
					if(members.size()==0){
						ManagerMemberActivity aty =(ManagerMemberActivity) activity;
						aty.setEmpty_isShow(true);
					}
				}else {
					ToastCustom.makeText(activity, 2, "", "" + baseVo.getMsg()).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dialog.dismiss();
				ToastCustom.makeText(activity, 2, "", "请求异常").show();
			}
		});
		requestQueue.add(deteleRequest);
	}

}
