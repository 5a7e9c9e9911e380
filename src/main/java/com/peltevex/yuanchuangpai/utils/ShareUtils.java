package com.peltevex.yuanchuangpai.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.peltevex.yuanchuangpai.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the Umeng share setup for QQ, WeChat, WeChat Moments and Sina Weibo once, in the
 * constructor. The show methods only open boards through CustomShareBoard and change nothing set
 * here.
 */
public class ShareUtils {
	private Activity mActivity;
	/**友盟社会化分享服务*/
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private CustomShareBoard.OnActionSheetSelected mProjectActivity;
	
	public ShareUtils (Activity activity,String imageUrl,String content,String targetUrl,int showType,String sinaContent,CustomShareBoard.OnActionSheetSelected listener) {
		mActivity = activity;
		// Only this constructor keeps a listener. The other two leave mProjectActivity null.
		mProjectActivity = listener;
		// Passes a null WeChat title, so the WeChat handler's title is never set on this path.
		configPlatforms(imageUrl, content, targetUrl, showType,sinaContent,null);
	}
	
	/** 
	 * @categray 用于微信分享结果设置
	 * @param activity	上下文
	 * @param imageUrl 分享图片的绝对路径
	 * @param content 分享内容
	 * @param targetUrl 分享的目标链接
	 * @param showType	显示平台
	 * @param sinaContent 新浪分享内容
	 * @param wechatContent 微信分享标题
	 */
	public ShareUtils (Activity activity,String imageUrl,String content,String targetUrl,int showType,String sinaContent,String wechatContent) {
		mActivity = activity;
		configPlatforms(imageUrl, content, targetUrl, showType,sinaContent,wechatContent);
	}
	
	/** 
	 * @categray 用于项目分享结果设置
	 * @param activity	上下文
	 * @param imageUrl 分享图片的绝对路径
	 * @param content 分享内容
	 * @param targetUrl 分享的目标链接
	 * @param showType	显示平台
	 * @param sinaContent 新浪分享内容
	 * @param wechatContent 	微信分享标题
	 * @param wechatColleContent	微信朋友圈分享内容
	 */
	public ShareUtils(Activity activity, String imageUrl, String content, String targetUrl,
			int showType, String sinaContent, String wechatContent, String wechatColleContent) {
		mActivity = activity;
		// Unlike the other constructors, QQ text and the Moments body come from
		// wechatColleContent, not content. content only supplies the Moments title.
		configPlatforms2(imageUrl, content, targetUrl, showType, sinaContent, wechatContent, wechatColleContent);
		
	}
	
	/**
	 * @categray 底部一行显示的Dialog
	 */
	public void showShareBoard() {
		CustomShareBoard.showSheet(mActivity);
	}
	
	/**
	 * @param platform 将要分享的平台
	 */
	public void showShareBoard2(SHARE_MEDIA platform) {
		CustomShareBoard.performShare(mActivity, platform);
	}
	
	/**
	 * @param activity	上下文对象
	 * @param type		分享类型
	 * @param content	分享参数
	 * @param listener	选择回调
	 */
	public void showProjectShareBoard(Activity activity, int type, String content, CustomShareBoard.OnActionSheetSelected listener) {
		CustomShareBoard.showSheetProject(activity, type, content,listener);
	}
	
	/**
	 * @categray 底部两行显示的Dialog
	 */
	public void showShareSheet() {
		CustomShareBoard.showShareSheet(mActivity);
	}
	
	/**
	 * @param showType	分享类型
	 * @param contents	分享参数
	 */
	public void showShareBoard(int showType,String...contents){
		Log.i("TTT", "showShareBoardshowShareBoard");
		CustomShareBoard.showSheet(mActivity, showType, contents);
	}
	
	/**
	 * @categray 设置分享到各个平台的内容配置
	 * @param imageUrl	分享图片的绝对路径
	 * @param content	分享内容
	 * @param targetUrl	分享目标路径
	 * @param showType	显示平台
	 * @param sinaContent		微博分享内容
	 * @param wechatContent		微信分享标题
	 */
	private void configPlatforms(String imageUrl, String content, String targetUrl, int showType,String sinaContent,String wechatContent) {  
		// 添加QQ QZone平台  
		addQQQZonePlatform(targetUrl, content);  
        // 添加微信、微信朋友圈平台  
		addWXPlatform(targetUrl, content, imageUrl,wechatContent); 
         SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
         mController.getConfig().setSsoHandler(sinaSsoHandler);
         // 设置微博分享内容  
         if(!TextUtils.isEmpty(targetUrl)){
         	sinaSsoHandler.setTargetUrl(targetUrl);
         }
        SinaShareContent sinaShareContent = new SinaShareContent();  
        // A null or empty imageUrl falls back to the launcher logo, so Weibo and the shared media
        // always carry an image.
        if(!TextUtils.isEmpty(imageUrl)) {
        	mController.setShareMedia(new UMImage(mActivity, imageUrl));
        	sinaShareContent.setShareMedia(new UMImage(mActivity, imageUrl));
        }else {
        	mController.setShareMedia(new UMImage(mActivity, R.drawable.ic_launcher_logo));
        	sinaShareContent.setShareMedia(new UMImage(mActivity, R.drawable.ic_launcher_logo));
        }
        // sinaContent is passed as given, with no empty check, unlike the other text fields.
        sinaShareContent.setShareContent(sinaContent);  
        mController.setShareMedia(sinaShareContent);  
    }
	
	/**
	 * Removes every whitespace character, not just the ends. For example, " a b\n c " becomes
	 * "abc". A null input gives "".
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str!=null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest.trim();
	}
	
	/**
	 * @categray 添加微信、微信朋友圈平台
	 * @param targetUrl		分享路径
	 * @param content		分享内容
	 * @param imageUrl		分享图片绝对路径
	 * @param wechatContent	微信分享标题
	 */
	private void addWXPlatform(String targetUrl, String content, String imageUrl,String wechatContent) {
		String appId = "YOUR_WEIXIN_APP_ID";  
		String appSecret = "YOUR_WEIXIN_APP_SECRET";  
		// 添加微信平台  
		UMWXHandler wxHandler = new UMWXHandler(mActivity,appId,appSecret);
		// Two handlers share one app id. wxHandler is for chats, and wxCircleHandler, marked with
		// setToCircle(true), is for Moments. Both are registered.
		wxHandler.addToSocialSDK();
		if(!TextUtils.isEmpty(targetUrl)){
			wxHandler.setTargetUrl(targetUrl);
		}
		// The title is set only when wechatContent is non-empty.
		if(!TextUtils.isEmpty(wechatContent)) {  
			wxHandler.setTitle(wechatContent);
		}
		// 添加微信朋友圈  
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity,appId,appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		if(!TextUtils.isEmpty(targetUrl)){
			wxCircleHandler.setTargetUrl(targetUrl);
		}
		
		 // 设置微信朋友圈分享内容  
        CircleShareContent circleMedia = new CircleShareContent();  
        circleMedia.setShareContent(content);  
        // The Moments image uses imageUrl as given, with no logo fallback as in the Weibo branch.
        circleMedia.setShareImage(new UMImage(mActivity, imageUrl));  
        // The Moments title is content with all whitespace removed. For example, "New
        // project\nJoin us" becomes "NewprojectJoinus".
        circleMedia.setTitle(replaceBlank(content));
        if(!TextUtils.isEmpty(targetUrl)){
        	circleMedia.setTargetUrl(targetUrl);
        }
        mController.setShareMedia(circleMedia); 
	}
	
	/**
	 * @categray 添加QQ QZone平台
	 * @param targetUrl 跳转路径（点击出现的链接）
	 * @param content	分享内容
	 */
	private void addQQQZonePlatform(String targetUrl, String content) {
		String appId = "YOUR_QQ_APP_ID";
		String appKey= "YOUR_QQ_APP_KEY";
		// 添加QQ支持,并且设置QQ分享内容的target url  
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, appId, appKey);  
		qqSsoHandler.addToSocialSDK();
		if(!TextUtils.isEmpty(targetUrl)){
			qqSsoHandler.setTargetUrl(targetUrl);
		}
        // 设置QQ空间分享内容  
        if(!TextUtils.isEmpty(content)) {  
        	 // Set only when content is non-empty, with whitespace removed. An empty value leaves
        	 // the share text unchanged.
        	 mController.setShareContent(replaceBlank(content));  
        }
	}
	
	/**
	 * @categray 设置分享到各个平台的内容配置
	 * @param imageUrl	分享图片的绝对路径
	 * @param content	分享内容
	 * @param targetUrl	分享目标路径
	 * @param showType	显示平台
	 * @param sinaContent		微博分享内容
	 * @param wechatContent		微信分享标题
	 * @param wechatColleContent	微信朋友圈分享内容
	 */
	private void configPlatforms2(String imageUrl, String content, String targetUrl, int showType,String sinaContent,String wechatContent,String wechatColleContent) {  
		// 添加QQ和Qzone平台  
		addQQQZonePlatform(targetUrl, wechatColleContent);  
        // 添加微信、微信朋友圈平台  
		addWXPlatform2(targetUrl, content, imageUrl,wechatContent,wechatColleContent); 
         SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
         mController.getConfig().setSsoHandler(sinaSsoHandler);
         // 设置微博分享内容  
         if(!TextUtils.isEmpty(targetUrl)){
         	sinaSsoHandler.setTargetUrl(targetUrl);
         }
        SinaShareContent sinaShareContent = new SinaShareContent();  
        // Same logo fallback as configPlatforms when imageUrl is null or empty.
        if(!TextUtils.isEmpty(imageUrl)) {
        	mController.setShareMedia(new UMImage(mActivity, imageUrl));
        	sinaShareContent.setShareMedia(new UMImage(mActivity, imageUrl));
        }else {
        	mController.setShareMedia(new UMImage(mActivity, R.drawable.ic_launcher_logo));
        	sinaShareContent.setShareMedia(new UMImage(mActivity, R.drawable.ic_launcher_logo));
        }
        sinaShareContent.setShareContent(sinaContent);  
        mController.setShareMedia(sinaShareContent); 
	}
	
	/**
	 * @categray 添加微信、微信朋友圈平台
	 * @param targetUrl		分享路径
	 * @param content		分享内容
	 * @param imageUrl		分享图片绝对路径
	 * @param wechatContent	微信分享标题
	 * @param wechatColleContent	朋友圈内容
	 */
	private void addWXPlatform2(String targetUrl, String content, String imageUrl,String wechatContent,String wechatColleContent) {
		String appId = "YOUR_WEIXIN_APP_ID";  
		String appSecret = "YOUR_WEIXIN_APP_SECRET";  
		// 添加微信平台  
		UMWXHandler wxHandler = new UMWXHandler(mActivity,appId,appSecret);
		wxHandler.addToSocialSDK();
		if(!TextUtils.isEmpty(targetUrl)){
			wxHandler.setTargetUrl(targetUrl);
		}
		if(!TextUtils.isEmpty(wechatContent)) {  
			wxHandler.setTitle(wechatContent);
		}
		// 添加微信朋友圈  
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity,appId,appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		if(!TextUtils.isEmpty(targetUrl)){
			wxCircleHandler.setTargetUrl(targetUrl);
		}
		
		 // 设置微信朋友圈分享内容  
       CircleShareContent circleMedia = new CircleShareContent();  
       // The body comes from wechatColleContent, while the title at the next step still comes from
       // content.
       circleMedia.setShareContent(wechatColleContent);  
       circleMedia.setShareImage(new UMImage(mActivity, imageUrl));  
       circleMedia.setTitle(replaceBlank(content));
       if(!TextUtils.isEmpty(targetUrl)){
       	circleMedia.setTargetUrl(targetUrl);
       }
       mController.setShareMedia(circleMedia); 
	}
}
