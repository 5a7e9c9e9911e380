/*
 * Binds a list of visitor records to rows that show an avatar, name, role, visit time and the
 * pre_achieve text, and reuses inflated rows through a ViewHolder kept as the row's tag.
 * requestDate moves a visitor's type string between follow states and updates the tapped view's
 * background. Unfollowing is first confirmed in a PublicDialog. sendRequest then posts a signed
 * form, and the shared requestListener receives the reply and shows the server message as a toast.
 * The list is held by reference, and setListData swaps it and refreshes the rows.
 */
package com.peltevex.yuanchuangpai.ui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltevex.android.lib.commons.MD5;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.NewVisteListBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter中提供了使用ViewHolder的方式，来缓存View。
 * 可缓存View内部的子Veiw，派升效率。
 */
public class NewVisterListViewAdapter extends BaseAdapter {
	
	/**
	 * Kept as an Activity rather than a plain Context because it also backs PublicDialog and
	 * ToastCustom.
	 */
	private Activity mContext;
	private List<NewVisteListBean.VisterInfo> mList;
	/**
	 * Handle of the most recent post; each sendRequest overwrites it.
	 */
	private LoadControler mLoadControler;
	/**
	 * 关注请求监听
	 */
 private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

 	@Override
 	public void onSuccess(String responseStr, String url, int actionId) {
 		System.out.println("actionId:" + actionId + ", OnSucess!\n" + responseStr);

 		BaseRequestResultBean bean = JSON.parseObject(responseStr, BaseRequestResultBean.class);
 		if (bean != null) {

 			// Both status outcomes show the server's msg with toast style 2; only a non-null parse
 			// result reaches here.
 			if ("1".equals(bean.getStatus())) {
 				ToastCustom.makeText(mContext, 2,null,bean.getMsg()).show();
 			} else {
 				ToastCustom.makeText(mContext, 2,null,bean.getMsg()).show();
 			}

 		}

 	}

 	@Override
 	public void onError(String errorMsg, String url, int actionId) {
 		System.out.println("actionId:" + actionId + ", onError!\n" + errorMsg);
 	}

 	@Override
 	public void onRequest() {
         System.out.println("request send...");
 	}
 };
	public NewVisterListViewAdapter(Activity mContext, List<NewVisteListBean.VisterInfo> list) {
		this.mContext = mContext;
		this.mList = list;
	}
	
	public void setListData(List<NewVisteListBean.VisterInfo> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated against the parent with attach false, so it gets the parent's
		// layout params but is not added twice. Its holder is stored as the tag for later reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.new_vister_listview_item, parent, false);
			viewHolder.mHeaderImage = (CircleImageView) convertView.findViewById(R.id.myinfo_head_img);
			viewHolder.mUserName = (TextView) convertView.findViewById(R.id.myinfo_username);
			viewHolder.mVisterType = (TextView) convertView.findViewById(R.id.myinfo_viste_type);
			viewHolder.mVisterTime = (TextView) convertView.findViewById(R.id.myinfo_viste_time);
			viewHolder.mLocation = (TextView) convertView.findViewById(R.id.myinfo_location);

			// Set only when the row is first built, so a recycled row keeps the position it was
			// created for.
			viewHolder.position = position;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		if (mList != null && mList.size() > 0) {
			final NewVisteListBean.VisterInfo info = mList.get(position);
			if (info != null) {
				DisplayImageOptions options;
				// The loading, failure and empty-URI images are all the default head picture
				// chosen by user id, so a row always shows an avatar. RGB_565 uses 2 bytes per
				// pixel instead of 4.
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(AppUtil.getHeadImagNomalBig(info.getId()))
						.showImageOnFail(AppUtil.getHeadImagNomalBig(info.getId()))
						.showImageForEmptyUri(AppUtil.getHeadImagNomalBig(info.getId()))
						.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				ImageLoader.getInstance().displayImage(info.getImagepath(), viewHolder.mHeaderImage, options);

				// Blank fields are set to an empty string rather than skipped, because a recycled
				// row would otherwise keep the previous visitor's text.
				if (!TextUtils.isEmpty(info.getName())) {
					viewHolder.mUserName.setText(info.getName());
				} else {
					viewHolder.mUserName.setText("");
				}
				// The role view is hidden with GONE when its trimmed text is empty, and set back
				// to VISIBLE otherwise, because a recycled row may arrive hidden.
				if (!TextUtils.isEmpty(info.getRole_type().trim())) {
					viewHolder.mVisterType.setVisibility(View.VISIBLE);
					viewHolder.mVisterType.setText(info.getRole_type());
				} else {
					viewHolder.mVisterType.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(info.getRecord_time())) {
					viewHolder.mVisterTime.setText(info.getRecord_time());
				} else {
					viewHolder.mVisterTime.setText("");
				}
				if (!TextUtils.isEmpty(info.getPre_achieve())) {
					viewHolder.mLocation.setText(info.getPre_achieve());
				} else {
					viewHolder.mLocation.setText("");
				}
			}
		}
		return convertView;
	}

	public static class ViewHolder{
		public CircleImageView mHeaderImage;
		public TextView mUserName;
		public TextView mVisterType;
		public TextView mVisterTime;
		public ImageView mValueLevel;
		public TextView mLocation;
		public int position;
	}

	/**
	 * Follow-state toggle on the record's type string: "0" becomes "1" and sends 1, "3" becomes
	 * "2" and sends 1, both at once. "1" becomes "0" and "2" becomes "3", both sending 0, only
	 * after the dialog's left button is pressed. Any other type does nothing. The record is
	 * changed in place, so the list shows the new state on its next bind.
	 */
	protected void requestDate(final View v, int position, final NewVisteListBean.VisterInfo mybean) {
		Log.i("tpye", mybean.getType());
		int type =0;
		if ("0".equals(mybean.getType())) {
			v.setBackgroundResource(R.drawable.myfellow);
			mybean.setType("1");
			 type = 1;
			Log.i("tpye2", "1:----" + mybean.getType());
			sendRequest(mybean, type);
		} else if ("1".equals(mybean.getType())) {
			// onLeftClick applies the unfollow, while onRightClick only dismisses the dialog and
			// leaves the record and background unchanged.
			final PublicDialog dialog = new PublicDialog(mContext, "确定不再关注此人？",
					R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
			dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
				
				@Override
				public void onRightClick() {
					dialog.dismiss();

				}
				
				@Override
				public void onLeftClick() {
					v.setBackgroundResource(R.drawable.icon_att);
					mybean.setType("0");
					 sendRequest(mybean, 0);
				}
			});
			dialog.show();
		} else if("2".equals(mybean.getType())) {
			final PublicDialog dialog = new PublicDialog(mContext, "确定不再关注此人？",
					R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
			dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
				
				@Override
				public void onRightClick() {
					dialog.dismiss();

				}
				
				@Override
				public void onLeftClick() {
					v.setBackgroundResource(R.drawable.icon_att);
					// The "2"/"3" pair uses icon_atted and icon_att as backgrounds, while the
					// "0"/"1" pair uses myfellow and icon_att; both unfollow branches send type 0.
					mybean.setType("3");
					sendRequest(mybean, 0);
				}
			});
			dialog.show();
		} else if("3".equals(mybean.getType())) {
			v.setBackgroundResource(R.drawable.icon_atted);
			mybean.setType("2");
			type=1;
			Log.i("tpye2", "1:----" + mybean.getType());
			sendRequest(mybean, type);
		}
	}

	/**
	 * Builds the follow request: the form fields go into an insertion-ordered map, and a sign is
	 * computed over the same values in the same order.
	 */
	private  void sendRequest (NewVisteListBean.VisterInfo mybean, int type){
		String url = "https://service.app.example/user/user_follow";
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("platform", "2");
		params.put("login_code", MyApplication.login_code + "");
		params.put("user_id", mybean.getId() + "");
		params.put("channel", ActivityUtils.getChannel(mContext) + "");
		params.put("version", ActivityUtils.getAppVersionCode(mContext) + "");
		params.put("type", type + "");

		// The sign input lists the fields in the order they were put into the map, then appends
		// "&type=" and the type, then Constant.SECRET_KEY with no separator.
		String key = "platform=2&login_code="
				+ MyApplication.login_code
				+ "&user_id="+mybean.getId()+"&channel="
				+ ActivityUtils.getChannel(mContext) + "&version="
				+ ActivityUtils.getAppVersionCode(mContext);
		String result = MD5.getDigesttoLowerCase(key + "&type=" + type + Constant.SECRET_KEY);

		// Keeps the 20 characters from index 4 through 23 of the lowercase digest, so the digest
		// string must be at least 24 characters long.
		result = result.substring(4, 4 + 20);
		params.put("sign", result);

		// Action id 1 comes back to requestListener as actionId.
		mLoadControler = RequestManager.getInstance()
				.post(url, params, requestListener, 1);
	}
}
