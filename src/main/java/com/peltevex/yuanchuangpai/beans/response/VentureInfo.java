/*
 * Feed item model filled from replies and kept serializable so it can be cached. Ids, counts and
 * the liked flag are strings, and only the like count, comment count, liked flag and insert time
 * have setters, so a like or comment can be reflected on the item in place. The nested ProjectInfo
 * describes the linked project, and its toString returns empty text when neither a project id nor
 * a name is present, which gives a simple test for whether a project is attached.
 */
package com.peltevex.yuanchuangpai.beans.response;

import android.text.TextUtils;

import com.peltevex.yuanchuangpai.beans.CommentBean;
import com.peltevex.yuanchuangpai.beans.FeedPraise;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A feed item; also cached by DbManager (insertTime marks when). feed_type 3 is a project feed;
 * has_liked is "1" or "0". comments and likes come only with the feed detail.
 */
public class VentureInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String owner_id;
	public String owner_name;
	public String owner_image;
	public String content;
	/**
	 * Sent beside pictures; nothing here keeps this text equal to pictures.size().
	 */
	public String picture_count;
	public String create_time;
	public ArrayList<String> pictures;
	/**
	 * Counts are strings, so changing one means parsing, adjusting and writing it back through the
	 * setter, for example "12" becomes "13".
	 */
	public String like_count;
	public String comment_count;
	/**
	 * Compared as text, so only "1" and "0" carry meaning.
	 */
	public String has_liked;
	/**
	 * An int, unlike the string fields around it; 3 marks a project feed.
	 */
	public int feed_type;
	public String topic_id;
	public String topic_name;
	public String project_id;
	public String project_name;
	public String project_owner_title;
	/**
	 * May be an empty object rather than null, so test its toString() for emptiness, not only for
	 * null.
	 */
	public ProjectInfo project_info;
	public ArrayList<CommentBean> comments;
	/**
	 * A copy-on-write list, so iterating it while it changes does not throw
	 * ConcurrentModificationException; each change copies the backing array.
	 */
	public CopyOnWriteArrayList<FeedPraise> likes;
	/**
	 * Stays 0 until setInsertTime is called when the item is cached.
	 */
	public long insertTime;

	public String getId() {
		return id;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public String getOwner_image() {
		return owner_image;
	}

	public String getContent() {
		return content;
	}

	public String getPicture_count() {
		return picture_count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public ArrayList<String> getPictures() {
		return pictures;
	}

	public String getLike_count() {
		return like_count;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getHas_liked() {
		return has_liked;
	}

	public void setHas_liked(String has_liked) {
		this.has_liked = has_liked;
	}

	public int getFeed_type() {
		return feed_type;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public String getTopic_name() {
		return topic_name;
	}

	public String getProject_id() {
		return project_id;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getProject_owner_title() {
		return project_owner_title;
	}

	public ProjectInfo getProject_info() {
		return project_info;
	}

	public ArrayList<CommentBean> getComments() {
		return comments;
	}

	public CopyOnWriteArrayList<FeedPraise> getLikes() {
		return likes;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	/**
	 * The project a feed belongs to; is_follow is "1" or "0".
	 */
	public static class ProjectInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String project_id;
		public String project_name;
		public String project_image;
		public String role_type;
		public String s_description;
		public String industry_type;
		public String state_city;
		public String is_follow;

		public String getProject_id() {
			return project_id;
		}

		public String getProject_name() {
			return project_name;
		}

		public String getProject_image() {
			return project_image;
		}

		public String getRole_type() {
			return role_type;
		}

		public String getS_description() {
			return s_description;
		}

		public String getIndustry_type() {
			return industry_type;
		}

		public String getState_city() {
			return state_city;
		}

		public String getIs_follow() {
			return is_follow;
		}

		public void setIs_follow(String is_follow) {
			this.is_follow = is_follow;
		}

		/**
		 * Empty when the reply holds no project (e.g. "project_info":{}), so callers can test
		 * TextUtils.isEmpty(toString()) before showing the project block.
		 */
		@Override
		public String toString() {
			// For "project_info":{} both fields are null, which TextUtils.isEmpty treats as empty,
			// so the result is "".
			if (TextUtils.isEmpty(project_id) && TextUtils.isEmpty(project_name)) {
				return "";
			}
			// Either field alone is enough for non-empty text, for example id "7" with no name
			// gives ProjectInfo [project_id=7, project_name=null].
			return "ProjectInfo [project_id=" + project_id + ", project_name=" + project_name + "]";
		}
	}
}
