/*
 * Static helpers that check connectivity and dismiss a shared progress dialog, which other code
 * stores in progressDialog.
 */
package tsou.lib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 常用工具
 */
public class Utils {

	public static boolean isBoth;
	// 正在显示的进度框
	public static ProgressDialog progressDialog;

	/** 网络是否可用 */
	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 关闭进度框 */
	public static void onfinishDialog() {
		// Does nothing when no dialog is stored or it is already hidden. The field still holds the
		// dialog after dismiss.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
