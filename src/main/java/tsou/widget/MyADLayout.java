/*
 * An ADLayout usable from XML that only forwards its constructors, so it always uses the default
 * layouts.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局文件中使用的广告栏（默认布局）
 */
public class MyADLayout extends ADLayout {

	public MyADLayout(Context context) {
		super(context);
	}

	public MyADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
