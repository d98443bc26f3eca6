/*
 * Shopping-cart screen that fills in the list extras so the shared list view loads SHOPPING items.
 * It also enables the header's right button before the base setup reads the intent.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouViewActivity;
import tsou.lib.config.TypeConstant;
import tsou.lib.view.TsouListView;

/**
 * 购物车（SHOPPING 列表），右边按钮进入订单
 */
public class MainShopcartActivity extends TsouViewActivity {

	/** 购物车中商品的选中标记，生成订单后由 TsouListView 清空 */
	public static int[] array = new int[100];
	/**
	 * Public static arrays of 100 slots, shared by every instance and kept for the life of the
	 * process rather than this activity.
	 */
	public static int[] checks = new int[100];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 头部标题与右边按钮在 super.onCreate 中读取，先补全 extras
		Intent intent = getIntent();
		intent.putExtra("ExtraType", TypeConstant.SHOPPING);
		intent.putExtra("ExtraTypeID", TypeConstant.ID_0);
		if (intent.getStringExtra("ExtraTitle") == null) {
			intent.putExtra("ExtraTitle", getString(R.string.acc_shopcart));
		}
		intent.putExtra("ExtraHasRight", true);
		super.onCreate(savedInstanceState);
		// The same intent, now carrying the forced type, type id and right-button flag, drives
		// which list TsouListView loads.
		mView = new TsouListView(this, intent);
		setContentView(mView.getView());
	}
}
