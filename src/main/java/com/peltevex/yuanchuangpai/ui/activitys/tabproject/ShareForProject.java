/*
 * Sets up one UMeng share session for a project page by registering QQ, WeChat, WeChat Moments and
 * Sina handlers, then setting the image and text to share. Each constructor stores the Activity
 * and hands straight to configPlatforms. That method calls the QQ and WeChat helpers before it
 * sets the shared image and text, so its own values are written after theirs. All steps write to
 * the one mController field. showProjectShareBoard only opens the board through CustomShareBoard
 * and reads none of this state.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.utils.CustomShareBoard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareForProject {
	private Activity mActivity;
	/**
	 * Share service that every configuration step writes into, got from the factory under the
	 * "com.umeng.share" descriptor.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private CustomShareBoard.OnActionSheetSelected mProjectActivity;

	/**
	 * @param mActivity 当前页面的Activity
	 * @param mImageUrl 分享缩略图
	 * @param mTitleContext 分享内容
	 * @param mTargetUrl 分享Url
	 * @param type 分享平台类型
	 * @param ShareCotext 按平台设置的分享内容
	 */
	public ShareForProject(Activity mActivity,String mImageUrl,String mTitleContext,String mTargetUrl,int type,String ShareCotext) {
		this.mActivity = mActivity;
		configPlatforms(mImageUrl,mTitleContext,mTargetUrl,type,ShareCotext);
	}
	public ShareForProject(Activity mActivity,String mImageUrl,String mTitleContext,String mTargetUrl,int type,String ShareCotext,CustomShareBoard.OnActionSheetSelected onActionSheetSelected) {
		this.mActivity = mActivity;
		// Same setup as the first constructor, but it also keeps the board selection callback.
		this.mProjectActivity = onActionSheetSelected;
		configPlatforms(mImageUrl,mTitleContext,mTargetUrl,type,ShareCotext);
	}
	public void showProjectShareBoard(final Activity activty, final int code,final String id, final CustomShareBoard.OnActionSheetSelected onActionSheetSelected) {
		CustomShareBoard.showSheetProject(activty, code, id, onActionSheetSelected);
	}
	/**
	 * 配置分享平台参数
	 */
	private void configPlatforms(String mImageUrl,String mTitleContext,String mTargetUrl,int type,String ShareCotext) {
		// 添加QQ、QQZone平台
		addQQQZonePlatform(mTargetUrl,mTitleContext);
		// 添加微信、微信朋友圈平台
		addWXPlatform(mTargetUrl, mTitleContext, mImageUrl);
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置新浪分享的默认Url
		if (!TextUtils.isEmpty(mTargetUrl)) {
			new SinaSsoHandler().setTargetUrl(mTargetUrl);
		}
		// 设置图片,参数为要分享的图片
		if(!TextUtils.isEmpty(mImageUrl)){
			// With no image URL, the bundled launcher logo is shared instead, so there is always
			// an image.
			mController.setShareMedia(new UMImage(mActivity, mImageUrl));
		}else{
			mController.setShareMedia(new UMImage(mActivity, R.drawable.ic_launcher_logo));
		}
		// Runs only when the title is non-empty. Types 1, 2 and 3 set ShareCotext, written after
		// the compacted title that addQQQZonePlatform set. Any other type leaves that earlier text
		// in place.
		if(!TextUtils.isEmpty(mTitleContext)) {
			switch (type) {
				case 1:
					mController.setShareContent(ShareCotext);
					break;
				case 2:
					mController.setShareContent(ShareCotext);
					break;
				case 3:
					mController.setShareContent(ShareCotext);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 去掉字符串中的所有空格，换行，制表符
	 * @param str 要去空的字符穿
	 * @return 去掉所有空格，换行，制表符后的字符串
	 */
	public static String replaceBlank(String str) {
		// A null input gives "". The \s* alternative matches every run of whitespace, so "a b\nc"
		// becomes "abc".
		String dest = "";
		if (str!=null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest.trim();
	}

	/**
	 * @MethodName:addWXPlatform
	 * @Description:添加微信平台分享
	 */
	private void addWXPlatform(String mTargetUrl,String mBodyContext,String mImageUrl) {
		String appId = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		// Registering the handler makes WeChat friend sharing available. The target URL is set
		// only when one is given.
		wxHandler.addToSocialSDK();
		if (!TextUtils.isEmpty(mTargetUrl)) {
			//设置微信好友分享内容点击后跳转的url
			wxHandler.setTargetUrl(mTargetUrl);
		}

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId,appSecret);
		// A second handler with setToCircle(true) registers the WeChat Moments target separately
		// from friend sharing.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		if (!TextUtils.isEmpty(mTargetUrl)) {
			wxCircleHandler.setTargetUrl(mTargetUrl);
		}
		
        /**--------------------------微信朋友圈分享内容修改---------------------*/
		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		// Moments gets the raw body text as content but the whitespace-free body as its title.
		circleMedia.setShareContent(mBodyContext);
		// 设置朋友圈分享图片
		circleMedia.setShareImage(new UMImage(mActivity,mImageUrl));
		// 设置朋友圈title
		circleMedia.setTitle(replaceBlank(mBodyContext));
		if (!TextUtils.isEmpty(mTargetUrl)) {
			circleMedia.setTargetUrl(mTargetUrl);
		}
		// Hands the Moments content to the shared service, before configPlatforms sets the image.
		mController.setShareMedia(circleMedia);
	}

	/**
	 * @MethodName:addQQQZonePlatform
	 * @Description:添加QQ平台的分享
	 */
	private void addQQQZonePlatform(String mTargetUrl,String mBodyContext) {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, appId,appKey);
		// QQ is registered first, and its target URL is set only when one is given.
		qqSsoHandler.addToSocialSDK();
		if (!TextUtils.isEmpty(mTargetUrl)) {
			//设置QQ分享内容点击后跳转的url
			qqSsoHandler.setTargetUrl(mTargetUrl);
		}
		if (!TextUtils.isEmpty(mBodyContext)) {
			// Sets the default share text to the title with all whitespace removed, for example
			// "New  project\n" becomes "Newproject".
			mController.setShareContent(replaceBlank(mBodyContext));
		}
	}
}
