/*
 * Robolectric tests that drive real activities through their widgets: filling EditTexts, clicking
 * buttons, then waiting on finishing, toasts or shown text. They use start, waitFor, nextStarted
 * and shows, which are inherited from AppTestBase. The flows cover login and registration, the
 * personal center, password change and logout, posting a topic or need and seeing the list reload
 * with it, and web view URLs. Login state lives in static AppShareData fields, which the tests set
 * and clear directly. Fresh users get unique names.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tsou.activity.zaitianmen.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainOrderActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.MainShopcartActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.MenuActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;

/** Login/register, personal center, settings, posting topics and needs, web pages. */
public class AccountAndPostTest extends AppTestBase {

	/**
	 * Counter appended to each name so two calls that land in the same nanoTime window still
	 * differ.
	 */
	private static int seq;

	private static String unique(String prefix) {
		// The name is the prefix, nanoTime modulo 10^8, "_" and the counter. For example, nanoTime
		// 1234567890123 on the first call gives "u67890123_1".
		return prefix + System.nanoTime() % 100000000 + "_" + (++seq);
	}

	private static Intent loginIntent(int task) {
		// The task code goes under "Extra"; ExtraHasBack is set on every login screen these tests
		// open.
		return new Intent(RuntimeEnvironment.getApplication(), LoadOrRegister.class)
				.putExtra("Extra", task).putExtra("ExtraHasBack", true);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills the login form, clicks the button and waits for a finish or a toast. */
	private static LoadOrRegister account(int task, String name, String pass, int button) {
		// Resetting makes the wait below see only a toast from this attempt.
		ShadowToast.reset();
		LoadOrRegister a = start(LoadOrRegister.class, loginIntent(task));
		type(a, R.id.et_username, name);
		type(a, R.id.et_password, pass);
		a.findViewById(button).performClick();
		// Either outcome ends the wait: finishing means success and a toast means refusal. The
		// caller asserts which one happened.
		waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return a;
	}

	/** Registers a fresh user through the app and leaves it logged in. */
	private static String registerFresh() {
		String name = unique("u");
		// TASK_FINISH only closes the screen on success; the new user stays set in AppShareData.
		assertTrue(account(LoadOrRegister.TASK_FINISH, name, "pw1", R.id.btn_register).isFinishing());
		return name;
	}

	private static TsouListActivity listWithRight(String type, String chid, String title) {
		// Builds the list intent the way Skip does, adding ExtraHasRight so the list offers the
		// right-hand button the needs test clicks.
		Intent i = new Skip(RuntimeEnvironment.getApplication()).getListIntent(type,
				TypeConstant.ID_0, chid, title).putExtra("ExtraHasRight", true);
		return start(TsouListActivity.class, i);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginForPersonalCenterSetsUserAndOpensIt() {
		// The fixed account "test"/"123456" is expected to receive user id "1".
		LoadOrRegister a = account(LoadOrRegister.TASK_SPECIAL_PERSONAL, "test", "123456", R.id.btn_login);
		assertTrue(a.isFinishing());
		assertEquals("1", AppShareData.userId);
		assertEquals("test", AppShareData.userName);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// TASK_SPECIAL_PERSONAL goes on to open the personal center after logging in.
		assertEquals(PersonalCenterActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void loginRefusesWrongPasswordAndEmptyFields() {
		LoadOrRegister a = account(LoadOrRegister.TASK_HOME, "test", "wrong", R.id.btn_login);
		assertEquals("用户名或密码错误", toast());
		assertFalse(a.isFinishing());
		// The tests treat an empty userId as logged out.
		assertEquals("", AppShareData.userId);

		// The checks below assert right after the click without waiting, so empty fields must be
		// refused synchronously.
		ShadowToast.reset();
		// A password of only spaces counts as empty.
		type(a, R.id.et_password, "  ");
		a.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名和密码不能为空", toast());
		type(a, R.id.et_username, "");
		type(a, R.id.et_password, "123456");
		a.findViewById(R.id.btn_register).performClick();
		assertEquals("用户名和密码不能为空", toast());
		assertFalse(a.isFinishing());
		assertEquals("", AppShareData.userId);
	}

	@Test
	public void registerCreatesUserTheServerKnows() {
		String name = registerFresh();
		assertEquals(name, AppShareData.userName);
		String id = AppShareData.userId;
		// A new account must get an id that is neither empty nor the fixed test user's "1".
		assertFalse(id.isEmpty() || "1".equals(id));
		// Logs out by hand so the login that follows proves the name and password work.
		AppShareData.userId = "";

		LoadOrRegister login = account(LoadOrRegister.TASK_HOME, name, "pw1", R.id.btn_login);
		assertTrue(login.isFinishing());
		assertEquals(id, AppShareData.userId);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// TASK_HOME finishes with RESULT_OK but starts no further activity.
		assertNull(nextStarted(login));

		// Registering a taken name is refused with a toast and keeps the screen open.
		LoadOrRegister again = account(LoadOrRegister.TASK_HOME, name, "other", R.id.btn_register);
		assertEquals("用户名已存在", toast());
		assertFalse(again.isFinishing());
	}

	@Test
	public void personalCenterShowsUserAndOpensOwnLists() {
		// Sets the logged-in user directly instead of going through the login screen.
		AppShareData.userId = "1";
		AppShareData.userName = "test";
		PersonalCenterActivity p = start(PersonalCenterActivity.class, new Intent().putExtra("ExtraTitle", "我的资料"));
		assertTrue(shows(p.getWindow().getDecorView(), "test"));
		ImageView logo = (ImageView) p.findViewById(R.id.iv_user_logo);
		// The user logo loads asynchronously, so the test waits until a drawable is set.
		waitFor(() -> logo.getDrawable() != null);

		p.findViewById(R.id.btn_shopcart).performClick();
		assertEquals(MainShopcartActivity.class.getName(), nextStarted(p).getComponent().getClassName());
		p.findViewById(R.id.btn_my_order).performClick();
		assertEquals(MainOrderActivity.class.getName(), nextStarted(p).getComponent().getClassName());
		p.findViewById(R.id.btn_my_comment).performClick();
		Intent c = nextStarted(p);
		// "My comments" opens a list of type COMMENT with type id ID_0.
		assertEquals(TypeConstant.COMMENT, c.getStringExtra("ExtraType"));
		assertEquals(TypeConstant.ID_0, c.getStringExtra("ExtraTypeID"));
	}

	@Test
	public void settingsChangePasswordThenLoginWithNewOne() {
		String name = registerFresh();
		// Runs as the user left logged in by registerFresh.
		MainSettingActivity s = start(MainSettingActivity.class, new Intent());
		type(s, R.id.et_old_password, "pw1");
		type(s, R.id.et_new_password, "pw2");
		ShadowToast.reset();
		s.findViewById(R.id.btn_change_password).performClick();
		waitFor(() -> toast() != null);
		assertEquals("密码修改成功", toast());
		AppShareData.userId = "";
		// After the change the old password must fail and the new one must succeed.
		assertFalse(account(LoadOrRegister.TASK_HOME, name, "pw1", R.id.btn_login).isFinishing());
		assertTrue(account(LoadOrRegister.TASK_HOME, name, "pw2", R.id.btn_login).isFinishing());
	}

	@Test
	public void settingsRefuseEmptyOrWrongOldPasswordAndAskLoginFirst() {
		MainSettingActivity s = start(MainSettingActivity.class, new Intent());
		// With nobody logged in, the change-password button opens the login screen instead.
		s.findViewById(R.id.btn_change_password).performClick();
		assertEquals(LoadOrRegister.class.getName(), nextStarted(s).getComponent().getClassName());

		// Registers after the settings screen is open; the clicks that follow are expected to act
		// as this user.
		String name = registerFresh();
		type(s, R.id.et_old_password, "pw1");
		ShadowToast.reset();
		s.findViewById(R.id.btn_change_password).performClick();
		// With the new password empty the change is refused synchronously, so no wait is needed.
		assertEquals("密码不能为空", toast());
		type(s, R.id.et_old_password, "bad");
		type(s, R.id.et_new_password, "pw3");
		ShadowToast.reset();
		s.findViewById(R.id.btn_change_password).performClick();
		waitFor(() -> toast() != null);
		assertEquals("原密码错误", toast());
		AppShareData.userId = "";
		// A failed change must leave the original password working.
		assertTrue(account(LoadOrRegister.TASK_HOME, name, "pw1", R.id.btn_login).isFinishing());
	}

	@Test
	public void logoutClearsUserAndHomeHeader() {
		MainTabhostActivity tab = start(MainTabhostActivity.class, new Intent());
		// Starts the home screen from the intent the tab host launched, as the tab host would show
		// it.
		MainHomeActivity home = start(MainHomeActivity.class, nextStarted(tab));
		TextView header = (TextView) home.findViewById(R.id.text_username);
		account(LoadOrRegister.TASK_HOME, "test", "123456", R.id.btn_login);
		// Logging in on another screen must update this already created header.
		assertEquals("test", header.getText().toString());

		start(MainSettingActivity.class, new Intent()).findViewById(R.id.btn_logout).performClick();
		assertEquals("", AppShareData.userId);
		// Logout empties the id but sets the name to null.
		assertNull(AppShareData.userName);
		assertEquals("登录/注册", header.getText().toString());
	}

	@Test
	public void postTopicFromTheForumPageReloadsItWithIt() {
		AppShareData.userId = "1";
		// 便民工具's first page, the forum 天门论坛 (130511), has a post button
		MenuActivity list = start(MenuActivity.class, new Skip(RuntimeEnvironment.getApplication())
				.getListIntent(TypeConstant.MENU, TypeConstant.ID_0, "110129", "便民工具"));
		// The post button only appears after the first page's data loads, hence the wait.
		View post = list.findViewById(R.id.btn_release);
		waitFor(() -> post.getVisibility() == View.VISIBLE);
		post.performClick();
		// The editor is started for a result, so the list can reload when it returns.
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(EditBBSReport.class.getName(), edit.getComponent().getClassName());
		assertEquals("130511", edit.getStringExtra("ExtraChid"));

		EditBBSReport e = start(EditBBSReport.class, edit);
		String title = unique("话题");
		type(e, R.id.et_report_title, title);
		type(e, R.id.et_report_content, "内容" + title);
		e.findViewById(R.id.btn_report_send).performClick();
		waitFor(e::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		// Robolectric does not pass results between activities by itself, so RESULT_OK is
		// delivered to the list by hand. The list must then reload and show the new title.
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
		View root = list.getWindow().getDecorView();
		waitFor(() -> shows(root, title));
	}

	@Test
	public void editorsRefuseEmptyFieldsAndAskLoginFirst() {
		// Forum editor intent with the report task for channel 130511.
		Intent bbs = new Intent().putExtra("Extra", EditBBSReport.TASK_BBSREPORT).putExtra("ExtraChid", "130511");
		// ExtraTypeID "2" preselects the buy option, as the assertion below checks.
		Intent needs = new Intent().putExtra("ExtraChid", "110141").putExtra("ExtraTypeID", "2");
		EditNeedsFbActivity n = start(EditNeedsFbActivity.class, needs);
		assertEquals(R.id.rb_needs_buy, ((RadioGroup) n.findViewById(R.id.rg_needs_type)).getCheckedRadioButtonId());
		// The same checks run against both editors, which share these view ids.
		for (Activity e : new Activity[] { start(EditBBSReport.class, bbs), n }) {
			ShadowToast.reset();
			type(e, R.id.et_report_title, "只有标题");
			e.findViewById(R.id.btn_report_send).performClick();
			assertEquals("标题和内容不能为空", toast());
			// A title of only spaces also counts as empty. This refusal is checked by the screen
			// not finishing and no activity being started.
			type(e, R.id.et_report_title, " ");
			type(e, R.id.et_report_content, "只有内容");
			e.findViewById(R.id.btn_report_send).performClick();
			assertFalse(e.isFinishing());
			assertNull(nextStarted(e));
			// Complete fields with no userId set in this test lead to the login screen instead of
			// a post.
			type(e, R.id.et_report_title, "标题");
			e.findViewById(R.id.btn_report_send).performClick();
			assertEquals(LoadOrRegister.class.getName(), nextStarted(e).getComponent().getClassName());
			assertFalse(e.isFinishing());
		}
	}

	@Test
	public void postNeedsFromNeedsListReloadsListWithIt() {
		AppShareData.userId = "1";
		TsouListActivity list = listWithRight(TypeConstant.NEEDS, "110141", "房屋租售");
		// the user looks at the 求购 (2) tab, so the new item shows only if filed under that type
		View root = list.getWindow().getDecorView();
		waitFor(() -> shows(root, "城区两室一厅出租"));
		// Type tabs inside needs_view are found by a tag equal to the type id.
		list.findViewById(R.id.needs_view).findViewWithTag("2").performClick();
		// Waits until the list has switched tabs: a buy item is shown and the rental item is gone.
		waitFor(() -> shows(root, "求购学区房一套") && !shows(root, "城区两室一厅出租"));
		list.findViewById(R.id.main_right_btn).performClick();
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(EditNeedsFbActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("110141", edit.getStringExtra("ExtraChid"));

		EditNeedsFbActivity e = start(EditNeedsFbActivity.class, edit);
		RadioGroup group = (RadioGroup) e.findViewById(R.id.rg_needs_type);
		RadioButton buy = (RadioButton) e.findViewById(R.id.rb_needs_buy);
		// Even with the buy tab selected in the list, the editor opens on supply. Buy is clicked
		// below so the new item is filed under the tab being viewed.
		assertEquals(R.id.rb_needs_supply, group.getCheckedRadioButtonId());
		// Checks that the radio background was created from the NEEDS_RADIO_BUTTON_BG resource.
		assertEquals(TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG,
				shadowOf(buy.getBackground()).getCreatedFromResId());
		buy.performClick();
		String title = unique("求购");
		type(e, R.id.et_report_title, title);
		type(e, R.id.et_report_content, "内容" + title);
		e.findViewById(R.id.btn_report_send).performClick();
		waitFor(e::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
		waitFor(() -> shows(root, title));
	}

	@Test
	public void webPagesAndMapLoadTheirUrl() {
		// The URL is only checked for being loaded exactly as passed in ExtraWebUrl.
		String url = NetworkConstant.sPortServe() + "Alipay_Send?str=1";
		WebViewShow w = start(WebViewShow.class, new Intent().putExtra("ExtraTitle", "网页").putExtra("ExtraWebUrl", url));
		assertTrue(shows(w.getWindow().getDecorView(), "网页"));
		assertEquals(url, shadowOf(find(w.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

		// The "map" extra makes the home activity hold a web view that loads the map URL constant
		// from NetworkConstant.
		MainHomeActivity map = start(MainHomeActivity.class, new Intent().putExtra("Extra", "map"));
		WebView web = find(map.getWindow().getDecorView(), WebView.class);
		assertNotNull(web);
		assertEquals(NetworkConstant.URL_BAIDU, shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * Depth-first, pre-order search that returns the first view of the class, the root included,
	 * or null.
	 */
	private static <T extends View> T find(View root, Class<T> clazz) {
		if (clazz.isInstance(root)) {
			return clazz.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), clazz);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
