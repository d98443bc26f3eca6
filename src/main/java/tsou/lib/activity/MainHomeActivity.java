/*
 * Home activity with two modes. With Extra "map" it shows only a JavaScript-enabled WebView on
 * NetworkConstant.URL_BAIDU. Otherwise it stacks the main title part over the OTHER home part,
 * loads the top-level channel list, and passes that list to mView as a MENU result. Parts are
 * created by reflection from classes named in TsouConfig, and the base header is hidden because
 * the home has its own title.
 */
package tsou.lib.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouViewActivity;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.NetworkCheck;
import tsou.lib.util.ServersPort;
import tsou.lib.view.BaseView;

/**
 * 主页：标题栏加首页各部分，数据为应用的一级频道；Extra 为 "map" 时显示地图页
 */
public class MainHomeActivity extends TsouViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("map".equals(getIntent().getStringExtra("Extra"))) {
			mTitle = "地图";
			// The map view has no data source; onDataAttached is left empty, and the WebView
			// becomes the container.
			mView = new BaseView(this) {
				@Override
				protected void initView() {
					WebView webView = new WebView(mContext);
					webView.setWebViewClient(new WebViewClient());
					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl(NetworkConstant.URL_BAIDU);
					mContainer = webView;
				}

				@Override
				protected void onDataAttached(AsyncResult<? extends TsouBean> result) {
				}
			};
			setContentView(mView.getView());
			// Returning here skips the channel load and the home parts.
			return;
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(newInstance(TsouConfig.VIEW_MAIN_TITLE));
		// Channel "0" yields the top-level channels. The listener passes them to mView, which the
		// loop below assigns.
		new CommonAsyncTask(this).taskInitChannel(ServersPort.getInstance().Channel_List("0"),
				new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
					@Override
					public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result,
							Async.LoadedFrom loadedFrom) {
						if (status == AsyncResult.ResultType.SUCCESS) {
							AppShareData.channelList = result.list;
							// msg is set to MENU before the result is handed to the view.
							result.msg = TypeConstant.MENU;
							mView.setDataSource(result);
						} else {
							// On failure NetworkCheck is constructed, and the list is not passed
							// to the view.
							new NetworkCheck(mContext);
						}
					}
				});
		// Only an OTHER entry adds a part: it becomes mView and takes the space under the title,
		// with height 0 and weight 1.
		for (TsouConfig.HomePart part : TsouConfig.HOME_DEFINED_TYPE) {
			if (part == TsouConfig.HomePart.OTHER) {
				mView = newInstance(TsouConfig.VIEW_OTHER);
				layout.addView(mView.getView(), new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			}
		}
		setContentView(layout);
		// 主页有自己的标题，隐藏头部
		mHeaderView.setVisibility(GONE);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
		lp.topMargin = 0;
		mContentView.setLayoutParams(lp);
	}

	/** 以 (Context) 构造首页的部分 */
	private <T> T newInstance(Class<T> clazz) {
		try {
			return clazz.getConstructor(Context.class).newInstance(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
