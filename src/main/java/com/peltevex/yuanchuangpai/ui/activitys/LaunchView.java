/*
 * Shows a splash layout over a parent RelativeLayout, then leaves it by one of two paths chosen
 * from stored boolean flags. initLaunch first records first-run and version-change state, which
 * means writing preferences and possibly adding a home-screen shortcut. It then inflates the
 * splash into the parent and schedules finishFlashGuide after FLASH_TIME ms. When "has_used_guide"
 * reads false, only the splash view fades away; otherwise navigate reports onLaunchFinish and
 * fades out the whole parent. onLaunchStart fires synchronously inside initLaunch, so the listener
 * must be set before that call to receive it.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.peltevex.android.lib.commons.CommonApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.common.SharePersistentUtils;
import com.peltevex.yuanchuangpai.common.VersionUtils;
import com.peltevex.yuanchuangpai.ui.anim.BaseAnimationListener;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 闪屏示意
 * 
 * 
 */
public class LaunchView {
    private static final String TAG = LaunchView.class.getSimpleName();
    /** 闪屏  */
    private static int FLASH_TIME = 1000;
    /** 父类布局  */
    private final RelativeLayout mParentView;
    private final Activity mContext;
    /**
     * Set only when a parent exists; the delayed runnable that uses it is also posted only in that
     * case.
     */
    private View mLaunchFlashView;
    private OnLaunchListener mOnLaunchListener;
    
    public LaunchView(Activity context, RelativeLayout parentView) {
        this.mContext = context;
        this.mParentView = parentView;
    }
    
    /**
     * 初始化闪屏效果
     * 
     * 
     */
    public void initLaunch() {
        // Runs before any view work, so the preference flags and shortcut are handled even when no
        // parent layout was supplied.
        firstOpenApp();
        if (mParentView != null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the layout's root params are not applied; the
            // MATCH_PARENT sizes passed to addView make it cover the parent instead.
            mLaunchFlashView = inflater.inflate(
                    R.layout.launch_flash, null);
            
            mParentView.addView(mLaunchFlashView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        // 初始化首页
        finishFlashGuide(FLASH_TIME);
    }
    
    /**
     * 闪屏动画效果
     * 
     * 
     * @param flashTime 闪屏动画时间
     */
    private void finishFlashGuide(long flashTime) {
    	// Start is reported on both branches; finish is reported at once when there is no parent,
    	// and otherwise only on the navigate path.
    	if (mOnLaunchListener != null) {
            mOnLaunchListener.onLaunchStart();
    	}
    	if (mParentView == null) {
        	if (mOnLaunchListener != null) {
                mOnLaunchListener.onLaunchFinish();
        	}
        } else {
        	// The Runnable runs on the UI thread after flashTime ms, which is 1000 when called
        	// from initLaunch.
        	mParentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                	// 检查用户是否已经使用过引导页
                	boolean hasUsedGuide = SharePersistentUtils.getBoolean(mContext, "has_used_guide");
                	// When the guide flag reads false, only the splash view fades and is hidden;
                	// the parent stays visible and onLaunchFinish is not called.
                	if(!hasUsedGuide){
						Animation animation = AnimationUtils.loadAnimation(mContext,
								R.anim.public_alpha_out);
						animation.setAnimationListener(new BaseAnimationListener() {
							@Override
							public void onAnimationEnd(Animation ani) {
								// Hiding in onAnimationEnd, not before startAnimation, lets the
								// fade play out before the view disappears.
								mLaunchFlashView.setVisibility(View.GONE);
							}
						});
						mLaunchFlashView.startAnimation(animation);
                	}else{
						// 结束闪屏（引导页）加载
						navigate();
                	}
                }
            }, flashTime);
		}
	}
	
    /**
     * 关闭闪屏界面，并且跳转
     */
    private void navigate() {
    	// The finish callback fires before the fade starts, so listeners run while the parent is
    	// still fading out.
    	if (mOnLaunchListener != null) {
            mOnLaunchListener.onLaunchFinish();
    	}
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.public_alpha_out);
        animation.setAnimationListener(new BaseAnimationListener() {
            @Override
            public void onAnimationEnd(Animation ani) {
                // The whole parent is hidden, splash included, not just the splash view.
                mParentView.setVisibility(View.GONE);
            }
        });
        mParentView.startAnimation(animation);
    }
    
	/**
	 * 检测是否首次打开应用
	 * @return 首次打开时返回true
	 */
	private boolean firstOpenApp() {
		
		// "has_used_app" marks that first-run setup is done; it is written true on the first pass,
		// so later launches take the version branch.
		boolean hasUsedApp = SharePersistentUtils.getBoolean(mContext, "has_used_app");
		
		if( hasUsedApp == false ) {
			
	        // 设置用户首次使用行为
			SharePersistentUtils.saveBoolean(mContext, "has_used_app", true);
			// 设置消息推送开关
			SharePersistentUtils.saveBoolean(mContext, "setting_has_push", true);
			// 设置当前版本信息
			SharePersistentUtils.saveString(mContext, "version_prerunning", CommonApplication.sVersion);
			// 创建快捷方式
			if(AppUtil.hasShortcut(mContext, mContext.getString( R.string.app_name)) == false) {
				// Only made when hasShortcut reports none with the app name, so repeated runs do
				// not add duplicates.
				AppUtil.makeShortcut(mContext);
			}
		}else{
			// 获取上次启动程序的版本号
			String preVersion = SharePersistentUtils.getString(mContext, "version_prerunning");

			// 检测当前版本是否是新版本
			if( VersionUtils.isNewVersion(preVersion,CommonApplication.sVersion) ) {
				// 设置当前版本信息
				SharePersistentUtils.saveString(mContext, "version_prerunning", CommonApplication.sVersion);
				// 创建快捷方式
				if(AppUtil.hasShortcut(mContext, mContext.getString( R.string.app_name)) == false) {
					// The stored version is updated before this, so the upgrade branch runs once
					// per new version; the shortcut is restored only if it is missing.
					AppUtil.makeShortcut(mContext);
				}
			}
		}
		
		// 返回值
		return !(hasUsedApp);
	}
	
	/**
	 * 功能描述：从Asset中读取文件
	 * 
	 */
	public String readFromAsset(Context content, String filePath) {
		
		// Stays "" when opening or reading the asset throws, because every exception is caught and
		// printed.
		String res = "";
		InputStream in = null;

		try{       
       			//得到Asset中的数据流

       			in = content.getResources().getAssets().open(filePath);   

       			//得到数据的大小       

       			int length = in.available();     

       			// Sized from available(); the bytes read into it are decoded as UTF-8 below.
       			byte [] buffer = new byte[length];      

       			//读取数据       

       			in.read(buffer);      

       			//以UTF-8编码创建字符串      
       			res = EncodingUtils.getString(buffer, "UTF-8");     
       	       }
       	catch(Exception e){
       			e.printStackTrace();

                }
       	finally{
       			// in is still null if open() threw, so close is attempted only on a stream that
       			// was opened.
       			if (in != null) {
       				try {
       					in.close();
       				} catch (IOException e) {
       					e.printStackTrace();
       				}
       			}
       	}
		return res;
	}
	
	public void setOnLaunchListener(OnLaunchListener onLaunchListener) {
        this.mOnLaunchListener = onLaunchListener;
    }
    
    /**
     * 启动动画结束
     * 
     * 
     */
    public interface OnLaunchListener {
        public void onLaunchStart();
        public void onLaunchFinish();
    }
}
