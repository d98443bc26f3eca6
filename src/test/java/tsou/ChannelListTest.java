/*
 * Opens channel screens from the app's own list intents against the stub server, then uses waitFor
 * to let background loads land before checking the views. Rows are read by rebuilding them from
 * the list's wrapped TsouAdapter, not from what is on screen, so off-screen rows count too. The
 * helpers build on each other: open starts whatever class an intent names, lv, page and pageView
 * find an XListView on a plain list or on a MenuViewPager page, and row and tap find or click a
 * row by its text. Some tests write static fields such as StaticConstant.searchChid and
 * TsouConfig.ADAPTER_SHARE and read them back; ADAPTER_SHARE is set back to null in a finally
 * block.
 */
package tsou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import tsou.adapter.NeedsAdapter;
import tsou.adapter.NewsListAdapter;
import tsou.lib.R;
import tsou.lib.activity.ContentActivity;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouViewActivity;
import tsou.lib.bean.NeedsBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.view.TsouListView;
import tsou.widget.ADLayout;
import tsou.widget.MenuViewPager;
import tsou.widget.XListView;

/** Channel pages (MenuView) and lists (TsouListView), load more, in-list search, ads, content. */
public class ChannelListTest extends AppTestBase {
	/**
	 * The help TextView's texts for a failed load (tapping retries), an empty result and a load in
	 * progress; tests compare them exactly, so they must match the app's strings character for
	 * character.
	 */
	static final String TRY = "加载失败，点击重试", EMPTY = "暂无数据", LOADING = "正在加载…";

	/**
	 * Class.forName gives a Class<?>, and the unchecked cast lets start's type parameter accept
	 * it.
	 */
	@SuppressWarnings("unchecked")
	static Activity open(Intent i) throws Exception {
		// Launching by the component's class name lets intents from Skip or from nextStarted be
		// started without the test naming the screen; an intent with no component throws
		// NullPointerException here.
		return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
	}

	/**
	 * Uses the app's own Skip to build the intent, so type picks the screen and adapter just as
	 * the app would; "T" is only the title.
	 */
	static Activity list(String type, String typeId, String chid) throws Exception {
		return open(new Skip(RuntimeEnvironment.getApplication()).getListIntent(type, typeId, chid, "T"));
	}

	/**
	 * The list wraps its adapter in a HeaderViewListAdapter because of its header and footer
	 * views; unwrapping gives the TsouAdapter, whose positions leave the headers out.
	 */
	static TsouAdapter<?> adapter(XListView lv) {
		return (TsouAdapter<?>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** Each row as the list's adapter draws it. */
	static List<View> rows(XListView lv) {
		// Passing a null convertView makes each row freshly built, so rows outside the visible
		// area are included as well.
		List<View> out = new ArrayList<>();
		TsouAdapter<?> a = adapter(lv);
		for (int i = 0; i < a.getCount(); i++) {
			out.add(a.getView(i, null, lv));
		}
		return out;
	}

	/**
	 * Returns an adapter position with no header offset, or -1; hidden text does not match,
	 * because shows checks visibility.
	 */
	static int row(XListView lv, String text) {
		List<View> r = rows(lv);
		for (int i = 0; i < r.size(); i++) {
			if (shows(r.get(i), text)) return i;
		}
		return -1;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	static XListView lv(Activity a) {
		return a.findViewById(R.id.xListView);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Unlike shows, this ignores visibility, so it also finds tab titles on hidden views; it
	 * returns the first match in depth-first order, or null.
	 */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = find(g.getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** Taps the row showing text; returns the intent it started. */
	static Intent tap(Activity a, String text) {
		XListView lv = lv(a);
		// The row may arrive only after a background load, so the tap waits for it first.
		waitFor(() -> row(lv, text) >= 0);
		// performItemClick takes list positions, which count header views; with one header,
		// adapter row 0 is list position 1.
		lv.performItemClick(null, row(lv, text) + lv.getHeaderViewsCount(), 0);
		return nextStarted(a);
	}

	/**
	 * i is a child index of the inner ViewPager, not a page number; the tests use children 0 to 3.
	 */
	static View pageView(Activity a, int i) {
		MenuViewPager p = a.findViewById(R.id.menuViewPager);
		return p.getViewPager().getChildAt(i);
	}

	static XListView page(Activity a, int i) {
		return pageView(a, i).findViewById(R.id.xListView);
	}

	/** A home tile's menu, once its page of this title is built. */
	static Activity menu(String chid, String pageTitle) throws Exception {
		// A tab title appearing is the sign that the menu's sub-channel pages have been built.
		Activity a = list("menu", "0", chid);
		waitFor(() -> find(root(a), pageTitle) != null);
		return a;
	}

	@Test
	public void menuChannelShowsOnePagePerSubChannel() throws Exception {
		// The first page sets the search scope, and the right button stays hidden while that page
		// is a news page.
		Activity a = list("menu", "0", "110116");
		View right = a.findViewById(R.id.main_right_btn);
		waitFor(() -> find(root(a), "房屋租售") != null);
		waitFor(() -> row(page(a, 0), "二手房交易办理指南") >= 0);
		assertEquals("110117", StaticConstant.searchChid);
		assertEquals("news", StaticConstant.searchType);
		assertEquals(View.GONE, right.getVisibility());
		ADLayout ad = a.findViewById(R.id.adLayout);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("城南新楼盘本周开盘", text(ad, R.id.ad_title));

		// Switching tabs updates the search scope and the right button at once, so these asserts
		// need no waitFor.
		find(root(a), "房屋租售").performClick();
		assertEquals("110141", StaticConstant.searchChid);
		assertEquals("needs", StaticConstant.searchType);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("发布", ((TextView) right).getText().toString());
		// The second page's rows load only after its tab is chosen, hence the wait.
		waitFor(() -> row(page(a, 1), "城区两室一厅出租") >= 0);
	}

	@Test
	public void menuLoadFailureRetriesAndEmptyMenuSaysSo() throws Exception {
		// An empty chid makes the menu load fail, which shows the retry text.
		Activity a = list("menu", "0", "");
		TextView help = a.findViewById(R.id.listHelpText);
		waitFor(() -> TRY.equals(help.getText().toString()));
		// The tap shows the loading text at once; the later check that a click listener is back
		// proves retry can be tapped again after a second failure.
		help.performClick();
		assertEquals(LOADING, help.getText().toString());
		waitFor(() -> TRY.equals(help.getText().toString()) && help.hasOnClickListeners());

		// This channel's menu comes back empty, and the empty text is not tappable.
		Activity e = list("menu", "0", "110138");
		TextView help2 = e.findViewById(R.id.listHelpText);
		waitFor(() -> EMPTY.equals(help2.getText().toString()));
		assertFalse(help2.hasOnClickListeners());
	}

	@Test
	public void menuPageReloadsAfterItsEditorReturns() throws Exception {
		Activity a = list("menu", "0", "110116");
		waitFor(() -> find(root(a), "房屋租售") != null);
		find(root(a), "房屋租售").performClick();
		waitFor(() -> row(page(a, 1), "城区两室一厅出租") >= 0);
		// On a needs page the right button starts the post editor for that page's channel.
		a.findViewById(R.id.main_right_btn).performClick();
		Intent editor = nextStarted(a);
		assertEquals(EditNeedsFbActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("110141", editor.getStringExtra("ExtraChid"));

		// The stub server lives for the whole run, so a nanoTime suffix keeps this title from
		// matching a row left by an earlier test.
		String title = "新房源" + System.nanoTime(); // posted as the editor would
		// "1" is the reply these tests treat as success from an add call.
		assertEquals("1", Protocol.getInstance(a).getJsonData(ServersPort.getInstance().Needs_Add("110141", "1", title, "两室")));
		// Delivering RESULT_OK stands in for the editor closing; the page must reload to show the
		// new title.
		shadowOf(a).receiveResult(editor, Activity.RESULT_OK, new Intent());
		waitFor(() -> row(page(a, 1), title) >= 0);
	}

	@Test
	public void eachTypeListsItsItemsAndOpensThem() throws Exception {
		// Each case is list type, chid, row title to tap and the start of the full content text.
		String[][] cases = { { "news", "110128", "冬季用电安全提示", "冬季使用取暖电器" },
				{ "needs", "110119", "超市招聘收银员两名", "城区超市招聘" },
				{ "show", "110125", "元旦购物节", "元旦购物节，" },
				{ "company", "110120", "湖北天门医药公司", "湖北天门医药公司招聘" },
				{ "image", "110126", "陆羽茶具套装", "陶瓷茶具套装" },
				{ "product", "110122", "黄潭米粉", "黄潭米粉，" },
				{ "group", "110123", "火锅100元代金券", "火锅店" },
				{ "blog", "130511", "天门蒸菜哪家最正宗", "来天门出差" } };
		for (String[] c : cases) {
			Intent i = tap(list(c[0], "0", c[1]), c[2]);
			// c[0] is the assert message, so a failure names the type that broke.
			assertEquals(c[0], ContentActivity.class.getName(), i.getComponent().getClassName());
			View content = root(open(i));
			waitFor(() -> text(content, R.id.content_text).startsWith(c[3])); // the full text, not the list's des
			assertEquals(c[2], text(content, R.id.content_title));
		}
	}

	@Test
	public void itemOpensContentWithCommentsEntry() throws Exception {
		// The list tap starts the content screen for news 1002.
		Activity c = open(tap(list("news", "0", "110130"), "天门高新园新增三家规模以上企业"));
		View r = root(c);
		waitFor(() -> text(r, R.id.content_text).startsWith("今年以来，天门高新园"));
		assertEquals("2026-11-30 15:20:00", text(r, R.id.content_time));
		assertEquals(View.VISIBLE, r.findViewById(R.id.content_image).getVisibility());
		// The comment button starts a list of type "comment" keyed by the item's id in mId, which
		// then shows that item's comments.
		r.findViewById(R.id.btn_comment).performClick();
		Intent comments = nextStarted(c);
		assertEquals("comment", comments.getStringExtra("ExtraType"));
		assertEquals("1002", comments.getStringExtra("mId"));
		Activity l = open(comments);
		waitFor(() -> row(lv(l), "家乡发展越来越好！") >= 0);
	}

	@Test
	public void adBannerShowsTheChannelsAdsOnly() throws Exception {
		Activity a = list("news", "0", "110130");
		ADLayout ad = ((TsouListView) ((TsouViewActivity) a).getView()).getADLayout();
		// Ads load in the background, and the banner stays hidden until they arrive.
		waitFor(() -> ad.getVisibility() == View.VISIBLE);
		assertEquals("陆羽故园文化旅游节开幕", text(ad, R.id.ad_title));
		((ViewGroup) ad.findViewById(R.id.ad_flipper)).getChildAt(0).performClick();
		assertEquals("1003", nextStarted(a).getStringExtra("ExtraID"));

		Activity b = list("company", "0", "110134");
		waitFor(() -> row(lv(b), "陆羽茶庄") >= 0);
		// A channel with no ads keeps the banner GONE even once its rows have loaded.
		assertEquals(View.GONE, ((TsouListView) ((TsouViewActivity) b).getView()).getADLayout().getVisibility());
	}

	@Test
	public void newsTwoUpAndLargeRows() throws Exception {
		Activity a = menu("110124", "图文专题"); // 购物中心's pages 美图欣赏 (117337) and 图文专题 (131169)
		XListView two = page(a, 2);
		// The two-up adapter counts rows, not items: here three pictures fill two rows.
		waitFor(() -> adapter(two).getCount() > 0);
		List<View> r = rows(two);
		assertEquals(2, r.size());
		assertEquals("天门夜景", text(r.get(0), R.id.textViewList));
		assertEquals("竟陵古城", text(r.get(0), R.id.textViewList1));
		assertEquals("西湖晨雾", text(r.get(1), R.id.textViewList));
		// The second row's missing right cell is hidden as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, ((View) r.get(1).findViewById(R.id.textViewList1).getParent()).getVisibility());
		// Each cell handles its own click, so a tap on the second row's text view opens that
		// picture's id.
		r.get(1).findViewById(R.id.textViewList).performClick();
		assertEquals("9203", nextStarted(a).getStringExtra("ExtraID"));

		XListView large = page(a, 3);
		waitFor(() -> adapter(large).getCount() > 0);
		View big = rows(large).get(0);
		// Checks that building the large row has made no HTTP request on the test thread; its full
		// description is fetched in the background and set later.
		assertNoRequestOnMainThread();
		waitFor(() -> "大图新闻的完整正文".equals(text(big, R.id.news_item_des)));
		// The image height follows the screen width at a 320:424 ratio with integer division; for
		// example, an sWidth of 480 gives 153600 / 424 = 362.
		assertEquals(StaticConstant.sWidth * 320 / 424, big.findViewById(R.id.news_item_image).getLayoutParams().height);
	}

	@Test
	public void needsRadioFiltersAndShowRowsCarryStatusBadges() throws Exception {
		Activity a = list("needs", "0", "110141");
		XListView lv = lv(a);
		waitFor(() -> row(lv, "城区两室一厅出租") >= 0);
		// Only one radio choice's rows show at a time, so the other kind is absent until its
		// button is clicked.
		assertEquals(-1, row(lv, "求购学区房一套"));
		find(a.findViewById(R.id.needs_view), "求购").performClick();
		waitFor(() -> row(lv, "求购学区房一套") >= 0);
		assertEquals(-1, row(lv, "城区两室一厅出租"));

		XListView show = lv(list("show", "0", "110125"));
		waitFor(() -> row(show, "国庆家电促销") >= 0);
		// Badges are listed in the same order as titles, one status per show row.
		int[] badges = { R.drawable.show_ing, R.drawable.show_first, R.drawable.show_end };
		String[] titles = { "冬季服装展销会", "元旦购物节", "国庆家电促销" };
		for (int i = 0; i < 3; i++) {
			View status = rows(show).get(row(show, titles[i])).findViewById(R.id.item_status);
			// Robolectric's drawable shadow reports the resource id the background was made from.
			assertEquals(titles[i], badges[i], shadowOf(status.getBackground()).getCreatedFromResId());
		}
		// The adapter is built directly so a regtime holding only a date can be tested; the row's
		// time text must still end with that string unchanged.
		NeedsAdapter needs = new NeedsAdapter(a); // a needs row whose time is a date alone
		needs.refresh(List.of(new Gson().fromJson("{'title':'t','content':'c','regtime':'2026-12-01'}", NeedsBean.class)));
		assertTrue(text(needs.getView(0, null, lv), R.id.news_item_time).endsWith("2026-12-01"));
		TsouAdapter<?> shows = adapter(show); // the first row's view, recycled for a later row
		View later = shows.getView(1, null, show).findViewById(R.id.ll_item_image);
		View recycled = shows.getView(1, shows.getView(0, null, show), show).findViewById(R.id.ll_item_image);
		// A view recycled from row 0 must get the same image width as a fresh one, so getView has
		// to reset the width when it reuses a view.
		assertEquals(later.getLayoutParams().width, recycled.getLayoutParams().width);
	}

	@Test
	public void menuPagesOfSubMenusAndSingleChannels() throws Exception {
		Activity a = menu("110129", "天门简介"); // 便民工具's pages 生活服务 (a menu) and 天门简介 (56007)
		View right = a.findViewById(R.id.main_right_btn); // from the forum's search icon to a needs page's post button
		// The forum page's search icon arrives in the background, so the test waits for that
		// resource before switching tabs.
		waitFor(() -> shadowOf(right.getBackground()).getCreatedFromResId() == R.drawable.group_search);
		find(root(a), "便民供求").performClick();
		assertEquals("发布", ((TextView) right).getText().toString());
		assertEquals(R.drawable.bt_select, shadowOf(right.getBackground()).getCreatedFromResId());
		// Child 3 is a single-channel page, showing one title and body instead of a list.
		View single = pageView(a, 3);
		waitFor(() -> "天门位于湖北省中南部。".equals(text(single, R.id.single_content)));
		assertEquals("走进天门", text(single, R.id.single_title));
		XListView lv = page(a, 2);
		waitFor(() -> row(lv, "生活商家") >= 0);
		// Entries on the sub-menu page are channels; a company channel opens a TsouListActivity
		// with its chid and type.
		lv.performItemClick(null, row(lv, "生活商家") + lv.getHeaderViewsCount(), 0);
		Intent i = nextStarted(a);
		assertEquals(TsouListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("110163", i.getStringExtra("ExtraChid"));
		assertEquals("company", i.getStringExtra("ExtraType"));
		// 办事指南 (116640) opens its first news, fetched in the background
		assertNoRequestOnMainThread();
		lv.performItemClick(null, row(lv, "办事指南") + lv.getHeaderViewsCount(), 0);
		// The check after the click proves the fetch of the first news ran off the test thread;
		// waitStarted then idles the looper until the content intent is posted.
		assertNoRequestOnMainThread();
		assertEquals("9501", waitStarted(a).getStringExtra("ExtraID"));
	}

	@Test
	public void footerLoadsNextPageUntilTheEnd() throws Exception {
		XListView lv = page(menu("110116", "房产动态"), 2);
		View footer = lv.findViewById(R.id.xlistview_footer_content);
		TextView hint = lv.findViewById(R.id.xlistview_footer_hint_textview);
		// The first page fills exactly PAGE_SIZE rows, and row 11 is not among them.
		waitFor(() -> adapter(lv).getCount() == ServersPort.PAGE_SIZE);
		assertEquals(-1, row(lv, "翻页条目11"));
		footer.performClick();
		// One footer tap adds the next page, bringing the count to 11.
		waitFor(() -> adapter(lv).getCount() == 11);
		assertTrue(row(lv, "翻页条目11") >= 0);
		footer.performClick();
		waitFor(() -> "没有更多了".equals(hint.getText().toString()));
		// A tap after the end changes neither the hint nor the count.
		footer.performClick();
		assertEquals("没有更多了", hint.getText().toString());
		assertEquals(11, adapter(lv).getCount());
	}

	@Test
	public void failedListRetriesAndEmptyListSaysSo() throws Exception {
		// Giving the "share" type an adapter lets the list open; the server has no such list, so
		// the load fails.
		TsouConfig.ADAPTER_SHARE = NewsListAdapter.class; // a list type the server doesn't serve
		try {
			Activity a = list("share", "0", "110130");
			TextView help = a.findViewById(R.id.listHelpText);
			waitFor(() -> TRY.equals(help.getText().toString()));
			help.performClick();
			assertEquals(LOADING, help.getText().toString());
			waitFor(() -> TRY.equals(help.getText().toString()) && help.hasOnClickListeners());
		} finally {
			// Reset in finally so later tests see ADAPTER_SHARE as null even if an assert above
			// fails.
			TsouConfig.ADAPTER_SHARE = null;
		}
		Activity e = list("show", "0", "110138");
		TextView help = e.findViewById(R.id.listHelpText);
		waitFor(() -> EMPTY.equals(help.getText().toString()));
		assertFalse(help.hasOnClickListeners());
	}

	@Test
	public void inListSearchListsMatchesOnEveryPageOrAllForEmptyKeyword() throws Exception {
		View p = pageView(menu("110116", "房产动态"), 2); // news with typeid 8
		XListView lv = p.findViewById(R.id.xListView);
		assertEquals(View.VISIBLE, p.findViewById(R.id.search_view).getVisibility());
		waitFor(() -> adapter(lv).getCount() == ServersPort.PAGE_SIZE);
		EditText box = p.findViewById(R.id.search_EditText);
		// The keyword matches rows 10 and 11 only; row 11 was not on the first page, so the search
		// runs on the server across pages, not over the loaded rows.
		box.setText("条目1");
		p.findViewById(R.id.search_part).performClick();
		waitFor(() -> adapter(lv).getCount() == 2 && row(lv, "翻页条目10") >= 0 && row(lv, "翻页条目11") >= 0);
		lv.findViewById(R.id.xlistview_footer_content).performClick(); // the next page holds only matches
		TextView hint = lv.findViewById(R.id.xlistview_footer_hint_textview);
		waitFor(() -> "没有更多了".equals(hint.getText().toString()));
		assertEquals(2, adapter(lv).getCount());
		// An empty keyword lists everything again, back to a full first page.
		box.setText("");
		p.findViewById(R.id.search_part).performClick();
		waitFor(() -> adapter(lv).getCount() == ServersPort.PAGE_SIZE);
	}
}
