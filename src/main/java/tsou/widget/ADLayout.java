/*
 * Shows a list of ADBean items as pages of a ViewFlipper, with one indicator dot per item and the
 * current item's title. setDataSource rebuilds the pages and dots, then shows page 0. Every page
 * change, whether from a button, a swipe or the timer, goes through showPage, which wraps the
 * index and refreshes the flipper, the title and the dots from mCurrent. The auto-scroll runnable
 * reposts itself on the main looper every SCROLL_DELAY ms. It is removed on detach and restarted
 * on attach if openAutoScroll was called.
 */
package tsou.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.ADBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;

/**
 * 广告栏：一页一张广告图，显示广告标题和页码点，可左右滑动、自动轮播，点击打开广告内容。
 */
public class ADLayout extends FrameLayout {

	// 自动轮播间隔
	private static final int SCROLL_DELAY = 4000;

	/**
	 * Layout inflated for each page; it must contain an ad_image XImageView.
	 */
	private int mItemLayoutId;
	private ViewFlipper mFlipper;
	private TextView mTitleView;
	private LinearLayout mPointLayout;
	private View mPrevView, mNextView;
	/**
	 * Replaced by the caller's list in setDataSource. showPage reads its size on every call.
	 */
	private List<ADBean> mData = new ArrayList<ADBean>();
	/**
	 * Index of the shown page; after showPage on a non-empty list it is always between 0 and
	 * size-1.
	 */
	private int mCurrent;
	/**
	 * When true (the default), pages get a fixed height derived from the screen width; see
	 * setDataSource.
	 */
	private boolean mIsSetWidth = true;
	private boolean mAutoScroll;
	private int mSelectedRes = R.drawable.ad_point_on;
	private int mUnSelectedRes = R.drawable.ad_point_off;
	/**
	 * Optional outer container that is told to stop intercepting while a finger is on the ad bar.
	 */
	private ViewFlipper mPager;
	private float mDownX;
	private int mTouchSlop;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * With zero or one item the task only reschedules itself, so the loop keeps ticking until it
	 * is removed.
	 */
	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			if (mData.size() > 1) {
				showPage(mCurrent + 1);
			}
			// This repost makes the rotation periodic. Only removeCallbacks in openAutoScroll and
			// onDetachedFromWindow stops it.
			mHandler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public ADLayout(Context context) {
		// Zero ids select the library's default layouts.
		this(context, 0, 0);
	}

	public ADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(0, 0);
	}

	/** layoutId、itemLayoutId 为 0 时使用默认布局 */
	public ADLayout(Context context, int layoutId, int itemLayoutId) {
		super(context);
		init(layoutId, itemLayoutId);
	}

	private void init(int layoutId, int itemLayoutId) {
		// Any non-positive id falls back to the default layout.
		mItemLayoutId = itemLayoutId > 0 ? itemLayoutId : R.layout.ad_item;
		// Attaches the inflated layout to this frame. The lookups below need ad_flipper, ad_title,
		// ad_points, ad_prev and ad_next in it, and prev and next are used at once.
		LayoutInflater.from(getContext()).inflate(layoutId > 0 ? layoutId : R.layout.ad_layout, this, true);
		mFlipper = (ViewFlipper) findViewById(R.id.ad_flipper);
		mTitleView = (TextView) findViewById(R.id.ad_title);
		mPointLayout = (LinearLayout) findViewById(R.id.ad_points);
		mPrevView = findViewById(R.id.ad_prev);
		mNextView = findViewById(R.id.ad_next);
		// On page 0 this passes -1, which showPage wraps to the last page.
		mPrevView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(mCurrent - 1);
			}
		});
		mNextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(mCurrent + 1);
			}
		});
		// Minimum horizontal travel, in pixels, before a drag counts as a swipe.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/** 设置广告数据 */
	public void setDataSource(List<ADBean> data) {
		mData = data;
		mFlipper.removeAllViews();
		mPointLayout.removeAllViews();
		// Scales the configured ad height from a 640-pixel reference width to the real screen
		// width. For example, width 1080 and AD_HEIGHT 300 give 1080*300/640 = 506 with integer
		// division. An unknown width of 0 keeps the item layout's own height.
		int height = mIsSetWidth && StaticConstant.sWidth > 0
				? StaticConstant.sWidth * TsouConfig.AD_HEIGHT / 640 : 0;
		for (final ADBean ad : data) {
			View item = LayoutInflater.from(getContext()).inflate(mItemLayoutId, mFlipper, false);
			if (height > 0) {
				// Inflating with the flipper as parent but without attaching gives the item
				// LayoutParams, so this value is not null.
				item.getLayoutParams().height = height;
			}
			XImageView image = (XImageView) item.findViewById(R.id.ad_image);
			image.setImageURL(ad.getLogo());
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each handler captures its own bean, so each page opens its own content.
					new Skip(getContext()).skipToContentActivity(ad.getType(), ad.getTypeid(), ad);
				}
			});
			mFlipper.addView(item);

			// Dots are created without an image; showPage sets each dot's drawable.
			ImageView point = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = lp.rightMargin = 4;
			mPointLayout.addView(point, lp);
		}
		// Paints the first page and the dots. With an empty list showPage returns early.
		showPage(0);
	}

	/** 显示第 index 页（循环） */
	private void showPage(int index) {
		int count = mData.size();
		// With no data nothing is shown and mCurrent keeps its old value.
		if (count == 0) {
			return;
		}
		// Adding count before the modulo wraps one step below zero. For count 3, index -1 becomes
		// 2 and index 3 becomes 0. Callers pass at most one below zero.
		mCurrent = (index + count) % count;
		mFlipper.setDisplayedChild(mCurrent);
		mTitleView.setText(mData.get(mCurrent).getTitle());
		// Relies on one dot per data item in the same order, as setDataSource builds them.
		for (int i = 0; i < mPointLayout.getChildCount(); i++) {
			((ImageView) mPointLayout.getChildAt(i))
					.setImageResource(i == mCurrent ? mSelectedRes : mUnSelectedRes);
		}
	}

	public void hideTitle() {
		mTitleView.setVisibility(GONE);
	}

	public void hidePoint() {
		mPointLayout.setVisibility(GONE);
	}

	/** 显示左右翻页按钮 */
	public void openNavigator() {
		mPrevView.setVisibility(VISIBLE);
		mNextView.setVisibility(VISIBLE);
	}

	/** 开启自动轮播 */
	public void openAutoScroll() {
		// The flag lets onAttachedToWindow restart the rotation after a detach.
		mAutoScroll = true;
		// Removing the task first stops repeated calls from queuing a second runnable, which would
		// double the rotation speed.
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, SCROLL_DELAY);
	}

	/** 页码点所在布局（父布局为 FrameLayout） */
	public View getADPointLayout() {
		return mPointLayout;
	}

	/** 是否按屏幕宽度和 TsouConfig.AD_HEIGHT 设置广告高度 */
	public void setIsSetWidth(boolean isSetWidth) {
		mIsSetWidth = isSetWidth;
	}

	/** 页码点的选中、未选中图片 */
	public void setSelectRescource(int selected, int unSelected) {
		mSelectedRes = selected;
		mUnSelectedRes = unSelected;
		// Repaints the dots with the new drawables at once; with no data this does nothing.
		showPage(mCurrent);
	}

	/** 外层翻页容器：滑动广告时不让它拦截触摸 */
	public void setPager(ViewFlipper pager) {
		mPager = pager;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 隐藏时（如作为列表头）不占高度
		if (getVisibility() == GONE) {
			// Reports the given width and zero height and skips measuring the children.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoScroll) {
			openAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting runnable. mAutoScroll stays set, so a reattach restarts it.
		mHandler.removeCallbacks(mScrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the down position here too, because when a child takes the down event,
			// onTouchEvent never sees it.
			mDownX = ev.getX();
			disallowPager(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向滑动时由广告栏处理，子项不再收到点击
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			disallowPager(false);
			break;
		}
		// Below the slop the child keeps the events, so a tap still reaches the page's click
		// listener.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			disallowPager(true);
			break;
		case MotionEvent.ACTION_UP:
			// A negative dx is a leftward swipe and shows the next page. With slop 16, dx -40 goes
			// to the next page and dx 10 changes nothing.
			float dx = ev.getX() - mDownX;
			if (dx < -mTouchSlop) {
				showPage(mCurrent + 1);
			} else if (dx > mTouchSlop) {
				showPage(mCurrent - 1);
			}
			disallowPager(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			disallowPager(false);
			break;
		}
		// Consuming every event, including the down, keeps the rest of the gesture coming here.
		return true;
	}

	/**
	 * Does nothing when no outer container is set.
	 */
	private void disallowPager(boolean disallow) {
		if (mPager != null) {
			mPager.requestDisallowInterceptTouchEvent(disallow);
		}
	}
}
