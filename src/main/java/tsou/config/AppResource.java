/*
 * Fills the shared TsouRescourse drawable slots: it sets the menu background to -1, the needs
 * radio-button background, and two guide-page images.
 */
package tsou.config;

import tsou.activity.zaitianmen.R;
import tsou.lib.config.TsouRescourse;

public class AppResource {

	public static void initResource() {
		initDrawable();
	}

	private static void initDrawable() {
		/** 菜单按钮背景 */
		TsouRescourse.drawable.MENU_BG = -1;

		/** 一案到底发布页选项单选按钮背景 */
		TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG = R.drawable.fb_radiobutton_bg;

		/** 引导页图片资源 */
		TsouRescourse.drawable.GUARD_ARRAY = new int[] { R.drawable.guid1,
				R.drawable.guid2};
	}
}
