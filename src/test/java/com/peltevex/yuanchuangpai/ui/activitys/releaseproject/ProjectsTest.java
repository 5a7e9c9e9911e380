/*
 * Robolectric tests of publishing and editing a project through the create form, its sub-forms for
 * funding, highlights and links, the detail screen, the update form and the founding-date picker.
 * A sub-form is started by a click, taken with follow, filled and closed with its right button.
 * Its result then reaches the parent only through back, because Robolectric does not deliver
 * activity results by itself. Image picks are answered by hand with a temp file holding the PNG
 * bytes. After each flow the test reads the stored project from the server and checks the detail
 * screen, the project tab list and the user's own list.
 */
package com.peltevex.yuanchuangpai.ui.activitys.releaseproject;

import static com.peltevex.yuanchuangpai.support.ProjectScreens.*;
import static com.peltevex.yuanchuangpai.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyProjectListActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.ProjectDetailNewActivity;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.TabProjectFragment;
import com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject.ProjectUpdateActivity;
import com.peltevex.yuanchuangpai.ui.views.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;

import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import standin.Accounts;
import standin.Projects;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
	/**
	 * The same fixed image bytes that image() writes into each new temp file.
	 */
	private static final byte[] PNG = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP438AARwzEcQB+ohfxXaFgBQAAAABJRU5ErkJggg==");

	/** Publish from the project tab's button: logo, the form, highlights, funding and links; the detail then shows it. */
	@Test
	public void publishProject() throws Exception {
		Accounts.User me = logInNewUser("王创");
		Robolectric.buildActivity(HomeActivity.class).setup();
		// tabProjectView is a static field on TabProjectFragment; waiting for it to be non-null
		// ensures the title button lookup has a view to search.
		StandIn.await(() -> TabProjectFragment.tabProjectView != null);
		TabProjectFragment.tabProjectView.findViewById(R.id.title_right_btn).performClick();
		ProjectCreateActivity form = follow(ProjectCreateActivity.class);

		click(form, R.id.iv_pic);
		// The logo pick is answered with one temp image, and the upload message is awaited before
		// the rest of the form is filled.
		shadowOf(form).receiveResult(awaitStarted(MultiImageSelectorActivity.class), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", image()));
		awaitShown("图片上传成功");
		fill(form, "拼车宝");
		// photos: both go up, each once its upload token has come
		ViewGroup photos = (ViewGroup) form.findViewById(R.id.flowlayout_pic_container);
		// Two rounds each click the first child of flowlayout_pic_container and answer the picker,
		// and tv_pic_num must then read 2. The inline note says each round starts only once its
		// upload token has come.
		for (int i = 0; i < 2; i++) {
			pause();
			photos.getChildAt(0).performClick();
			shadowOf(form).receiveResult(awaitStarted(MultiImageSelectorActivity.class), Activity.RESULT_OK,
					new Intent().putStringArrayListExtra("select_result", image()));
		}
		assertEquals("2", text(form, R.id.tv_pic_num));
		click(form, R.id.rl_project_partner_type);
		// The role picker is a separate window; its grid is waited on until it has five cells, and
		// the fifth, at index 4, is the one the form then shows as 产品.
		GridView roles = (GridView) window(R.id.gv_project_partner_type);
		StandIn.await(() -> roles.getChildCount() == 5);
		roles.getChildAt(4).findViewById(R.id.ll_project_partner_type_item).performClick();
		clickWindow(R.id.tv_ok);
		assertEquals("产品", text(form, R.id.tv_project_partner_type));
		click(form, R.id.rl_project_better_point);
		ProjectBetterPointActivity points = follow(ProjectBetterPointActivity.class);
		click(points, R.id.ll_add_project_better_point);
		((TextView) window(R.id.et_project_desc)).setText("省钱");
		clickWindow(R.id.tv_ok);
		click(points, R.id.tv_right);
		// Without this hand-back the form would never see the highlights, because the sub-form's
		// result is not delivered on its own.
		back(form, points);
		click(form, R.id.rl_project_link);
		ProjectLinksActivity links = follow(ProjectLinksActivity.class);
		click(links, R.id.rl_web_links);
		((TextView) window(R.id.et_project_desc)).setText("http://pinche.example");
		clickWindow(R.id.tv_ok);
		click(links, R.id.tv_right);
		back(form, links);
		click(form, R.id.tv_send);
		awaitShown("项目发布成功");

		Intent opened = awaitStarted(ProjectDetailNewActivity.class);
		// The projectid extra of the started detail Intent is the key into the server's project
		// map, which ties the screen to the stored owner.
		Projects.Project p = StandIn.server().projects.projects.get(opened.getStringExtra("projectid"));
		assertEquals(me.id, p.ownerId);
		// The detail is built from the Intent the form asked for, so it carries the same
		// projectid.
		ProjectDetailNewActivity detail = open(ProjectDetailNewActivity.class, opened);
		StandIn.await(() -> "拼车宝".equals(((TextView) detail.findViewById(R.id.project_name)).getText().toString()));
		assertEquals("项目简述", text(detail, R.id.tv_pro_description));
		StandIn.await(() -> "2".equals(text(detail, R.id.tv_pic_count)));
		assertEquals("http://pinche.example", text(detail, R.id.tv_product_pc));
		GridView facts = (GridView) detail.findViewById(R.id.gridView1);
		// Cell 4 holds the funding: the angel round with 50 typed in fill shows as 50.00万. Cell 1
		// holds the text for the only_idea status picked in fill.
		assertEquals("天使投资 50.00万人民币", text(facts.getAdapter().getView(4, null, facts), R.id.tvGridItem));
		assertEquals("有个好主意", text(facts.getAdapter().getView(1, null, facts), R.id.tvGridItem));
		// One partner role was picked, so the recruit count reads 1.
		assertEquals("1", text(detail, R.id.tv_recruit_num));

		// A second HomeActivity is built so that the project tab loads its list again, now with
		// the new project in it.
		Robolectric.buildActivity(HomeActivity.class).setup();
		ListView list = (ListView) TabProjectFragment.tabProjectView.findViewById(R.id.listView);
		StandIn.await(() -> {
			// Adapter positions count header rows, so only positions between the headers and the
			// footers are read as projects.
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				if ("拼车宝".equals(text(list.getAdapter().getView(i, null, list), R.id.tv_project_name))) {
					return true;
				}
			}
			return false;
		});
		networkUp();
		MyProjectListActivity mine = Robolectric.buildActivity(MyProjectListActivity.class).setup().get();
		ListView rows = (ListView) mine.findViewById(R.id.new_vister_list);
		// The user's own project list must show the new project in its first laid-out row.
		StandIn.await(() -> rows.getChildCount() > 0 && "拼车宝".equals(text(rows.getChildAt(0), R.id.myinfo_username)));
	}

	/** Right after publishing, complete the project (links; its funding stays); then its owner edits the name from the detail's menu, and its circle follows; then the logo. */
	@Test
	public void extendAndEditProject() throws Exception {
		Accounts.User me = logInNewUser("韩十");
		// The project is created on the server directly rather than through the form, and its
		// invest_type and investment pairs give the funding cell that is checked later.
		Projects.Project p = published(me.id, "旧的名字", "旧的简述", "3", "invest_type", "3", "investment", "50");
		Robolectric.buildActivity(HomeActivity.class).setup();
		ProjectDetailNewActivity detail = open(ProjectDetailNewActivity.class,
				new Intent().putExtra("projectid", p.id).putExtra("fromType", 1));
		clickWindow(R.id.tv_fill_more_project_info);
		ExtendProjectActivity extend = follow(ExtendProjectActivity.class);
		// Submitting before anything is entered is refused with its own message, and the screen
		// stays open for the link.
		clickShows(extend, R.id.tv_right, "没有填任何内容，无需提交");
		click(extend, R.id.rl_project_link);
		ProjectLinksActivity links = follow(ProjectLinksActivity.class);
		click(links, R.id.rl_android_links);
		((TextView) window(R.id.et_project_desc)).setText("http://app.example/a.apk");
		clickWindow(R.id.tv_ok);
		click(links, R.id.tv_right);
		back(extend, links);
		click(extend, R.id.tv_right);
		// Waiting for RESULT_OK before back means the result handed to the detail is the final
		// one.
		StandIn.await(() -> shadowOf(extend).getResultCode() == Activity.RESULT_OK);
		back(detail, extend);
		// The detail is rebuilt from its own Intent with fromType set to 0, and it must now show
		// the Android link.
		ProjectDetailNewActivity extended = open(ProjectDetailNewActivity.class, detail.getIntent().putExtra("fromType", 0));
		StandIn.await(() -> "http://app.example/a.apk".equals(text(extended, R.id.tv_product_android)));
		// the funding given when publishing stays: the form never loaded it
		GridView facts = (GridView) extended.findViewById(R.id.gridView1);
		// A funding value of 50 stored on the server shows as 50万, while one typed in the form
		// shows as 50.00万 in publishProject.
		assertEquals("天使投资 50万人民币", text(facts.getAdapter().getView(4, null, facts), R.id.tvGridItem));

		// pic_path and image_path are set on the stored project before the edit form loads, so the
		// form starts with a photo and a logo.
		p.fields.put("pic_path", "http://upload.example/a");
		p.fields.put("image_path", "http://upload.example/logo");
		click(extended, R.id.shareProject);
		clickWindow(R.id.tv_function_2);
		ProjectUpdateActivity edit = follow(ProjectUpdateActivity.class);
		TextView name = (TextView) edit.findViewById(R.id.name);
		StandIn.await(() -> "旧的名字".equals(name.getText().toString()));
		name.setText("新 名字");
		// A name with a space is refused with the characters message.
		clickShows(edit, R.id.iv_publish, "项目名称只能是中英文+数字");
		// a refused name leaves the form to mend and publish again, with its photo
		assertTrue(edit.findViewById(R.id.iv_publish).isEnabled());
		assertEquals(View.GONE, edit.findViewById(R.id.fl_progressbar).getVisibility());
		name.setText("新的名字");
		// The project type is changed through its window, with bt_design followed by the dialog's
		// confirm button, before publishing again.
		click(edit, R.id.projTypeLayout);
		clickWindow(R.id.bt_design);
		clickWindow(R.id.btn_exit_dialog_sure);
		click(edit, R.id.iv_publish);
		awaitShown(edit.getString(R.string.project_data_editor_success));
		back(extended, edit);
		StandIn.await(() -> "新的名字".equals(text(extended, R.id.project_name)));
		assertEquals("2", text(extended, R.id.tv_recruit_num));
		// the project's circle names it as it is now
		assertEquals("新的名字", StandIn.server().groups.byProject(p.id).projectTitle);

		// a new logo: one that can't be read stops the save and leaves the form to publish again; the next is saved
		click(extended, R.id.shareProject);
		clickWindow(R.id.tv_function_2);
		ProjectUpdateActivity again = follow(ProjectUpdateActivity.class);
		StandIn.await(() -> "新的名字".equals(((TextView) again.findViewById(R.id.name)).getText().toString()));
		ArrayList<String> gone = image();
		// The temp file is deleted before the picker answer hands it back, so its path has nothing
		// to read and publishing stops with the upload failure.
		new File(gone.get(0)).delete();
		click(again, R.id.pic_path);
		shadowOf(again).receiveResult(awaitStarted(MultiImageSelectorActivity.class), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", gone));
		clickShows(again, R.id.iv_publish, "图片上传失败");
		assertTrue(again.findViewById(R.id.iv_publish).isEnabled());
		click(again, R.id.pic_path);
		shadowOf(again).receiveResult(awaitStarted(MultiImageSelectorActivity.class), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", image()));
		click(again, R.id.iv_publish);
		// image_path must move from the upload.example value set above to the CDN host, which
		// happens only after the second logo's upload.
		StandIn.await(() -> p.get("image_path").startsWith("http://upload-bucket.cdn.example/"));
	}

	/** The form's checks: funding, the name's characters and length; the sub-forms': highlights, amount, links. */
	@Test
	public void publishChecks() throws Exception {
		logInNewUser("杨十二");
		ProjectCreateActivity form = Robolectric.buildActivity(ProjectCreateActivity.class).setup().get();
		type(form, R.id.et_project_name, "拼车");
		click(form, R.id.tv_send);
		// With only a name filled in, the funding check fires first, and its message is read from
		// the latest toast.
		StandIn.await(() -> "资金情况不能为空!".equals(ShadowToast.getTextOfLatestToast()));
		// fill sets every required field and the funding, so the next refusals come from the name
		// alone: first a space, then eight characters against the seven-character limit.
		fill(form, "拼车 宝");
		clickShows(form, R.id.tv_send, "项目名称只能是中英文+数字");
		type(form, R.id.et_project_name, "一二三四五六七八");
		clickShows(form, R.id.tv_send, "项目名称长度不能超过7个字");

		click(form, R.id.rl_project_fund);
		ProjectCashActivity cash = follow(ProjectCashActivity.class);
		click(cash, R.id.tv_A_cash);
		// Three amounts are tried in turn, empty, 0 and a lone dot, and each brings its own
		// message.
		type(cash, R.id.et_money, "");
		clickShows(cash, R.id.tv_right, "金额不能为空");
		type(cash, R.id.et_money, "0");
		clickShows(cash, R.id.tv_right, "金额不能为0");
		type(cash, R.id.et_money, ".");
		clickShows(cash, R.id.tv_right, "金额格式不正确");

		// The highlights screen is opened directly with seven entries already in its better_point
		// extra, so adding an eighth is refused.
		ArrayList<String> seven = new ArrayList<String>(Arrays.asList("一", "二", "三", "四", "五", "六", "七"));
		ProjectBetterPointActivity points = open(ProjectBetterPointActivity.class,
				new Intent().putStringArrayListExtra("better_point", seven));
		clickShows(points, R.id.ll_add_project_better_point, "亮点最多只能添加7个");

		click(form, R.id.rl_project_link);
		ProjectLinksActivity links = follow(ProjectLinksActivity.class);
		click(links, R.id.rl_ios_links);
		((TextView) window(R.id.et_project_desc)).setText("app.example");
		pause();
		clickWindow(R.id.tv_ok);
		awaitShown("链接地址需要以http://或是https://开头");
	}

	/** The founding date: a day that the newly picked month lacks becomes that month's last day. */
	@Test
	public void foundingDateKeepsToShorterMonth() throws Exception {
		logInNewUser("周十三");
		ProjectCreateActivity form = Robolectric.buildActivity(ProjectCreateActivity.class).setup().get();
		// The status window's start_ing option is picked, and then the date button opens the
		// wheels.
		click(form, R.id.rl_project_status);
		clickWindow(R.id.start_ing);
		clickWindow(R.id.bt_date);
		((WheelView) window(R.id.month)).setCurrentItem(2);
		((WheelView) window(R.id.day)).setCurrentItem(30);
		((WheelView) window(R.id.month)).setCurrentItem(1);
		// The wheels went to month index 2 and day index 30, then the month moved to index 1,
		// which the assertion reads as February. The day picked earlier is past February's end, so
		// it must drop to the last day.
		clickWindow(R.id.btn_config);
		// The expected last day is computed for February of the current year, so the test expects
		// 28 or 29 depending on the year it runs in.
		Calendar february = Calendar.getInstance();
		february.set(february.get(Calendar.YEAR), Calendar.FEBRUARY, 1);
		assertEquals(february.get(Calendar.YEAR) + "-02-" + february.getActualMaximum(Calendar.DAY_OF_MONTH),
				((TextView) window(R.id.bt_date)).getText().toString());
	}

	/** Fills the required fields and the funding. */
	private static void fill(ProjectCreateActivity form, String name) {
		type(form, R.id.et_project_name, name);
		// The address and industry windows are accepted with whatever they show by default.
		click(form, R.id.rl_project_address);
		clickWindow(R.id.iv_ok);
		click(form, R.id.rl_project_direction);
		clickWindow(R.id.iv_industry_ok);
		click(form, R.id.rl_project_status);
		// The only_idea status is the text that later appears in the detail's grid cell 1.
		clickWindow(R.id.only_idea);
		clickWindow(R.id.tv_ok);
		click(form, R.id.rl_project_desc);
		((TextView) window(R.id.et_project_desc)).setText("项目简述");
		clickWindow(R.id.tv_ok);
		click(form, R.id.rl_project_introduction);
		((TextView) window(R.id.input_edit_user)).setText("项目介绍");
		clickWindow(R.id.btn_exit_dialog_sure);
		click(form, R.id.rl_project_fund);
		ProjectCashActivity cash = follow(ProjectCashActivity.class);
		click(cash, R.id.tv_angel_cash);
		// Angel funding of 50, which the detail formats as 50.00万.
		type(cash, R.id.et_money, "50");
		click(cash, R.id.tv_right);
		back(form, cash);
	}

	/** Hands the sub-form's result back to the form that started it. */
	private static void back(Activity form, Activity sub) {
		// The sub-form's own starting Intent serves as the request, and its result code and data
		// are read from its shadow once it has set them.
		shadowOf(form).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
	}

	/**
	 * Two overloads are needed because View and Activity each declare their own findViewById with
	 * no common supertype.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Each call writes a fresh temp file, so deleting one, as extendAndEditProject does, leaves
	 * later picks unaffected.
	 */
	private static ArrayList<String> image() throws Exception {
		File image = File.createTempFile("logo", ".png");
		Files.write(image.toPath(), PNG);
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(image.getPath());
		return picked;
	}
}
