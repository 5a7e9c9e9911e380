/*
 * Builds bottom-anchored action sheets as Android dialogs. The share sheets hand a chosen platform
 * to the UMeng share service; the chat-user sheet opens the chat history, reports the user or
 * toggles the RongIM blacklist; the project sheet edits or deletes a project. Every show method
 * inflates a layout, wires click listeners that do their work and dismiss the sheet, places the
 * window at the bottom, shows it and records it in the static dlg field. Simple choices leave the
 * sheet as EventBus PostType events or an OnActionSheetSelected callback. Project deletion runs a
 * confirmation dialog, then an HTTP post whose shared listener reports success to the activity
 * last given to showProjectDeal.
 */
package com.peltevex.yuanchuangpai.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.peltevex.android.custom.view.CallBack;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.common.PostType;
import com.peltevex.yuanchuangpai.ui.activitys.tabletter.MsgTalkActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectUpdateActivity;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.ypy.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class CustomShareBoard {
    /**
     * One UMeng social service instance shared by all sheets; performShare posts through it for
     * every platform.
     */
    private static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Every show method stores its sheet here for getDlg. Each sheet's click handlers dismiss that
     * sheet itself.
     */
    static android.app.Dialog dlg;
    

    /**
     * Returns the sheet from the most recent show call, which may already be dismissed; it is null
     * until any show method has run.
     */
    public static android.app.Dialog getDlg() {
        return dlg;
    }

    /**
     * Callback used only by showSheetProject: whichButton is 0 for the first function row and 1
     * for the second.
     */
    public interface OnActionSheetSelected {
        public void onClick(int whichButton);
    }
    
    /**
     * Project share sheet. Rows 3 and 4 always show, and showType picks one more row: 1 shows row
     * 1, 2 shows row 2, any other value shows neither. The chosen row is labelled with args when
     * args is non-null. Rows 1 and 2 report to actionSheetSelected instead of EventBus, and the
     * four share buttons and cancel behave as in the other share sheets.
     */
    public static android.app.Dialog showSheetProject(final Activity mActivity, final int showType, final String args,
            final OnActionSheetSelected actionSheetSelected){
    	// The listeners capture this local final copy, so a later show call that overwrites the
    	// static field does not change which sheet they dismiss.
    	final android.app.Dialog dlg = CustomShareBoard.dlg = new android.app.Dialog(mActivity, R.style.ActionSheet);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_board, null);
        // A minimum width larger than common screens makes the sheet stretch to the widest the
        // window allows.
        layout.setMinimumWidth(10000);
        
        LinearLayout ll_function_1 = (LinearLayout) layout.findViewById(R.id.ll_function_1);
        TextView tv_function_1 = (TextView) layout.findViewById(R.id.tv_function_1);
        LinearLayout ll_function_2 = (LinearLayout) layout.findViewById(R.id.ll_function_2);
        TextView tv_function_2 = (TextView) layout.findViewById(R.id.tv_function_2);
        LinearLayout ll_function_3 = (LinearLayout) layout.findViewById(R.id.ll_function_3);
        TextView tv_function_3 = (TextView) layout.findViewById(R.id.tv_function_3);
        LinearLayout ll_function_4 = (LinearLayout) layout.findViewById(R.id.ll_function_4);
        TextView tv_function_4 = (TextView) layout.findViewById(R.id.tv_function_4);

        // Rows 3 and 4 are forced visible whatever showType is; rows 1 and 2 keep their layout
        // visibility unless chosen below.
        ll_function_3.setVisibility(View.VISIBLE);
        ll_function_4.setVisibility(View.VISIBLE);
        if(showType == 1){
        	ll_function_1.setVisibility(View.VISIBLE);
        	if(args != null)
        		tv_function_1.setText(args);
        }else if(showType == 2){
        	ll_function_2.setVisibility(View.VISIBLE);
        	if(args != null)
        		tv_function_2.setText(args);
        }

        tv_function_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The listener is attached whatever showType is, but the callback fires only for
				// showType 1; any tap still dismisses the sheet.
				if(showType == 1)
					actionSheetSelected.onClick(0);
				dlg.dismiss();
			}
		});
        tv_function_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Same guard as row 1: only showType 2 turns a tap into onClick(1).
				if(showType == 2)
					actionSheetSelected.onClick(1);
				dlg.dismiss();
			}
		});
        tv_function_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Posts PostType(3) to subscribers of the default EventBus; the sheet never learns
				// what they do with it.
				EventBus.getDefault().post(new PostType(3));
				dlg.dismiss();
			}
		});
        tv_function_4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(new PostType(4));
				dlg.dismiss();
			}
		});

        layout.findViewById(R.id.wechat).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Starts a UMeng share to WeChat and dismisses at once; the share result arrives
				// later in performShare's listener, not here.
				performShare(mActivity,SHARE_MEDIA.WEIXIN);
				dlg.dismiss();
			}
        });
        layout.findViewById(R.id.wechat_circle).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.WEIXIN_CIRCLE);
				dlg.dismiss();
			}
        });
        
        layout.findViewById(R.id.qq).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.QQ);
				dlg.dismiss();
			}
        });
        
        layout.findViewById(R.id.sina).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.SINA);
				dlg.dismiss();
			}
        });
        
        // Cancel only dismisses; no event or callback reports it.
        layout.findViewById(R.id.share_cancle).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
        });

        // The fields are set on the window's own attribute object before show. Gravity BOTTOM
        // makes the y offset count from the bottom edge. The same block ends every show method.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside the sheet cancels it without any callback or event, like the cancel
        // button.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * Same layout as showSheetProject, but rows 1 and 2 post EventBus events instead of calling
     * back, and only args[0] labels the chosen row. With no args, the label keeps its layout text;
     * any args after the first are ignored.
     */
    public static android.app.Dialog showSheet(final Activity mActivity, final int showType, String ...args){
    	final android.app.Dialog dlg = CustomShareBoard.dlg = new android.app.Dialog(mActivity, R.style.ActionSheet);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_board, null);
        layout.setMinimumWidth(10000);
        
        LinearLayout ll_function_1 = (LinearLayout) layout.findViewById(R.id.ll_function_1);
        TextView tv_function_1 = (TextView) layout.findViewById(R.id.tv_function_1);
        LinearLayout ll_function_2 = (LinearLayout) layout.findViewById(R.id.ll_function_2);
        TextView tv_function_2 = (TextView) layout.findViewById(R.id.tv_function_2);
        LinearLayout ll_function_3 = (LinearLayout) layout.findViewById(R.id.ll_function_3);
        TextView tv_function_3 = (TextView) layout.findViewById(R.id.tv_function_3);
        LinearLayout ll_function_4 = (LinearLayout) layout.findViewById(R.id.ll_function_4);
        TextView tv_function_4 = (TextView) layout.findViewById(R.id.tv_function_4);


        ll_function_3.setVisibility(View.VISIBLE);
        ll_function_4.setVisibility(View.VISIBLE);
        if(showType == 1){
        	ll_function_1.setVisibility(View.VISIBLE);
        	if(args != null && args.length >= 1)
        		tv_function_1.setText(args[0]);
        }else if(showType == 2){
        	ll_function_2.setVisibility(View.VISIBLE);
        	if(args != null && args.length >= 1)
        		tv_function_2.setText(args[0]);
        }

        // Unlike row 2 below, row 1 posts PostType(1) without checking showType.
        tv_function_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(new PostType(1));
				dlg.dismiss();
			}
		});
        tv_function_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Log.i("TTT", "tv_function_2 ");
				
				// Row 2 posts PostType(2) only for showType 2; for any other showType a tap just
				// dismisses.
				if(showType == 2)
					EventBus.getDefault().post(new PostType(2));
				dlg.dismiss();
			}
		});
        tv_function_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(new PostType(3));
				dlg.dismiss();
			}
		});
        tv_function_4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(new PostType(4));
				dlg.dismiss();
			}
		});

        layout.findViewById(R.id.wechat).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.WEIXIN);
				dlg.dismiss();
			}
        });
        layout.findViewById(R.id.wechat_circle).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.WEIXIN_CIRCLE);
				dlg.dismiss();
			}
        });
        
        layout.findViewById(R.id.qq).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.QQ);
				dlg.dismiss();
			}
        });
        
        layout.findViewById(R.id.sina).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.SINA);
				dlg.dismiss();
			}
        });
        
        layout.findViewById(R.id.share_cancle).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
        });

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    
    }
    
    /**
     * Plain share sheet: only the four share buttons and cancel get listeners, and the function
     * rows keep their layout visibility with no listeners.
     */
    public static android.app.Dialog showSheet(final Activity mActivity){
    	final android.app.Dialog dlg = CustomShareBoard.dlg = new android.app.Dialog(mActivity, R.style.ActionSheet);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_board, null);
        layout.setMinimumWidth(10000);

        layout.findViewById(R.id.wechat).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.WEIXIN);
				dlg.dismiss();
			}
        });
        layout.findViewById(R.id.wechat_circle).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.WEIXIN_CIRCLE);
				dlg.dismiss();
			}
        });
        
        layout.findViewById(R.id.qq).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.QQ);
				dlg.dismiss();
			}
        });
        
        layout.findViewById(R.id.sina).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.SINA);
				dlg.dismiss();
			}
        });
        
        layout.findViewById(R.id.share_cancle).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
        });

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    //分享面板(屏蔽微博和qq)
    public static android.app.Dialog showShareSheet(final Activity mActivity){
    	// Only the two WeChat buttons and cancel are wired here; the QQ and Sina containers are
    	// hidden below, so their buttons get no listeners.
    	final android.app.Dialog dlg = CustomShareBoard.dlg = new android.app.Dialog(mActivity, R.style.ActionSheet);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_board, null);
        layout.setMinimumWidth(10000);

        layout.findViewById(R.id.wechat).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.WEIXIN);
				dlg.dismiss();
			}
        });
        layout.findViewById(R.id.wechat_circle).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				performShare(mActivity,SHARE_MEDIA.WEIXIN_CIRCLE);
				dlg.dismiss();
			}
        });
        
        layout.findViewById(R.id.rl_sina).setVisibility(View.GONE);//隐藏新浪分享
        layout.findViewById(R.id.rl_qq).setVisibility(View.GONE);//隐藏qq分享
        layout.findViewById(R.id.share_cancle).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
        });

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }
    
    /**
     * The share result comes back asynchronously. eCode 200 shows a success tip on mActivity; any
     * other code shows nothing to the user.
     */
    public static void performShare(final Activity mActivity, SHARE_MEDIA platform){//分享
    	mController.postShare(mActivity, platform,
    			new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}
		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			String showText = platform.toString();
			if (eCode == 200) {
				showText += "平台分享成功";
				ToastCustom.makeTextTip(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				showText += "平台分享失败";
			}
		}
		});
    }


    /**
     * Chat-user sheet for targetId. isBlacklist chooses both the label and the action of the
     * blacklist row: true removes at once, while false asks for confirmation first. Each blacklist
     * outcome is reported only by a toast.
     */
    public static android.app.Dialog showBlackList(final Activity mActivity, final String targetId,boolean isBlacklist){
    	final android.app.Dialog dlg = CustomShareBoard.dlg = new android.app.Dialog(mActivity, R.style.ActionSheet);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_select_blacklist, null);
        layout.setMinimumWidth(10000);
        TextView tv_chat_record = (TextView) layout.findViewById(R.id.tv_chat_record);
        TextView tv_blacklist = (TextView) layout.findViewById(R.id.tv_blacklist);
        TextView tv_report = (TextView) layout.findViewById(R.id.tv_report);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_chat_record.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The sheet is dismissed before MsgTalkActivity starts with targetId under the
				// "userid" extra; the transition override must follow startActivity to apply to
				// it.
				dlg.dismiss();
				Intent intent = new Intent(mActivity,MsgTalkActivity.class);
				intent.putExtra("userid", targetId);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
			}
		});
        tv_report.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Report posts PostType(3), the same code the share sheets post for row 3, so a
				// subscriber must tell the sources apart by its own context.
				EventBus.getDefault().post(new PostType(3));
				dlg.dismiss();
			}
		});
        if(isBlacklist){
        	tv_blacklist.setText("从黑名单移除");
        	tv_blacklist.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				dlg.dismiss();
    				// 移出黑名单
    				RongIM.getInstance().getRongIMClient().removeFromBlacklist(targetId, new RongIMClient.OperationCallback() {
    		            @Override
    		            public void onSuccess() {
    						ToastUtils.showToast(mActivity, "取消黑名单成功");
    		            }

    		            @Override
    		            public void onError(RongIMClient.ErrorCode errorCode) {
    		            	ToastUtils.showToast(mActivity, "取消黑名单失败");
    		            }
    		        });
    			}
    		});
        }else{
        	tv_blacklist.setText("加入黑名单");
        	tv_blacklist.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				dlg.dismiss();
    				// The sheet is dismissed first and a confirmation dialog takes over. Its left
    				// button confirms the add and its right button only closes it.
    				final PublicDialog dialog = new PublicDialog(mActivity, "是否确认将用户加入黑名单？", R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel);
    				dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
    					
    					@Override
    					public void onRightClick() {
    						dialog.dismiss();
    					}
    					
    					@Override
    					public void onLeftClick() {
    						// 加入黑名单
    						RongIM.getInstance().getRongIMClient().addToBlacklist(targetId, new RongIMClient.OperationCallback() {
    				            @Override
    				            public void onSuccess() {
    								ToastUtils.showToast(mActivity, "设置黑名单成功");
    								// On a successful add, the private conversation with targetId
    								// is removed as well, and then the blacklist is requested
    								// again.
    								RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, targetId);
    								RongIM.getInstance().getRongIMClient().getBlacklist(new RongIMClient.GetBlacklistCallback() {
    						            @Override
    						            public void onSuccess(String[] users) {
    						            }

    						            @Override
    						            public void onError(RongIMClient.ErrorCode e) {
    						            }
    						        });
    				            }

    				            @Override
    				            public void onError(RongIMClient.ErrorCode errorCode) {
    				            	ToastUtils.showToast(mActivity, "设置黑名单失败");
    				            }
    				        });
    					}
    				});
    				dialog.show();
    			}
    		});
        }
        
        tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    
    }
    
    /**
     * Confirmation sheet whose confirm button runs clickListener as given, without dismissing. The
     * caller must dismiss the sheet itself, for example through the returned dialog or getDlg;
     * cancel only dismisses.
     */
    public static android.app.Dialog showBlackListDialog(final Activity mActivity, final String targetId,final OnClickListener clickListener){
    	final android.app.Dialog dlg = CustomShareBoard.dlg = new android.app.Dialog(mActivity, R.style.ActionSheet);

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_select_black_list, null);
        layout.setMinimumWidth(10000);
        TextView tv_confir = (TextView) layout.findViewById(R.id.tv_confir);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_confir.setOnClickListener(clickListener);
        
        tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }
    
    /**
     * Project sheet for project id. It stores mActivity in mActivity2 first, because the delete
     * request's shared listener later reports success to that activity. That activity must
     * therefore implement CallBack.
     */
    public static android.app.Dialog showProjectDeal(final Activity mActivity, final String id, final int size){
    	final android.app.Dialog dlg = CustomShareBoard.dlg = new android.app.Dialog(mActivity, R.style.ActionSheet);
    	mActivity2=mActivity;

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_select_project_deal, null);
        layout.setMinimumWidth(10000);
        TextView tv_edit = (TextView) layout.findViewById(R.id.tv_edit);
        TextView tv_delete = (TextView) layout.findViewById(R.id.tv_delete);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tv_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				// Edit opens ProjectUpdateActivity with the id under the "project_id" extra.
				Intent intent = new Intent(mActivity, ProjectUpdateActivity.class);
				intent.putExtra("project_id",id);
				mActivity.startActivity(intent);
			}
		});
        tv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				// Delete goes through the confirmation in deleteProject rather than posting at
				// once.
				deleteProject(mActivity,id,size);
				
			}
		});
        tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    
    }
    /**
     * Activity from the latest showProjectDeal call. Each call overwrites it, so a delete success
     * reports to whichever activity opened a project sheet last.
     */
    static Activity mActivity2;

    //弹出删除项目提示框
    protected static void deleteProject(final Activity mActivity, final String id, final int size) {

		// The left button deletes and the right button cancels. The listener is set right after
		// show, on the same thread, so it is in place before a tap is handled.
		final PublicDialog dialog = new PublicDialog(mActivity,
				"项目删除后无法恢复，是否删除?", R.string.de_item_delete_friend,
				R.string.dialog_btn_cancel);
		dialog.show();
		dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

			@Override
			public void onRightClick() {
				dialog.dismiss();
			}

			@Override
			public void onLeftClick() {
				dialog.dismiss();
				// The progress toast uses the application context, so it does not depend on the
				// activity; the delete request then runs asynchronously.
				ToastCustom.makeText(MyApplication.context, 2,
						null, "正在删除..").show();
				delProject(mActivity, id);
			}
		});
    }


	/**
	 * Posts a delete for id with the login code and user id from MyApplication, plus channel and
	 * version code. The result goes to the shared requestListener with action id 0, not to the
	 * caller.
	 */
	public static void delProject(Activity mContext,
			String id) {
		RequestMap params = new RequestMap();
		params.put("login_code", MyApplication.login_code);
		params.put("id",id);
		params.put("user_id", MyApplication.userId);
		params.put("channel",ActivityUtils.getChannel(mContext));
		// Concatenating with an empty string turns the numeric version code into text; for
		// example, 12 becomes "12".
		params.put("version",""+ActivityUtils.getAppVersionCode(mContext));
		String url="https://api.example/project/delete";
		// Only the latest request's LoadControler is kept; each call replaces the previous one.
		mLoadControler = RequestManager.getInstance().post(url, params,requestListener, 0);
	}
	private static LoadControler mLoadControler = null;
	/**
	 * One listener is shared by every delete request, so it carries no per-request state and
	 * relies on mActivity2 for its callback.
	 */
	private static RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
		
        @Override  
        public void onSuccess(String content, String url, int actionId) {  
                System.out.println("actionId:" + actionId + ", OnSucess!\n" + content);  
  
	                // fastjson maps the response body onto BaseRequestResultBean, whose status is
	                // read as a string.
	                BaseRequestResultBean baseRequestResultBean = JSON.parseObject(  
	                		content, BaseRequestResultBean.class);
	            	Log.e("1", baseRequestResultBean == null ? "null" : baseRequestResultBean.getStatus() + "");

	                // Success needs a parsed body whose status is exactly "1". Any other status,
	                // or a null result, gives no toast and no callback; a status of "0", for
	                // example, leaves the screen unchanged.
	                if(baseRequestResultBean != null && baseRequestResultBean.getStatus()!=null  
							&& "1".equals(baseRequestResultBean.getStatus()))
	                {  
	                	ToastCustom.makeText(MyApplication.context, 2, null, "删除成功！").show();
	                	// The cast needs the activity last passed to showProjectDeal to implement
	                	// CallBack, or it throws ClassCastException; 2 is the code handed to
	                	// solve.
	                	callBack((CallBack)mActivity2,2);
	                	
	                }
               
        }  
          
        @Override  
        public void onError(String errorMsg, String url, int actionId) {  
                System.out.println("actionId:" + actionId + ", onError!\n" + errorMsg);  
                // Request errors show a failure toast but never reach the callback, so the
                // activity learns only of successes.
                ToastCustom.makeText(MyApplication.context, 2, null, "删除失败！").show();
        }  
  
        @Override  
        public void onRequest() {  
                System.out.println("request send...");  
        } 

	};
	/**
	 * Hands code i straight to the CallBack's solve method.
	 */
	private static void callBack(CallBack callBack2, int i) {
		callBack2.solve(i);
	}
}
