/*
 * Tests the shopping flow by mixing server setup through Protocol calls (register, add to cart,
 * add address, add order) with UI steps on the cart, address list, order list and order detail
 * screens. freshUser registers a new user, so rows that tests leave on the shared stub server do
 * not mix, and server(type) reads that user's rows back to check what the screens sent. indexOf
 * finds a row by adapter position, and row maps that position to the shown child. Two tests switch
 * static flags for quick pay and restore them in finally blocks.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.pay.lib.PayUtils;

import tsou.activity.zaitianmen.R;
import tsou.lib.activity.ContentActivity;
import tsou.lib.activity.MainOrderActivity;
import tsou.lib.activity.MainShopcartActivity;
import tsou.lib.activity.TsouAddressActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouViewActivity;
import tsou.lib.bean.OrderBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.view.TsouListView;
import tsou.widget.XListView;

/** Cart, address, order, order detail, pay, confirm receipt. */
public class ShoppingTest extends AppTestBase {

	/**
	 * Builds the server URLs that get sends.
	 */
	private static final ServersPort PORT = ServersPort.getInstance();

	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * Checked exceptions are rethrown unchecked so lambdas passed to waitFor can call this.
	 */
	private static String get(String url) {
		try {
			return Protocol.getInstance(RuntimeEnvironment.getApplication()).getJsonData(url);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The logged-in user's rows of a type on the server, newest first. */
	private static JSONArray server(String type) {
		try {
			// Exceptions from the request or the JSON parse are turned into RuntimeException, so
			// waitFor lambdas can call this.
			return new JSONArray(get(PORT.getList(type, "", "0", "", 1)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers a fresh user, logs in as it and puts these products in its cart. */
	private static void freshUser(String... proids) throws Exception {
		// nanoTime keeps the user name unique; the id from the registration reply becomes the
		// logged-in user.
		String name = "shop" + System.nanoTime();
		AppShareData.userId = new JSONObject(get(PORT.User_Reg(name, "pw"))).getString("id");
		AppShareData.userName = name;
		// Every cart add must return "1"; with no arguments the new user's cart stays empty.
		for (String p : proids) {
			assertEquals("1", get(PORT.Cart_Add("0", p)));
		}
	}

	private static String addAddress(String name) throws Exception {
		assertEquals("1", get(PORT.Address_Add(name, "13900000000", "431700", name + "路1号")));
		// Takes row 0 as the new address, relying on the newest-first order of server.
		return server("address").getJSONObject(0).getString("id");
	}

	/** A fresh user's unpaid order of 天门蒸菜礼盒 sent to 李四; returns its number. */
	private static String freshOrder() throws Exception {
		freshUser("4001");
		// The order is made on the server from the new address, with the cart's one product.
		assertEquals("1", get(PORT.Order_Add(addAddress("李四"))));
		return server("order").getJSONObject(0).getString("ordernum");
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static TsouAdapter<?> adapter(Activity a) {
		// Reads the TsouListView's base adapter directly, with no header wrapping, so positions
		// match indexOf.
		return (TsouAdapter<?>) ((TsouListView) ((TsouViewActivity) a).getView()).getBaseAdapter();
	}

	private static int indexOf(Activity a, Predicate<TsouBean> p) {
		for (int i = 0; i < adapter(a).getCount(); i++) {
			if (p.test(adapter(a).getItem(i))) {
				return i;
			}
		}
		// Throws instead of returning -1, so a missing row fails at the lookup rather than later
		// at a bad index.
		throw new AssertionError("no such row");
	}

	/** The shown row of adapter position i. */
	private static View row(Activity a, int i) {
		XListView list = (XListView) a.findViewById(R.id.xListView);
		// Shown children count headers and start at the first visible position: with one header,
		// first visible 0 and i = 2, this is child 3. An index off screen gives null.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static void tap(Activity a, int i) {
		XListView list = (XListView) a.findViewById(R.id.xListView);
		// Passes both the shown row and its header-offset position, as a real tap would.
		list.performItemClick(row(a, i), list.getHeaderViewsCount() + i, 0);
	}

	private static void check(Activity cart, String title) {
		// Clicks the row's check box, not the row, since a row tap opens the product.
		row(cart, indexOf(cart, b -> title.equals(b.getTitle()))).findViewById(R.id.item_check).performClick();
	}

	private static MainShopcartActivity openCart(String shown) {
		MainShopcartActivity cart = start(MainShopcartActivity.class, intent(MainShopcartActivity.class));
		// The cart loads in the background, so the wait is for a text known to be in it.
		waitFor(() -> shows(root(cart), shown));
		return cart;
	}

	/** The cart's "下订单" with this item checked, then the address list it opens. */
	private static TsouListActivity orderFromCart(String title) {
		MainShopcartActivity cart = openCart(title);
		check(cart, title);
		cart.findViewById(R.id.btnOrder).performClick();
		// The order button starts the address list, which is where the order is placed.
		return start(TsouListActivity.class, nextStarted(cart));
	}

	private static Predicate<TsouBean> numbered(String num) {
		// Casts to OrderBean, so it can only be used on order lists.
		return b -> num.equals(((OrderBean) b).getOrdernum());
	}

	private static String orderStatusRow(Activity orders, String num) {
		int i = indexOf(orders, numbered(num));
		return ((TextView) row(orders, i).findViewById(R.id.item_status)).getText().toString();
	}

	/** Taps the order in the ORDER list and opens the detail intent that the tap starts. */
	private static TsouListActivity openDetail(Activity orders, String num) {
		// The order number line shows only once the order list has loaded.
		waitFor(() -> shows(root(orders), "订单号：" + num));
		tap(orders, indexOf(orders, numbered(num)));
		TsouListActivity detail = start(TsouListActivity.class, nextStarted(orders));
		// The detail screen loads its items in the background.
		waitFor(() -> adapter(detail).getCount() > 0);
		return detail;
	}

	private static TsouListActivity openDetail(String num) {
		return openDetail(start(MainOrderActivity.class, intent(MainOrderActivity.class)), num);
	}

	/** Name, tel, postcode, address into the new-address form. */
	private static void fill(Activity a, String... values) {
		// The values go to these four fields in this order; fewer than four values throws
		// ArrayIndexOutOfBoundsException.
		int[] ids = { R.id.et_realname, R.id.et_tel, R.id.et_postcode, R.id.et_address };
		for (int i = 0; i < ids.length; i++) {
			((EditText) a.findViewById(ids[i])).setText(values[i]);
		}
	}

	@Test
	public void cartShowsItemsTotalsTheCheckedOnesAndOpensTheAddresses() {
		// User 1 is shared with other tests, so only rows of this product are checked.
		AppShareData.userId = "1";
		assertEquals("1", get(PORT.Cart_Add("0", "4005")));
		MainShopcartActivity cart = openCart("黄潭米粉");
		assertTrue(shows(root(cart), "￥9.90") && shows(root(cart), "数量：1"));
		tap(cart, indexOf(cart, b -> "黄潭米粉".equals(b.getTitle()))); // the product's own content
		Activity product = start(ContentActivity.class, nextStarted(cart));
		waitFor(() -> shows(root(product), "黄潭米粉，汤鲜粉滑。"));
		// Reset so the toast read next must come from this click.
		ShadowToast.reset();
		cart.findViewById(R.id.btnOrder).performClick();
		// With items in the cart but none checked, ordering is refused.
		assertEquals("您还没有选择任何商品", ShadowToast.getTextOfLatestToast());
		check(cart, "黄潭米粉");
		waitFor(() -> shows(root(cart), "合计9.90元"));
		cart.findViewById(R.id.btnOrder).performClick();
		Intent next = nextStarted(cart);
		// The order button opens the address list with a right button.
		assertEquals(TypeConstant.ADDRESS, next.getStringExtra("ExtraType"));
		assertTrue(next.getBooleanExtra("ExtraHasRight", false));
	}

	@Test
	public void cartTotalFollowsChecksAndDeletesAndAnEmptyCartCannotOrder() throws Exception {
		freshUser("4002", "4003");
		MainShopcartActivity cart = openCart("天门糖塔");
		check(cart, "陆羽茶");
		check(cart, "天门糖塔");
		// Both checked items total 37.50; unchecking one leaves 25.00, so that item costs 37.50 −
		// 25.00 = 12.50.
		waitFor(() -> shows(root(cart), "合计37.50元"));
		check(cart, "陆羽茶");
		waitFor(() -> shows(root(cart), "合计25.00元"));
		// Deleting the remaining checked item drops the total to 0.00 and leaves one row, and the
		// server cart agrees.
		row(cart, indexOf(cart, b -> "天门糖塔".equals(b.getTitle()))).findViewById(R.id.item_delete).performClick();
		waitFor(() -> shows(root(cart), "合计0.00元") && adapter(cart).getCount() == 1);
		assertEquals("陆羽茶", server("shopping").getJSONObject(0).getString("title"));
		assertEquals(1, server("shopping").length());

		freshUser();
		ShadowToast.reset();
		MainShopcartActivity empty = start(MainShopcartActivity.class, intent(MainShopcartActivity.class));
		empty.findViewById(R.id.btnOrder).performClick();
		// An empty cart refuses to order with its own toast, and its footer ends up hidden.
		assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());
		waitFor(() -> empty.findViewById(R.id.shopping_footer).getVisibility() == View.GONE);
	}

	@Test
	public void newAddressIsSavedAndTheAddressListReloads() throws Exception {
		freshUser("4002");
		TsouListActivity list = orderFromCart("陆羽茶");
		Button right = (Button) list.findViewById(R.id.main_right_btn);
		// The address list's right button reads as "add new" and starts the form for a result.
		assertEquals("新增", right.getText().toString());
		right.performClick();
		ShadowActivity.IntentForResult form = shadowOf(list).getNextStartedActivityForResult();
		TsouAddressActivity a = start(TsouAddressActivity.class, form.intent);
		fill(a, "周七", "13900000001", "431700", "西湖路7号");
		a.findViewById(R.id.btn_address_save).performClick();
		// Saving finishes the form once the server call returns.
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Robolectric does not pass a finished activity's result back by itself, so it is
		// delivered by hand; the list must then reload.
		shadowOf(list).receiveResult(form.intent, Activity.RESULT_OK, null);
		waitFor(() -> shows(root(list), "周七"));
	}

	@Test
	public void addressFormRefusesEmptyFields() throws Exception {
		freshUser();
		Intent form = intent(TsouAddressActivity.class).putExtra("ExtraHasRight", true);
		TsouAddressActivity a = start(TsouAddressActivity.class, form);
		fill(a, "", "", "", "");
		a.findViewById(R.id.btn_address_save).performClick();
		assertEquals("请填写完整的地址信息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// An address of only spaces is refused like an empty one.
		fill(a, "周七", "139", "431700", "   ");
		a.findViewById(R.id.btn_address_save).performClick();
		assertEquals("请填写完整的地址信息", ShadowToast.getTextOfLatestToast());
		// Idling the main looper runs any posted work, so a finish it posted would show in the
		// check below.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		// The new user had no address, so zero rows proves nothing was saved.
		assertEquals(0, server("address").length());
	}

	@Test
	public void orderingMakesAnOrderOfTheCheckedItemsAtTheChosenAddress() throws Exception {
		freshUser("4001", "4002");
		// Two addresses exist, and the order must use the one tapped, not the newest.
		String chosen = addAddress("王五");
		addAddress("赵六");
		TsouListActivity list = orderFromCart("天门蒸菜礼盒");
		waitFor(() -> shows(root(list), "王五"));
		tap(list, indexOf(list, b -> chosen.equals(b.getId())));
		ShadowToast.reset();
		list.findViewById(R.id.btnOrder).performClick();
		// The success toast comes after a background request, hence the wait.
		waitFor(() -> "已成功生成一条订单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MainOrderActivity.class.getName(), nextStarted(list).getComponent().getClassName());
		JSONArray orders = server("order");
		assertEquals(1, orders.length());
		// 68.00 is the only checked product's price; the other cart item is not ordered.
		assertEquals("68.00", orders.getJSONObject(0).getString("price"));
		assertEquals(chosen, orders.getJSONObject(0).getString("addr"));
		// The cart on the server is cleared of the ordered item in the background, so the wait is
		// for the unordered item alone to remain.
		waitFor(() -> server("shopping").length() == 1
				&& "陆羽茶".equals(server("shopping").optJSONObject(0).optString("title")));
	}

	@Test
	public void orderTapOpensItsDetailWithHeaderAddressAndItems() throws Exception {
		String num = freshOrder();
		View root = root(openDetail(num));
		waitFor(() -> shows(root, "李四"));
		assertTrue(shows(root, num) && shows(root, "68.00") && shows(root, "李四路1号"));
		assertTrue(shows(root, "未支付") && shows(root, "未发货"));
		XListView list = (XListView) root.findViewById(R.id.xListView);
		// Items sit below the header views; setSelection scrolls so the first item's row is made.
		list.setSelection(list.getHeaderViewsCount());
		waitFor(() -> shows(root, "天门蒸菜礼盒") && shows(root, "￥68.00"));
	}

	@Test
	public void payOpensTheAlipayPageOfAnUnpaidOrder() throws Exception {
		String num = freshOrder();
		TsouListActivity detail = openDetail(num);
		Button right = (Button) detail.findViewById(R.id.main_right_btn);
		assertEquals("付款", right.getText().toString());
		right.performClick();
		Intent web = nextStarted(detail);
		assertEquals(WebViewShow.class.getName(), web.getComponent().getClassName());
		// Without quick pay, paying opens a web page built from the server base and the order
		// number.
		assertEquals(NetworkConstant.sPortServe() + "Alipay_Send?str=" + num, web.getStringExtra("ExtraWebUrl"));
	}

	@Test
	public void quickPayAsksTheBillingAndReloadsOnlyWhenPaid() throws Exception {
		TsouListActivity detail = openDetail(freshOrder());
		TsouConfig.APP_IS_MOBILE_QUICK = true;
		try {
			// Kept to tell whether the detail reloaded: a reload gives a new item object.
			Object first = adapter(detail).getItem(0);
			detail.findViewById(R.id.main_right_btn).performClick();
			// Idling lets any posted result run before checking that nothing changed.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(nextStarted(detail));
			assertFalse(detail.isFinishing());
			// Unpaid quick pay neither opens a page, closes the screen nor reloads the detail.
			assertSame(first, adapter(detail).getItem(0));
			PayUtils.setAnswerPaid(true);
			detail.findViewById(R.id.main_right_btn).performClick();
			// Once paid, the detail reloads with a new item object.
			waitFor(() -> adapter(detail).getCount() == 1 && adapter(detail).getItem(0) != first);
		} finally {
			TsouConfig.APP_IS_MOBILE_QUICK = false;
			PayUtils.setAnswerPaid(false);
		}
	}

	@Test
	public void confirmReceiptCompletesAPaidOrderAndTheOrdersReload() {
		AppShareData.userId = "1";
		// An order of user 1 that the server already has as paid and shipped.
		String num = "202611281030001";
		// The controller is kept so the order list's lifecycle can be driven after the detail
		// finishes.
		ActivityController<MainOrderActivity> c = Robolectric.buildActivity(MainOrderActivity.class,
				intent(MainOrderActivity.class)).setup();
		MainOrderActivity orders = c.get();
		TsouListActivity detail = openDetail(orders, num);
		assertEquals("已支付  已发货", orderStatusRow(orders, num));
		Button right = (Button) detail.findViewById(R.id.main_right_btn);
		assertEquals("确认收货", right.getText().toString());
		right.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("要确认收货吗？", shadowOf(ask).getMessage().toString());
		ShadowToast.reset();
		// The positive button confirms receipt; success shows a toast and finishes the detail.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());
		// Going back through restart and resume makes the order list reload and show the completed
		// status.
		c.pause().stop().restart().start().resume();
		waitFor(() -> adapter(orders).getCount() > 0 && "已支付  交易已完成".equals(orderStatusRow(orders, num)));

		TsouListActivity done = openDetail(orders, num);
		right = (Button) done.findViewById(R.id.main_right_btn);
		assertEquals("交易已完成", right.getText().toString());
		// Reset so a null latest dialog proves the tap opened none.
		ShadowAlertDialog.reset();
		right.performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
