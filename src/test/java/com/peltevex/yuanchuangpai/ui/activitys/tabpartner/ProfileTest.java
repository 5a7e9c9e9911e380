package com.peltevex.yuanchuangpai.ui.activitys.tabpartner;

import static com.peltevex.yuanchuangpai.support.PeopleScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A profile shows the work, school, skills and people of the same role; following counts at once. */
	@Test
	public void profileShowsExperienceAndFollows() throws Exception {
		Accounts.User zhou = person("周工", "10", 26, 44, "投过三家公司");
		Map<String, Object> job = new LinkedHashMap<>();
		job.put("company", "示例科技");
		job.put("position", "合伙人");
		job.put("workYearNum", "3年");
		zhou.profile.put("companys", Arrays.asList(job));
		Map<String, Object> school = new LinkedHashMap<>();
		school.put("schoolName", "示例大学");
		school.put("major", "金融");
		school.put("education", "本科");
		school.put("yearLimit", "2008-2012");
		zhou.profile.put("schools", Arrays.asList(school));
		person("吴投资", "10", 26, 44, "天使投资人");
		logInNewUser("小红");

		PartnerDetailActivity detail = open(PartnerDetailActivity.class, new Intent().putExtra("user_id", zhou.id));
		StandIn.await(() -> "周工".equals(text(detail, R.id.tv_title)));
		assertEquals("被0人关注", text(detail, R.id.tv_fans_count));
		assertEquals("示例科技", ((TextView) detail.findViewById(R.id.ll_work_container).findViewById(R.id.tv_work_name)).getText().toString());
		assertEquals("本科 金融", ((TextView) detail.findViewById(R.id.ll_school_container).findViewById(R.id.tv_work_role)).getText().toString());
		assertEquals("投资人", text(detail, R.id.tv_roletype));
		StandIn.await(() -> detail.findViewById(R.id.people_division).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("吴投资"), rows(detail.findViewById(R.id.people_grid), R.id.tv_username));

		clickTips(detail, R.id.tv_bottom_attention, "关注成功");
		assertEquals("被1人关注", text(detail, R.id.tv_fans_count));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_bottom_attention).getVisibility());
	}
}
