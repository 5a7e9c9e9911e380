/*
 * Shows one group's home page and lets the user act on it. On each resume it posts the group id to
 * the group_detail endpoint. The shared requestListener parses the reply and passes the data to
 * setData, which picks which rows and which button label to show from the server's status code,
 * then fills the header, member counts, host and related project. Clicks then route from mData to
 * member lists, invites, the host profile, the project, the edit page, a quit confirmation, or the
 * main button. That button either opens the group chat after caching the group locally, or posts a
 * join notice through a private Volley queue. Quitting uses the same listener under action id 2
 * and then reloads the detail. A checkbox mirrors the chat SDK's do-not-disturb state for the
 * group and writes user changes back. mData is assigned only in the detail response branch, and
 * most handlers read it.
 */
package com.peltevex.yuanchuangpai.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.android.lib.commons.ToastUtils;
import com.peltevex.android.lib.commons.view.HorBar;
import com.peltevex.android.lib.commons.view.MyGrideView;
import com.peltevex.android.lib.commons.view.StickyScrollView;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.android.lib.network.MyRequest;
import com.peltevex.yuanchuangpai.BaseActivity;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.RongContexts;
import com.peltevex.yuanchuangpai.beans.BaseRequestBean;
import com.peltevex.yuanchuangpai.beans.BaseRequestResultBean;
import com.peltevex.yuanchuangpai.beans.GroupHomePageBean;
import com.peltevex.yuanchuangpai.common.AppUtil;
import com.peltevex.yuanchuangpai.im.database.DBManager;
import com.peltevex.yuanchuangpai.im.database.GroupInfos;
import com.peltevex.yuanchuangpai.im.database.GroupInfosDao;
import com.peltevex.yuanchuangpai.param.Params;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendApplyMyIntroductionActivity;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendApplySucessActivity;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendCircleCreateActivty;
import com.peltevex.yuanchuangpai.ui.activitys.friend.FriendCircleNewMemberInviteActivty;
import com.peltevex.yuanchuangpai.ui.activitys.friend.GroupListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.adapters.GroupMemberAdapter;
import com.peltevex.yuanchuangpai.ui.adapters.MemberImageAdapter;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.ImageGauss;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.peltevex.yuanchuangpai.utils.Loading;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupHomePageActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Handle for the latest RequestManager post; both requestData and exitGroup overwrite it.
     */
    private LoadControler mLoadControler;
    private TextView title_text;
    private ImageView iv_back;
    private TextView tv_pro_description;
    private ImageView iv_logo,bak_big_picture;
    private TextView tv_allmembers;
    private Button button;
    
    private HorBar ll_container;

    /**
     * Private Volley queue used only by requestMyInfoData; onDestroy stops it.
     */
    private RequestQueue newRequestQueue;
    private MyGrideView gridview_member;

    private TextView default_name;
    private TextView tv_project_name ;
    private ImageView iv_project_icon;
    private RelativeLayout rl_grouphost;
    private RelativeLayout rl_check;
    private RelativeLayout rl_invite;
    private RelativeLayout rl_related_project;
    private RelativeLayout rl_info_edit;
    private RelativeLayout rl_message_set;
    private RelativeLayout rl_exit_group;
    private CheckBox mCheckBox;
    /**
     * Read from the "groupset" extra, defaulting to false; when true, setData hides the chat
     * button and temp_view for members and hosts.
     */
    private Boolean groupset;
    /**
     * Shown or hidden together with the button in the member and host cases, and shown in every
     * other case.
     */
    private View temp_view;


    /**
     * Taken from the starting intent; it keys the detail and quit requests and the group chat that
     * is opened.
     */
    private String groupId;
    private CircleImageView iv_group_headpic;
    
    private DisplayImageOptions options;
    private DisplayImageOptions displayImageOptions;
    private StickyScrollView mHeader;
    private RelativeLayout rl_top;
    private TextView tv_temp_text;

    /**
     * Last group data from a detail reply whose status was "1"; click, check and back handlers all
     * read it.
     */
    private GroupHomePageBean.Data mData;
    private TextView tv_grouphost;
    /**
     * Table of cached group name and portrait rows, written just before the group chat opens.
     */
    private GroupInfosDao mGoupInfosDao;
    /**
     * Progress dialog for the join notice; each response path of requestMyInfoData dismisses it.
     */
    private Loading loading;

    /**
     * Value handed back to the caller on back press; setData stores 1 for server codes 1 and 2, 0
     * for code 0, and 4 for every other code, including 3.
     */
    private int status = 0;
    /*1：已加入 ,2：群主，0:发出邀请，3:接受邀请，4：加入*/

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_group_homepage);
        // The starting intent must carry extras, since getExtras() is dereferenced directly.
        groupId = this.getIntent().getExtras().getString("group_id");
        groupset = this.getIntent().getExtras().getBoolean("groupset", false);
        // Each activity instance owns its own queue, which is why onDestroy stops it.
        newRequestQueue = Volley.newRequestQueue(this);
        mGoupInfosDao = DBManager.getInstance(this).getDaoSession().getGroupInfosDao();
        loading = new Loading(this,"申请中");
    
        initView();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.title_text);
        tv_grouphost = (TextView) findViewById(R.id.tv_grouphost);
        rl_check = (RelativeLayout) findViewById(R.id.rl_check);
        rl_invite = (RelativeLayout) findViewById(R.id.rl_invite);
        rl_grouphost = (RelativeLayout) findViewById(R.id.rl_grouphost);
        rl_related_project = (RelativeLayout) findViewById(R.id.rl_related_project);
        gridview_member = (MyGrideView) findViewById(R.id.gridview_member);
        ll_container = (HorBar) findViewById(R.id.ll_container);
        ll_container.setSpace(12);

        iv_logo = (ImageView) findViewById(R.id.iv_logos);
        bak_big_picture = (ImageView) findViewById(R.id.bak_big_picture);
        iv_project_icon = (ImageView) findViewById(R.id.iv_project_icon);
        iv_back = (ImageView) findViewById(R.id.tv_back);
        tv_pro_description = (TextView) findViewById(R.id.tv_pro_description);
        tv_allmembers = (TextView) findViewById(R.id.tv_allmembers);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        default_name = (TextView) findViewById(R.id.default_name);
        tv_temp_text = (TextView) findViewById(R.id.tv_temp_text);
        rl_info_edit = (RelativeLayout) findViewById(R.id.rl_info_edit);
        rl_message_set = (RelativeLayout) findViewById(R.id.rl_message_set);
        rl_exit_group = (RelativeLayout) findViewById(R.id.rl_exit_group);
        iv_group_headpic = (CircleImageView) findViewById(R.id.iv_group_headpic);
        mCheckBox = (CheckBox) findViewById(R.id.notification_checkbox);
        temp_view = findViewById(R.id.temp_view);

        mCheckBox.setOnCheckedChangeListener(this);
        rl_related_project.setOnClickListener(this);
        rl_exit_group.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_info_edit.setOnClickListener(this);
        mHeader = (StickyScrollView) findViewById(R.id.scrollView);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        button = (Button) findViewById(R.id.bt_button);
        button.setOnClickListener(this);
        
        // Options for the group logo and the project icon: the same placeholder for loading, empty
        // and failed URLs, cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.project_load) // resource or drawable
        .showImageForEmptyUri(R.drawable.project_load) // resource or drawable
        .showImageOnFail(R.drawable.project_load) // resource or drawable
        .resetViewBeforeLoading(true)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .build();
        
        // Options for the host's head picture, with the default head image as the placeholder;
        // these images are cached on disk but not in memory.
        displayImageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(AppUtil.getHeadImagNomalBig("0")) // resource or drawable
        .showImageForEmptyUri(AppUtil.getHeadImagNomalBig("0")) // resource or drawable
        .showImageOnFail(AppUtil.getHeadImagNomalBig("0")) // resource or drawable
        .resetViewBeforeLoading(true)
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the page picks up changes made on the edit, invite or member
        // pages it opens.
        requestData();
    }

    @Override
    protected void onDestroy() {
        // Stops the join-notice queue so its pending responses are not delivered to a finished
        // activity.
        newRequestQueue.stop();
        super.onDestroy();
    }

    private void requestData() {
        // Action id 1 sends the reply to the detail branch of requestListener; exitGroup uses 2 on
        // the same listener.
        mLoadControler = RequestManager.getInstance().post("https://service.example/group/group_detail",
                Params.getHomeGroupParams(this, groupId),
                requestListener, 1);
    }


    @Override
    protected void initTitle() {

    }

    /**
     * Sets row and button visibility from the server status, then fills the header, host, member
     * and project sections.
     */
    protected void setData(GroupHomePageBean.Data bean) {//1：已加入 ,2：群主，0:发出邀请，3:接受邀请，4：加入
        // The status must be a numeric string; Integer.parseInt throws on anything else. For
        // example, "2" shows the edit, message and invite rows, hides the exit row, and stores 1
        // in status.
        switch (Integer.parseInt(bean.getStatus())) { 
        
        case 0:
            rl_info_edit.setVisibility(View.GONE);
            rl_message_set.setVisibility(View.GONE);
            rl_exit_group.setVisibility(View.GONE);
            rl_invite.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setText("已申请加入创友圈");
            temp_view.setVisibility(View.VISIBLE);
            status = 0;
            break;
        case 1:
            rl_info_edit.setVisibility(View.GONE);
            rl_message_set.setVisibility(View.VISIBLE);
            rl_exit_group.setVisibility(View.VISIBLE);
            rl_invite.setVisibility(View.VISIBLE);
            button.setText("进入群聊");
            // For members, the button and temp_view are both visible when groupset is false and
            // both gone when it is true.
            button.setVisibility(groupset?View.GONE:View.VISIBLE);
            temp_view.setVisibility(!groupset?View.VISIBLE:View.GONE);
            status = 1;
            break;
        case 2:
            rl_info_edit.setVisibility(View.VISIBLE);
            rl_message_set.setVisibility(View.VISIBLE);
            rl_exit_group.setVisibility(View.GONE);
            rl_invite.setVisibility(View.VISIBLE);
            button.setVisibility(groupset?View.GONE:View.VISIBLE);
            temp_view.setVisibility(!groupset?View.VISIBLE:View.GONE);
            button.setText("进入群聊");
            status = 1;
            break;
        case 4:
            rl_info_edit.setVisibility(View.GONE);
            rl_message_set.setVisibility(View.GONE);
            rl_exit_group.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setText("申请加入创友圈");
            temp_view.setVisibility(View.VISIBLE);
            status = 4;
        default:
            rl_info_edit.setVisibility(View.GONE);
            rl_message_set.setVisibility(View.GONE);
            rl_exit_group.setVisibility(View.GONE);
            rl_invite.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setText("申请加入创友圈");
            temp_view.setVisibility(View.VISIBLE);
            status = 4;
            break;
        }
        title_text.setText(bean.getGroup_name());
        // Formats the total member count into the all_members_number string resource.
        tv_allmembers.setText(String.format(
                this.getResources().getString(R.string.all_members_number), bean.getTotal_num()));
        
        if (!TextUtils.isEmpty(bean.getGroup_logo())) {
            ImageLoader.getInstance().displayImage(
                    bean.getChat_logo(),
                    iv_logo, options,
                    new SimpleImageLoadingListener());
            // The blur reads the bitmap from bak_big_picture, so it must be set first.
            ImageLoader.getInstance().loadImage(bean.getChat_logo(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    bak_big_picture.setImageBitmap(bitmap);
                    ImageGauss.applyBlur(GroupHomePageActivity.this,bak_big_picture,tv_temp_text);
                    tv_temp_text.invalidate();
                }
            });
        }else {
            // Without a logo only the small logo gets the placeholder; the blurred background
            // keeps whatever it showed before.
            iv_logo.setImageResource(R.drawable.project_load);
        }

        tv_pro_description.setText(bean.getDescription());
        // These helpers read mData rather than bean; setData is only ever called with mData, so
        // the two are the same object.
        setGroupHostData(iv_group_headpic);
        setMemberData();
        setRelationProject();

        // These four rows get their listeners only after data has loaded, so taps on them before
        // the first reply do nothing; the other clickable views were wired in initView.
        rl_check.setOnClickListener(this);
        rl_invite.setOnClickListener(this);
        rl_grouphost.setOnClickListener(this);
        rl_message_set.setOnClickListener(this);

        // If the chat SDK is not ready, the checkbox keeps its current state.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(Conversation.ConversationType.GROUP, bean.getId(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus notificationStatus) {

                    if (notificationStatus != null) {
                        // When this changes the box, the listener attached in initView fires and
                        // sends the same status back to the SDK.
                        mCheckBox.setChecked(notificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                    // A failed read leaves the box as it is, so no notification status is sent.

                }
            });
        }
    }

    /**
     * Shared callback for the detail load (action 1) and the quit request (action 2); actionId
     * selects the branch.
     */
    private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

        @Override
        public void onSuccess(String response, String url, int actionId) {

            switch (actionId) {
                case 1:
                    // fastjson parses the reply; its status is compared as the string "1".
                    GroupHomePageBean bean = JSON.parseObject(response, GroupHomePageBean.class);
                    if(bean.getStatus().equals("1")){
                        mData = bean.getData();
                        // setData runs only when the data and its id are present; otherwise the
                        // screen keeps its previous state.
                        if (mData!=null&&mData.getId()!=null) {
                            setData(mData);
                        }
                    }else{
                        // On a non-"1" reply the server message is shown and every action row plus
                        // the button is hidden; mData keeps its earlier value.
                        ToastCustom.makeTextTip(getApplicationContext(), bean.getMsg(), 1).show();
                        rl_info_edit.setVisibility(View.GONE);
                        rl_message_set.setVisibility(View.GONE);
                        rl_exit_group.setVisibility(View.GONE);
                        rl_invite.setVisibility(View.GONE);
                        button.setVisibility(View.GONE);
                    }
                    break;
                    
                case 2:
                    BaseRequestResultBean resultBean = JSON.parseObject(response, BaseRequestResultBean.class);
                    exitloading.dismiss();
                  // On success, feed observers are told this user changed so that other screens
                  // can refresh.
                  if(resultBean.getStatus().equals("1")){
                      InfoChangeObserver.ChangedInfo changInfo = new InfoChangeObserver.ChangedInfo();
                      changInfo.put("userId",MyApplication.userId);
                      changInfo.put("add_pro", true);
                      MyApplication.getInstance().getInfoChangeObserver().notifyChanged(InfoChangeObserver.RegType.feed,changInfo);
                      ToastCustom.makeTextTip(getApplicationContext(), resultBean.getMsg(), 1).show();
                  }else{
                      ToastCustom.makeTextTip(getApplicationContext(), resultBean.getMsg(), 1).show();
                  }
                  // The detail is reloaded whether or not the quit succeeded, so setData
                  // recomputes the rows from the new status.
                  requestData();
                    break;
            }
        }

        // A failed detail load leaves the screen as it was. A failed quit closes its dialog and
        // shows a message.
        @Override
        public void onError(String response, String url, int actionId) {
            // exitloading exists only after exitGroup has run, hence the null check before
            // dismissing it.
            if (actionId == 2 && exitloading != null) {
                exitloading.dismiss();
                ToastCustom.makeTextTip(getApplicationContext(), "服务器异常，请稍后重试", 1).show();
            }
        }

        @Override
        public void onRequest() {

        }
    };

    /**
     * Builds the eight partner-type counts for the grid and the member avatar bar.
     */
    public void setMemberData() {
        // LinkedHashMap keeps insertion order, so grid positions 0 to 7 follow the put order
        // below, with investors last.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        List<Map.Entry<String, String>> mList = new ArrayList<>();
        map.put("创始人", mData.getFounder_num());
        map.put("技术合伙人", mData.getTechnical_partner_num());
        map.put("营销合伙人", mData.getMarketing_partner_num());
        map.put("运营合伙人", mData.getOperating_partner_num());
        map.put("设计合伙人", mData.getDesign_partner_num());
        map.put("产品合伙人", mData.getProduct_partner_num());
        map.put("其他合伙人", mData.getOther_partner_num());
        map.put("投资人", mData.getInvestor_num());

        for(Map.Entry<String,String> entry:map.entrySet()){
                mList.add(entry);
        }
        // The adapter receives the entries in map order.
        gridview_member.setAdapter(new GroupMemberAdapter(this, mList));
        gridview_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupHomePageActivity.this, GroupListActivity.class);
                intent.putExtra("groupid", mData.getId());
                // The member list opens in host mode only when the status string is "2".
                intent.putExtra("isHost", mData.getStatus().equals("2") ? true : false);
                // Position 7, the last entry, sends flag 10; the others send position + 1. For
                // example, position 0 sends 1, position 6 sends 7 and position 7 sends 10.
                if (position==7) {
                    intent.putExtra("parterflag", 10);
                }else{
                    intent.putExtra("parterflag", position + 1);
                }
                startActivity(intent);

            }
        });
        // The horizontal bar shows the member avatars from the same data.
        ll_container.setAdapter(new MemberImageAdapter(this, mData.getMember()));
    }

    /**
     * Fills the host name and avatar; the target view is passed in, and the caller passes
     * iv_group_headpic.
     */
    private void setGroupHostData(CircleImageView iv_group_headpic2) {
        tv_grouphost.setText(mData.getName());
        if (!TextUtils.isEmpty(mData.getSmall_imgpath())) {
            // small_imgpath comes as a thumbnail URL; an 80px height and webp suffix complete it.
            ImageLoader.getInstance().displayImage(
                    mData.getSmall_imgpath()+"/h/"+80+"/format/webp",
                    iv_group_headpic2, displayImageOptions,
                    new SimpleImageLoadingListener());
        }else{
            // With no thumbnail path the host avatar falls back to the default head image.
            iv_group_headpic2.setImageResource(AppUtil.getHeadImagNomalBig("0"));
        }
    }

    /**
     * Shows the related project row only when the data has a title, with a shortened name and an
     * icon.
     */
    private void setRelationProject() {
        String gName = mData.getTitle();
        rl_related_project.setVisibility(TextUtils.isEmpty(gName) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(gName)) {
            // Titles longer than 10 characters keep their first 9 plus "...". A 12-character title
            // becomes 9 characters plus "...", while a 10-character title is left unchanged.
            if (gName.length()>10) {
                gName = gName.substring(0,9)+"...";
            }
        }
        if (!TextUtils.isEmpty(mData.getImage_path())) {
            default_name.setVisibility(View.GONE);
            // The project image URL gets a query asking for an 80 by 80 webp version.
            ImageLoader.getInstance().displayImage(
                    mData.getImage_path()+"?imageView2/0/w/"+80+"/h/"+80+"/format/webp",
                    iv_project_icon,
                    options);
        }else{
            // Without a project image, the first character of the title is drawn over a fallback
            // icon chosen from the project id; with no title either, nothing is drawn.
            if (!TextUtils.isEmpty(gName)) {
                default_name.setVisibility(View.VISIBLE);
                iv_project_icon.setImageResource(AppUtil.getHeadProImagNomalBig(mData.getProject_id()));
                default_name.setText(gName.substring(0, 1));
            }
        }
        // An empty title shows the fixed placeholder text instead.
        tv_project_name.setText(TextUtils.isEmpty(gName) ? "暂无关联项目" : gName);
    }

    /**
     * Routes taps by view id; every branch except back reads mData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.rl_check: //查看所有群成员
                Intent intent = new Intent(GroupHomePageActivity.this, GroupListActivity.class);
                intent.putExtra("groupid", mData.getId());
                // Same host rule as in the grid click: host mode only for status "2".
                intent.putExtra("isHost", mData.getStatus().equals("2") ? true : false);
                startActivity(intent);
                break;
            case R.id.rl_invite://邀请成员
                Intent in = new Intent(GroupHomePageActivity.this, FriendCircleNewMemberInviteActivty.class);
                // The full group data is passed along so the invite page needs no reload.
                in.putExtra("Data", mData);
                startActivity(in);
                break;
            case R.id.rl_grouphost://查看群主
                Intent inw =  new Intent(GroupHomePageActivity.this, PartnerDetailActivity.class);
                inw.putExtra("user_id", mData.getOwner_id());
                startActivity(inw);
                break;
            case R.id.rl_related_project://查看关联项目
                Intent pro =  new Intent(GroupHomePageActivity.this, ProjectDetailNewActivity.class);
                pro.putExtra("projectid", mData.getProject_id());
                startActivity(pro);
                break;
            case R.id.rl_info_edit://编辑页面
                Intent in1 = new Intent(GroupHomePageActivity.this, FriendCircleCreateActivty.class);
                in1.putExtra("edittype", 1);
                // Edit type 1 together with the current data opens the create page in edit mode.
                in1.putExtra("Data", mData);
                startActivity(in1);
                break;
            case R.id.rl_exit_group: //退出创友圈
                // The left button confirms and starts exitGroup; the right one only closes the
                // dialog.
                final PublicDialog dialog = new PublicDialog(this, "是否确认退出", R.string.dialog_btn_cofirm, R.string.dialog_btn_cancel, false);
                dialog.show();
                dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {
                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                        exitGroup();
                    }
                });
                
                break;
                
            case R.id.bt_button://进入群聊
                // Status "0" makes the button do nothing; "1" and "2" open the chat; "3" and "4"
                // post a join notice.
                if (!mData.getStatus().equals("0")) {
                    if (mData.getStatus().equals("1") || mData.getStatus().equals("2")) {
                        if (RongContexts.getInstance() != null) {
                            // Caches the group's id, name and a portrait URL sized to 40dp in
                            // pixels, replacing any existing row with the same key.
                            GroupInfos groupInfos = new GroupInfos();
                            groupInfos.setGroupid(mData.getId());;
                            groupInfos.setGroupname(mData.getGroup_name());
                            String portrait = mData.getGroup_logo()+"?imageView2/1/w/"+ActivityUtils.dip2px(this, 40)+"/h/"+ActivityUtils.dip2px(this, 40)+"/format/webp";
                            groupInfos.setPortrait(portrait);
                            mGoupInfosDao.insertOrReplace(groupInfos);
                        }
                        goToRongIMGroupChat();
                    }else if(mData.getStatus().equals("3") ){//申请加入创友圈
                        loading.show();
                        requestMyInfoData();
                    }else if(mData.getStatus().equals("4")){
                        loading.show();
                        requestMyInfoData();  
                    }
                    
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a join notice for this group. Status 1 opens the success page. Status 201 opens the
     * self-introduction page with the server message as its content. Any other status shows the
     * server message. The loading dialog is dismissed on every response and on network failure.
     */
    private void requestMyInfoData() {

        MyRequest<BaseRequestBean> requestHeader = new MyRequest<BaseRequestBean>(Request.Method.POST,
                "https://service.example/group/group_notify", Params.sendInvert(this, mData.getId(), "", "","3"),
                BaseRequestBean.class, new Response.Listener<BaseRequestBean>() {

                    @Override
                    public void onResponse(BaseRequestBean result) {
                        loading.dismiss();
                        if (result.getStatus()==1) {
                            Intent intent = new Intent(GroupHomePageActivity.this,FriendApplySucessActivity.class);
                            startActivity(intent);
                        }else if(result.getStatus()==201){
                            String content = result.getMsg();
                            Intent intent = new Intent(GroupHomePageActivity.this,FriendApplyMyIntroductionActivity.class);
                            intent.putExtra("Data", mData);
                            intent.putExtra("content", content);
                            startActivity(intent);
                        }else{
                            ToastCustom.makeText(MyApplication.context, 1, null, result.getMsg()).show();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        ToastCustom.makeText(MyApplication.context, 1, null, "服务器异常，请稍后重试").show();
                    }
                });
        // Runs on the activity's own queue, so onDestroy stops it along with the activity.
        newRequestQueue.add(requestHeader);
    }

    /**
     * Hands the group id and the mapped status back to the caller, but only when group data has
     * loaded; otherwise the activity finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        if (mData!=null&& mData.getId()!=null) {
            Intent intent = new Intent();
            intent.putExtra("groupid", mData.getId());
            intent.putExtra("status", status);
            GroupHomePageActivity.this.setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Opens the group chat with the intent's groupId and the loaded group name; an empty name
     * makes it do nothing silently.
     */
    private void goToRongIMGroupChat() {
        if (RongIM.getInstance() != null && RongContexts.getInstance() != null
                && RongIM.getInstance().getRongIMClient() != null) {
            if (this.groupId != null && !StringUtils.isEmpty(mData.getGroup_name())) {
                RongIM.getInstance().startGroupChat(this, this.groupId, mData.getGroup_name());
            }
        } else {
            // Shown when the chat SDK or the app's chat context is not available.
            ToastUtils.showToast(this, this.getResources().getString(R.string.rongim_not_connect));
        }
    }

    /**
     * Checked means do-not-disturb and unchecked means notify.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final Conversation.ConversationNotificationStatus status;
        if (isChecked == false) {
            status = Conversation.ConversationNotificationStatus.NOTIFY;
        } else {
            status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        }

        // Skips the update when the group id is empty or the SDK is not ready; the box then keeps
        // the new state without any sync.
        if (!TextUtils.isEmpty(mData.getId()) && RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mData.getId(), status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus status) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    // Reverts the box after a failed update. The listener is detached during the
                    // revert, so no further status is sent.
                    mCheckBox.setOnCheckedChangeListener(null);
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                    mCheckBox.setOnCheckedChangeListener(GroupHomePageActivity.this);

                }
            });
        }

    }
    /**
     * Dialog for the quit request; requestListener dismisses it on both success and error.
     */
    private Loading exitloading;
    /**
     * Shows the quit dialog and posts the quit request; the reply reaches requestListener as
     * action 2.
     */
    private void exitGroup() {

        exitloading = new Loading(this, "正在退出创友圈...");
        exitloading.show();
        mLoadControler = RequestManager.getInstance().post("https://service.example/group/quit_group",
                Params.getHomeGroupParams(this, groupId),
                requestListener, 2);
    
    }
}
