/*
 * Runs as an AsyncTask whose ApkUpdateBean result is turned, on the UI thread, into an update
 * dialog or a toast. The constructor copies the channel id and version from CommonApplication
 * statics. onPostExecute branches on the bean's info code and force flag. A confirmed dialog hands
 * the download path to DownLoadAPKService through download. mShowToast decides whether failures
 * and the up-to-date case are reported, and it also forces the optional dialog to show again for a
 * version already offered.
 */
package com.peltevex.yuanchuangpai.business;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltevex.android.lib.commons.CommonApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.ApkUpdateBean;
import com.peltevex.yuanchuangpai.common.SharePersistentUtils;
import com.peltevex.yuanchuangpai.common.VersionUtils;
import com.peltevex.yuanchuangpai.service.DownLoadAPKService;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;

public class CheckVersionUpdate extends AsyncTask<Void, Void, ApkUpdateBean> {

	private Activity mContext;
	private Exception mException;
	private String mChannelId;
	private String mVersionName;
	private boolean mShowToast;

	public interface ResultCallBack {

		void checkUpdateResult(ApkUpdateBean result);

	}

	public CheckVersionUpdate(Activity context, boolean showToast) {
		this.mContext = context;
		this.mShowToast = showToast;
		mChannelId = CommonApplication.sChannelId;
		mVersionName = CommonApplication.sVersion;
	}

	@Override
	protected ApkUpdateBean doInBackground(Void... params) {
	    return null;
	}

	@Override
	protected void onPostExecute(final ApkUpdateBean apkUpdateBean) {

		// A null bean, a stored exception or a finishing activity all end here. The finishing
		// check keeps a dialog from being shown on a window that is going away.
		if (mException != null || apkUpdateBean == null || mContext.isFinishing()) {
			if (mShowToast) {
				Toast.makeText(mContext, "请求失败",Toast.LENGTH_SHORT).show();
			}
			return;
		}

		String code = apkUpdateBean.getInfocode();
		// Code "0" with a non-empty path offers an update, and "1" means up to date. Any other
		// code, including null, and also "0" with an empty path, falls to the failure toast.
		if ("0".equals(code) && !TextUtils.isEmpty(apkUpdateBean.getPath())) {
			final String path = apkUpdateBean.getPath();
			// isForce "0" gives an optional two-button dialog and "1" a forced one. Any other
			// value shows nothing.
			if ("0".equals(apkUpdateBean.getIsForce())) {
				String curVersion = apkUpdateBean.getVersionnumber();
				// Holds the last version offered by the optional dialog, compared by
				// VersionUtils.isNewVersion against the server's version. It is overwritten before
				// the dialog shows, so declining still records that version.
				String version = SharePersistentUtils.getString(mContext, "version_check_update");
				if (VersionUtils.isNewVersion(version, curVersion) || mShowToast) {
					SharePersistentUtils.saveString(mContext, "version_check_update", curVersion);
					String title = apkUpdateBean.getTitle();
					if (TextUtils.isEmpty(title)) {
						title = "发现一个新版本";
					}
					PublicDialog pd = new PublicDialog(mContext, apkUpdateBean.getPromptText(), R.string.dialog_btn_cancel, R.string.dialog_btn_cofirm, title);
					pd.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {


						@Override
						public void onRightClick() {
							download(path);
						}

						// Cancel does nothing here. The version was already saved above, so the
						// optional dialog only returns when isNewVersion passes again or
						// mShowToast is set.
						@Override
						public void onLeftClick() {

						}
					});
					pd.show();
				}
			} else if ("1".equals(apkUpdateBean.getIsForce())) {
				PublicDialog pd = new PublicDialog(mContext, apkUpdateBean.getPromptText(), R.string.dialog_btn_cofirm);
				pd.setOnSingleButtonClickListener(new PublicDialog.OnSingleButtonClickListener() {

					@Override
					public void onSingleClick() {
						download(path);
					}
				});
				// Forced update: a single button and setCancelable(false), so back cannot cancel
				// it. The stored version is neither read nor written on this path.
				pd.setCancelable(false);
				pd.show();
			}
		} else if("1".equals(code)){
			if (mShowToast) {
				Toast.makeText(mContext, "当前版本已经是最新版本", Toast.LENGTH_SHORT).show();
			}
		}else {
			if (mShowToast) {
				Toast.makeText(mContext, "检查更新失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
	

	/**
	 * Passes the path in the "apk_down_path" extra, the key DownLoadAPKService must read. Each
	 * confirm click starts the service again.
	 */
	private void download(String path) {
		Toast.makeText(mContext, "开始下载中...，请稍等", Toast.LENGTH_SHORT).show();
		Intent it = new Intent(mContext, DownLoadAPKService.class);
		it.putExtra("apk_down_path", path);
		mContext.startService(it);
	};


}
