/*
 * Shows the user's orders as a TsouListView of type ORDER. The type, type id and default title are
 * written into the intent before super.onCreate, the list is built from that intent, and its data
 * is reloaded whenever the activity restarts.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouViewActivity;
import tsou.lib.config.TypeConstant;
import tsou.lib.view.TsouListView;

/**
 * 我的订单（ORDER 列表）
 */
public class MainOrderActivity extends TsouViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are set before super.onCreate, so they are already in the intent when the
		// base class's onCreate runs.
		Intent intent = getIntent();
		intent.putExtra("ExtraType", TypeConstant.ORDER);
		intent.putExtra("ExtraTypeID", TypeConstant.ID_0);
		if (intent.getStringExtra("ExtraTitle") == null) {
			intent.putExtra("ExtraTitle", getString(R.string.order));
		}
		super.onCreate(savedInstanceState);
		// The list is built from the same intent, which now carries ORDER and ID_0.
		mView = new TsouListView(this, intent);
		setContentView(mView.getView());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从订单详情返回（确认收货、付款后）重新加载订单
		((TsouListView) mView).flushData();
	}
}
