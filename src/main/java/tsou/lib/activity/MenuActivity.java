/*
 * Thin host that builds a MenuView from the launching intent and shows its view as the whole
 * screen.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.base.TsouViewActivity;
import tsou.lib.view.MenuView;

/**
 * menu 频道页：子频道分页显示（ExtraChid、ExtraTitle）
 */
public class MenuActivity extends TsouViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = new MenuView(this);
		mView.setIntent(getIntent());
		setContentView(mView.getView());
	}
}
