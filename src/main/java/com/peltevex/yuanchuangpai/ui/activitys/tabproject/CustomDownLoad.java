/*
 * Builds and shows a bottom action sheet from R.layout.custom_board_down with up to three link
 * rows and a cancel row. showSheet hides the rows whose URL is empty and wires each icon to open
 * its URL through an ACTION_VIEW intent, then dismiss the same dialog. It then anchors the window
 * to the screen bottom, shows the dialog and returns it so the caller can also dismiss it.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peltevex.yuanchuangpai.R;

public class CustomDownLoad {

    /**
     * Shows a bottom sheet with up to three links. A row is hidden when its URL is null or empty.
     * Each call creates its own dialog, so the buttons close the sheet they belong to.
     */
    public static Dialog showSheet(final Activity mActivity,final String iosUrl,final String androidUrl,final String webUrl) {
        final Dialog dlg = new Dialog(mActivity, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.custom_board_down, null);
        // A minimum width far wider than the window makes the inflated layout stretch across the
        // whole dialog instead of wrapping its content.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);

        RelativeLayout rl_ios = (RelativeLayout) layout.findViewById(R.id.rl_ios);
        RelativeLayout rl_android = (RelativeLayout) layout.findViewById(R.id.rl_android);
        RelativeLayout rl_web = (RelativeLayout) layout.findViewById(R.id.rl_web);
        if(TextUtils.isEmpty(iosUrl)){
            rl_ios.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(androidUrl)){
            rl_android.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(webUrl)){
            rl_web.setVisibility(View.GONE);
        }

        layout.findViewById(R.id.ios_icon).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        String loadUrl = iosUrl;
                        if(!iosUrl.contains("://")){
                            loadUrl = "http://"+iosUrl;
                        }

                        Intent intent = new Intent();
                        // The string equals Intent.ACTION_VIEW, so the system chooses an app that
                        // handles the URI. The sheet is dismissed only after startActivity
                        // returns.
                        intent.setAction("android.intent.action.VIEW");
                        Uri apkUri =  Uri.parse(loadUrl);
                        intent.setData(apkUri);
                        mActivity.startActivity(intent);

                        dlg.dismiss();
                    }
                });

        layout.findViewById(R.id.android_icon).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        String loadUrl = androidUrl;
                        // Same scheme rule as the first handler, applied to androidUrl.
                        if(!androidUrl.contains("://")){
                            loadUrl = "http://"+androidUrl;
                        }

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri apkUri =  Uri.parse(loadUrl);
                        intent.setData(apkUri);
                        mActivity.startActivity(intent);

                        dlg.dismiss();
                    }
                });
        layout.findViewById(R.id.web_icon).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        String loadWebUrl = webUrl;
                        // Same scheme rule again, applied to webUrl.
                        if(!webUrl.contains("://")){
                            loadWebUrl = "http://"+webUrl;
                        }

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri apkUri =  Uri.parse(loadWebUrl);
                        intent.setData(apkUri);
                        mActivity.startActivity(intent);

                        dlg.dismiss();
                    }
                });

        // Cancel only dismisses the sheet; a touch outside it does the same because of
        // setCanceledOnTouchOutside below.
        layout.findViewById(R.id.share_cancle).setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
        // The window is anchored with Gravity.BOTTOM and a large negative y offset. The changed
        // attributes go through onWindowAttributesChanged before the content is set and the dialog
        // is shown.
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

        // The returned dialog is already showing.
        return dlg;
    }
}
