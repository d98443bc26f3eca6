/*
 * Adds a footer at construction, with its content hidden until setPullLoadEnable(true). A load
 * starts on a footer click, when scrolling reaches the last row, or through startLoadMore. It only
 * starts if loading is enabled, not already running and not marked ended; it then sets
 * mPullLoading and calls onLoadMore. The caller ends each load with stopLoadMore or
 * stopLoadMoreEnd; until then, later loads are refused. showFooter rebuilds the spinner and hint
 * text from the flags after each change.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import tsou.lib.R;

/**
 * 带“加载更多”底栏的列表：滑到底部或点击底栏时回调 IXListViewListener.onLoadMore()。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 评论列表为空时是否显示提示（TsouListView 读取） */
	public static boolean isShowToast = true;

	private IXListViewListener mListener;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	/**
	 * Off by default, so nothing loads until setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad;
	/**
	 * True from startLoad until a stop call, which blocks overlapping loads.
	 */
	private boolean mPullLoading;
	// 已没有更多数据
	private boolean mLoadEnd;
	/**
	 * Tracked so onScroll loads only while the list is actually scrolling, not on scroll callbacks
	 * sent while idle.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
		mFooterContent.setVisibility(GONE);
		// 底栏不作为列表项，不触发 onItemClick
		addFooterView(footer, null, false);
		// The list is its own scroll listener; this is what triggers loading at the bottom.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 是否允许加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Disabling also clears an in-flight load, so the footer stops showing progress.
		if (!enable) {
			mPullLoading = false;
		}
		// Only the footer's content is hidden; the footer view stays in the list.
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
		showFooter();
	}

	/** 一页加载完成 */
	public void stopLoadMore() {
		mPullLoading = false;
		showFooter();
	}

	/** 没有更多数据，不再加载 */
	public void stopLoadMoreEnd() {
		mPullLoading = false;
		mLoadEnd = true;
		showFooter();
	}

	/** 重新开始加载（如同点击底栏），清除“没有更多”状态 */
	public void startLoadMore() {
		// Clearing mLoadEnd first lets a refresh load again after the end was reached. startLoad
		// still refuses if loading is disabled or already running.
		mLoadEnd = false;
		startLoad();
	}

	private void startLoad() {
		// Any one of these conditions makes the call a no-op with no listener callback.
		if (!mEnablePullLoad || mPullLoading || mLoadEnd) {
			return;
		}
		mPullLoading = true;
		// The footer shows progress before the listener runs, so a listener that calls a stop
		// method synchronously leaves the final hint showing.
		showFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void showFooter() {
		mFooterProgress.setVisibility(mPullLoading ? VISIBLE : GONE);
		// Loading takes priority over ended; the load-more hint shows only when neither is set.
		if (mPullLoading) {
			mFooterHint.setText(R.string.data_loading);
		} else if (mLoadEnd) {
			mFooterHint.setText(R.string.views_load_end);
		} else {
			mFooterHint.setText(R.string.views_load_more);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用户滑动到最后一项（底栏）时加载
		if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoad();
		}
	}

	/** 加载更多的回调 */
	public interface IXListViewListener {
		void onLoadMore();
	}
}
