/*
 * Keeps one menu child and an open flag. open and close switch the menu's visibility, request a
 * layout and notify the listener. While the flag is set, onLayout shifts every other child right
 * by the menu's measured width. The listener can also take over touches before the children see
 * them. init must run before open, because open uses the menu without a null check.
 */
package tsou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左侧滑出菜单的容器：子 View 为主内容和菜单，打开时菜单显示在左侧，主内容右移让出菜单宽度。
 */
public class LeftSliderLayout extends FrameLayout {

	/**
	 * Set only by init. onLayout compares children against it by identity, so the menu itself is
	 * never shifted.
	 */
	private View mMenuView;
	private boolean mIsOpen;
	private OnLeftSliderLayoutStateListener mListener;

	public LeftSliderLayout(Context context) {
		super(context);
	}

	public LeftSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 绑定菜单 View（本布局的子 View） */
	public void init(View menu) {
		mMenuView = menu;
	}

	public void setOnLeftSliderLayoutListener(OnLeftSliderLayoutStateListener l) {
		mListener = l;
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	/** 打开菜单 */
	public void open() {
		mIsOpen = true;
		mMenuView.setVisibility(VISIBLE);
		// bringToFront moves the menu to the end of the child list, so it draws above the content.
		mMenuView.bringToFront();
		requestLayout();
		if (mListener != null) {
			mListener.OnLeftSliderLayoutStateChanged(true);
		}
	}

	/** 关闭菜单 */
	public void close() {
		mIsOpen = false;
		if (mMenuView != null) {
			mMenuView.setVisibility(GONE);
		}
		requestLayout();
		if (mListener != null) {
			mListener.OnLeftSliderLayoutStateChanged(false);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The superclass first places every child at its normal position, so the offset below is
		// applied afresh on each layout pass rather than adding up.
		super.onLayout(changed, left, top, right, bottom);
		if (mIsOpen) {
			// 主内容右移菜单的宽度
			int width = mMenuView.getMeasuredWidth();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != mMenuView) {
					child.offsetLeftAndRight(width);
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A listener that returns true takes the gesture away from the children.
		if (mListener != null && mListener.OnLeftSliderLayoutInterceptTouch(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** 菜单状态监听 */
	public interface OnLeftSliderLayoutStateListener {
		void OnLeftSliderLayoutStateChanged(boolean bIsOpen);

		boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev);
	}
}
