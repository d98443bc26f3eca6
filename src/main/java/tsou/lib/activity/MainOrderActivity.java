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
		Intent intent = getIntent();
		intent.putExtra("ExtraType", TypeConstant.ORDER);
		intent.putExtra("ExtraTypeID", TypeConstant.ID_0);
		if (intent.getStringExtra("ExtraTitle") == null) {
			intent.putExtra("ExtraTitle", getString(R.string.order));
		}
		super.onCreate(savedInstanceState);
		mView = new TsouListView(this, intent);
		setContentView(mView.getView());
	}
}
