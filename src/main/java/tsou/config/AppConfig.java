/*
 * Assigns this app's values to the static settings inherited from TsouConfig. It covers the
 * category, the home parts, the order of the bottom tabs, boot splash and guide behaviour, the
 * focus-ad and grid layout, and the adapter class used for each content type. It also sets the
 * search, notification, login and list-divider switches. Code that reads these fields before
 * initConstants runs sees whatever TsouConfig holds instead.
 */
package tsou.config;

import android.view.Gravity;

import tsou.adapter.BlogAdapter;
import tsou.adapter.CompanyAdapter;
import tsou.adapter.GroupAdapter;
import tsou.adapter.ImageAdapter;
import tsou.adapter.ListColumnAdapter;
import tsou.adapter.NeedsAdapter;
import tsou.adapter.NewsListAdapter;
import tsou.adapter.ProductAdapter;
import tsou.adapter.SearchListAdapter;
import tsou.adapter.ShowAdapter;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.view.MainHomeTitleView;
import tsou.view.OtherView;

/**
 * 以下不为默认配置 /其它配置皆为默认值
 */

public class AppConfig extends TsouConfig {

	/**
	 * Only assignments happen here and nothing reads the fields back, so the order of the
	 * statements has no effect.
	 */
	public static void initConstants() {
		/** 应用主要分类 */
		APP_CATEGORY = Category.SHOPPING;

		HOME_DEFINED_TYPE = new HomePart[] { HomePart.OTHER };
		// Bottom tabs appear in the order the array lists them.
		TAB_BOTTOM_TYPE = new BottomType[] { BottomType.HOME,
				BottomType.SPECIAL0,
				BottomType.PERSEONAL,
				BottomType.MAP, BottomType.MORE, };
		// 频道栏是否需要隐藏
		HAVE_SLIDER = true;

		/** 应用cid（使用城市分站的一些方法，如定位；不需要的应用设置为"-1"即可） **/
		APP_CID = "2656";
		/** web 分享地址简称 */
		APP_SHARE_URL_INDENT = "5pw71p";
		/** 是否需要启动画面 **/
		BOOT_NEED_SPLASH = true;
		/** 是否已引导页 **/
		BOOT_NEED_GUIDE = true;
		/** 是否为多启动画面 **/
		BOOT_HAS_MULTI_SPLASH = false;
		BOOT_SPLASH_MULTI_NUM = 2;
		/** 开屏图片显示时间 */
		BOOT_SPLASH_TIME = 4 * 1000;

		/** 天气是否为固定比例 **/
		HOME_IS_WEATHER_FIXED = true;
		/** 是否有分类标题栏 **/
		HOME_HAS_TITLE_BAR = false;
		/** 是否有底部按钮 **/
		HOME_HAS_BOTTOM_TAB = false;

		// 以下为焦点图配置选项
		/** 是否有广告栏标题 **/
		AD_HAS_TITLE = false;
		/** 广告栏是否有小圆点 **/
		AD_HAS_POINTS = false;
		/** 广告的小圆点位置 */
		AD_POINTS_POSITION = Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL;
		/** 广告的栏是否可左右滑动 */
		AD_NAV_ABLE = false;
		/** 广告的栏是否自动滚动 */
		AD_AUTO_SCROLL = true;
		/** 广告的高度 */
		AD_HEIGHT = 320;
		AD_SIZE = 3;
		// 以下为宫格配置选项
		/** 是否有标题 **/
		GRID_HAS_TITLE = false;
		/** 列数 **/
		GRID_COLUMN = 4;
		/** 图标的宽**/
		GRID_WIDTH = 130;
		/** 图标的高**/
		GRID_HEIGHT = 130;
		/** 首页宫格图片取值开始 */
		GRID_DATA_START = 0;
		/** 首页宫格图片取值结束 */
		GRID_DATA_END = 12;
		/** 横间距 */
		GRID_HORIZONTAL_SPACING_TEMP = 20;
		/** 竖间距 */
		GRID_VERTICAL_SPACING_TEMP = 20;

		// 设置Adapter
		ADAPTER_NEWS = NewsListAdapter.class;
		// Classes rather than instances are stored. For example, search results use
		// SearchListAdapter and exhibitions use ShowAdapter, both of which bind rows from the
		// adapter's data list.
		ADAPTER_COMPANY = CompanyAdapter.class;
		ADAPTER_IMAGE = ImageAdapter.class;
		ADAPTER_BLOG = BlogAdapter.class;
		ADAPTER_NEEDS = NeedsAdapter.class;
		ADAPTER_PRODUCT = ProductAdapter.class;
		ADAPTER_SHOW = ShowAdapter.class;
		ADAPTER_SEARCH = SearchListAdapter.class;
		ADAPTER_LISTCOLUMN = ListColumnAdapter.class;
		ADAPTER_GROUP = GroupAdapter.class;
		NEEDS_SEPARATE = false;

		// TabHost其他页面
		VIEW_OTHER = OtherView.class;
		
		// Class used for the main home title view, with OtherView set above for the other tab
		// pages.
		VIEW_MAIN_TITLE = MainHomeTitleView.class;

		/* 主页搜索选项里是否有全部一项 */
		IS_MENU_SEARCH_ALL = true;

		BIAN_MIN_SCALE = 0.96f;

		// 栏目列表是否有标题
		LIST_HAS_COLUMN_TITLE = false;

		// 是否开启闪烁推送
		HAS_NOTIFICATION = true;

		SETTING_IS_PERSONAL_IN_SETTING = false;

		// Turns on the setting for different backgrounds on search result items.
		SEARCH_HAS_ITEM_DIFFERENT_BG = true;

		// listview是否有分割线
		LISTVIEW_HAS_DIVIDER = false;
		// ****listview是否有分割线类型数组******//
		LIST_HAS_DIVIDER_TYPE_ARRAY = new String[] { TypeConstant.COMPANY,
				TypeConstant.IMAGE, TypeConstant.SHOW, TypeConstant.NEEDS,
				TypeConstant.PRODUCT };
		// ****listview是否有分割线类型数组的子项是否有分割线，有则是栏目ID无则不填写******//
		LIST_HAS_DIVIDER_TYPE_ARRAY_ARRAY = new String[][] {{ TypeConstant.ID_0 },{ TypeConstant.ID_1 },
				{ TypeConstant.ID_0 },{ TypeConstant.ID_1, TypeConstant.ID_2 },{ TypeConstant.ID_0 } };
		
		LOGIN_ANDROID_AND_WEB = true; 
	}
}
