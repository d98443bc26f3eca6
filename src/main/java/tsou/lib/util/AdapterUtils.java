/*
 * Scales a base size by a factor. For example, base 240 at rate 1.5 gives 360.0.
 */
package tsou.lib.util;

/**
 * 列表条目的尺寸计算
 */
public class AdapterUtils {

	/** 按屏幕缩放比例换算图片高度 */
	public static float getImageHeight(float scaleRate, int base) {
		return base * scaleRate;
	}
}
