/*
 * Connects the RongCloud IM kit to the app through one shared instance. init creates it, and the
 * constructor registers it as the user, group and location provider and as the conversation and
 * conversation-list click listener. setOtherListener, called on that instance afterwards, adds the
 * receive, send and connection-status listeners and the shared photo and camera input extensions.
 * User and group lookups check the local database, start a network fetch with this object as the
 * callback when no row exists, and onComplete stores each reply and refreshes the kit's cache. A
 * kicked-offline status clears the login state, finishes the tracked activities and reopens the
 * welcome screen.
 */
package com.peltevex.yuanchuangpai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;
import com.peltevex.android.lib.commons.StringUtils;
import com.peltevex.yuanchuangpai.beans.GroupHomePageBean;
import com.peltevex.yuanchuangpai.im.database.DBManager;
import com.peltevex.yuanchuangpai.im.database.GroupInfos;
import com.peltevex.yuanchuangpai.im.database.GroupInfosDao;
import com.peltevex.yuanchuangpai.im.database.UserInfos;
import com.peltevex.yuanchuangpai.im.database.UserInfosDao;
import com.peltevex.yuanchuangpai.im.model.ApiResult;
import com.peltevex.yuanchuangpai.im.photo.PhotoCollectionsProvider;
import com.peltevex.yuanchuangpai.common.Setting;
import com.peltevex.yuanchuangpai.ui.activitys.WelcomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

import java.util.ArrayList;

/**
 * <p/>
 * 融云 SDK 事件监听处理。
 * 该类包含的监听事件有：
 * 1、消息接收器：OnReceiveMessageListener。
 * 2、发出消息接收器：OnSendMessageListener。
 * 3、用户信息提供者：UserInfoProvider。
 * 4、群组信息提供者：GroupInfoProvider。
 * 5、会话界面操作的监听器：ConversationBehaviorListener。
 * 6、连接状态监听器，以获取连接相关状态：ConnectionStatusListener。
 * 7、地理位置提供者：LocationProvider。
 * 8、会话列表操作监听器：ConversationListBehaviorListener
 * <p/>
 * RongCloudEvent。
 */
public final class RongCloudEvent implements
      RongIMClient.OnReceiveMessageListener,
      RongIM.OnSendMessageListener,
      RongIM.UserInfoProvider,
      RongIM.GroupInfoProvider,
      RongIM.LocationProvider,
      RongIM.ConversationBehaviorListener,
      RongIMClient.ConnectionStatusListener,
      RongIM.ConversationListBehaviorListener, ApiCallback, Handler.Callback{

   /**
    * Stays null until init runs, so getInstance returns null before that.
    */
   private static RongCloudEvent mRongCloudInstance;

   /**
    * Used for database access, dp conversion in onComplete, and starting activities from onChanged
    * and onUserPortraitClick.
    */
   private Context mContext;

   private static final String TAG = RongCloudEvent.class.getSimpleName();

   /**
    * 初始化 RongCloud.
    *
    * @param context 上下文。
    */
   public static void init(Context context) {

      // Double-checked creation: the outer test skips the lock once the instance exists, and the
      // inner test stops two concurrent first calls from each building one. Later calls with a
      // different context are ignored.
      if (mRongCloudInstance == null) {

         synchronized (RongCloudEvent.class) {

            if (mRongCloudInstance == null) {
               mRongCloudInstance = new RongCloudEvent(context);
            }
         }
      }
   }

   /**
    * 构造方法。
    *
    * @param context 上下文。
    */
   private RongCloudEvent(Context context) {

      mContext = context;
      initDefaultListener();
      // Handler(Callback) binds to the constructing thread's Looper, so init must run on a thread
      // that has one; handleMessage returns false, so the callback handles nothing itself.
      mHandler = new Handler(this);
   }

   /**
    * 设置默认的提供者和监听器。
    */
   private void initDefaultListener() {

      /**
       * 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
       */
      RongIM.setUserInfoProvider(this, true);

      /**
       * 设置群组信息的提供者，供 RongIM 调用获取群名称等信息。
       */
      RongIM.setGroupInfoProvider(this, true);

      /**
       * 设置地理位置提供者。
       */
      RongIM.setLocationProvider(this);

      /**
       * 设置会话界面操作的监听器。
       */
      RongIM.setConversationBehaviorListener(this);

      /**
       * 设置会话列表操作的监听器。
       */
      RongIM.setConversationListBehaviorListener(this);

      /**
       * 设置消息体内是否携带用户信息。
       */
      RongIM.getInstance().setMessageAttachedUserInfo(true);
   }

   /**
    * 设置其它监听，比如：{@link #onReceived(io.rong.imlib.model.Message, int)} 。
    */
   public void setOtherListener() {

      /**
       * 设置接收消息的监听器。
       */
      RongIMClientWrapper.setOnReceiveMessageListener(this);
      /**
       * 发出消息接收器。
       */
      RongIM.getInstance().setSendMessageListener(this);

      /**
       * 设置连接状态的监听器。
       */
      RongIMClientWrapper.setConnectionStatusListener(this);

      // 私聊和群聊共用同一组扩展功能
      InputProvider.ExtendProvider[] provider = {new PhotoCollectionsProvider(RongContext.getInstance()),new CameraInputProvider(RongContext.getInstance())};
      // Both conversation types get the same array, so the photo-collection and camera extensions
      // appear in private and group chats alike, and any change to the array affects both.
      RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
      RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
   }

   /**
    * 获取 RongCloudEvent 的单例。
    *
    * @return RongCloudEvent 单例。
    */
   public static RongCloudEvent getInstance() {

      // Callers must call init first; setOtherListener is reached through this instance.
      return mRongCloudInstance;
   }

   private Handler mHandler;

   /**
    * 收到消息的处理。
    *
    * @param message 收到的消息实体。
    * @param left    剩余未拉取消息数目。
    * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
    */
   @Override
   public boolean onReceived(Message message, int left) {

      // The content is read but not acted on, and false is returned for every message, so all
      // received messages get the kit's default handling.
      message.getContent();

      return false;
   }

   /**
    * 消息发送前监听器。
    *
    * @param message 发送的消息实例。
    * @return 处理后的消息实例。
    */
   @Override
   public Message onSend(Message message) {

      // Returns the message unchanged, so outgoing messages are never altered here.
      return message;
   }

   /**
    * 消息在UI展示后执行/自己的消息发出后执行,无论成功或失败。
    *
    * @param message 消息。
    * @return true 表示走自已的处理方式，false走融云默认处理方式。
    */
   @Override
   public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
      // Returns false for success and failure alike, without reading the error code.
      return false;
   }

   /**
    * Reassigned on each getUserInfo call; onComplete writes user replies through this field, so it
    * is only set once a user lookup has run.
    */
   private UserInfosDao mUserInfosDao;

   /**
    * 获得用户信息。
    *
    * @param userId 用户 Id。
    * @return 用户信息。
    */
   @Override
   public UserInfo getUserInfo(String userId) {
      // The DAO is fetched before the null check, so even a null id sets the field.
      mUserInfosDao = DBManager.getInstance(mContext).getDaoSession().getUserInfosDao();
      if(userId == null){
         return null;
      }
      // A row for this id means the user was fetched before; with no row a network fetch starts,
      // and its reply arrives later in onComplete.
      UserInfos info = mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
      if(info == null){
         if(RongContexts.getInstance() != null){
            // onComplete tells replies apart by their type, so the replies of overlapping lookups
            // are all stored.
            RongContexts.getInstance().getRongUtils().getUserInfoByUserId(userId, this);
         }

      }
      // The returned value comes from RongContexts whether or not the local row exists; a user
      // fetched over the network reaches the kit later through refreshUserInfoCache rather than
      // through this return.
      return RongContexts.getInstance() == null ? null : RongContexts.getInstance().getUserInfoById(userId);
   }

   /**
    * Like mUserInfosDao, set on each group lookup and used by onComplete to store group replies.
    */
   private GroupInfosDao mGoupInfosDao;
   @Override
   public Group getGroupInfo(String groupId) {
      mGoupInfosDao = DBManager.getInstance(mContext).getDaoSession().getGroupInfosDao();
      // A null or empty id returns null, after the DAO field has already been set.
      if(StringUtils.isEmpty(groupId)){
         return null;
      }
      GroupInfos groupInfos = mGoupInfosDao.queryBuilder().where(GroupInfosDao.Properties.Groupid.eq(groupId)).unique();
      // A fetch starts only when no local row exists and RongContexts has an instance.
      if(RongContexts.getInstance() != null && groupInfos == null){
         RongContexts.getInstance().getRongUtils().getGroupInfoByGroupId(groupId, this);
      }
      return RongContexts.getInstance() == null ? null : RongContexts.getInstance().getGroupInfoById(groupId);
   }

   /**
    * 会话界面操作的监听器。
    */
   @Override
   public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
      // A null user does nothing; public-service conversations open the kit's profile page, all
      // others open PartnerDetailActivity with the id under "user_id".
      if (user != null) {
         if (conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE) || conversationType.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
            RongIM.getInstance().startPublicServiceProfile(mContext, conversationType, user.getUserId());
         } else {
            Intent in = new Intent(context, PartnerDetailActivity.class);
            in.putExtra("user_id", user.getUserId());
            context.startActivity(in);
         }
      }
      return false;
   }

   @Override
   public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
      // Returns true so a long press on a portrait gets no default action.
      return true;
   }

   @Override
   public boolean onMessageClick(Context context, View view, Message message) {
      Log.e(TAG, "----onMessageClick");
      // Only image messages are handled; the context is cast to Activity for the transition, so it
      // must be an Activity here.
      if (message.getContent() instanceof ImageMessage) {
         ImageMessage imageMessage = (ImageMessage) message.getContent();
         Intent intent = new Intent(context, PictureViewer.class);
         ArrayList<String> images = new ArrayList<String>();

         // Prefers the local copy: an image with a local URI shows that; otherwise the remote URI
         // is used.
         images.add(imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri().toString() : imageMessage.getLocalUri().toString());

         intent.putExtra("images", images);
         context.startActivity(intent);
         ((Activity)context).overridePendingTransition(R.anim.timeline_pic_fade_in,R.anim.scale_small_out);
      } else if (message.getContent() instanceof LocationMessage) {

      }
      // Returns false in every case; location messages get no handling of their own.
      return false;
   }

   @Override
   public boolean onMessageLongClick(Context context, View view, Message message) {
      return false;
   }

   @Override
   public boolean onMessageLinkClick(Context context, String s) {
      return false;
   }

   /**
    * 融云地理位置的监听
    * @param context
    * @param locationCallback
    */
   @Override
   public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
      // Stores the kit's callback in RongContexts so a later location result can be passed back
      // through it.
      RongContexts.getInstance().setLastLocationCallback(locationCallback);
   }

   /**
    * 连接状态的监听器。
    *
    * @param status 返回连接状态的信息。
    */
   @Override
   public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
      Log.d("rongyunrongyun", "onChanged:" + status);
      // Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on; every other status is just logged.
      switch (status) {
         //启动主界面
         case KICKED_OFFLINE_BY_OTHER_CLIENT:
            ((MyApplication)mContext.getApplicationContext()).saveOutState();
            // Clears the stored login code and user id after saving the application state.
            MyApplication.login_code = "";
            MyApplication.userId = "";
            if (RongIM.getInstance() != null) {
               // Logs out both the low-level client and the kit when a kit instance exists.
               RongIM.getInstance().getRongIMClient().logout();
               RongIM.getInstance().logout();
            }
            // Finishes every activity tracked in MyApplication.activitys before reopening the
            // welcome screen.
            for (Activity activity : MyApplication.activitys) {
               activity.finish();
            }
            Intent intent = new Intent(mContext, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关键的一句，将新的activity置为栈顶
            // NEW_TASK is needed because mContext is not necessarily an Activity, and starting an
            // activity from a non-activity context requires it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Passes Setting.LOG_OUT under "fromclass" to WelcomeActivity.
            intent.putExtra("fromclass", Setting.LOG_OUT);
            mContext.startActivity(intent);
            break;
      }

   }

   @Override
   public boolean onConversationClick(Context context, View view, UIConversation conversation) {
      // The message content is read but not used, and false is returned.
      conversation.getMessageContent();
      return false;
   }

   @Override
   public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
      return false;
   }

   @Override
   public void onComplete(AbstractHttpRequest abstractHttpRequest, Object o) {
      // Replies are told apart by their type, so each of several overlapping lookups is stored.
      if(o instanceof ApiResult){
         ApiResult apiResult = (ApiResult) o;
         // Only status 1 is stored; any other status leaves the local table unchanged.
         int status = apiResult.getStatus();
         if(status == 1){
            UserInfos userInfos = new UserInfos();
            userInfos.setUsername(apiResult.getName());
            userInfos.setUserid(apiResult.getId());
            // Builds a resized WebP portrait URL: for avatar "a.png" and a dip2px result of 80
            // this gives "a.png?imageView2/1/w/80/h/80/format/webp".
            userInfos.setPortrait(apiResult.getAvatar() + "?imageView2/1/w/" + ActivityUtils.dip2px(mContext, 40) + "/h/" + ActivityUtils.dip2px(mContext, 40) + "/format/webp");
            userInfos.setStatus("0");
            // insertOrReplace lets a repeated fetch of the same id overwrite the earlier row
            // instead of adding a duplicate.
            mUserInfosDao.insertOrReplace(userInfos);
            // Pushes the same name and portrait into the kit's cache, so open views can update
            // without another lookup.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(apiResult.getId(), apiResult.getName(), Uri.parse(userInfos.getPortrait())));
         }

      }else if(o instanceof GroupHomePageBean){
         GroupHomePageBean groupBean = (GroupHomePageBean) o;
         // Group replies signal success with the string "1".
         if(groupBean.getStatus().equals("1") && groupBean != null){
            GroupInfos groupInfos = new GroupInfos();
            groupInfos.setGroupid(groupBean.getData().getId());
            groupInfos.setGroupname(groupBean.getData().getGroup_name());
            String url = groupBean.getData().getChat_logo();
            groupInfos.setPortrait(url);
            // Stores the chat logo URL unchanged as the portrait, overwriting any row with the
            // same group id.
            mGoupInfosDao.insertOrReplace(groupInfos);
            RongIM.getInstance().refreshGroupInfoCache(new Group(groupBean.getData().getId(), groupBean.getData().getGroup_name(), Uri.parse(url)));
         }
      }

   }

   @Override
   public void onFailure(AbstractHttpRequest abstractHttpRequest, BaseException e) {
      // Failures are only logged, so the row stays missing and the next lookup of that id starts
      // another fetch.
      Log.d("Ycpai", String.valueOf(e.getMessage()));
   }

   @Override
   public boolean handleMessage(android.os.Message message) {
      // Returns false for every message, leaving all handling to the Handler itself.
      return false;
   }
}
