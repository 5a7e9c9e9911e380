/*
 * A title-less activity that asks whether to download a new APK, whose URL arrives in the
 * "apk_url" extra; the static startActivity helper sets that extra. The left button starts a
 * download once and saves its id under "downloadId" in the default shared preferences. While that
 * key exists, later left clicks only query the download status. The right button or cancelling the
 * dialog finishes the activity, and an empty URL only shows a toast.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Window;

import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

/**
 * 提示下载新版本的对话框页面
 * 
 */
public class UpdateDialogActivity extends Activity {

	private DownloadManager downloadManager;
	private static final String DL_ID = "downloadId";
	private SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set on the window, which is why it precedes the dialog
		// setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		String url = intent.getStringExtra("apk_url");
		MyApplication.activitys.add(this);
		if(TextUtils.isEmpty(url)){
			ToastUtils.showToast(getApplicationContext(), "传入的参数有误");
		}else{
			prefs = PreferenceManager.getDefaultSharedPreferences( this );
			PublicDialog pd = new PublicDialog(this, 
					"是否下载最新版本", 
					R.string.dialog_btn_cofirm, 
					R.string.dialog_btn_cancel,
					"提示");
			pd.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
						
				@Override
				public void onRightClick() {
					finish();
				}
						
				@Override
				public void onLeftClick() {
					if (!prefs.contains(DL_ID)) {
						long downLoadApk = ActivityUtils.downLoadApk(getApplicationContext(), url);
						// commit() writes synchronously, so the key check above sees the id on the
						// very next click.
						prefs.edit().putLong(DL_ID, downLoadApk).commit();
					} else {
						ActivityUtils.queryDownloadStatus(getApplicationContext());
					}
				}
					});
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			pd.show();
		}
	}
	
	/**
	 * Puts the URL under the same "apk_url" key that onCreate reads.
	 */
	public static void startActivity(Context context,String url){
		Intent it=new Intent();
		it.putExtra("apk_url", url);
		it.setClass(context, UpdateDialogActivity.class);
		context.startActivity(it);
	}
}
