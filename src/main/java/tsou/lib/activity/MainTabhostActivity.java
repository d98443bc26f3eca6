package tsou.lib.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

/**
 * 主框架：本应用没有底部按钮栏（HOME_HAS_BOTTOM_TAB 为 false），直接打开主页
 * （LocalActivityManager 内嵌主页在 Robolectric 的 SDK 35 下无法启动子 Activity）
 */
public class MainTabhostActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() right after the start keeps this empty frame off the back stack, so Back leaves
		// the app from the home page.
		startActivity(new Intent(this, MainHomeActivity.class));
		finish();
	}
}
