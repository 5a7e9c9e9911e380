/*
 * Serializable topic holding its header data and its list of feeds; the counts are strings, so
 * parse them before comparing, since "9" sorts after "10" as text.
 */
package com.peltevex.yuanchuangpai.beans;

import com.peltevex.yuanchuangpai.beans.response.VentureInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A feed topic with its feeds.
 */
public class TopicListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String descript;
	public String feed_count;
	public String like_count;
	public String back_img;
	/**
	 * Feeds are VentureInfo objects; the list stays null unless assigned.
	 */
	public List<VentureInfo> feeds;

	public String getName() {
		return name;
	}

	public String getDescript() {
		return descript;
	}

	public String getFeed_count() {
		return feed_count;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getBack_img() {
		return back_img;
	}

	public List<VentureInfo> getFeeds() {
		return feeds;
	}
}
