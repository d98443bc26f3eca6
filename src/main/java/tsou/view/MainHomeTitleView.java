/*
 * Builds a fixed title bar in code: the app name in centred white 18sp text, on a solid background
 * colour, at least as tall as the topMargin dimension.
 */
package tsou.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import tsou.activity.zaitianmen.R;

/**
 * 首页标题栏：显示应用名称（AppConfig.VIEW_MAIN_TITLE）
 */
public class MainHomeTitleView extends TextView {

	public MainHomeTitleView(Context context) {
		super(context);
		setText(R.string.app_name);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		setMinHeight(getResources().getDimensionPixelSize(R.dimen.topMargin));
		setBackgroundColor(0xFFC62828);
	}
}
