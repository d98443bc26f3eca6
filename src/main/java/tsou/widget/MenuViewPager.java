/*
 * Builds itself in code as a vertical pair: a horizontally scrolling RadioGroup of tabs above a
 * ViewFlipper that takes the remaining height. setDataSource creates one text-only RadioButton per
 * channel and adds the given pages. Checking a tab shows the flipper child at the same index,
 * centres the tab in the strip and notifies the listener. Each measure pass first gives every tab
 * the available width divided by the smaller of the tab count and mMaxVisibableItem. A few tabs
 * therefore fill the strip, and more than that scroll. Tabs and pages are matched only by
 * position.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.ChannelBean;

/**
 * 频道分页：上面一排频道标签（最多 setMaxVisibableItem 个铺满宽度，多了可横向滚动），
 * 下面是各频道的页面，点击标签切换页面。
 */
public class MenuViewPager extends LinearLayout {

	private HorizontalScrollView mTabScroll;
	private RadioGroup mTabGroup;
	private ViewFlipper mPager;
	/**
	 * Must be positive, since resizeTabs divides by the smaller of this and the tab count.
	 */
	private int mMaxVisibableItem = 4;
	private OnPageChangedListener mListener;

	public MenuViewPager(Context context) {
		super(context);
		init(context);
	}

	public MenuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTabScroll = new HorizontalScrollView(context);
		mTabScroll.setHorizontalScrollBarEnabled(false);
		mTabScroll.setBackgroundColor(Color.parseColor("#EEEEEE"));
		mTabGroup = new RadioGroup(context);
		mTabGroup.setOrientation(HORIZONTAL);
		mTabScroll.addView(mTabGroup, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The tab strip has a fixed height of 40dp.
		addView(mTabScroll, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
		mPager = new ViewFlipper(context);
		// Only the shown page is measured, so hidden pages do not affect the flipper's size.
		mPager.setMeasureAllChildren(false);
		// Zero height with weight 1 gives the flipper all the height left below the tab strip.
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clearing the check fires this with -1, which finds no view, so the method
				// returns early.
				View tab = group.findViewById(checkedId);
				if (tab == null) {
					return;
				}
				// The tab's index in the group is used as the page index, so tabs and pages must
				// be added in the same order.
				int position = group.indexOfChild(tab);
				mPager.setDisplayedChild(position);
				// Scrolls so the tab's centre lines up with the strip's centre. For example, tab
				// left 500, tab width 100 and strip width 400 give 500 - 150 = 350.
				// HorizontalScrollView clamps targets that fall out of range.
				mTabScroll.smoothScrollTo(tab.getLeft() - (mTabScroll.getWidth() - tab.getWidth()) / 2, 0);
				if (mListener != null) {
					mListener.onPageChanged(position);
				}
			}
		});
	}

	private int dp(int value) {
		// Converts dp to pixels with the display density, then truncates to int.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** 一屏最多显示的标签数 */
	public void setMaxVisibableItem(int max) {
		mMaxVisibableItem = max;
		// The new limit takes effect at the next measure, in resizeTabs.
		requestLayout();
	}

	public void setOnPageChangedListener(OnPageChangedListener l) {
		mListener = l;
	}

	/** 页面容器 */
	public ViewFlipper getViewPager() {
		return mPager;
	}

	/** 设置频道和对应页面，显示第 0 页 */
	public void setDataSource(List<ChannelBean> data, List<View> pages) {
		// Clearing before removal leaves no stale checked id; the callback it fires ends early.
		mTabGroup.clearCheck();
		mTabGroup.removeAllViews();
		mPager.removeAllViews();
		for (ChannelBean bean : data) {
			RadioButton tab = new RadioButton(getContext());
			// RadioGroup tracks the checked button by id, so each tab needs a unique one.
			tab.setId(View.generateViewId());
			// With no button drawable and no background only the text is left, and its colour
			// state list marks the checked tab.
			tab.setButtonDrawable(null);
			tab.setBackground(null);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(dp(6), 0, dp(6), 0);
			tab.setText(bean.getTitle());
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(getResources().getColorStateList(R.color.menuview_menu_color));
			mTabGroup.addView(tab, new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT));
		}
		for (View page : pages) {
			mPager.addView(page, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// With no channels nothing is checked and the listener is not called.
		if (mTabGroup.getChildCount() > 0) {
			// 直接选中按钮（RadioGroup.check 会回调两次）
			((RadioButton) mTabGroup.getChildAt(0)).setChecked(true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Tab widths are set before the superclass measures, so this same pass uses them.
		resizeTabs(MeasureSpec.getSize(widthMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 标签宽度：宽度平分给最多 mMaxVisibableItem 个标签 */
	private void resizeTabs(int width) {
		int count = mTabGroup.getChildCount();
		if (width <= 0 || count == 0) {
			return;
		}
		// Width 1080 with 3 tabs and a limit of 4 gives 1080/3 = 360 each. With 6 tabs it gives
		// 1080/4 = 270 each, and the strip scrolls.
		int tabWidth = width / Math.min(count, mMaxVisibableItem);
		boolean changed = false;
		for (int i = 0; i < count; i++) {
			ViewGroup.LayoutParams lp = mTabGroup.getChildAt(i).getLayoutParams();
			// Only widths that differ are written, so a stable layout does not keep forcing
			// relayout.
			if (lp.width != tabWidth) {
				lp.width = tabWidth;
				changed = true;
			}
		}
		if (changed) {
			// 标签宽度变了，让外层重新测量
			mTabGroup.forceLayout();
			mTabScroll.forceLayout();
		}
	}

	/** 页面切换回调 */
	public interface OnPageChangedListener {
		void onPageChanged(int position);
	}
}
