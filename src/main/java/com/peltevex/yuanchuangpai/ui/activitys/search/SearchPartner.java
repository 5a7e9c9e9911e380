/*
 * Loads the hot-word list for a search mode and renders it as tappable tags. init records the mode
 * tag and sends one HTTP GET whose URL carries the login code, channel and app version. The shared
 * listener parses the JSON reply and, when status is "1", passes its data list back to the view
 * through setHotWord. The view then calls setHotWords with its flow layout, and tapping a tag
 * writes the word into the search box and runs setData with the stored tag.
 */
package com.peltevex.yuanchuangpai.ui.activitys.search;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.android.lib.commons.view.FlowLayout;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.util.List;

public class SearchPartner {
    private ISearch detailView;
    private FragmentActivity activity;
    private int tag;
    private LoadControler loadControler;
    private String url;

    public SearchPartner(ISearch iSearch, FragmentActivity mActivity) {
        this.detailView = iSearch;
        this.activity = mActivity;

    }

    /**
     * Tags 0 and 3 both use the partner hot-word endpoint, tag 1 uses projects and tag 2 light
     * partners. Any other tag, such as 4, sends no request, but it is still stored for tag clicks.
     */
    public void init(int tag) {
        this.tag = tag;
        //找项目（热词）
        if (tag == 1)
            requsterProject();
            //找合伙人（热词）
        else if (tag == 0)
            requsterPartner();
            //找轻合伙人（热词）
        else if (tag == 2)
            requsterLightPartner();
        else if (tag == 3)
            requsterPartner();
    }

    /**
     * Action id sent with every request. All three endpoints use this same value, so the listener
     * cannot tell replies apart by it.
     */
    private static final int URL_HOT_PROJECT = 0;

    /*
    找项目
     */
    private void requsterProject() {
        url = "https://api.example" + "/project/get_hot_word?" + "login_code=" + MyApplication.login_code + "&channel="
                + ActivityUtils.getChannel(activity) + "&version=" + ActivityUtils.getAppVersionCode(activity);
        // The handle for the request is kept in loadControler and replaced on each call.
        loadControler = RequestManager.getInstance().get(url, requestListener, URL_HOT_PROJECT);

    }

    /*
    找合伙人
     */
    private void requsterPartner() {
        url = "https://api.example" + "/user/get_hot_word?" + "login_code=" + MyApplication.login_code + "&channel="
                + ActivityUtils.getChannel(activity) + "&version=" + ActivityUtils.getAppVersionCode(activity);
        loadControler = RequestManager.getInstance().get(url, requestListener, URL_HOT_PROJECT);

    }

    /*
     *找轻合伙人
     */
    private void requsterLightPartner() {
        url = "https://api.example" + "/lightPartner/get_hot_word?" + "login_code=" + MyApplication.login_code + "&channel="
                + ActivityUtils.getChannel(activity) + "&version=" + ActivityUtils.getAppVersionCode(activity);
        loadControler = RequestManager.getInstance().get(url, requestListener, URL_HOT_PROJECT);

    }


    /**
     * Shared by all three requests. onRequest and onError do nothing, so a failed request adds no
     * tags.
     */
    RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

        @Override
        public void onRequest() {

        }

        @Override
        public void onSuccess(String result, String requestUrl, int actionId) {
            JSONObject object = JSONObject.parseObject(result);
            // status is compared as text, so a numeric 1 and a string "1" both pass; any other
            // status is dropped silently.
            if (object.get("status").toString().equals("1")) {
                List<String> list = (List<String>) object.get("data");
                detailView.setHotWord(list);
            }
        }

        @Override
        public void onError(String Result, String requestUrl, int actionId) {

        }
    };

    public void setHotWords(final FlowLayout mFlowLayout, List<String> list) {
        // One layout-params instance with 5dp margins on every side is shared by all tags.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams
                .WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = DeviceInfoUtils.fromDipToPx(activity, 5);
        lp.rightMargin = DeviceInfoUtils.fromDipToPx(activity, 5);
        lp.topMargin = DeviceInfoUtils.fromDipToPx(activity, 5);
        lp.bottomMargin = DeviceInfoUtils.fromDipToPx(activity, 5);
        for (int i = 0; i < list.size(); i++) {
            TextView view = new TextView(activity);
            view.setText(list.get(i));
            view.setBackgroundResource(R.drawable.bg_person_tag);
            view.setTextColor(activity.getResources().getColor(R.color.text_main_light_black));
            view.setGravity(Gravity.CENTER);
            view.setPadding(DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 5),
                    DeviceInfoUtils.fromDipToPx(activity, 5), DeviceInfoUtils.fromDipToPx(activity, 5));

            mFlowLayout.addView(view, lp);
            // The view tag stores position i, which equals the child index only when the layout
            // had no children before this call. The click handler reads the child back by that
            // index.
            mFlowLayout.getChildAt(i).setTag(i);
            mFlowLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the word back from the tapped view, fills the search box, then
                    // searches with the mode stored by init, which reaches SearchActivity.setData.
                    int i = (int) v.getTag();
                    TextView vtext = (TextView) mFlowLayout.getChildAt(i);
                    String tiString = vtext.getText().toString();
                    detailView.setEditText(tiString);
                    detailView.setData(tag);
                }
            });

        }
    }
}
