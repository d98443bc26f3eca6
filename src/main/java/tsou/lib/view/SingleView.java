/*
 * Shows one channel's single item. On the first getView it inflates the layout, shows a loading
 * hint and requests page 1 of the channel's list by chid, type and type id. The callback hands the
 * result to onDataAttached. That method shows the first item's title and HTML content, turns the
 * hint into a retry prompt on failure, or shows an empty notice otherwise. Tapping the retry hint
 * runs getData again.
 */
package tsou.lib.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.common.Async;
import tsou.lib.util.HelpClass;

/**
 * 单页频道：取频道第一页的第一条，显示标题和内容
 */
public class SingleView extends BaseView {

	private String mChid;
	private String mType;
	private String mTypeID;
	private View mScrollView;
	private TextView mTitleView;
	private TextView mContentView;
	private TextView mHelpView;

	/**
	 * Reads the same extra keys that Skip.getListIntent writes.
	 */
	public SingleView(Context context, Intent intent) {
		super(context);
		mChid = intent.getStringExtra("ExtraChid");
		mType = intent.getStringExtra("ExtraType");
		mTypeID = intent.getStringExtra("ExtraTypeID");
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.single_view, null);
		mScrollView = findViewById(R.id.single_scroll);
		mTitleView = (TextView) findViewById(R.id.single_title);
		mContentView = (TextView) findViewById(R.id.single_content);
		mHelpView = (TextView) findViewById(R.id.single_help);
		// Loading starts from initView, so it runs on the first getView call, not at construction.
		getData();
	}

	private void getData() {
		mHelpView.setText(R.string.data_loading);
		// Clearing the listener while loading keeps taps on the hint from starting another
		// request.
		mHelpView.setOnClickListener(null);
		mCommonAsyncTask.taskGetList(mChid, mType, mTypeID, "", 1,
				new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<TsouBean> result,
							Async.LoadedFrom loadedFrom) {
						// What is shown is decided by the result's own type field, read in
						// onDataAttached.
						setDataSource(result);
					}
				});
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		// Only the first item is shown, even if the page holds more. A success with a null or
		// empty list falls through to the empty message.
		if (result.type == AsyncResult.ResultType.SUCCESS && result.list != null && result.list.size() > 0) {
			TsouBean bean = result.list.get(0);
			mTitleView.setText(bean.getTitle());
			// Html.FROM_HTML_MODE_LEGACY requires API level 24 or later.
			mContentView.setText(Html.fromHtml(getContent(bean), Html.FROM_HTML_MODE_LEGACY));
			mScrollView.setVisibility(VISIBLE);
			mHelpView.setVisibility(GONE);
		} else if (result.type == AsyncResult.ResultType.FAILED) {
			// 加载失败，点击重试
			mHelpView.setText(R.string.data_load_try);
			mHelpView.setOnClickListener(this);
		} else {
			// Any result that is neither a failure nor a non-empty success ends here, and the hint
			// gets no click listener.
			mHelpView.setText(R.string.data_load_empty);
		}
	}

	/** 内容：有 content 用 content，否则用简介 */
	private static String getContent(TsouBean bean) {
		// Only these four bean classes carry content. If content is null or empty it falls back to
		// getDes, and then to an empty string, so Html.fromHtml never receives null.
		String content = null;
		if (bean instanceof NewsListBean) {
			content = ((NewsListBean) bean).getContent();
		} else if (bean instanceof ImageListBean) {
			content = ((ImageListBean) bean).getContent();
		} else if (bean instanceof NeedsBean) {
			content = ((NeedsBean) bean).getContent();
		} else if (bean instanceof BlogBean) {
			content = ((BlogBean) bean).getContent();
		}
		if (HelpClass.isEmpty(content)) {
			content = bean.getDes();
		}
		return content == null ? "" : content;
	}

	@Override
	public void onClick(View v) {
		// Only the help view gets this listener, and only after a failed load.
		if (v.getId() == R.id.single_help) {
			getData();
		}
	}
}
