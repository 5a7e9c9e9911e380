/*
 * Application subclass that sets up the app's shared services and keeps login and screen state for
 * the rest of the program. onCreate, when the package name matches, starts the IM SDK (per
 * process), optional crash logging, analytics, the image loader with a size-trimmed disk cache,
 * the network and storage receivers and the request manager, then loads the stored user id and
 * login code into static fields. isLogin reads those statics; saveLoginState sets them and the
 * preferences, and saveOutState clears the preferences, cancels queued requests and stops the push
 * and status services. Other fields are plain in-memory values held for other screens.
 */
package com.peltevex.yuanchuangpai;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.http.LoadControler;
import com.android.http.RequestManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.common.SocializeConstants;
import com.peltevex.android.lib.commons.CommonApplication;
import com.peltevex.android.lib.commons.FileCacheLoader;
import com.peltevex.android.lib.commons.ImageLoaderUtils;
import com.peltevex.android.lib.commons.LibConstant;
import com.peltevex.android.lib.commons.SharedPreferencesProvider;
import com.peltevex.android.lib.network.NetUtils;
import com.peltevex.android.lib.network.NetworkProxy;
import com.peltevex.yuanchuangpai.beans.GroupHomePageBean;
import com.peltevex.yuanchuangpai.beans.MyInfoBean;
import com.peltevex.yuanchuangpai.common.Constant;
import com.peltevex.yuanchuangpai.dao.http.network.NetWorkChangeLinstener;
import com.peltevex.yuanchuangpai.service.AppStatusService;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;
import com.peltevex.yuanchuangpai.utils.CrashHandler;
import com.peltevex.yuanchuangpai.utils.InfoChangeObserver;
import com.peltevex.yuanchuangpai.utils.Log4YCP;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A single instance is shared through the static application field, which the constructor sets, so
 * getInstance returns the object the system created once it exists.
 */
public class MyApplication extends Application {
	
	public static Context context;
	private static final String TAG = "Application";
	private LoadControler mLoadControler = null;
	/**
	 * Listeners told about connectivity changes; add keeps one entry per listener, and
	 * ConnectivityBroadcastReceiver calls them from last to first.
	 */
	private List<NetWorkChangeLinstener> mLinsteners = new ArrayList<NetWorkChangeLinstener>();
	private GroupHomePageBean.Data data;
	
	
	public List<Activity> getPaylist() {
		return paylist;
	}

	public void setPaylist(List<Activity> paylist) {
		this.paylist = paylist;
	}

	private List<Activity> paylist = new ArrayList<Activity>();

	public GroupHomePageBean.Data getData() {
		return data;
	}

	public void setData(GroupHomePageBean.Data data) {
		this.data = data;
	}

	public InfoChangeObserver observer;



	/**
	 * Set by the constructor; getInstance builds a new object only if it is still null.
	 */
	private static MyApplication application; 
	/**
	 * Volley queue created lazily by getRequestQueue and cancelled on logout if it was ever
	 * created.
	 */
	private static RequestQueue requestQueue;
	
	private MyInfoBean myinfo;
	static {
		// Runs once when the class loads, before any instance exists, so the preference provider
		// is set up before onCreate.
		SharedPreferencesProvider.init("com.peltevex.yuanchuangpai",
				"com.peltevex.yuanchuangpai.provider.preference");
	}
	private int roletype;
	public static List<Activity> activitys=new ArrayList<Activity>();
	private int position;
	private int partnerFlag;
	private int projectFlag;
	private int friendFlag;

	private int friendSort;
	/**
	 * Together with login_code this decides isLogin; both are loaded from default preferences in
	 * onCreate and replaced by saveLoginState.
	 */
	public static String userId;
	public static String login_code;
	private String city_id="";
	private String state_id="";
	
	// 保证获取的对象与实例化的对象是同一个
	public synchronized InfoChangeObserver getInfoChangeObserver() {
		if (observer == null) {
			observer = new InfoChangeObserver();
		}
		return observer;
	}

	public static MyApplication getInstance() {
		// 不考虑多线程因素
		if (application == null)
			application = new MyApplication();
		return application;
	}

	public MyApplication() {
		application = this;
	}

	/**
	 * 判断是否登录
	 */
	public boolean isLogin() {
		// Logged in only when both statics are non-empty; the empty string written by
		// saveOutState, or a missing key read as "", counts as logged out.
		if ( !TextUtils.isEmpty(userId)
				&& !TextUtils.isEmpty(login_code)) {
			return true;
		}
		return false;
	}

	@Override
	public void onCreate() {
		String pageName = getPackageName();
		// All setup below is skipped unless the package name equals this value.
		if("com.peltevex.yuanchuangpai".equals(pageName)) {
			super.onCreate();

			context=this;
			/**
			 * RongYun IM Initialize SDK
			 */
			/**
			 * OnCreate 会被多个进程重入，这段保护代码，确保只有主进程和 Push 进程执行了 init。
			 * io.rong.push 为融云 push 进程名称。
			 */
			if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))
					|| "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
				// Runs in the main process and the push process; the event and context setup below
				// needs the main process as well.
				RongIM.init(this);

				// 只在主进程中初始化融云事件与上下文
				if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
					RongCloudEvent.init(this);
					RongContexts.init(this);
				}

			}
			//RongYun IM Initialize End

			// 日志开关打开时启用崩溃日志收集
			if (Log4YCP.isLog) {

				CrashHandler crashHandler = CrashHandler.getInstance();
				crashHandler.init(context);
			}
			// Replaces any observer that getInfoChangeObserver built before onCreate.
			observer=new InfoChangeObserver();
			//****友盟配置信息开始
			MobclickAgent.setCatchUncaughtExceptions(false);
			MobclickAgent.openActivityDurationTrack(false);
			MobclickAgent.updateOnlineConfig(this);
			
			//****友盟配置信息结束
			initImageLoader(getApplicationContext()) ;
			SocializeConstants.SHOW_ERROR_CODE = true;
			setupAppSettings(getResources());
			
			
			
			CommonApplication.onCreate(this);
			getPackageName();
			// A failure in cache, receiver or HTTP setup is only logged, so setup after this block
			// still runs.
			try {
				FileCacheLoader.initLoader(this);
				initHttpClient();
				new MediaCardStateBroadcastReceiver().register();
				
			} catch (Exception e) {
				Log4YCP.i(TAG, e.toString());
			}
			
			ImageLoaderUtils.setInstance(this);
			RequestManager.getInstance().init(this);
			// Restores the login values written by saveLoginState; missing keys give "", which
			// isLogin treats as logged out.
			SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(this);
			userId=sp.getString(Constant.user_id, "");
			login_code=sp.getString(Constant.login_code, "");

		}
	}
	
		/***
		 * 配置图片加载器
		 */
		private void initImageLoader(Context context) {
			// Memory cache is capped at 2 MB with one size per image; newest requests load first
			// (LIFO); disk files are named by an MD5 of the URI and kept by createDiskCache.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2) // 设置当前线程的优先级
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(2 * 1024 * 1024)) // You can pass your own memory
					.discCacheSize(50 * 1024 * 1024) // 缓存文件的最大大小
					.discCacheFileCount(60) // 缓存的文件数量
					.discCache(createDiskCache(ActivityUtils.getCacheFile(this)))// 自定义缓存路径
					.imageDecoder(new BaseImageDecoder(false))
					.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			//单例，在全局中使用
			ImageLoader.getInstance().init(config);
		}

		/** The same files as an unlimited cache, trimmed oldest first to 60 files and 50 MB after each download. */
		private static DiskCache createDiskCache(File cacheDir) {
			// Saves exactly as the unlimited cache does, then runs trimDiskCache on the whole
			// directory; the save result is returned even though trimming may remove files
			// afterwards.
			return new UnlimitedDiskCache(cacheDir) {
				@Override
				public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
					boolean saved = super.save(imageUri, imageStream, listener);
					trimDiskCache(getDirectory());
					return saved;
				}
			};
		}

		/**
		 * Keeps the cache directory at most 60 files and 50 MB by deleting the oldest files by
		 * last-modified time; a null listing (missing or unreadable directory) does nothing.
		 */
		private static void trimDiskCache(File dir) {
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			long size = 0;
			for (File f : files) {
				size += f.length();
			}
			// Deletes from the oldest while more than 60 files remain or the total is over 50 MB.
			// Example: 65 files of 40 MB stop after 5 deletions; 10 files of 55 MB whose oldest is
			// 8 MB stop after that one, at 47 MB.
			for (int i = 0; i < files.length && (files.length - i > 60 || size > 50 * 1024 * 1024); i++) {
				// The size is lowered before the delete, so a file that fails to delete still
				// counts as removed.
				size -= files[i].length();
				files[i].delete();
			}
		}
		
		/**
		 * Shows the same icon while loading and on failure, caches in memory and on disk, and
		 * decodes as RGB_565, which uses 2 bytes per pixel against 4 for ARGB_8888.
		 */
		public DisplayImageOptions initProOptions(int icon) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(icon)
			.showImageOnFail(icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			return options ;
		}
		
		/**
		 * The status argument becomes the user id and data the login code, both in the statics and
		 * in preferences; lightprocess is set to 1 here and 2 on logout.
		 */
		public void saveLoginState(String image_path,String status,String data, String mobile) {

			MyApplication.userId = status;
			MyApplication.login_code = data;
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(MyApplication.this);
			sp.edit()
					.putString(Constant.user_id, status)
					.putString("mobile",mobile)
					.putString(Constant.login_code, data)
					.putString(Constant.image_path, image_path)
					.putInt("lightprocess", 1).commit();
			//登陆去个推绑定
			String clientid = PushManager.getInstance().getClientid(MyApplication.this);

			// Sends the user id with the push client id read just above, so the push service can
			// reach this user.
			ActivityUtils.requestRegistGetui(MyApplication.userId, clientid);

		}

		/**
		 * Logout: empties the login keys so isLogin turns false once the statics are reloaded,
		 * resets timestamps, recommendations and push counters, then stops the network and
		 * background work.
		 */
		public void saveOutState() {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(MyApplication.this);
			sp.edit()
					.putString("city_id", "")
					.putString("state_id", "")
					.putString(Constant.user_id, "")
					.putString(Constant.login_code, "")
					.putInt("lightprocess", 2)
					.putString("mobile", "")
					.putLong("currenttime", 0)
					.putLong("currenttime_tabmsg", 0)
					.putString("recommdeuids", "")
					.putString("proRecommdeuids", "")
					.commit();
			// Push counters live in a separate preferences file, so clearing the default
			// preferences leaves them alone.
			SharedPreferences spPush = context.getSharedPreferences("pushCount", Context.MODE_PRIVATE);
			spPush.edit()
					.putInt("followCount", 0)
					.putInt("notifyCount", 0)
					.putInt("msgCount", 0)
					.putString("havepro","")
					.commit();
			
			// Cancels all requests in the shared queue used by RequestManager, so its pending
			// requests no longer run.
			cancelAllRequests(RequestManager.getInstance().getRequestQueue());

			// The lazily built queue is cancelled only if getRequestQueue ever created it.
			if (requestQueue != null) {
				cancelAllRequests(requestQueue);
			}


			//退出登录时执行
			PushManager.getInstance().stopService(this.getApplicationContext());

			// Stops the status service, which would otherwise keep running after logout.
			Intent intent=new Intent(this, AppStatusService.class);
			stopService(intent);

		}
		
		/**
		 * The first caller's context builds the queue; later calls return the same queue whatever
		 * context they pass.
		 */
		public static RequestQueue getRequestQueue(Context context){
			if (requestQueue==null) {
				requestQueue=Volley.newRequestQueue(context);
			}
			return requestQueue;
		}

		private static void cancelAllRequests(RequestQueue queue) {
			// The filter accepts every request, so the whole queue is cancelled.
			queue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}

	private void setupAppSettings(Resources resources) {
		LibConstant.FILE_DWONLOAD_CACHE = "files";
	}
	
	/**
	 * Registers the connectivity receiver on the application context, so it stays registered for
	 * the life of the process.
	 */
	private void initHttpClient() {
		new ConnectivityBroadcastReceiver().register(this);

	}

	
	private class ConnectivityBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// On each connectivity change the proxy settings are refreshed first, then listeners
			// are called from the end of the list, so one that removes itself during the callback
			// does not skip the next.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				changeProxyParams();
				for (int i = mLinsteners.size() - 1; i >= 0; i--) {
					NetWorkChangeLinstener listener = mLinsteners.get(i);
					listener.onChangeLinstener();
				}

			}
		}

		public void register(Context context) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(this, intentFilter);
		}
	}
	
	/**
	 * Watches storage mount events with the "file" data scheme, without which these media
	 * broadcasts are not delivered to the filter.
	 */
	private class MediaCardStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
				
			} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
				Log.d(TAG, "SDCARD ACTION_MEDIA_MOUNTED");
				// When storage is mounted again, the file cache checks its storage directory.
				FileCacheLoader.getInstance().checkStorageDirectory(MyApplication.this.getApplicationContext());
			}

		}

		public void register() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			intentFilter.addDataScheme("file");
			MyApplication.this.registerReceiver(this, intentFilter);
		}
	}
	
	/**
	 * Reads the current network type, passes it to the proxy settings and rechecks whether the
	 * network is connected.
	 */
	private void changeProxyParams() {
		String apn = NetUtils.getNetType(this);
		NetworkProxy.setApn(apn);
		NetworkProxy.judgeNetworkIsConnected(this);
		FileCacheLoader.getInstance();
	}
	
	public void addNetWorkChangeLinstener(NetWorkChangeLinstener linstener) {
		// Adding a listener already in the list does nothing, so it is never called twice.
		if (!mLinsteners.contains(linstener)) {
			mLinsteners.add(linstener);
		}
	}
	
	public void removeNetWorkChangeLinstener(NetWorkChangeLinstener linstener) {
		mLinsteners.remove(linstener);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Cancels the load only if one was stored in mLoadControler.
		if (mLoadControler != null) {
			mLoadControler.cancel();
		}
	}

	public MyInfoBean getMyinfo() {
		return myinfo;
	}

	public void setMyinfo(MyInfoBean myinfo) {
		this.myinfo = myinfo;
	}

	public int getRoletype() {
		return roletype;
	}

	public void setRoletype(int roletype) {
		this.roletype = roletype;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPartnerFlag() {
		return partnerFlag;
	}

	public void setPartnerFlag(int partnerFlag) {
		this.partnerFlag = partnerFlag;
	}

	public int getProjectFlag() {
		return projectFlag;
	}

	public void setProjectFlag(int projectFlag) {
		this.projectFlag = projectFlag;
	}
	public int getFriendFlag() {
		return friendFlag;
	}

	public void setFriendFlag(int friendFlag) {
		this.friendFlag = friendFlag;
	}
	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getState_id() {
		return state_id;
	}

	public void setState_id(String state_id) {
		this.state_id = state_id;
	}
	/**
	 * Stores the given time string and the two coordinates in default preferences, pointX as
	 * latitude and pointY as longitude.
	 */
	public void saveLocation(String format, String pointX, String pointY) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.this);
		sp.edit().putString("locationtime", format)
				.putString(Constant.latitude,pointX)
				.putString(Constant.longitude, pointY).commit();


	}

	/**
	 * 获取当前运行的进程名
	 *
	 * @param context
	 * @return
	 */
	public static String getCurProcessName(Context context) {

		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Finds the running process whose pid matches this one and returns its name; null if none
		// matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {

				return appProcess.processName;
			}
		}
		return null;
	}

	public int getFriendSort() {
		return friendSort;
	}

	public void setFriendSort(int friendSort) {
		this.friendSort = friendSort;
	}
}
