/*
 * Lets listeners register under a category and receive a map of changed values whenever code posts
 * a change of that category. Listeners are held only through weak references, so registering does
 * not keep them alive, and entries whose listener was collected are pruned during unregister and
 * notify. The nested key classes just supply the string keys that go into those change maps. All
 * list access synchronizes on the list itself, and callbacks run while that lock is held.
 */
package com.peltevex.yuanchuangpai.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoChangeObserver {

	public static enum RegType {
		feed, softInput, pushnotify
	}

	public static class pushnotify {

		public static final String LIGHT_AREA = "light_area";   //点亮区域

		public static final String ADD_COMMENT = "add_comment"; // 添加评论
		
		public static final String UID = "uid";
		
		public static final String WANT_INVIT = "wantInvit_expert"; // 邀请你成为专家

		public static final String COMMENT_id = "comment_id";

		public static final String IS_FOLLOW = "is_follow"; // 关注

		public static final String IS_NOTIFY = "is_notify"; // 消息通知

		public static final String IS_MSG = "is_msg"; // 信息提醒

	}

	public static class feed {

		public static final String ADD_PROJECT = "add_pro"; // 添加项目

		public static final String IS_PROJECT_DEL = "is_pro_del";

		public static final String feed_ID = "feed_id"; // 原创派id

		public static final String position_ID = "position_id"; // 原创派id

		public static final String COMMENT_NUM_del = "comment_num_del";

		public static final String USER_ID = "userId";

	}

	public static class softInput {

		public static final String SOFT_SHOW_HIDE = "soft_show_hide"; // 键盘显示、隐藏

	}


	/**
	 * Called synchronously on the notifying thread while the registry lock is held, so a slow
	 * callback blocks register, unregister and other notify calls.
	 */
	public interface IOnChanged {
		public void onChanged(ChangedInfo changedInfo);
	}

	public static class ChangedInfo {
		
		/**
		 * Backed by a HashMap, so null keys and values are accepted and get returns null both for
		 * an absent key and for one mapped to null.
		 */
		Map<String, Object> changes = new HashMap<String, Object>();
		
		public Object get(Object key) {
			return changes.get(key);
		}
		
		public boolean containsKey(Object key) {
			return changes.containsKey(key);
		}
		
		public void put(String key, Object newValue) {
			changes.put(key, newValue);
		}
	}

	/**
	 * Each entry pairs a weakly held listener with its category; duplicates are allowed, so
	 * registering the same listener twice gives two calls per notify.
	 */
	List<InnerKVWeakReference> list = new ArrayList<InnerKVWeakReference>();

	public void register(RegType type, IOnChanged cb) {
		synchronized (list) {
			InnerKVWeakReference wr = new InnerKVWeakReference(type, cb);
			list.add(wr);
		}
	}

	public void unregister(RegType type, IOnChanged cb) {
		synchronized (list) {
			// Walks backward so removing index i never shifts an entry not yet visited; every
			// entry matching both listener identity and category is removed, along with any whose
			// listener was collected.
			for (int i = list.size() - 1; i >= 0; i--) {
				InnerKVWeakReference wr = list.get(i);
				if (wr == null || wr.get() == null) {
					list.remove(i);
				} else if (cb != wr.get() || type != wr.type) {
					// 如果注册与参数中的不一致，那么不覆盖
				} else {
					list.remove(i);
				}
			}
		}
	}

	/**
	 * Only live listeners registered under the given type receive the change.
	 */
	public void notifyChanged(RegType type, ChangedInfo changedInfo) {
		synchronized (list) {
			// Listeners registered later are called first, because the walk runs from the end of
			// the list.
			for (int i = list.size() - 1; i >= 0; i--) {
				InnerKVWeakReference wr = list.get(i);
				if (wr == null || wr.get() == null) {
					list.remove(i);
				} else if (type == wr.type) {
					IOnChanged cb = wr.get();
					if (cb != null)
						cb.onChanged(changedInfo);
				}
			}
		}
	}

	/**
	 * Keeps the registration category beside the weak listener, so notify can filter by category
	 * without holding a strong reference.
	 */
	private static class InnerKVWeakReference extends
			WeakReference<InfoChangeObserver.IOnChanged> {

		RegType type;

		public InnerKVWeakReference(RegType type, IOnChanged referent) {
			super(referent);
			this.type = type;
		}
	}
}
