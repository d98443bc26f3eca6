/*
 * Drawable resource ids that the app can replace, held as mutable statics. The value -1 marks an
 * id that has not been set, and the two int arrays stay null until assigned.
 */
package tsou.lib.config;

/**
 * 应用可替换的资源，由应用的 AppResource 设置
 */
public class TsouRescourse {

	public static class drawable {
		public static int MENU_BG = -1;
		public static int NEEDS_RADIO_BUTTON_BG = -1;
		public static int LIST_VIEW_HEAD_BG = -1;
		public static int LIST_VIEW_EVEN_BG = -1;
		public static int LIST_VIEW_ODD_BG = -1;
		public static int[] ICON_ARRAY;
		public static int[] GUARD_ARRAY;
	}
}
