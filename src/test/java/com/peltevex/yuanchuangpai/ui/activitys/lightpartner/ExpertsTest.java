/*
 * Robolectric tests cover the light-partner side: browsing and searching experts, booking a
 * service, paying, marking it done, reviewing it, bank-transfer orders and the want-to-meet mark.
 * StandIn.server() holds the experts, including 张明远, 李慧 and 王律, along with their orders. Tests log
 * users in, follow the activities each tap starts, and check both the views and those server
 * records. TabLightPartnerFragment keeps its filters in static fields, so clearFilters resets them
 * after every test. The helpers at the end book from an expert's page, log in through
 * LoginActivity, post orders straight to the server, read order rows and find nested fragments.
 */
package com.peltevex.yuanchuangpai.ui.activitys.lightpartner;

import static com.peltevex.yuanchuangpai.support.Screens.awaitStarted;
import static com.peltevex.yuanchuangpai.support.Screens.click;
import static com.peltevex.yuanchuangpai.support.Screens.follow;
import static com.peltevex.yuanchuangpai.support.Screens.logInNewUser;
import static com.peltevex.yuanchuangpai.support.Screens.open;
import static com.peltevex.yuanchuangpai.support.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peltevex.android.custom.view.CategoryTabStrip;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.support.StandIn;
import com.peltevex.yuanchuangpai.ui.activitys.HomeActivity;
import com.peltevex.yuanchuangpai.ui.activitys.AccountsDetailsActivity;
import com.peltevex.yuanchuangpai.ui.activitys.AddCommentActivity;
import com.peltevex.yuanchuangpai.ui.activitys.CommentDetailsActivity;
import com.peltevex.yuanchuangpai.ui.activitys.ExpertDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.ExpertServiceDetailActivity;
import com.peltevex.yuanchuangpai.ui.activitys.MyServerActivity;
import com.peltevex.yuanchuangpai.ui.activitys.TabContainerOfPartnerFragment;
import com.peltevex.yuanchuangpai.beans.ExpertBean;
import com.peltevex.yuanchuangpai.beans.ListExpertServiceBean;
import com.peltevex.yuanchuangpai.beans.response.OrderInfo;
import com.peltevex.yuanchuangpai.im.RongActivity;
import com.peltevex.yuanchuangpai.ui.activitys.register.LoginActivity;
import com.peltevex.yuanchuangpai.ui.activitys.search.SearchActivity;
import com.peltevex.yuanchuangpai.ui.activitys.search.SubLightPartnerFragment;
import com.peltevex.yuanchuangpai.ui.adapters.LightPartnerListAdapter;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.ypy.eventbus.EventBus;

import cn.beecloud.entity.BCPayResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.Experts;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExpertsTest {

	@After
	public void clearFilters() {
		// Both filters are static, so without this reset one test's chosen type or area would
		// narrow the next test's list.
		TabLightPartnerFragment.servicetype = "0";
		TabLightPartnerFragment.lightareatype = "";
	}

	/** The partners tab's second page lists the experts; a service type tab and an area narrow the list. */
	@Test
	public void browseExpertsByServiceTypeAndArea() throws Exception {
		logInNewUser("小周");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View container = lightPartnerPage(home);
		// The fragment sits under the partner container, so find() searches child fragment
		// managers as well.
		StandIn.await(() -> find(home.getSupportFragmentManager(), TabLightPartnerFragment.class) != null);
		TabLightPartnerFragment light = find(home.getSupportFragmentManager(), TabLightPartnerFragment.class);
		awaitRows(light.getListView(), "张明远", "李慧", "王律");
		// tapping the tab again reloads the page shown
		View spinner = light.getSwipe_refresh().getChildAt(0);
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
		// Right after the tap the refresh spinner shows. It then hides when the reload ends, still
		// with the same three experts.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		StandIn.await(() -> spinner.getVisibility() == View.GONE);
		awaitRows(light.getListView(), "张明远", "李慧", "王律");

		// 技术开发 (service type 3): the one expert who offers it
		ViewGroup strip = (ViewGroup) ((CategoryTabStrip) container.findViewById(R.id.include_category2)
				.findViewById(R.id.category_strip)).getChildAt(0);
		// Strip child 3 is 技术开发, and only 李慧 offers it.
		assertEquals("技术开发", ((TextView) strip.getChildAt(3)).getText().toString());
		strip.getChildAt(3).performClick();
		awaitRows(light.getListView(), "李慧");

		// all types again, then the area 上海: its expert and the one who serves everywhere
		strip.getChildAt(0).performClick();
		awaitRows(light.getListView(), "张明远", "李慧", "王律");
		TextView area = (TextView) container.findViewById(R.id.tv_area_light);
		// The test waits for the area button to become enabled before tapping it.
		StandIn.await(area::isEnabled);
		area.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.projectPlace).findViewById(R.id.projectGrid);
		// the tapped cell need not be among the grid's laid-out children, as in a scrolled grid
		View shanghai = grid.getAdapter().getView(2, null, grid);
		assertEquals("上海", ((TextView) shanghai.findViewById(R.id.tvGridItem)).getText().toString());
		// The built cell is passed as the clicked view, at position and id 2.
		grid.performItemClick(shanghai, 2, 2);
		pop.getContentView().findViewById(R.id.confirmButton).performClick();
		awaitRows(light.getListView(), "李慧", "王律");
		assertEquals("上海", area.getText().toString());
		// closed, the picker leaves the event bus
		assertFalse(EventBus.getDefault().isRegistered(pop));
	}

	/** A row bound again for an expert without a service list keeps none of the former expert's service tags. */
	@Test
	public void recycledRowDropsFormerServices() {
		ListExpertServiceBean service = new ListExpertServiceBean();
		service.service_name = "技术开发";
		service.total_price = "100";
		ExpertBean offers = new ExpertBean();
		offers.id = "1";
		// Only the first expert has services; the second leaves option_service unset.
		offers.option_service = List.of(service);
		ExpertBean none = new ExpertBean();
		none.id = "2";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LightPartnerListAdapter adapter = new LightPartnerListAdapter(activity, List.of(offers, none));
		ListView list = new ListView(activity);
		// Binding position 0 gives one tag. Rebinding the same view for position 1 passes it as
		// convertView, so the adapter itself must remove the old tag.
		View row = adapter.getView(0, null, list);
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.flowlayout_tags)).getChildCount());
		adapter.getView(1, row, list);
		assertEquals(0, ((ViewGroup) row.findViewById(R.id.flowlayout_tags)).getChildCount());
	}

	/** The light-partner search: a hot word fills the box and lists the experts it names. */
	@Test
	public void searchExpertsByHotWord() throws Exception {
		logInNewUser("小吴");
		View container = lightPartnerPage(Robolectric.buildActivity(HomeActivity.class).setup().get());
		container.findViewById(R.id.iv_search_lightparnter).performClick();
		SearchActivity search = follow(SearchActivity.class);
		assertEquals(2, search.getIntent().getIntExtra("searchType", -1));
		ViewGroup words = (ViewGroup) search.findViewById(R.id.flowlayout);
		// Three hot words load. Word 2, 股权, opens a SubLightPartnerFragment that lists only 王律.
		StandIn.await(() -> words.getChildCount() == 3);
		assertEquals("股权", ((TextView) words.getChildAt(2)).getText().toString());
		words.getChildAt(2).performClick();
		StandIn.await(() -> find(search.getSupportFragmentManager(), SubLightPartnerFragment.class) != null);
		awaitRows(find(search.getSupportFragmentManager(), SubLightPartnerFragment.class).getListView(), "王律");
	}

	/** Booking a service whose expert confirms first: the checks on the form, then 201's dialog, then the order on both sides. */
	@Test
	public void bookServiceShowsOrderToBuyerAndExpert() throws Exception {
		Accounts.User buyer = logInNewUser("小郑");
		// Expert 1 is the expert whose name 李慧 appears on the order rows checked below.
		Experts.Expert expert = StandIn.server().experts.experts.get(1);
		AppointmentExpActitviy booking = book(expert, 0, "技术架构评审");
		TextView terms = (TextView) booking.findViewById(R.id.tv_ser_terms);
		// The terms text holds clickable spans, and span 1 opens MyServerActivity with the title
		// 轻股权承诺.
		ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
		links[1].onClick(terms);
		assertEquals("轻股权承诺", awaitStarted(MyServerActivity.class).getStringExtra("title"));
		// Each pay tap hits the next failing check in order: empty description, description under
		// 30 characters, empty situation, situation under 30. LONG passes both length checks.
		click(booking, R.id.bt_pay);
		assertEquals("问题描述不能为空!", ShadowToast.getTextOfLatestToast());
		type(booking, R.id.et_descriprtion, "太短");
		click(booking, R.id.bt_pay);
		assertEquals("问题描述不能少于30个字!", ShadowToast.getTextOfLatestToast());
		type(booking, R.id.et_descriprtion, LONG);
		click(booking, R.id.bt_pay);
		assertEquals("目前项目状况不能为空!", ShadowToast.getTextOfLatestToast());
		type(booking, R.id.et_situation, "太短");
		click(booking, R.id.bt_pay);
		assertEquals("目前项目状况不能少于30个字!", ShadowToast.getTextOfLatestToast());
		type(booking, R.id.et_situation, LONG);
		click(booking, R.id.bt_pay);
		// With both fields valid, the order is submitted and a PublicDialog reports it instead of
		// the cart opening.
		StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof PublicDialog && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(dialogText().contains("您的轻合伙订单已提交成功"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();

		InvitedRecordFragment mine = follow(InvitedRecordFragment.class);
		// The buyer sees the order as 待付款, with a pay action and an amount of 800.0.
		View row = awaitOrder(mine, "待付款");
		assertEquals("李慧", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("立即支付", ((TextView) row.findViewById(R.id.tv_contacts)).getText().toString());
		assertEquals("支付金额：  ￥800.0", ((TextView) row.findViewById(R.id.tv_payinfo)).getText().toString());

		// the expert's Me tab counts the order, and its row opens the orders for the expert
		logIn(expert.user);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
		// The count view may not exist until the Me tab's page is built, so the wait checks for it
		// before reading it.
		StandIn.await(() -> home.findViewById(R.id.my_invited_num) != null && "1".equals(text(home, R.id.my_invited_num)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_invited_order).getVisibility());
		click(home, R.id.rl_invited_order);
		// The expert's list shows the same order as 未支付, with the buyer's name and the description
		// text.
		View theirs = awaitOrder(follow(InvitedRecordFragment.class), "未支付");
		assertEquals(buyer.profile.get("name"), ((TextView) theirs.findViewById(R.id.rl_name).findViewById(R.id.tv_contact)).getText().toString());
		assertEquals(LONG, ((TextView) theirs.findViewById(R.id.rl_question).findViewById(R.id.tv_contact)).getText().toString());
	}

	/** Booking an expert who serves another city than mine: a warning, whose cancel leaves the booking. */
	@Test
	public void bookingOutsideTheExpertsCityWarns() throws Exception {
		// state_id is changed on the profile before home() loads it. Expert 0 serves 北京, so
		// opening the booking warns at once.
		logInNewUser("小何").profile.put("state_id", "11");
		home();
		AppointmentExpActitviy booking = book(StandIn.server().experts.experts.get(0), 0, "商业模式梳理");
		assertTrue(ShadowDialog.getLatestDialog() instanceof PublicDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("您正在提交的轻合伙人服务城市为北京，与您目前所在的城市不同，继续下单可能造成轻合伙人因无法上门服务取消订单，是否继续下单？",
				dialogText());
		// The left button cancels, and cancelling finishes the booking screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		assertTrue(booking.isFinishing());
	}

	/** Paying: the payment service answers unpaid and the order stays so; once it reports the payment, the order shows paid. */
	@Test
	public void payOrderUnpaidUntilThePaymentServicePays() throws Exception {
		logInNewUser("小钱").profile.put("state_id", "1");
		home();
		AppointmentExpActitviy booking = book(StandIn.server().experts.experts.get(0), 0, "商业模式梳理");
		// With this state_id the booking opens with no city warning.
		assertFalse(ShadowDialog.getLatestDialog() instanceof PublicDialog);
		type(booking, R.id.et_descriprtion, LONG);
		type(booking, R.id.et_situation, LONG);
		click(booking, R.id.bt_pay);
		ShoppingCartActivity cart = follow(ShoppingCartActivity.class);
		// The price text is stripped to digits and then loses a trailing .0, so "￥500.0" compares
		// as "500".
		assertEquals("500", text(cart, R.id.tv_pay_price).replaceAll("[^0-9.]", "").replaceAll("\\.0+$", ""));
		// The server reports the bill unpaid, so the pay tap ends in the 支付失败 toast.
		click(cart, R.id.btnQueryOrders);
		StandIn.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// Backing out asks whether to give up payment, and the right button agrees and closes the
		// cart.
		cart.onBackPressed();
		assertEquals("是否放弃支付?", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
		assertTrue(cart.isFinishing());

		// the unpaid order, paid again from my orders
		follow(InvitedRecordFragment.class);
		// A fresh list opened with orderState 0 must still show the order as 待付款, and its action
		// opens the cart again.
		View row = awaitOrder(open(InvitedRecordFragment.class, new Intent().putExtra("orderState", 0)), "待付款");
		row.findViewById(R.id.tv_contacts).performClick();
		ShoppingCartActivity again = follow(ShoppingCartActivity.class);
		// the test plays the payment service: it reports the bill paid and answers the app's request with success
		StandIn.server().experts.paid(((OrderInfo.OrderBean) again.getIntent().getSerializableExtra("orderBean")).getBillNum());
		// bcCallback is called directly with SUCCESS. The bill is already paid on the server, so
		// the list then shows 已支付.
		again.bcCallback.done(new BCPayResult("SUCCESS", ""));
		awaitOrder(follow(InvitedRecordFragment.class), "已支付");
	}

	/** The expert marks a paid service done; the buyer reviews it (with the form's checks) and reads the review back. */
	@Test
	public void serviceDoneThenReviewed() throws Exception {
		Accounts.User buyer = logInNewUser("小孙");
		Experts.Expert expert = StandIn.server().experts.experts.get(0);
		// The order for expert 0's second service is made and marked paid on the server, which
		// skips the booking screens.
		String orderId = submitOrder(expert.services.get(1));
		StandIn.server().experts.paid(orderId);

		logIn(expert.user);
		// The expert's list opens with orderState 1. The order's action, then the dialog's left
		// button, turn it into 服务完成.
		View theirs = awaitOrder(open(InvitedRecordFragment.class, new Intent().putExtra("orderState", 1)), "已支付");
		theirs.findViewById(R.id.tv_contacts).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
		StandIn.await(() -> "服务完成".equals(((TextView) theirs.findViewById(R.id.tv_paystate)).getText().toString()));

		logIn(buyer);
		View mine = awaitOrder(open(InvitedRecordFragment.class, new Intent().putExtra("orderState", 0)), "服务完成");
		assertEquals("评价", ((TextView) mine.findViewById(R.id.tv_contacts)).getText().toString());
		mine.findViewById(R.id.tv_contacts).performClick();
		AddCommentActivity add = follow(AddCommentActivity.class);
		// Each submitComment(null) call hits the next check in order: no rating, no text, then
		// text under five characters.
		add.submitComment(null);
		assertEquals("满意度评分不能为空!", ShadowToast.getTextOfLatestToast());
		((RatingBar) add.findViewById(R.id.ratingbar)).setRating(4);
		add.submitComment(null);
		assertEquals("服务评价内容不能为空!", ShadowToast.getTextOfLatestToast());
		// "  很好 " has five characters with its spaces but two without them. It still fails the
		// five-character minimum, so the length is counted after trimming.
		type(add, R.id.et_comment, "  很好 ");
		add.submitComment(null);
		assertEquals("服务评价内容不少于5个字!", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_comment, "思路清晰，很有帮助");
		add.submitComment(null);
		StandIn.await(add::isFinishing);
		assertEquals("发表评论成功!", ShadowToast.getTextOfLatestToast());

		// After the review the order reads 已评论, and its action opens the review with its text and
		// four stars.
		View reviewed = awaitOrder(open(InvitedRecordFragment.class, new Intent().putExtra("orderState", 0)), "已评论");
		reviewed.findViewById(R.id.tv_contacts).performClick();
		CommentDetailsActivity read = follow(CommentDetailsActivity.class);
		StandIn.await(() -> "思路清晰，很有帮助".equals(text(read, R.id.tv_content)));
		assertEquals(4f, ((RatingBar) read.findViewById(R.id.ratingbar)).getRating(), 0f);

		// the review shows on the expert's page and in all of the expert's reviews
		ExpertDetailActivity page = open(ExpertDetailActivity.class, new Intent().putExtra("seaid", expert.id));
		StandIn.await(() -> "1".equals(text(page, R.id.tv_comment_count)));
		assertEquals("思路清晰，很有帮助", ((TextView) ((ViewGroup) page.findViewById(R.id.ll_comment_data)).getChildAt(0)
				.findViewById(R.id.tv_content)).getText().toString());
		CommentLighterListActivity all = open(CommentLighterListActivity.class, new Intent().putExtra("expert_id", expert.id));
		ListView reviews = (ListView) all.findViewById(R.id.listView_comment);
		// The adapter is checked for null first, so the wait's condition is only read once the
		// list has one.
		StandIn.await(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() > 0
				&& rowText(reviews, R.id.tv_content).equals("思路清晰，很有帮助"));
		assertEquals("小孙", rowText(reviews, R.id.tv_nickName));
	}

	/** An order paid by bank transfer: its account details, and telling the server the money was sent. */
	@Test
	public void transferOrderShowsAccountDetails() throws Exception {
		logInNewUser("小冯");
		// This service is paid by transfer, so the new order reads 待汇款 and its action opens the
		// account details.
		String orderId = submitOrder(StandIn.server().experts.experts.get(2).services.get(0));
		View row = awaitOrder(open(InvitedRecordFragment.class, new Intent().putExtra("orderState", 0)), "待汇款");
		row.findViewById(R.id.tv_contacts).performClick();
		AccountsDetailsActivity details = follow(AccountsDetailsActivity.class);
		assertEquals(orderId, text(details, R.id.tv_order));
		assertEquals("￥4000.0", text(details, R.id.tv_price));
		// Committing marks the order remitted on the server and starts the order list again.
		click(details, R.id.btn_commit);
		awaitStarted(InvitedRecordFragment.class);
		assertEquals(true, StandIn.server().experts.order(orderId).remitted);
	}

	/**
	 * 32 characters, just over the 30-character minimum that both booking fields check.
	 */
	private static final String LONG = "我们的项目是一款帮助小区居民交换闲置物品的应用，现在有两千个用户";

	/** From the expert's page, the service at this place, then its booking screen. */
	static AppointmentExpActitviy book(Experts.Expert expert, int service, String serviceName) {
		// Waits until every one of the expert's services is listed before tapping the one at index
		// `service`. It then checks the service page's title so a wrong index fails here, not on
		// the booking screen.
		ExpertDetailActivity detail = open(ExpertDetailActivity.class, new Intent().putExtra("seaid", expert.id));
		ViewGroup services = (ViewGroup) detail.findViewById(R.id.ll_headlogo);
		StandIn.await(() -> services.getChildCount() == expert.services.size());
		services.getChildAt(service).findViewById(R.id.rl_main).performClick();
		ExpertServiceDetailActivity page = follow(ExpertServiceDetailActivity.class);
		StandIn.await(() -> serviceName.equals(text(page, R.id.service_title)));
		click(page, R.id.ll_appointment);
		return follow(AppointmentExpActitviy.class);
	}

	/** The home screen, once it has read my profile. */
	static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waiting for getMyinfo() means the profile, including any state_id a test set, is read
		// before booking compares cities.
		StandIn.await(() -> MyApplication.getInstance().getMyinfo() != null);
		return home;
	}

	/** The message of the dialog shown last. */
	private static String dialogText() {
		StringBuilder words = new StringBuilder();
		// Text is gathered from the whole content layout, whatever child holds the message.
		collect(ShadowDialog.getLatestDialog().findViewById(R.id.quit_dialog_content_layout), words);
		return words.toString();
	}

	private static void collect(View view, StringBuilder words) {
		// Buttons and hidden views are skipped, so only the visible message text is joined, in
		// layout order.
		if (view instanceof TextView && !(view instanceof android.widget.Button) && view.getVisibility() == View.VISIBLE) {
			words.append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), words);
			}
		}
	}

	/** A text of the list's first row that is not a header or footer. */
	private static String rowText(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// HeaderViewListAdapter gives header and footer positions a negative view type, so the
			// first non-negative type is a data row.
			if (adapter.getItemViewType(i) >= 0) {
				return ((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString();
			}
		}
		// With no data row the result never equals the expected text, so a wait on it stays false.
		return "";
	}

	/** The want-to-meet mark on an expert's page, and the list of experts I want to meet, both ways. */
	@Test
	public void wantToMeetMarkShowsInMyList() throws Exception {
		logInNewUser("小李");
		home();
		Experts.Expert expert = StandIn.server().experts.experts.get(2);
		ExpertDetailActivity page = open(ExpertDetailActivity.class, new Intent().putExtra("seaid", expert.id));
		StandIn.await(() -> "王律".equals(text(page, R.id.tv_title)));
		assertEquals("专注创业公司股权和合同。", text(page, R.id.tv_pre));
		// the expert is a user to chat with
		click(page, R.id.iv_rongyun);
		assertEquals(expert.id, awaitStarted(RongActivity.class).getStringExtra("targetId"));
		click(page, R.id.rl_heart);
		StandIn.await(() -> "设置想约见成功".equals(tip()));
		IwantInvitActivity mine = open(IwantInvitActivity.class, new Intent());
		awaitRows((ListView) mine.findViewById(R.id.listView_want_invit), "王律");

		click(page, R.id.rl_heart);
		StandIn.await(() -> "已取消设置".equals(tip()));
		IwantInvitActivity none = open(IwantInvitActivity.class, new Intent());
		StandIn.await(() -> "暂无数据".equals(text(none, R.id.tv_tips)));
	}

	/** The text of the app's middle tip toast shown last. */
	private static String tip() {
		Toast toast = ShadowToast.getLatestToast();
		// A toast without a custom view gives null, so the caller's equals check reads false
		// instead of throwing.
		return toast == null || toast.getView() == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The first order row, once its state reads so. */
	static View awaitOrder(InvitedRecordFragment screen, String state) {
		// A one-element array lets the lambda hand the row out, because a lambda can only capture
		// effectively final locals.
		View[] row = new View[1];
		StandIn.await(() -> {
			ListAdapter adapter = screen.getListView().getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				// Only the first data row is checked. If its state differs, the condition returns
				// false rather than looking at later rows.
				if (adapter.getItemViewType(i) >= 0) {
					row[0] = adapter.getView(i, null, screen.getListView());
					return state.equals(((TextView) row[0].findViewById(R.id.tv_paystate)).getText().toString());
				}
			}
			return false;
		});
		return row[0];
	}

	/** Logs this account in on the log-in screen (an expert's account gets a password first). */
	static void logIn(Accounts.User user) throws Exception {
		// The stored hash is set to match the password typed next, so the log-in works for
		// accounts made without one.
		user.password = StandInServer.md5("secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_phoneNum, user.mobile);
		type(login, R.id.edit_pass, "secret1");
		click(login, R.id.btn_login);
		awaitStarted(HomeActivity.class);
	}

	/** An order by the logged-in user, made as the booking screen makes it; returns its id. */
	static String submitOrder(Experts.Service service) throws Exception {
		// The form carries the login code, the expert's id as tid and the service id as seid, with
		// LONG URL-encoded for both text fields.
		String form = "login_code=" + MyApplication.login_code + "&tid=" + service.expert.id + "&seid=" + service.id
				+ "&description=" + URLEncoder.encode(LONG, "UTF-8") + "&introduction=" + URLEncoder.encode(LONG, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL("https://service.example/order/submit_order").openConnection();
		c.setDoOutput(true);
		// Setting doOutput and writing the body sends the request as a POST.
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// The order id is read from data.billNum in the JSON reply, and callers pass it to paid()
		// or compare it with tv_order.
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data")
				.getString("billNum");
	}

	/** The partners tab, turned to its light-partner page. */
	static View lightPartnerPage(HomeActivity home) {
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
		// Tab 0 opens the partner container, which is found by searching the fragment tree.
		StandIn.await(() -> find(home.getSupportFragmentManager(), TabContainerOfPartnerFragment.class) != null);
		View container = find(home.getSupportFragmentManager(), TabContainerOfPartnerFragment.class).getView();
		View header = container.findViewById(R.id.tv_light_parnter);
		assertTrue(header.isEnabled());
		// Tapping the light-partner header must turn the pager to page 1 before the caller reads
		// the expert list.
		header.performClick();
		assertEquals(1, ((ViewPager) container.findViewById(R.id.viewPager)).getCurrentItem());
		return container;
	}

	/** Waits until the list shows exactly these experts, by name. */
	static void awaitRows(ListView list, String... names) {
		List<String> expected = List.of(names);
		// List.equals compares in order, so the names, their count and their order must all match.
		StandIn.await(() -> expected.equals(rows(list)));
	}

	static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Positions with a negative view type are headers or footers and are skipped. Each
			// data row is built fresh and read through tv_user_name.
			if (adapter.getItemViewType(i) >= 0) {
				View row = adapter.getView(i, null, list);
				names.add(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
			}
		}
		return names;
	}

	static <T> T find(FragmentManager manager, Class<T> type) {
		// getFragments() may return null when nothing has been added, and an empty list is used in
		// its place.
		for (Fragment f : manager.getFragments() == null ? List.<Fragment> of() : manager.getFragments()) {
			// Depth-first search: each fragment is matched by type, otherwise its child manager is
			// searched. Null entries are skipped, and the first match in list order wins.
			T found = f == null ? null : type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
