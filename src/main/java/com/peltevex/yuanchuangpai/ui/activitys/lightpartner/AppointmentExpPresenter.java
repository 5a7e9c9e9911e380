/*
 * Reads the chosen service and expert from the host activity's intent and pushes their display
 * values to the view. It also warns when the expert's service area misses the user's cities.
 * commitPay posts the order with a loading dialog, and requestListener reacts to the OrderInfo
 * status by opening ShoppingCartActivity, showing a follow-up dialog, or showing the server
 * message. createOrder sets loadingDialog and every reply path dismisses it, so the listener
 * depends on createOrder having run first.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.ExpertDetail;
import com.peltevex.yuanchuangpai.beans.ExpertServiceDetail;
import com.peltevex.yuanchuangpai.beans.MyInfoBean;
import com.peltevex.yuanchuangpai.beans.response.OrderInfo;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.Loading;

import io.rong.imkit.RongIM;

import java.util.Map;

public class AppointmentExpPresenter {
	private IAppointmentExt detailView;
	private Activity activity;
	private LoadControler loadControler;
	private Loading loadingDialog;
	private ExpertServiceDetail.SerBean mSerBean;
	private ExpertDetail.ExpertBean expertBean;
	/**
	 * All setup runs here, so the area dialog may appear as soon as the screen is created.
	 */
	public AppointmentExpPresenter(IAppointmentExt detailView,Activity activity){
		this.detailView = detailView;
		this.activity = activity;
		initDate();
		initCheckArea();
	}
	
	/**
	 * Both "expertService" and "expertBean" extras must be present, since they are used without
	 * null checks. The provider line joins author name and org title with a space.
	 */
	private void initDate() {
		mSerBean = (ExpertServiceDetail.SerBean) 
				activity.getIntent().getSerializableExtra("expertService");
			expertBean =(ExpertDetail.ExpertBean) activity.getIntent().getSerializableExtra("expertBean");
			detailView.setServiceVal(ActivityUtils.getPriceFormat(mSerBean.getTotal_price()));
			detailView.setPreVal(ActivityUtils.getPriceFormat(mSerBean.getAdvance_payment()));
			detailView.setServiceDescription(mSerBean.getService_name());
			detailView.setProName(expertBean.getAuthor_name()+" "+expertBean.getOrg_title());
			detailView.setServiceSchedule();
	}
	//下单时判断该用户是否与专家在具有重合的城市
		private void initCheckArea() {
			MyInfoBean myinfo = MyApplication.getInstance().getMyinfo();
			// Set when any comma-separated scope code equals the user's old_id or state_id. The
			// dialog shows only if none match. Example: scope "110,120" with state_id "120" gives
			// no dialog, while ids "130" and "140" show it. A null scope, a scope of "0", or a
			// missing user or expert skips the check.
			boolean isAreaDialog=false;
			if(myinfo!=null&&expertBean!=null){
				String old_id = myinfo.getData().getOld_id();
				String state_id = myinfo.getData().getState_id();
				String scope_code = expertBean.getScope_code();
				if(scope_code!=null&&!"0".equals(scope_code)){
					String[] split = scope_code.split(",");
					for(String scope:split){
						if(scope.equals(old_id)||scope.equals(state_id)){
							isAreaDialog=true;
						}
					}
					if(!isAreaDialog){
						isAreaSameDialog();
					}
				}else if("0".equals(scope_code)){
					//如果为全国支持地区，则不判断
				}
			}
		}
	public void commitPay(String et_descriprtion,String et_situation) {
		//提交订单请求
		createOrder(et_descriprtion,et_situation);
	}
	private void createOrder(String et_descriprtion,String et_situation) {
		loadingDialog =new Loading(activity, "正在生成订单...");
		loadingDialog.show();
		// Fields come from the service's seid and id plus both texts. actionId 0 routes the reply
		// to case 0 in onSuccess.
		Map<String,String> params = Params.getOrderParams(activity, mSerBean.getSeid(),mSerBean.getId(),et_descriprtion,et_situation);
		loadControler=RequestManager.getInstance().post("https://service.example/order/submit_order?", params, requestListener, 0);
	}
	
		RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
			
			@Override
			public void onSuccess(String response, String url, int actionId) {
				// Status 1 with data registers this activity in the app's pay list, opens
				// ShoppingCartActivity with the order and finishes. Status 1 without data, and any
				// unknown status, toast the server message. Status 201 shows the follow-up dialog.
				// Each branch dismisses the loading dialog and returns, so the trailing dismiss
				// runs only for a null parse or another actionId.
				switch (actionId) {
				case 0:
					OrderInfo orderInfo = JSONObject.parseObject(response,OrderInfo.class);
					if(orderInfo!=null){
						switch (orderInfo.getStatus()) {
						case 1:
							OrderInfo.OrderBean orderBean =orderInfo.getData();
							if(orderBean!=null){
								MyApplication.getInstance().getPaylist().add(activity);
								Intent intent = new Intent(activity,ShoppingCartActivity.class);
								intent.putExtra("orderBean", orderBean);
								activity.startActivity(intent);
								activity.finish();
								loadingDialog.dismiss();
							}else{
								ToastCustom.makeText(activity, 2, null, orderInfo.getMsg()).show();
								loadingDialog.dismiss();
							}
							return;
						case 201:
							OrderInfo.OrderBean orderBean2 =orderInfo.getData();
							isContinusDialog(orderBean2);
							loadingDialog.dismiss();
							return;
						default:
							ToastCustom.makeText(activity, 2, null, orderInfo.getMsg()).show();
							loadingDialog.dismiss();
							return;
						}
					}else{
						ToastCustom.makeText(activity, 2, null, "订单提交失败").show();
					}
					break;

				default:
					break;
				}
				loadingDialog.dismiss();
			}
			@Override
			public void onRequest() {
			}
			@Override
			public void onError(String errorMsg, String url,int index) {
				// Errors only close the loading dialog, and the screen stays open so pay can be
				// tapped again.
				loadingDialog.dismiss();
			}
		};

	/**
	 * 弹出提示Dialog:该专家提供此项服务的地区不在用户常驻地区或注册地区
	 */
	private void isAreaSameDialog() {
		// onLeftClick finishes the order screen, while onRightClick only closes the dialog and
		// leaves the screen open.
		final PublicDialog dialog = new PublicDialog(activity, "您正在提交的轻合伙人服务城市为"+expertBean.getScope()+"，与您目前所在的城市不同，继续下单可能造成轻合伙人因无法上门服务取消订单，是否继续下单？", R.string.dialog_btn_cancel, R.string.dialog_btn_continue_order);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
			@Override
			public void onRightClick() {
				dialog.dismiss();
			}
			@Override
			public void onLeftClick() {
				activity.finish();
				dialog.dismiss();
			}
		});
		
	}
	/**
	 * 弹出提示Dialog:创建轻合伙订单成功
	 */
	private void isContinusDialog(final OrderInfo.OrderBean orderBean) {
		// For status 201. onRightClick, given non-null order data, starts InvitedRecordFragment
		// with orderState 0 and finishes this screen. onLeftClick opens a chat with the expert.
		final PublicDialog dialog = new PublicDialog(activity, "您的轻合伙订单已提交成功，请与轻合伙人确认是否可以提供服务，确认后进行订单支付。", R.string.dialog_btn_link_parnter, R.string.dialog_btn_cancel);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
		  
			
			@Override
			public void onRightClick() {
				if(orderBean!=null){
					Intent intentOrder  = new Intent(activity, InvitedRecordFragment.class);
					intentOrder.putExtra("orderState", 0);
					activity.startActivity(intentOrder);
					activity.finish();
				}
				dialog.dismiss();
			}
			@Override
			public void onLeftClick() {
				goToRongIMChat();
				dialog.dismiss();
				
			}
		});
	}
	// 去往聊天界面
	private void goToRongIMChat() {
			// Toasts and stops if the chat client or context is unavailable. It also returns
			// silently when the service or expert is null, or the expert id or author name is
			// empty.
			if(RongIM.getInstance()==null || RongContexts.getInstance()==null || 
					RongIM.getInstance().getRongIMClient()==null){
				ToastUtils.showToast(activity, activity.getResources().getString(R.string.rongim_not_connect));
				return;
				}
			if(mSerBean!=null && expertBean!=null){
				if(StringUtils.isEmpty(expertBean.getId()) || StringUtils.isEmpty(expertBean.getAuthor_name())){
						return;
					}
			
				RongIM.getInstance().startPrivateChat(activity, expertBean.getId(), expertBean.getAuthor_name());
				}
			}
}
