/*
 * Binds FollowBean rows into the msg_know_item layout and lets the viewer follow or unfollow each
 * person shown. The list kind passed in as type (1 or 2), together with whether the list owner is
 * the current user, decides which icon each type code gets and what a tap does. A tap goes through
 * requestDate to clickView or a confirm dialog, which change the bean's type (or, in one case,
 * remove the row) before sendRequest posts a signed call. Each call takes the old type and the
 * removed index out of two identity maps, and its callbacks use them in revertFollow to restore
 * the row if the server rejects the call or it fails.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.FollowBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FoLLowAdapter extends BaseAdapter {
	protected Object item;
	List<FollowBean> list ;
	private BaseActivity context;
	private LoadControler mLoadControler;
	private int mType ;
	private String userId;
	/**
	 * Type each bean held before its latest tap. The map is keyed by object identity, so two beans
	 * that compare equal never share an entry. sendRequest takes the entry out.
	 */
	private Map<FollowBean, String> mOldTypes = new IdentityHashMap<FollowBean, String>();
	/**
	 * Index a bean held before getDialog2 removed it from the list, so a failed unfollow can put
	 * it back near where it was.
	 */
	private Map<FollowBean, Integer> mRemovedPositions = new IdentityHashMap<FollowBean, Integer>();

	/**
	 * type selects the list kind (1 or 2), and id is the user whose list is shown; comparing id
	 * with MyApplication.userId tells whether this is the viewer's own list.
	 */
	public FoLLowAdapter(List<FollowBean> list, BaseActivity context, int type, String id) {
		this.list = list;
		this.context = context;
		mType=type;
		userId=id;

	}
	public void setFollowBeanList(List<FollowBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row reuses the holder from its tag, so every view must be set again below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_know_item, parent, false);
			holder.iv_headview=(ImageView) convertView.findViewById(R.id.iv_headview);
			holder.is_addfollow=(ImageView) convertView.findViewById(R.id.is_addfollow);
			holder.name_linkme=(TextView) convertView.findViewById(R.id.name_linkme);
			holder.role_type=(TextView) convertView.findViewById(R.id.role_type);
			holder.pre_achieve=(TextView) convertView.findViewById(R.id.pre_achieve);
			holder.ll_is_addfollow = (LinearLayout) convertView.findViewById(R.id.ll_is_addfollow);
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FollowBean mybean = list.get(position);
		String name = mybean.getName();
		String role_type = mybean.getRole_type();
		String followType = mybean.getType();
		String pre_achieve = mybean.getPre_achieve();
		if(!TextUtils.isEmpty(name)){
			holder.name_linkme.setText(name);
		}else{
			holder.name_linkme.setText("");
		}
		if(!TextUtils.isEmpty(role_type)){
			holder.role_type.setVisibility(View.VISIBLE);
			holder.role_type.setText(role_type);
		}else{
			holder.role_type.setVisibility(View.GONE);

		}
		/** 显示图片的配置 **/
		DisplayImageOptions options = null;
		// The image path is trimmed before the check, so a path of only whitespace takes the
		// default-image branch. That branch sets the big default, while the loader branch uses the
		// small one.
		if (!TextUtils.isEmpty(mybean.getImagepath().trim())) {
			options = new DisplayImageOptions.Builder()
				.showImageOnLoading(AppUtil.getHeadImagNomalSmall(mybean.getId()))
				.showImageForEmptyUri(AppUtil.getHeadImagNomalSmall(mybean.getId()))
				.showImageOnFail(AppUtil.getHeadImagNomalSmall(mybean.getId()))
				.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.build();
			ImageLoader.getInstance().displayImage(mybean.getImagepath(), holder.iv_headview, options);

		} else {
			holder.iv_headview.setImageResource(AppUtil.getHeadImagNomalBig(mybean.getId()));
		}

		if(!TextUtils.isEmpty(pre_achieve)){
			holder.pre_achieve.setText(pre_achieve);
		}else{
			holder.pre_achieve.setText("");
		}
		// 按列表类型及是否本人的列表设置关注图标
		if((mType == 1)&&(userId.equals(MyApplication.userId))){
			if (followType != null && !"".equals(followType)) {
				if ("1".equals(followType)) {
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_att);
				} else if ("2".equals(followType)) {
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_atted);
				}
			}
		}else if((mType == 1)&&(!userId.equals(MyApplication.userId))){
			// On another user's list the follow icon is hidden, though its background is still set
			// from the type.
			holder.is_addfollow.setVisibility(View.GONE);
			if (followType != null && !"".equals(followType)) {
				if ("0".equals(followType)) {
					Log.i("TTTTTT",followType+"**"+mybean.getName());
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_att);//关注
				} else if ("3".equals(followType)) {
					Log.i("TTTTTT",followType+"**"+mybean.getName());
					holder.is_addfollow.setBackgroundResource(R.drawable.myfellow);//互相关注
				} else if ("4".equals(followType)) {
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_att);//关注
					Log.i("TTTTTT",followType+"**"+mybean.getName());
				} else if ("2".equals(followType)) {
					Log.i("TTTTTT",followType+"**"+mybean.getName());
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_atted);//已关注
				}
			}

		}else if((mType == 2)&&(userId.equals(MyApplication.userId))){
			if (followType != null && !"".equals(followType)) {
				if ("1".equals(followType)) {
					holder.is_addfollow.setBackgroundResource(R.drawable.myfellow);
				} else if ("2".equals(followType)) {
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_atted);
				}
			}

		}else if((mType==2)&&(!userId.equals(MyApplication.userId))){
			holder.is_addfollow.setVisibility(View.GONE);
			if (followType != null && !"".equals(followType)) {
				if ("0".equals(followType)) {
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_att);//关注
				} else if ("3".equals(followType)) {
					holder.is_addfollow.setBackgroundResource(R.drawable.myfellow);//互相关注
				} else if ("4".equals(followType)) {
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_att);//关注
				} else if ("2".equals(followType)) {
					holder.is_addfollow.setBackgroundResource(R.drawable.icon_atted);//已关注
				}
			}

		}

		holder.ll_is_addfollow.setTag(holder);
		final ViewHolder finalViewHolder = holder;
		holder.ll_is_addfollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestDate(finalViewHolder.is_addfollow,position,mybean);
			}
		});
        return convertView;
	}

	/**
	 * Only a tap on the viewer's own kind-2 list goes straight to the removal dialog; every other
	 * tap goes through clickView.
	 */
	protected void requestDate(final View v, final int position, final FollowBean mybean) {
		Log.i("tpye",mybean.getType());
		if(mType == 2){
			if(userId.equals(MyApplication.userId)){
				getDialog2(v,mybean);
			}else{
				clickView(v, mybean);
			}
		}else{
			clickView(v, mybean);
		}

	}

	/**
	 * Records the old type first, then applies the change before the call. Types 1 and 4 become 2
	 * and 0 becomes 3, sending request type 1; 3 becomes 0, sending request type 0; 2 opens a
	 * confirm dialog. Example: tapping a 0 row shows myfellow and sets type 3, and if the call
	 * fails, revertFollow puts 0 back.
	 */
	private void clickView(View v, final FollowBean mybean) {
		mOldTypes.put(mybean, mybean.getType());
		if("1".equals(mybean.getType())){
			v.setBackgroundResource(R.drawable.icon_atted);
			mybean.setType("2");
			Log.i("tpye2","1:----"+mybean.getType());
			sendRequest(mybean, 1);
	    }else if("0".equals(mybean.getType())){
			v.setBackgroundResource(R.drawable.myfellow);
			mybean.setType("3");
			sendRequest(mybean, 1);
	    }else if("3".equals(mybean.getType())){
			v.setBackgroundResource(R.drawable.icon_att);
			mybean.setType("0");
			sendRequest(mybean, 0);
	    }else if("4".equals(mybean.getType())){
	    	v.setBackgroundResource(R.drawable.icon_atted);
	    	mybean.setType("2");
	    	sendRequest(mybean, 1);
	    }else if("2".equals(mybean.getType())){
	    	getDialog(v, mybean);
	    }
	}

	/**
	 * On confirm, the row drops to 1 on the viewer's own list and to 4 elsewhere, then sends
	 * request type 0. The old type 2 was already saved by clickView.
	 */
	private void getDialog(final View v, final FollowBean mybean) {
		final PublicDialog dialog=new PublicDialog(context, "确定取消关注此人？", R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
			@Override
			public void onRightClick() {
				dialog.dismiss();
			}

			@Override
			public void onLeftClick() {
				v.setBackgroundResource(R.drawable.icon_att);
				if(userId.equals(MyApplication.userId)){
					mybean.setType("1");
				}else{
					mybean.setType("4");
				}
				sendRequest(mybean, 0);
			}
		});
		dialog.show();
	}

	/**
	 * 取消关注
	 */
	private void getDialog2(final View v, final FollowBean mybean) {
		// On confirm, the row is removed from the list at once, before the server answers.
		final PublicDialog dialog=new PublicDialog(context, "确定取消关注此人？", R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
			@Override
			public void onRightClick() {
				dialog.dismiss();
			}

			@Override
			public void onLeftClick() {
				// The index must be recorded before the remove, because indexOf returns -1 once
				// the bean is gone, and revertFollow skips negative indexes.
				mRemovedPositions.put(mybean, list.indexOf(mybean));
				list.remove(mybean);
				notifyDataSetChanged();
				sendRequest(mybean, 0);
			}
		});
		dialog.show();

	}

	private void sendRequest(FollowBean mybean, int type) {
		String url = "https://service.example/user/user_follow";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("platform", "2");
		params.put("login_code", MyApplication.login_code+ "");
		params.put("user_id", mybean.getId() +"");
		params.put("channel", ActivityUtils.getChannel(context) +"");
		params.put("version", ActivityUtils.getAppVersionCode(context) + "");
		params.put("type", type+"");
		
		// 拼接参数
		String unsign = "platform=" + 2 + "&" + "login_code=" + MyApplication.login_code
				+ "&" + "user_id=" + mybean.getId() + "&" + "channel="+ ActivityUtils.getChannel(context)
				+ "&" + "version=" + ActivityUtils.getAppVersionCode(context);
		StringBuffer sb = new StringBuffer(unsign);
		// 追加type拼接参数
		sb.append("&type=").append(type);
		sb.append(Constant.SECRET_KEY);
		String sign = MD5.getDigesttoLowerCase(sb.toString()).substring(4, 24);
		params.put("sign", sign);
		// Both map entries are taken out here, so each one is used by a single request. A bean
		// with no recorded entry gets null, and revertFollow then leaves that part alone.
		final String oldType = mOldTypes.remove(mybean);
		final Integer removedPosition = mRemovedPositions.remove(mybean);
		mLoadControler = RequestManager.getInstance().post(url, params, createListener(mybean, oldType, removedPosition), 1);
	}

	/**
	 * Builds a listener for each call, so every request keeps its own bean, old type and removed
	 * index instead of sharing adapter fields.
	 */
	private RequestManager.RequestListener createListener(final FollowBean mybean, final String oldType, final Integer removedPosition) {
		return new RequestManager.RequestListener() {
			@Override
			public void onRequest() {
				requestListener.onRequest();
			}

			@Override
			public void onSuccess(String response, String url, final int actionId) {
				// Success is only checked here, not forwarded to the shared listener; a status
				// other than "1" reverts the change.
				BaseRequestResultBean bean = JSON.parseObject(response, BaseRequestResultBean.class);
				if (bean != null && !"1".equals(bean.getStatus())) {
					revertFollow(mybean, oldType, removedPosition);
				}
			}

			@Override
			public void onError(String errorMsg, String url, int actionId) {
				requestListener.onError(errorMsg, url, actionId);
				revertFollow(mybean, oldType, removedPosition);
			}
		};
	}

	/**
	 * Reinserts a removed bean at its old index, limited to the current size, and restores its old
	 * type. Example: a bean removed at index 5 of 6 rows, with another row removed since, leaves 4
	 * rows, so it goes back at index 4. The contains check stops a second insert if the bean is
	 * already back.
	 */
	private void revertFollow(FollowBean mybean, String oldType, Integer removedPosition) {
		if (removedPosition != null && removedPosition >= 0 && !list.contains(mybean)) {
			list.add(Math.min(removedPosition, list.size()), mybean);
		}
		if (oldType != null) {
			mybean.setType(oldType);
		}
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public ImageView iv_headview, is_addfollow;
		public TextView name_linkme,pre_achieve,role_type;
		public LinearLayout ll_is_addfollow;
		public int position;
	}

	/**
	 * Shared listener that logs request start and errors; its success branches do nothing.
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
		
		@Override
		public void onSuccess(String response, String url, final int actionId) {
			BaseRequestResultBean bean = JSON.parseObject(response, BaseRequestResultBean.class);
			if (bean != null) {
				if ("1".equals(bean.getStatus())) { 

				} else { 

				}
			}
		}
		
		@Override
		public void onError(String errorMsg, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", onError!"+ "\n" + errorMsg);
		}
	};
}
