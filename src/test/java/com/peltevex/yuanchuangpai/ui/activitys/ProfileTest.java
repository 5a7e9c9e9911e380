package com.peltevex.yuanchuangpai.ui.activitys;

import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.peltevex.android.lib.commons.view.citypick.CityPicker;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.tabpartner.PartnerDetailActivity;
import com.peltevex.yuanchuangpai.ui.views.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import java.util.List;
import java.util.Map;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/** Names, gender and a work experience edited and saved: the server holds them, and the editor shows them again. */
	@Test
	public void editAndSaveMyProfile() throws Exception {
		Accounts.User me = logInNewUser("小红");
		// openEditor returns only once the loaded nickname shows, so typed text is not overwritten
		// by the load.
		PersonalInfoEditingActivity editor = openEditor("小红");
		type(editor, R.id.tv_nick_name, "小明");
		type(editor, R.id.tv_real_name, "王明");
		// The female option is expected to be saved as gender "2".
		click(editor, R.id.tv_female);

		click(editor, R.id.tv_work_exp);
		// The recorded intent is kept because receiveResult must be given the same intent as the
		// editor's request.
		Intent asked = awaitStarted(AddUserWorkExperienceActivity.class);
		AddUserWorkExperienceActivity work = open(AddUserWorkExperienceActivity.class, asked);
		type(work, R.id.add_work_name_tv, "星光科技");
		type(work, R.id.work_job_tv, "工程师");
		// Taking the first leave-time entry is expected to show "至今", meaning until now.
		pickFirst(work, R.id.join_job_layout);
		pickFirst(work, R.id.leave_job_layout);
		assertEquals("至今", ((TextView) work.findViewById(R.id.leave_time_tv)).getText().toString());
		click(work, R.id.title_right_btn);
		ShadowActivity done = shadowOf(work);
		// The result code and intent set by the work screen are delivered to the editor by hand.
		shadowOf(editor).receiveResult(asked, done.getResultCode(), done.getResultIntent());
		assertEquals("星光科技", row(editor, R.id.ll_work_container, R.id.tv_work_name));

		click(editor, R.id.tv_save);
		awaitShown("资料修改成功");
		assertEquals("小明", me.profile.get("name"));
		assertEquals("2", me.profile.get("gender"));
		@SuppressWarnings("unchecked")
		Map<String, Object> company = ((List<Map<String, Object>>) me.profile.get("companys")).get(0);
		assertEquals("工程师", company.get("position"));
		// Joining at the first wheel entry and leaving "至今" is expected to save a work length of
		// "1年以下".
		assertEquals("1年以下", company.get("workYearNum"));

		// The editor is reopened under the new nickname, since openEditor waits for that name.
		PersonalInfoEditingActivity again = openEditor("小明");
		assertEquals("王明", ((TextView) again.findViewById(R.id.tv_real_name)).getText().toString());
		assertEquals("女", ((TextView) again.findViewById(R.id.tv_gender)).getText().toString());
		assertEquals("星光科技", row(again, R.id.ll_work_container, R.id.tv_work_name));
	}

	/** Avatar (uploaded to the image host), birthday on the wheels, cities, role and introduction: saved and shown again. */
	@Test
	public void avatarBirthdayCityRoleAndIntroduction() throws Exception {
		Accounts.User me = logInNewUser("小红");
		PersonalInfoEditingActivity editor = openEditor("小红");
		click(editor, R.id.iv_user_icon_icon);
		Intent pick = awaitStarted(MultiImageSelectorActivity.class);
		File photo = new File(editor.getCacheDir(), "me.jpg");
		// A small file in the cache folder stands in for the photo. Its bytes are compared after
		// the upload.
		Files.write(photo.toPath(), "my photo".getBytes(StandardCharsets.UTF_8));
		// The picker's result is its "select_result" list of file paths, here holding just this
		// file.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));

		click(editor, R.id.ll_brithday);
		Intent birthAsked = awaitStarted(EditUserBirthAgeActivity.class);
		EditUserBirthAgeActivity birth = open(EditUserBirthAgeActivity.class, birthAsked);
		((WheelView) birth.findViewById(R.id.year)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 1990);
		// input_tip confirms the date and sets the screen's result.
		click(birth, R.id.input_tip);
		shadowOf(editor).receiveResult(birthAsked, shadowOf(birth).getResultCode(), shadowOf(birth).getResultIntent());
		assertEquals("90后", text(editor, R.id.tv_brithday));

		click(editor, R.id.ll_area);
		View cityPop = latestPopup();
		// The picker's current area is read first, so the test does not depend on which area is
		// the default.
		String area = ((CityPicker) cityPop.findViewById(R.id.citypicker)).getDetailArea();
		cityPop.findViewById(R.id.iv_ok).performClick();
		assertEquals(area, text(editor, R.id.tv_area));
		click(editor, R.id.ll_hometown);
		// The hometown popup is confirmed without changes, so it gives the same area as above.
		latestPopup().findViewById(R.id.iv_ok).performClick();
		assertEquals(area, text(editor, R.id.tv_hometown));

		// Place 1 on the role wheel is expected to be "技术".
		pickRole(editor, 1);
		assertEquals("技术", text(editor, R.id.tv_mygoods));

		click(editor, R.id.ll_person_desc);
		Dialog desc = ShadowDialog.getLatestDialog();
		((TextView) desc.findViewById(R.id.input_edit_user)).setText("连续创业者");
		// Confirming the dialog copies the introduction into the editor.
		desc.findViewById(R.id.btn_exit_dialog_sure).performClick();
		assertEquals("连续创业者", text(editor, R.id.tv_person_desc));

		click(editor, R.id.tv_save);
		awaitShown("资料修改成功");
		String avatar = (String) me.profile.get("imagepath");
		// The avatar URL is passed as the failure message, so a wrong prefix shows the actual
		// value.
		assertTrue(avatar, avatar.startsWith("http://upload.appsite.example/user_image_"));
		// Reads the uploaded file back from its URL and compares it with the bytes written above.
		try (InputStream in = new URL(avatar).openStream()) {
			assertEquals("my photo", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}

		PersonalInfoEditingActivity again = openEditor("小红");
		assertEquals("90后", text(again, R.id.tv_brithday));
		assertEquals(area, text(again, R.id.tv_area));
		assertEquals(area, text(again, R.id.tv_hometown));
		assertEquals("技术", text(again, R.id.tv_mygoods));
		assertEquals("连续创业者", text(again, R.id.tv_person_desc));
	}

	/** Day 31 picked, then a 30-day month: the birthday is that month's 30th, not the next month's 1st. */
	@Test
	public void birthdayDayFollowsShorterMonth() throws Exception {
		// No log-in is needed. Only the date screen and its result are used.
		EditUserBirthAgeActivity birth = Robolectric.buildActivity(EditUserBirthAgeActivity.class).setup().get();
		((WheelView) birth.findViewById(R.id.year)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 1990);
		((WheelView) birth.findViewById(R.id.month)).setCurrentItem(0);
		((WheelView) birth.findViewById(R.id.day)).setCurrentItem(30);
		((WheelView) birth.findViewById(R.id.month)).setCurrentItem(3);
		// The day index 30 (the 31st) was chosen in month 0, then the month moved to index 3,
		// which has 30 days.
		click(birth, R.id.input_tip);
		Calendar picked = Calendar.getInstance();
		// The "birthday" extra is in seconds, so it is multiplied by 1000 for Calendar. A missing
		// extra reads as 0.
		picked.setTimeInMillis(shadowOf(birth).getResultIntent().getLongExtra("birthday", 0) * 1000);
		// Calendar.MONTH counts from 0, so 3 is the month picked on the wheel, and its last day,
		// the 30th, is kept.
		assertEquals(3, picked.get(Calendar.MONTH));
		assertEquals(30, picked.get(Calendar.DAY_OF_MONTH));
	}

	/** Skills for my role (presets and my own tag) and industries: saved and shown again. */
	@Test
	public void skillsAndIndustries() throws Exception {
		Accounts.User me = logInNewUser("小红");
		PersonalInfoEditingActivity editor = openEditor("小红");
		// The skills screen offers presets for the chosen role, so the role is picked first.
		pickRole(editor, 1);
		click(editor, R.id.ll_goods);
		Intent skillsAsked = awaitStarted(EditUserBeGoodAtActivity.class);
		EditUserBeGoodAtActivity skills = open(EditUserBeGoodAtActivity.class, skillsAsked);
		ViewGroup presets = (ViewGroup) skills.findViewById(R.id.flowlayout);
		// Presets 0 and 2 are expected to be "Android" and "后端开发".
		presets.getChildAt(0).performClick();
		presets.getChildAt(2).performClick();
		addOwnTag(skills, "Kotlin");
		click(skills, R.id.title_right_btn);
		shadowOf(editor).receiveResult(skillsAsked, shadowOf(skills).getResultCode(), shadowOf(skills).getResultIntent());
		// The order is the two presets as tapped, then the custom tag.
		assertEquals(Arrays.asList("Android", "后端开发", "Kotlin"), tags(editor, R.id.flowlayout_good_container));

		click(editor, R.id.ll_forword);
		Intent industriesAsked = awaitStarted(EditUserDirectChuangActivity.class);
		EditUserDirectChuangActivity industries = open(EditUserDirectChuangActivity.class, industriesAsked);
		((ViewGroup) industries.findViewById(R.id.flowlayout)).getChildAt(1).performClick();
		((ViewGroup) industries.findViewById(R.id.flowlayout)).getChildAt(5).performClick();
		click(industries, R.id.title_right_btn);
		shadowOf(editor).receiveResult(industriesAsked, shadowOf(industries).getResultCode(), shadowOf(industries).getResultIntent());
		// Industry items 1 and 5 are expected to be "移动互联网" and "教育".
		assertEquals(Arrays.asList("移动互联网", "教育"), tags(editor, R.id.flowlayout_forword_container));

		click(editor, R.id.tv_save);
		awaitShown("资料修改成功");
		PersonalInfoEditingActivity again = openEditor("小红");
		assertEquals("技术", text(again, R.id.tv_mygoods));
		assertEquals(Arrays.asList("Android", "后端开发", "Kotlin"), tags(again, R.id.flowlayout_good_container));
		assertEquals(Arrays.asList("移动互联网", "教育"), tags(again, R.id.flowlayout_forword_container));

		// asOthersSee logs in as a different, new user. Anything after it runs under that account.
		PartnerDetailActivity profile = asOthersSee(me, "小红");
		assertEquals("技术", text(profile, R.id.tv_roletype));
		assertEquals(Arrays.asList("Android", "后端开发", "Kotlin"), tags(profile, R.id.flowlayout_good_container));
	}

	/** School and work experience added, then one edited and one deleted: each change is saved and shown again. */
	@Test
	public void addEditAndDeleteExperiences() throws Exception {
		Accounts.User me = logInNewUser("小红");
		PersonalInfoEditingActivity editor = openEditor("小红");
		click(editor, R.id.tv_school_exp);
		Intent schoolAsked = awaitStarted(AddUserSchoolExperienceActivity.class);
		AddUserSchoolExperienceActivity school = open(AddUserSchoolExperienceActivity.class, schoolAsked);
		type(school, R.id.add_school_name_tv, "清华大学");
		type(school, R.id.special_tv, "计算机");
		// Degree entry 1 is expected to be "本科".
		pick(school, R.id.project_type_layout, 1);
		pickFirst(school, R.id.role_type_layout);
		pickFirst(school, R.id.manager_team_layout);
		click(school, R.id.title_right_btn);
		shadowOf(editor).receiveResult(schoolAsked, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());
		// A school row shows its degree in tv_work_role.
		assertEquals("本科", row(editor, R.id.ll_school_container, R.id.tv_work_role));
		addWork(editor, "星光科技");
		click(editor, R.id.tv_save);
		awaitShown("资料修改成功");
		@SuppressWarnings("unchecked")
		Map<String, Object> saved = ((List<Map<String, Object>>) me.profile.get("schools")).get(0);
		assertEquals("清华大学", saved.get("schoolName"));
		// The first entry on both date wheels is saved as the current year followed by "-至今".
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-至今", saved.get("yearLimit"));

		PersonalInfoEditingActivity second = openEditor("小红");
		assertEquals("清华大学", row(second, R.id.ll_school_container, R.id.tv_work_name));
		((ViewGroup) second.findViewById(R.id.ll_school_container)).getChildAt(0).performClick();
		// Item 0 of the row's menu opens the school editor on that entry, with the stored major
		// filled in.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent editAsked = awaitStarted(AddUserSchoolExperienceActivity.class);
		AddUserSchoolExperienceActivity edit = open(AddUserSchoolExperienceActivity.class, editAsked);
		assertEquals("计算机", text(edit, R.id.special_tv));
		type(edit, R.id.add_school_name_tv, "北京大学");
		click(edit, R.id.title_right_btn);
		shadowOf(second).receiveResult(editAsked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// Saving the edit replaces the row's name instead of adding a second row.
		assertEquals("北京大学", row(second, R.id.ll_school_container, R.id.tv_work_name));
		((ViewGroup) second.findViewById(R.id.ll_work_container)).getChildAt(0).performClick();
		// Item 1 of the work row's menu deletes it, and the count drops to "0".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("0", text(second, R.id.tv_work_experience_count));
		click(second, R.id.tv_save);
		awaitShown("资料修改成功");

		PersonalInfoEditingActivity third = openEditor("小红");
		assertEquals("北京大学", row(third, R.id.ll_school_container, R.id.tv_work_name));
		// One school row remains after the edit.
		assertEquals(1, ((ViewGroup) third.findViewById(R.id.ll_school_container)).getChildCount());
		// With no work entries left, the work container is hidden.
		assertEquals(View.GONE, third.findViewById(R.id.ll_work_container).getVisibility());

		PartnerDetailActivity profile = asOthersSee(me, "小红");
		// Another user's view shows the degree and major together in one row.
		assertEquals("本科 计算机", row(profile, R.id.ll_school_container, R.id.tv_work_role));
		assertEquals(View.GONE, profile.findViewById(R.id.ll_work_experience).getVisibility());
	}

	/** The editor's checks on the nickname and real name, and the work editor's on its name and times. */
	@Test
	public void profileChecks() throws Exception {
		logInNewUser("小红");
		PersonalInfoEditingActivity editor = openEditor("小红");
		// Eight characters are already enough to trigger the 14-character nickname message.
		type(editor, R.id.tv_nick_name, "小明明明明明明明");
		clickShows(editor, R.id.tv_save, "昵称不能超过14个字符");
		type(editor, R.id.tv_nick_name, "小明!");
		clickShows(editor, R.id.tv_save, "昵称只能是中英文+数字");
		type(editor, R.id.tv_nick_name, "小明");
		// Eight characters are already enough to trigger the 10-character real-name message.
		type(editor, R.id.tv_real_name, "王明明明明明明明");
		clickShows(editor, R.id.tv_save, "真实名称不能超过10个字符");

		pickRole(editor, 1);
		click(editor, R.id.ll_goods);
		EditUserBeGoodAtActivity skills = follow(EditUserBeGoodAtActivity.class);
		addOwnTag(skills, "Kotlin,Java");
		awaitShown("自定义标签不能出现逗号");
		// Lets the previous toast's work finish before the next tag is tried.
		pause();
		// Eleven characters, one over the 10-character tag limit.
		addOwnTag(skills, "十一个字的自定义标签啊");
		awaitShown("自定义标签不能超过10个字");
		// Seven custom tags fill the limit, so the eighth is refused.
		for (int i = 1; i <= 7; i++) {
			addOwnTag(skills, "标签" + i);
		}
		pause();
		addOwnTag(skills, "标签8");
		awaitShown("自定义标签最多不能超过7个");

		// The skills screen is never finished. The editor is clicked again directly to reach the
		// work screen.
		click(editor, R.id.tv_work_exp);
		AddUserWorkExperienceActivity work = follow(AddUserWorkExperienceActivity.class);
		clickShows(work, R.id.title_right_btn, "公司名称不能为空！");
		type(work, R.id.add_work_name_tv, "星光科技");
		clickShows(work, R.id.title_right_btn, "入职时间不能为空！");
		pickFirst(work, R.id.join_job_layout);
		clickShows(work, R.id.title_right_btn, "离职时间不能为空！");
		// Leave entry 2 is expected to be earlier than join entry 0, which triggers the order
		// message.
		pick(work, R.id.leave_job_layout, 2);
		clickShows(work, R.id.title_right_btn, "离职时间不能早于入职时间！");

		click(editor, R.id.tv_school_exp);
		AddUserSchoolExperienceActivity school = follow(AddUserSchoolExperienceActivity.class);
		clickShows(school, R.id.title_right_btn, "学校名称不能为空！");
		type(school, R.id.add_school_name_tv, "清华大学");
		clickShows(school, R.id.title_right_btn, "学历不能为空！");
		pickFirst(school, R.id.project_type_layout);
		clickShows(school, R.id.title_right_btn, "入学时间不能为空！");
		pickFirst(school, R.id.role_type_layout);
		clickShows(school, R.id.title_right_btn, "毕业时间不能为空！");
		// Graduation entry 2 is expected to be earlier than entry 0 for enrolment, which triggers
		// the order message.
		pick(school, R.id.manager_team_layout, 2);
		clickShows(school, R.id.title_right_btn, "入学时间不能大于毕业时间！");
	}

	/** Feedback with a phone number as contact: sent, and the screen closes. */
	@Test
	public void sendFeedback() throws Exception {
		Accounts.User me = logInNewUser("小红");
		click(meTab(), R.id.myinfo_feedback_layout);
		FeedBackActivity feedback = follow(FeedBackActivity.class);
		// The submit button stays disabled until both fields have text.
		assertFalse(feedback.findViewById(R.id.title_right_btn).isEnabled());
		type(feedback, R.id.feedback_content, "希望增加夜间模式");
		// The counter shows typed characters out of 200: "希望增加夜间模式" is 8.
		assertEquals("8/200", ((TextView) feedback.findViewById(R.id.feedback_word_num)).getText().toString());
		type(feedback, R.id.feedback_qq_telphone, "13912345678");
		clickShows(feedback, R.id.title_right_btn, "提交成功");
		assertTrue(feedback.isFinishing());
		// The newest feedback entry is the last one in the server's list.
		Map<String, String> sent = StandIn.server().profiles.feedback.get(StandIn.server().profiles.feedback.size() - 1);
		assertEquals(me.id, sent.get("user_id"));
		assertEquals("13912345678", sent.get("contact"));
		assertEquals("希望增加夜间模式", sent.get("suggestion"));
	}

	/** Feedback checks: submit waits for both fields; a contact neither a phone nor 5-12 characters; over 200 characters. */
	@Test
	public void feedbackChecks() throws Exception {
		logInNewUser("小红");
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// "1234" is neither a phone number nor 5–12 characters long, so it fails the contact check
		// once both fields are filled.
		type(feedback, R.id.feedback_qq_telphone, "1234");
		assertFalse(feedback.findViewById(R.id.title_right_btn).isEnabled());
		type(feedback, R.id.feedback_content, "希望增加夜间模式");
		assertTrue(feedback.findViewById(R.id.title_right_btn).isEnabled());
		clickShows(feedback, R.id.title_right_btn, "手机号或QQ输入验证有误");
		pause();
		// A string of 201 copies of one character: the '\0' chars of a new array are replaced with
		// it.
		type(feedback, R.id.feedback_content, new String(new char[201]).replace('\0', '长'));
		awaitShown("文字数量不能超过200个");
	}

	/** Home with the Me tab chosen and loaded. */
	static HomeActivity meTab() {
		// Tab 4 is the Me tab. The wait ends once its edit entry has been inflated.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
		StandIn.await(() -> home.findViewById(R.id.ll_edit_info) != null);
		// Clears activities started while building home, so later follow and awaitStarted calls
		// only see the ones started by the test's clicks.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return home;
	}

	/** The editor as the Me tab's "edit" entry opens it, once it shows the loaded nickname. */
	static PersonalInfoEditingActivity openEditor(String name) {
		// A fresh home is built for each call. follow builds the editor from the intent the click
		// started.
		click(meTab(), R.id.ll_edit_info);
		PersonalInfoEditingActivity editor = follow(PersonalInfoEditingActivity.class);
		StandIn.await(() -> name.equals(((TextView) editor.findViewById(R.id.tv_nick_name)).getText().toString()));
		return editor;
	}

	/** My profile as another user sees it, opened as the Me tab opens a profile, once it shows my name. */
	private static PartnerDetailActivity asOthersSee(Accounts.User me, String name) throws Exception {
		// Replaces the current log-in with a new user and opens the profile by id.
		logInNewUser("小刚");
		PartnerDetailActivity profile = open(PartnerDetailActivity.class, new Intent().putExtra("user_id", me.id));
		StandIn.await(() -> name.equals(text(profile, R.id.tv_title)));
		return profile;
	}

	/** Adds a work experience at this company, from this month until now. */
	private static void addWork(PersonalInfoEditingActivity editor, String company) {
		click(editor, R.id.tv_work_exp);
		Intent asked = awaitStarted(AddUserWorkExperienceActivity.class);
		AddUserWorkExperienceActivity work = open(AddUserWorkExperienceActivity.class, asked);
		type(work, R.id.add_work_name_tv, company);
		pickFirst(work, R.id.join_job_layout);
		pickFirst(work, R.id.leave_job_layout);
		click(work, R.id.title_right_btn);
		shadowOf(editor).receiveResult(asked, shadowOf(work).getResultCode(), shadowOf(work).getResultIntent());
	}

	/** Picks the role at this place of the role wheel. */
	private static void pickRole(PersonalInfoEditingActivity editor, int place) {
		// ll_my_good is the editor row that opens the role wheel.
		pick(editor, R.id.ll_my_good, place);
	}

	/**
	 * Opens the custom-tag dialog, types the tag and confirms it. Any refusal shows up as a toast.
	 */
	private static void addOwnTag(EditUserBeGoodAtActivity skills, String tag) {
		click(skills, R.id.tv_good_exp);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.input_edit_user)).setText(tag);
		dialog.findViewById(R.id.btn_exit_dialog_sure).performClick();
	}

	/**
	 * Fails if the container is hidden. Otherwise returns each child's text in layout order.
	 */
	private static List<String> tags(Activity a, int container) {
		ViewGroup tags = (ViewGroup) a.findViewById(container);
		assertEquals(View.VISIBLE, tags.getVisibility());
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < tags.getChildCount(); i++) {
			shown.add(((TextView) tags.getChildAt(i)).getText().toString());
		}
		return shown;
	}

	/**
	 * The content view of the most recent popup window the app showed.
	 */
	private static View latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens a row's wheels and takes what they show first. */
	static void pickFirst(Activity a, int row) {
		pick(a, row, 0);
	}

	/** Opens a row's wheels and takes the entry at this place of the first wheel. */
	static void pick(Activity a, int row, int place) {
		click(a, row);
		((WheelView) latestPopup().findViewById(R.id.year)).setCurrentItem(place);
		latestPopup().findViewById(R.id.btn_config).performClick();
	}

	/**
	 * Fails if the container is hidden. Otherwise returns a field from its first row only.
	 */
	private static String row(Activity a, int container, int field) {
		ViewGroup rows = (ViewGroup) a.findViewById(container);
		assertEquals(View.VISIBLE, rows.getVisibility());
		return ((TextView) rows.getChildAt(0).findViewById(field)).getText().toString();
	}
}
