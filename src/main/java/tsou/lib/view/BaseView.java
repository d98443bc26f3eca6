/*
 * Base for a block of UI that a host activity embeds and drives. getView builds the layout once
 * through initView. Data arrives through setDataSource, which passes it to onDataAttached and logs
 * any exception instead of letting it reach the caller. Lifecycle, key and result hooks are empty
 * defaults the host can forward to and subclasses can override. The helpers for activity results
 * and local activities cast the context, so it must be an Activity, or an ActivityGroup for
 * getLocalActivityManager.
 */
package tsou.lib.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.CommonAsyncTask;

/**
 * 由 TsouViewActivity 承载的一块界面：getView() 时才创建（initView），
 * 数据通过 setDataSource 交给 onDataAttached。
 */
public abstract class BaseView implements View.OnClickListener {

	/**
	 * Visibility constants held as fields so subclasses can write GONE or VISIBLE directly.
	 */
	protected int GONE = View.GONE;
	protected int VISIBLE = View.VISIBLE;
	protected int INVISIBLE = View.INVISIBLE;

	protected Context mContext;
	protected View mContainer;
	protected CommonAsyncTask mCommonAsyncTask;
	// 承载Activity头部的右侧按钮
	protected Button mMainRightView;
	protected Button btn_release;

	public BaseView(Context context) {
		mContext = context;
		// Each view gets its own task helper, built with the same context.
		mCommonAsyncTask = new CommonAsyncTask(context);
	}

	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;

	/** 第一次调用时创建界面 */
	public View getView() {
		// initView must assign mContainer; if it does not, every call reruns initView and returns
		// null.
		if (mContainer == null) {
			initView();
		}
		return mContainer;
	}

	public void setDataSource(AsyncResult<? extends TsouBean> result) {
		try {
			onDataAttached(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setIntent(Intent intent) {
	}

	public Context getContext() {
		return mContext;
	}

	public View findViewById(int id) {
		// Valid only after initView has set mContainer; an earlier call throws
		// NullPointerException.
		return mContainer.findViewById(id);
	}

	protected View inflate(int resource, ViewGroup root) {
		// A null root inflates the layout without attaching it to any parent.
		return LayoutInflater.from(mContext).inflate(resource, root);
	}

	public void setMainRightView(Button button) {
		mMainRightView = button;
	}

	public void setMainRightView2(Button button) {
		btn_release = button;
	}

	public void startActivity(Intent intent) {
		mContext.startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) mContext).startActivityForResult(intent, requestCode);
	}

	public LocalActivityManager getLocalActivityManager() {
		return ((ActivityGroup) mContext).getLocalActivityManager();
	}

	protected boolean isNeedRefreshed() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Returning false tells the host the event was not consumed.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
