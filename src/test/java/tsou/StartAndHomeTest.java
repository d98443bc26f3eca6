/*
 * Drives the app's launch, home screen, slide menu and MenuActivity header under Robolectric,
 * checking what the user sees and which screen each tap starts. The launch test walks AppStart
 * from the splash through the two guide pages to MainTabhostActivity, then repeats the launch to
 * see the guide skipped. The other tests enter through home(), which takes the intent
 * MainTabhostActivity fires and starts MainHomeActivity with it. home() then waits until news rows
 * and weather text have arrived, so later assertions never race those loads. Static state shared
 * with the app (StaticConstant, TsouConfig, AppShareData.userId and the ImageLoader singleton) is
 * set directly by the tests.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;

import tsou.activity.zaitianmen.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.MenuActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.view.LeftSliderLayout;
import tsou.view.OtherView;

/** AppStart, the home (OtherView), its slide menu, and the TsouActivity header. */
public class StartAndHomeTest extends AppTestBase {

	/**
	 * Runs after each test so that an ImageLoader initialized by one test's AppStart does not
	 * carry into the next; the isInited check skips destroy when nothing initialized it.
	 */
	@After
	public void stopImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/**
	 * Advances the paused main looper's clock by ms and runs every task that falls due, so timed
	 * steps such as the splash delay can be stepped to the millisecond.
	 */
	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The first child of the android.R.id.content frame, which is the root the activity set; used
	 * to tell the splash ImageView from the guide ViewFlipper.
	 */
	private static View content(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The home as AppStart's MainTabhostActivity opens it, after its loads have finished. */
	private static MainHomeActivity home() {
		// The tab host is started with an empty intent; the assert checks that the first screen it
		// launches is the home.
		Intent intent = nextStarted(start(MainTabhostActivity.class, new Intent()));
		assertEquals(MainHomeActivity.class.getName(), intent.getComponent().getClassName());
		MainHomeActivity home = start(MainHomeActivity.class, intent);
		ViewGroup news = home.findViewById(R.id.ll2context);
		TextView weather = home.findViewById(R.id.wtxt);
		// Both conditions must hold: at least one news row and non-empty weather text, meaning
		// both loads have reached their views.
		waitFor(() -> news.getChildCount() > 0 && weather.length() > 0);
		return home;
	}

	/**
	 * Channel part and news part each hold a gv_normal grid, so the lookup is scoped to the given
	 * part to get the right one.
	 */
	private static GridView grid(View part) {
		return part.findViewById(R.id.gv_normal);
	}

	/**
	 * performClick returns true only when a click listener ran, so the assert catches an id whose
	 * view ignores clicks; the result is the next started intent, which callers may also assert is
	 * absent.
	 */
	private static Intent click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		return nextStarted(a);
	}

	/** The TextView under root with this text, or null. */
	private static View find(View root, String text) {
		// Matches the full text exactly, not a substring; the search is depth-first in child
		// order, so with duplicate texts the first one in layout order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// The instanceof check in the loop condition also guards the cast: a leaf view runs no
		// iterations and falls through to null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void assertStarts(Class<?> clazz, Intent intent) {
		// Fails with a readable message instead of a NullPointerException when no activity was
		// started.
		assertNotNull("nothing started", intent);
		assertEquals(clazz.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void startShowsSplashThenGuideOnceThenHome() {
		// Zeroes what AppStart is expected to set, so each assert below proves AppStart set the
		// value itself and did not inherit it from an earlier test.
		stopImageLoader();
		StaticConstant.sWidth = 0;
		AppStart.scaleRate_W = 0;
		TsouConfig.BOOT_SPLASH_TIME = 0; // initConstants must set it back to 4 s
		TsouRescourse.drawable.GUARD_ARRAY = new int[0]; // initResource must set the two guide pages
		AppStart start = start(AppStart.class, new Intent());
		int width = start.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, StaticConstant.sWidth);
		// Scale is screen width over a 640-px design width; a 480-px display, for example, gives
		// 0.75.
		assertEquals(width / 640f, AppStart.scaleRate_W, 1e-6);
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(content(start) instanceof ImageView);
		// At 3900 ms the splash must still be up, and 100 ms later the guide must replace it,
		// which pins the delay to the last 100 ms before 4 s.
		idleFor(3900); // AppConfig's BOOT_SPLASH_TIME is 4 s
		assertTrue("splash shown for BOOT_SPLASH_TIME", content(start) instanceof ImageView);
		idleFor(100);
		ViewFlipper guide = (ViewFlipper) content(start);
		assertEquals(2, guide.getChildCount());
		// A tap on the first page only flips to the second page and starts nothing; a tap on the
		// last page starts the tab host and finishes AppStart.
		guide.getCurrentView().performClick();
		assertEquals(1, guide.getDisplayedChild());
		assertNull(nextStarted(start));
		guide.getCurrentView().performClick();
		assertStarts(MainTabhostActivity.class, nextStarted(start));
		assertTrue(start.isFinishing());

		// a second launch goes from the splash straight to the home
		AppStart again = start(AppStart.class, new Intent());
		// A full 4000 ms with no guide tap: the start must happen from the splash alone.
		idleFor(4000);
		assertStarts(MainTabhostActivity.class, nextStarted(again));
		assertTrue(again.isFinishing());
		// The tab host started after a second launch still opens the home first.
		assertStarts(MainHomeActivity.class, nextStarted(start(MainTabhostActivity.class, new Intent())));
	}

	@Test
	public void homeShowsChannelsWeatherNewsAndTiles() throws Exception {
		MainHomeActivity home = home();
		// grid of the first four top-level channels
		GridView channels = grid(((ViewGroup) home.findViewById(R.id.ll1)).getChildAt(0));
		String[] titles = { "新闻资讯", "图片新闻", "商品", "积分兑换" };
		// Checks the count before the loop, so an extra or missing channel fails even when the
		// first four titles match.
		assertEquals(titles.length, channels.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((ChannelBean) channels.getAdapter().getItem(i)).getTitle());
		}
		// weather
		assertEquals("5~14℃\n天门", ((TextView) home.findViewById(R.id.wtxt)).getText().toString());
		ImageView icon = home.findViewById(R.id.wimg);
		// getCreatedFromResId gives the resource the icon was built from, so this checks that the
		// weather chose the qing image, not merely that some icon is shown.
		assertEquals(R.raw.qing, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// image news (110132) in the gallery, text news (110130) below
		AdapterView<?> gallery = home.findViewById(R.id.adgallery);
		String[] images = { "西湖公园夜景", "茶圣广场晨练", "天门河风光带" };
		for (int i = 0; i < 3; i++) {
			assertEquals(images[i], ((ImageListBean) gallery.getAdapter().getItem(i)).getTitle());
		}
		View news = home.findViewById(R.id.ll2context);
		// Exactly three rows are shown, so the headline checked as absent below must be left out
		// of the news part.
		assertEquals(3, grid(news).getAdapter().getCount());
		assertTrue(shows(news, "天门市召开2026年经济工作会议"));
		assertTrue(shows(news, "2026-12-01 09:30:00"));
		assertFalse(shows(news, "今冬首场寒潮来袭 市民注意防寒保暖"));
		// the tiles open their menu channels
		int[] tiles = { R.id.home_item1, R.id.home_item2, R.id.home_item4, R.id.home_item5, R.id.home_item6 };
		// Index-paired with tiles: tile i must open MenuActivity with chid opens[i][0] and title
		// opens[i][1]. home_item3 is left out here because it depends on login and is tested
		// below.
		String[][] opens = { { "110116", "房产频道" }, { "110118", "人才招聘" }, { "110121", "餐饮美食" },
				{ "110124", "购物中心" }, { "110129", "便民工具" } };
		for (int i = 0; i < tiles.length; i++) {
			Intent intent = click(home, tiles[i]);
			assertStarts(MenuActivity.class, intent);
			assertEquals(opens[i][0], intent.getStringExtra("ExtraChid"));
			assertEquals(opens[i][1], intent.getStringExtra("ExtraTitle"));
		}
		// a grid tap opens that channel's list
		assertTrue(channels.getChildAt(0).performClick());
		Intent list = nextStarted(home);
		assertStarts(TsouListActivity.class, list);
		assertEquals("110130", list.getStringExtra("ExtraChid"));
		assertEquals("news", list.getStringExtra("ExtraType"));
		// the lottery tile and 积分兑换: login first, then the web page
		Intent login = click(home, R.id.home_item3);
		assertStarts(LoadOrRegister.class, login);
		assertEquals(LoadOrRegister.TASK_HOME, login.getIntExtra("Extra", -1));
		assertTrue(channels.getChildAt(3).performClick());
		assertStarts(LoadOrRegister.class, nextStarted(home));
		// With a user id set, the same two taps open WebViewShow pages with their own titles
		// instead of the login screen.
		AppShareData.userId = "1";
		Intent web = click(home, R.id.home_item3);
		assertStarts(WebViewShow.class, web);
		assertEquals("每日抽奖", web.getStringExtra("ExtraTitle"));
		assertTrue(channels.getChildAt(3).performClick());
		assertEquals("积分兑换", nextStarted(home).getStringExtra("ExtraTitle"));
		// the ad banner that typeAD builds loads the home's ads
		View ad = ((OtherView) home.getView()).typeAD();
		waitFor(() -> shows(ad, "茶圣故里欢迎您"));
		// a home view whose channels never came: its news task doesn't run into views not yet found
		new OtherView(home);
		long end = System.currentTimeMillis() + 1000;
		// The condition depends only on wall-clock time, so this waits a full second whatever the
		// views do.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void slideMenuOpensClosesAndLeadsToEachScreen() {
		MainHomeActivity home = home();
		LeftSliderLayout slider = home.findViewById(R.id.main_slider_layout);
		View menu = home.findViewById(R.id.main_menu_bar);
		// The same button both opens and closes the menu, and the menu bar's visibility follows
		// the slider's state.
		click(home, R.id.btn_menu_open);
		assertTrue(slider.isOpen());
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(shows(menu, "登录/注册"));
		click(home, R.id.btn_menu_open);
		assertFalse(slider.isOpen());
		assertEquals(View.GONE, menu.getVisibility());

		click(home, R.id.btn_menu_open);
		// The home entry only closes the menu and starts nothing else.
		click(home, R.id.home);
		assertFalse(slider.isOpen());

		click(home, R.id.btn_menu_open);
		// A channel id is set beforehand, so the asserts below prove that the menu search clears
		// chid and type and turns on search-all.
		StaticConstant.searchChid = "110130";
		assertStarts(MainSearchActivity.class, click(home, R.id.search));
		assertTrue(TsouConfig.IS_MENU_SEARCH_ALL);
		assertEquals("", StaticConstant.searchChid);
		assertEquals("", StaticConstant.searchType);

		// Before login, the personal entry asks for login with TASK_SPECIAL_PERSONAL and closes
		// the slider.
		Intent login = click(home, R.id.personal);
		assertStarts(LoadOrRegister.class, login);
		assertEquals(LoadOrRegister.TASK_SPECIAL_PERSONAL, login.getIntExtra("Extra", -1));
		assertFalse(slider.isOpen());

		click(home, R.id.btn_menu_open);
		// The map entry returns an intent tagged Extra "map"; a home started with that intent
		// shows a WebView that must load URL_BAIDU.
		Intent map = click(home, R.id.map);
		assertEquals("map", map.getStringExtra("Extra"));
		MainHomeActivity mapPage = start(MainHomeActivity.class, map);
		WebView web = (WebView) mapPage.getView().getView();
		assertEquals(NetworkConstant.URL_BAIDU, shadowOf(web).getLastLoadedUrl());

		click(home, R.id.btn_menu_open);
		assertStarts(MainSettingActivity.class, click(home, R.id.more));
		assertFalse(slider.isOpen());

		click(home, R.id.btn_menu_open);
		assertStarts(LoadOrRegister.class, click(home, R.id.img_user_logo));
		// After a user id is set, the personal entry, the user logo and rl_logo all open
		// PersonalCenterActivity instead of the login screen.
		AppShareData.userId = "1";
		click(home, R.id.btn_menu_open);
		assertNoRequestOnMainThread();
		assertStarts(PersonalCenterActivity.class, click(home, R.id.personal));
		click(home, R.id.btn_menu_open);
		assertStarts(PersonalCenterActivity.class, click(home, R.id.img_user_logo));
		assertStarts(PersonalCenterActivity.class, click(home, R.id.rl_logo));
		assertNoRequestOnMainThread(); // the user's logo is fetched in the background
	}

	@Test
	public void menuButtonsDoNothingWhileTheMenuIsClosed() {
		MainHomeActivity home = home();
		// Each of the four menu entries must start nothing while the menu is closed, both before
		// it is ever opened and after an open-close cycle.
		int[] buttons = { R.id.search, R.id.personal, R.id.map, R.id.more };
		for (int id : buttons) {
			home.findViewById(id).performClick();
			assertNull(nextStarted(home));
		}
		click(home, R.id.btn_menu_open);
		click(home, R.id.btn_menu_open);
		for (int id : buttons) {
			home.findViewById(id).performClick();
			assertNull(nextStarted(home));
		}
	}

	@Test
	public void headerShowsTitleBackAndTheViewsRightButtons() {
		MainHomeActivity home = home();
		Intent intent = click(home, R.id.home_item1);
		MenuActivity menu = start(MenuActivity.class, intent);
		View header = menu.findViewById(R.id.main_container_title);
		assertTrue(shows(header, "房产频道"));
		Button right = menu.findViewById(R.id.main_right_btn);
		// The right button stays hidden on the channel's first page until a page that uses it is
		// shown.
		assertEquals(View.GONE, right.getVisibility());
		// the needs page 房屋租售 puts a post button in the header
		waitFor(() -> shows(menu.findViewById(R.id.menuViewPager), "房屋租售"));
		// find returns the TextView with that exact label; clicking it switches to the 房屋租售 page,
		// which must show the 发布 button.
		find(menu.findViewById(R.id.menuViewPager), "房屋租售").performClick();
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("发布", right.getText().toString());
		// The back image must finish the MenuActivity.
		assertTrue(menu.findViewById(R.id.main_left_img).performClick());
		assertTrue(menu.isFinishing());
		// the home hides the header for its own title; ExtraTitleBarAble false hides it too
		assertEquals(View.GONE, home.findViewById(R.id.main_container_title).getVisibility());
		// A copy of the tile's intent with ExtraTitleBarAble set to false, so only that extra
		// differs from the menu started above.
		MenuActivity bare = start(MenuActivity.class, new Intent(intent).putExtra("ExtraTitleBarAble", false));
		assertEquals(View.GONE, bare.findViewById(R.id.main_container_title).getVisibility());
	}
}
