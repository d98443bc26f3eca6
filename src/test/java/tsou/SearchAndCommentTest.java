/*
 * Walks the app's own navigation to reach the global search screen, a channel-scoped search and
 * the comment lists, starting each screen from the intent the previous one recorded. Rows are
 * found by forcing a measure and layout pass on the ListView so its children exist, then matching
 * visible text. Login is simulated by writing AppShareData fields, which the base setup clears
 * before each test. The @After resets the static search scope, because menu screens write it and a
 * later search would inherit it.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.adapter.SearchListAdapter;
import tsou.lib.R;
import tsou.lib.activity.ContentActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.MenuActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;

/** The search screen, SearchListAdapter's tap and the comment lists. */
public class SearchAndCommentTest extends AppTestBase {

	/**
	 * The title of news 1002 in channel 110130, the item whose comments comments() opens.
	 */
	private static final String NEWS_1002 = "天门高新园新增三家规模以上企业";

	@After
	public void clearSearchScope() {
		// Menu pages set these static fields when shown, as the scoped search test does through
		// 便民工具, so they are cleared for later tests.
		StaticConstant.searchType = "";
		StaticConstant.searchChid = "";
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.xListView);
	}

	/** The row of a's list that shows text (after a layout pass), or null. */
	private static View row(Activity a, String text) {
		ListView list = list(a);
		// Forcing a 480 by 8000 layout makes the list create child views for its rows; without it
		// getChildCount can stay 0 and nothing would match.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		// getChildAt includes header children, so the returned view may be at a position past the
		// adapter index.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static View waitRow(Activity a, String text) {
		// row is run again after the wait because each call lays out anew, and the view found
		// inside the lambda may not be the current child.
		waitFor(() -> row(a, text) != null);
		return row(a, text);
	}

	private static void tap(Activity a, String text) {
		View r = waitRow(a, text);
		// getPositionForView gives the list position with headers, which is what performItemClick
		// expects.
		list(a).performItemClick(r, list(a).getPositionForView(r), 0);
	}

	private static void longPress(Activity a, String text) {
		View r = waitRow(a, text);
		ListView list = list(a);
		// Calling the listener directly fails with a clear message when the list has no long-press
		// handler, instead of with a NullPointerException.
		assertNotNull("no long press on the list", list.getOnItemLongClickListener());
		list.getOnItemLongClickListener().onItemLongClick(list, r, list.getPositionForView(r), 0);
	}

	private static Object adapter(Activity a) {
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	private static void search(Activity s, String keyword) {
		((EditText) s.findViewById(R.id.search_keyword)).setText(keyword);
		s.findViewById(R.id.btn_search_go).performClick();
	}

	private static void send(Activity c, String text) {
		((EditText) c.findViewById(R.id.et_comments)).setText(text);
		c.findViewById(R.id.btn_send).performClick();
	}

	/** The global search screen, opened from the home's slide menu. */
	private static MainSearchActivity globalSearch() {
		// The tab host records the home intent as its next started activity; the home's slide menu
		// then starts the search screen.
		Activity home = start(MainHomeActivity.class, nextStarted(start(MainTabhostActivity.class, new Intent())));
		home.findViewById(R.id.btn_menu_open).performClick();
		home.findViewById(R.id.search).performClick();
		return start(MainSearchActivity.class, nextStarted(home));
	}

	/** The comment list of news 1002, opened from its content screen. */
	private static Activity comments() {
		// The comments are reached through the news list and content screen, so the comment list
		// gets the extras the content screen puts in.
		Activity news = start(TsouListActivity.class,
				new Skip(RuntimeEnvironment.getApplication()).getListIntent("news", "0", "110130", "新闻资讯"));
		tap(news, NEWS_1002);
		Activity content = start(ContentActivity.class, nextStarted(news));
		content.findViewById(R.id.btn_comment).performClick();
		return start(TsouListActivity.class, nextStarted(content));
	}

	@Test
	public void globalSearchListsEveryTypeAndTapOpensThatTypesContent() {
		MainSearchActivity s = globalSearch();
		search(s, "陆羽");
		// One keyword returns rows of several types in a single list.
		View news = waitRow(s, "陆羽故园文化旅游节开幕");
		for (String other : new String[] { "陆羽茶庄", "陆羽茶", "陆羽茶具套装" }) {
			assertNotNull(other, row(s, other));
		}
		assertTrue(adapter(s) instanceof SearchListAdapter);
		assertNoRequestOnMainThread();
		// The tap on the row view itself, not an item click, must start work off the test thread;
		// the asserts around it check that no request ran here.
		news.performClick();
		assertNoRequestOnMainThread();
		Intent i = waitStarted(s);
		assertEquals(ContentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1003", i.getStringExtra("ExtraID"));
		assertEquals(TypeConstant.NEWS, i.getStringExtra("ExtraType"));
		// Search results open news with type id "0".
		assertEquals("0", i.getStringExtra("ExtraTypeID"));

		waitRow(s, "陆羽茶庄").performClick(); // a company: its own content, not its channel's
		Activity company = start(ContentActivity.class, waitStarted(s));
		waitFor(() -> shows(company.findViewById(R.id.content_text), "陆羽茶庄经营本地各类名茶，地址：陆羽大道88号。"));

		search(s, "门蒸"); // the row of a post without a logo, recycled for a company with one
		waitRow(s, "天门蒸菜哪家最正宗");
		SearchListAdapter a = (SearchListAdapter) adapter(s);
		// The scan keeps the last index whose title matches; either stays -1 if that title is
		// missing, and getView would then fail.
		int bare = -1, shop = -1;
		for (int n = 0; n < a.getCount(); n++) {
			bare = "天门蒸菜哪家最正宗".equals(a.getItem(n).getTitle()) ? n : bare;
			shop = "天门蒸菜馆".equals(a.getItem(n).getTitle()) ? n : shop;
		}
		View image = a.getView(shop, null, list(s)).findViewById(R.id.news_item_image);
		// The logo-less post's row is passed as convertView for the company row; the image width
		// must match a freshly built row's.
		View recycled = a.getView(shop, a.getView(bare, null, list(s)), list(s)).findViewById(R.id.news_item_image);
		assertEquals(image.getLayoutParams().width, recycled.getLayoutParams().width);
	}

	@Test
	public void globalSearchTapOnNeedsCarriesThePosterAndNewKeywordReplacesResults() {
		MainSearchActivity s = globalSearch();
		search(s, "出租");
		waitRow(s, "城区两室一厅出租").performClick();
		Intent i = waitStarted(s);
		assertEquals(TypeConstant.NEEDS, i.getStringExtra("ExtraType"));
		assertEquals("2001", i.getStringExtra("ExtraID"));
		// A needs result carries its poster's user id as ExtraUid.
		assertEquals("1", i.getStringExtra("ExtraUid"));

		search(s, "糖塔");
		waitRow(s, "天门糖塔");
		// A new keyword replaces the old results rather than adding to them.
		assertNull(row(s, "城区两室一厅出租"));

		// The nanoTime suffix makes sure nothing matches, so the empty-data text must show.
		search(s, "没有这个词" + System.nanoTime());
		waitFor(() -> shows(s.findViewById(R.id.listHelpText), s.getString(R.string.data_load_empty)));
	}

	@Test
	public void scopedSearchListsThatTypeInThatChannelAndTapOpensContent() {
		// the search button of 便民工具's forum page 天门论坛 (130511)
		Activity menu = start(MenuActivity.class, new Skip(RuntimeEnvironment.getApplication())
				.getListIntent(TypeConstant.MENU, TypeConstant.ID_0, "110129", "便民工具"));
		// The forum page's button appears only after the menu loads in the background.
		View button = menu.findViewById(R.id.main_right_btn);
		waitFor(() -> button.getVisibility() == View.VISIBLE);
		button.performClick();
		MainSearchActivity s = start(MainSearchActivity.class, nextStarted(menu));
		search(s, "天门");
		waitRow(s, "天门蒸菜哪家最正宗");
		// A scoped search returns only blog posts from that channel: news and company rows with
		// the same word are left out.
		assertNull(row(s, "天门市召开2026年经济工作会议")); // news
		assertNull(row(s, "天门蒸菜馆")); // a company
		tap(s, "天门蒸菜哪家最正宗");
		Intent i = nextStarted(s);
		assertEquals(ContentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("6002", i.getStringExtra("ExtraID"));
		assertEquals(TypeConstant.BLOG, i.getStringExtra("ExtraType"));
	}

	@Test
	public void commentsListTheItemsCommentsAndSendingAddsOne() {
		AppShareData.userId = "1";
		AppShareData.userName = "test";
		Activity c = comments();
		waitRow(c, "家乡发展越来越好！");
		assertEquals(View.VISIBLE, c.findViewById(R.id.content_comment_layout).getVisibility());
		// A unique text so rows from earlier sends on the shared server cannot match.
		String text = "好消息" + System.nanoTime();
		send(c, text);
		waitRow(c, text);
		assertNotNull(row(c, "家乡发展越来越好！"));
		// After a send the box is cleared and the earlier comments are still listed.
		assertEquals("", ((EditText) c.findViewById(R.id.et_comments)).getText().toString());
	}

	@Test
	public void sendRefusesEmptyTextAndAsksALoggedOutUserToLogIn() {
		AppShareData.userId = "1";
		Activity c = comments();
		waitRow(c, "家乡发展越来越好！");
		int before = list(c).getAdapter().getCount();
		// Whitespace-only text counts as empty and is refused with a toast.
		send(c, "   ");
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		// A condition that always holds idles the main looper once, so any work the refused send
		// posted has run before the count is compared.
		waitFor(() -> true);
		assertEquals(before, list(c).getAdapter().getCount());
		assertNull(nextStarted(c));

		// With no user id, send opens the login screen with TASK_FINISH instead of posting.
		AppShareData.userId = "";
		send(c, "游客评论");
		Intent i = nextStarted(c);
		assertEquals(LoadOrRegister.class.getName(), i.getComponent().getClassName());
		assertEquals(LoadOrRegister.TASK_FINISH, i.getIntExtra("Extra", -1));
	}

	@Test
	public void longPressOnACommentRepliesToItsAuthor() {
		AppShareData.userId = "1";
		AppShareData.userName = "test";
		Activity c = comments();
		longPress(c, "希望多招些本地人。");
		EditText et = (EditText) c.findViewById(R.id.et_comments);
		// A long press fills the box with the "@" reply prefix, here asserted as "@test".
		assertEquals("@test", et.getText().toString());
		// In this list the latest dialog is still a ProgressDialog, so the long press opened no
		// delete dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); // no delete dialog
		String reply = et.getText() + " 同意" + System.nanoTime();
		et.setText(reply);
		c.findViewById(R.id.btn_send).performClick();
		waitRow(c, reply);
	}

	@Test
	public void longPressInMyCommentsDeletesAfterConfirming() throws Exception {
		AppShareData.userId = "1";
		AppShareData.userName = "test";
		String text = "待删除" + System.nanoTime();
		Protocol p = Protocol.getInstance(RuntimeEnvironment.getApplication());
		// The comment is added by a direct server call so the "my comments" list has a row of its
		// own to delete.
		assertEquals("1", p.getJsonData(ServersPort.getInstance().Comment_Add("1003", "news", "陆羽故园文化旅游节开幕", text)));

		Activity center = start(PersonalCenterActivity.class, new Intent().putExtra("ExtraHasBack", true));
		center.findViewById(R.id.btn_my_comment).performClick();
		Activity mine = start(TsouListActivity.class, nextStarted(center));
		longPress(mine, text);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button confirms the delete.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The deleted row goes away while another comment stays, so the list reloads rather than
		// emptying.
		waitFor(() -> row(mine, text) == null && row(mine, "家乡发展越来越好！") != null);
		// Checks the server too: its comment list for user 1 no longer holds the text.
		assertFalse(p.getJsonData("Comment_List?chid=&typeid=0&uid=1&page=1&size=1000").contains(text));
	}
}
