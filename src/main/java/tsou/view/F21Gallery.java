/*
 * Subclasses the deprecated platform Gallery, forwarding both constructors and adding no behaviour
 * of its own.
 */
package tsou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页图片新闻画廊
 */
@SuppressWarnings("deprecation")
public class F21Gallery extends Gallery {

	public F21Gallery(Context context) {
		super(context);
	}

	public F21Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
