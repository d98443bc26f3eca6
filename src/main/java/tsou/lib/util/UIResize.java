/*
 * Converts sizes from a 640-wide design to the real screen, using StaticConstant.sWidth.
 */
package tsou.lib.util;

import android.view.View;
import android.view.ViewGroup;

import tsou.lib.config.StaticConstant;

/**
 * 按屏幕宽度缩放控件尺寸（设计稿宽度为640）
 */
public class UIResize {

	/**
	 * 设置控件宽高，w、h为设计稿单位；MATCH_PARENT、WRAP_CONTENT等负值原样保留
	 */
	public static void setRelativeResizeUINew3(View v, int w, int h) {
		// The view must already have layout params, or the next line throws on null.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Multiplying before dividing keeps integer precision: w 100 on a 1080-wide screen gives
		// 1080*100/640 = 168. Zero is kept as given.
		lp.width = w > 0 ? StaticConstant.sWidth * w / 640 : w;
		lp.height = h > 0 ? StaticConstant.sWidth * h / 640 : h;
		v.setLayoutParams(lp);
	}
}
