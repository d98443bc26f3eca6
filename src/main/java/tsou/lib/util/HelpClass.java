/*
 * String checks that accept null. A null value or a null list never matches.
 */
package tsou.lib.util;

/**
 * 字符串比较的小工具，均可传 null
 */
public class HelpClass {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** value 是否等于 values 中的任意一个 */
	public static boolean isEqual(String value, String... values) {
		if (value == null || values == null) {
			return false;
		}
		// A null entry in values never matches, because value.equals(null) is false. isNotEquals
		// therefore returns true for a null value.
		for (String v : values) {
			if (value.equals(v)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNotEquals(String value, String... values) {
		return !isEqual(value, values);
	}
}
