/*
 * Forwards the activity's lifecycle callbacks, activity results and key events to the BaseView in
 * mView. Subclasses must assign mView before the first of these callbacks, onStart; otherwise
 * isViewNON throws NullPointerException. Most forwarders call the view before the superclass
 * method, so the view sees pause, stop and destroy before the activity finishes them.
 */
package tsou.lib.base;

import android.content.Intent;
import android.view.KeyEvent;

import tsou.lib.view.BaseView;

/**
 * Activity基类，所有的Activity都要继承这个Activity，才能用app框架
 * 这里写了所有Activity中Android的生命周期方法，所有的事务都归属给mView
 * 这里只是做传递吧，中间有判断是很有必要的。
 */
public class TsouViewActivity extends TsouProtocolActivity {
	protected BaseView mView;
	
	public BaseView getView() {
		return mView;
	}

	@Override
	protected void onResume() {
		// Hands the header buttons created by TsouActivity.initView to the view on every resume.
		mView.setMainRightView(mMainRightView);
		mView.setMainRightView2(btn_release);
		isViewNON();
		mView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		isViewNON();
		mView.onRestart();
		super.onRestart();
	}

	@Override
	protected void onPause() {
		isViewNON();
		mView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		isViewNON();
		mView.onStart();
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		isViewNON();
		mView.onStop();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		isViewNON();
		mView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		isViewNON();
		mView.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		isViewNON();
		// The view gets each key event first; the activity handles it only when the view returns
		// false.
		boolean bool = mView.dispatchKeyEvent(event);
		if(!bool){
			bool = super.dispatchKeyEvent(event);
		}
		return bool;
	}
	
	private void isViewNON(){
		if(mView == null){
			throw new NullPointerException("mView is null");
		}
	}
}
