/*
 * Checks connectivity once when constructed and shows a short toast if no network is connected. It
 * keeps no state.
 */
package tsou.lib.util;

import android.content.Context;

/**
 * 检查网络，不可用时提示
 */
public class NetworkCheck {

	public NetworkCheck(Context context) {
		if (!Utils.isConnect(context)) {
			ToastShow.getInstance(context).show("网络不可用");
		}
	}
}
