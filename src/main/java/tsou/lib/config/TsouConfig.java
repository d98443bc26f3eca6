/*
 * Framework defaults held as mutable public statics, grouped by feature: category, boot, home,
 * ads, grid, list adapters, search, list style and quick payment. Nothing here is final, so any
 * assignment replaces the default for all later readers. The app's values must be set before the
 * code that reads a setting runs, or that code sees the default shown here. The two list-type
 * adapters and the home view class have no default and stay null until assigned.
 */
package tsou.lib.config;

import android.view.Gravity;
import android.view.View;

import tsou.lib.adapter.AddressAdapter;
import tsou.lib.adapter.CommentsAdapter;
import tsou.lib.adapter.OrderAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.view.BaseView;

/**
 * 框架的默认配置，应用在 AppConfig.initConstants() 中改写
 */
public class TsouConfig {

	/** 应用分类 */
	public enum Category {
		SHOPPING, SPECIAL
	}

	/** 首页组成部分 */
	public enum HomePart {
		OTHER
	}

	/** 底部按钮 */
	public enum BottomType {
		HOME, SPECIAL0, PERSEONAL, MAP, MORE
	}

	/**
	 * APP_CID is appended to the weather URL in WeatherUtil, so the "-1" default is sent as it is
	 * unless the app replaces it.
	 */
	public static Category APP_CATEGORY = Category.SPECIAL;
	public static HomePart[] HOME_DEFINED_TYPE = { HomePart.OTHER };
	/**
	 * Only HOME is listed by default, so there is a single bottom tab unless a longer array is
	 * assigned.
	 */
	public static BottomType[] TAB_BOTTOM_TYPE = { BottomType.HOME };
	public static boolean HAVE_SLIDER = false;
	public static String APP_CID = "-1";
	public static String APP_SHARE_URL_INDENT = "";

	// 启动
	public static boolean BOOT_NEED_SPLASH = true;
	public static boolean BOOT_NEED_GUIDE = false;
	public static boolean BOOT_HAS_MULTI_SPLASH = false;
	public static int BOOT_SPLASH_MULTI_NUM = 1;
	public static int BOOT_SPLASH_TIME = 2000;

	// 首页
	public static boolean HOME_IS_WEATHER_FIXED = false;
	public static boolean HOME_HAS_TITLE_BAR = true;
	public static boolean HOME_HAS_BOTTOM_TAB = true;

	// 广告
	public static boolean AD_COMPATIBLE = false;
	public static boolean AD_HAS_TITLE = true;
	public static boolean AD_HAS_POINTS = true;
	/**
	 * Gravity values are bit flags, so OR-ing BOTTOM and RIGHT anchors the ad position points in
	 * the bottom-right corner.
	 */
	public static int AD_POINTS_POSITION = Gravity.BOTTOM | Gravity.RIGHT;
	public static boolean AD_NAV_ABLE = true;
	public static boolean AD_AUTO_SCROLL = false;
	public static int AD_HEIGHT = 240;
	public static int AD_SIZE = 5;

	// 宫格
	public static boolean GRID_HAS_TITLE = true;
	public static int GRID_COLUMN = 3;
	public static int GRID_WIDTH = 100;
	public static int GRID_HEIGHT = 100;
	public static int GRID_DATA_START = 0;
	public static int GRID_DATA_END = 9;
	public static int GRID_HORIZONTAL_SPACING_TEMP = 10;
	public static int GRID_VERTICAL_SPACING_TEMP = 10;

	// 各类型列表的Adapter
	public static Class<? extends TsouAdapter> ADAPTER_NEWS;
	public static Class<? extends TsouAdapter> ADAPTER_COMPANY;
	public static Class<? extends TsouAdapter> ADAPTER_IMAGE;
	public static Class<? extends TsouAdapter> ADAPTER_BLOG;
	public static Class<? extends TsouAdapter> ADAPTER_NEEDS;
	public static Class<? extends TsouAdapter> ADAPTER_PRODUCT;
	public static Class<? extends TsouAdapter> ADAPTER_SHOW;
	public static Class<? extends TsouAdapter> ADAPTER_SEARCH;
	public static Class<? extends TsouAdapter> ADAPTER_LISTCOLUMN;
	public static Class<? extends TsouAdapter> ADAPTER_GROUP;
	public static Class<? extends TsouAdapter> ADAPTER_SHARE;
	public static Class<? extends TsouAdapter> ADAPTER_TXT_TOP;
	public static Class<? extends TsouAdapter> ADAPTER_TXT_NEW;
	public static Class<? extends TsouAdapter> ADAPTER_TXT_HOT;
	public static Class<? extends TsouAdapter> ADAPTER_COMMENT = CommentsAdapter.class;
	public static Class<? extends TsouAdapter> ADAPTER_SHOPPING = ShoppingAdapter.class;
	public static Class<? extends TsouAdapter> ADAPTER_ORDER = OrderAdapter.class;
	public static Class<? extends TsouAdapter> ADAPTER_ADDRESS = AddressAdapter.class;
	/**
	 * Order details reuse ShoppingAdapter, the same class as the cart list.
	 */
	public static Class<? extends TsouAdapter> ADAPTER_ORDERDETIAL = ShoppingAdapter.class;
	public static boolean NEEDS_SEPARATE = true;

	// 首页视图
	public static Class<? extends BaseView> VIEW_OTHER;
	public static Class<? extends View> VIEW_MAIN_TITLE;

	// 搜索
	public static boolean IS_MENU_SEARCH_ALL = false;
	public static boolean IS_MAP_SEARCH = false;
	public static boolean SEARCH_ALL = false;
	public static boolean SEARCH_HAS_ITEM_DIFFERENT_BG = false;
	/**
	 * Both search arrays are null until assigned; the second is two-dimensional, so each row can
	 * hold several ids.
	 */
	public static String[] SEARCH_TYPE_ARRAY;
	public static String[][] SEARCH_TYPEID_ARRAY;

	public static float BIAN_MIN_SCALE = 1f;
	public static boolean LIST_HAS_COLUMN_TITLE = true;
	public static boolean HAS_NOTIFICATION = false;
	public static boolean SETTING_IS_PERSONAL_IN_SETTING = true;
	public static boolean LOGIN_ANDROID_AND_WEB = false;

	// 列表样式
	public static boolean LISTVIEW_HAS_DIVIDER = true;
	public static boolean LISTVIEW_HAS_DIFFERENT_BG = false;
	public static boolean LISTVIEW_HAS_BG_INCLUDE_ICON = false;
	/**
	 * All four list-style arrays are null until assigned.
	 */
	public static String[] LISTVIEW_HAS_HEADER_TYPE_ARRAY;
	public static String[] LISTVIEW_HAS_ICON_TYPE_ARRAY;
	public static String[] LIST_HAS_DIVIDER_TYPE_ARRAY;
	public static String[][] LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY;

	// 支付宝快捷支付
	public static boolean APP_IS_MOBILE_QUICK = false;
	public static String PARTNER = "";
	public static String SELLER = "";
	public static String RSA_PRIVATE = "";
}
