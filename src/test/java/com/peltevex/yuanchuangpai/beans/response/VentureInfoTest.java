/*
 * Parses feed-detail JSON with fastjson and checks the nested comments, likes and project block.
 * The Robolectric runner is needed because TextUtils is an Android class.
 */
package com.peltevex.yuanchuangpai.beans.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.peltevex.yuanchuangpai.beans.FeedIndexDeatil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VentureInfoTest {

	/** The feed detail reads comments, likes and the project block from one reply; an empty project_info shows no block. */
	@Test
	public void feedDetailReplyGivesListsAndProjectOnlyWhenPresent() {
		FeedIndexDeatil detail = JSON.parseObject("{\"status\":\"1\",\"data\":{\"id\":\"5\",\"feed_type\":3,"
				+ "\"comments\":[{\"comment_id\":\"c1\",\"content\":\"hi\"}],\"likes\":[{\"user_id\":\"u1\"},{\"user_id\":\"u2\"}],"
				+ "\"project_info\":{\"project_id\":\"p1\",\"project_name\":\"Demo\",\"is_follow\":\"0\"}}}", FeedIndexDeatil.class);
		VentureInfo feed = detail.getData();
		assertEquals("c1", feed.getComments().get(0).getComment_id());
		assertEquals("u2", feed.getLikes().get(1).getUser_id());
		// Whether a project block exists is judged by project_info's toString being non-empty. The
		// second case checks that an empty object gives an empty string.
		assertFalse(TextUtils.isEmpty(feed.getProject_info().toString()));

		// Parsed straight into VentureInfo, without the status/data wrapper the first reply has.
		VentureInfo noProject = JSON.parseObject("{\"id\":\"6\",\"project_info\":{}}", VentureInfo.class);
		assertTrue(TextUtils.isEmpty(noProject.getProject_info().toString()));
	}
}
