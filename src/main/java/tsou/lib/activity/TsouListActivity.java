/*
 * Generic channel list screen that passes its launching intent to TsouListView and uses the
 * resulting view as content.
 */
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.base.TsouViewActivity;
import tsou.lib.view.TsouListView;

/**
 * 频道列表页（ExtraType、ExtraTypeID、ExtraChid、ExtraTitle）
 */
public class TsouListActivity extends TsouViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = new TsouListView(this, getIntent());
		setContentView(mView.getView());
	}
}
