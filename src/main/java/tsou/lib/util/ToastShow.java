/*
 * Shows short toasts through one shared instance. Each getInstance call replaces its context with
 * the application context, so the instance never keeps a reference to an activity.
 */
package tsou.lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastShow {

	private static ToastShow instance;
	private Context mContext;

	public static ToastShow getInstance(Context context) {
		if (instance == null) {
			instance = new ToastShow();
		}
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public void show(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
