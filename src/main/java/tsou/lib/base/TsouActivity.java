/*
 * Base screen that places every subclass layout inside the shared main_fragment frame, which
 * carries a header bar. onCreate registers the activity with AppManager and calls initData, which
 * reads header options and the title from intent extras. Each setContentView overload installs the
 * frame instead of the given layout and passes that layout to initView. initView inserts the
 * content and sets up the header widgets from the flags read earlier. Subclasses must therefore
 * call super.onCreate before setContentView, or the header flags and mTitle are still unset.
 */
package tsou.lib.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import luki.base.AppManager;

import tsou.lib.R;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;

/**
 * BaseActivity
 * 做统一处理
 * 1.所有的Activity会初始化一些数据
 * 2.Activity有header部分
 * 3.Activity内容部分
 * 
 * 注意：要当前类中出现this的时候，一定要注意这个是不是不是view,如果是View就一定要慎用this，应该取view.getContext;
 */

public class TsouActivity extends ActivityGroup {
	
	protected String TAG;
	
	/**
	 * Copies of the View visibility constants, so subclasses can write GONE, VISIBLE or INVISIBLE
	 * without the View prefix.
	 */
	protected int GONE = View.GONE;
	protected int VISIBLE = View.VISIBLE;
	protected int INVISIBLE = View.INVISIBLE;

	// 上下文
	protected Activity mActivity;
	protected Context mContext ;
	
	// 是否显示头部部分
	private boolean mHasHeader;
	// 是否显示右边部分的控件
	private boolean mHasRightView;
	// 容器
	protected LinearLayout ll_title;
	protected LinearLayout layout_right;
	
	/**
	 * Static, so it holds only the most recently created TsouActivity; every onCreate overwrites
	 * it, whichever instance is running.
	 */
	protected static Context mContextHome ;
	
	protected View mHeaderView;
	protected View mMainLeftView;
	protected Button mMainRightView;
	protected Button btn_release;
	protected Button btn_search;
	protected EditText mMainSearchView;
	protected TextView mMainTitleView;
	private ImageView mLogo;
	protected LinearLayout mContainerLayout;

	protected View mContentView;
	protected String mTitle;
	
	//bit 是否显示logo
	private boolean hasLogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// Both references point at this activity, so subclasses can use either one.
		mContext = mActivity = this;
		mContextHome = this;
		initData();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// layoutResID is not used as the window content. The shared frame becomes the content, and
		// initView inflates the requested layout into its main_content container.
		super.setContentView(R.layout.main_fragment);
		initView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		// Delegates to the two-argument overload, so both paths end in the same frame plus
		// initView sequence.
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// params apply to the inflated frame, not to view; initView gives view its own
		// match-parent layout parameters with a top margin.
		super.setContentView(View.inflate(TsouActivity.this,R.layout.main_fragment, null), params);
		initView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		
		super.onDestroy();
		// Only clears the cache when the ImageLoader singleton has been configured. The cache is
		// process-wide, so destroying any one screen empties it for all of them.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
	
	/**
	 * 初始化基本数据
	 */
	private void initData() {
		Intent mIntent = getIntent();
		// Defaults: the header shows unless ExtraTitleBarAble is false, and the right-hand buttons
		// stay at their layout visibility unless ExtraHasRight is true.
		mHasHeader = mIntent.getBooleanExtra("ExtraTitleBarAble", true);
		hasLogo =  mIntent.getBooleanExtra("haslogo", false);
		mHasRightView=mIntent.getBooleanExtra("ExtraHasRight", false);
		// 得到TitleBar的内容
		mTitle = mIntent.getStringExtra("ExtraTitle");
		// A missing title becomes "", so mMainTitleView.setText never receives null.
		mTitle = (mTitle == null) ? "" : mTitle;
	}

	/**
	 * 实例化ContentView
	 * 
	 * @param resId
	 */
	private void initView(int resId) {
		// Inflated with a null root, so the layout's own root layout parameters are not applied;
		// initView supplies parameters when it adds the view.
		initView(View.inflate(TsouActivity.this, resId, null));
	}

	/**
	 * Default action for the header's left button. Subclasses can override it to do something
	 * other than close the screen.
	 */
	public void leftViewClick() {
		finish();
	}

	/**
	 * Scales a length from a 640-pixel-wide design to the screen width. Example: sWidth 1080,
	 * length 64 gives 1080*64/640 = 108. Multiplying before dividing keeps precision, and the
	 * result is truncated toward zero.
	 */
	private int lengthConvert(int length) {
		return StaticConstant.sWidth * length / 640;
	}

	private void setParams(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Only positive sizes are scaled; 0 and the negative MATCH_PARENT or WRAP_CONTENT
		// constants pass through unchanged.
		lp.width = width > 0 ? lengthConvert(width) : width;
		lp.height = height > 0 ? lengthConvert(height) : height;
		view.setLayoutParams(lp);
	}

	private void initView(View view) {
		
		mContentView = view;
		// 获取内容容器
		mContainerLayout = (LinearLayout) findViewById(R.id.main_content);
		// 设置背景
		if (getParent() == null || !(getParent() instanceof MainTabhostActivity)) {
			mContainerLayout.setBackgroundResource(R.drawable.bg_inbody);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Shifts the content down by R.dimen.topMargin pixels inside the container.
		lp.setMargins(0,
				getResources().getDimensionPixelSize(R.dimen.topMargin), 0, 0);
		mContainerLayout.addView(mContentView, lp);

		// 头部布局
		mHeaderView = findViewById(R.id.main_container_title);
		mMainLeftView = findViewById(R.id.main_left_img);
		ViewGroup.LayoutParams params = mMainLeftView.getLayoutParams();
		// Resized only when the layout declares a fixed positive size. Width becomes a tenth of
		// the screen width and height keeps the declared ratio. Example: 60x40 declared, sWidth
		// 720: ratio 0.667, width 72, height (int)48.0 = 48.
		if (params.width > 0 && params.height > 0) {
			float ratio = params.height * 1.0f / params.width;
			params.width = StaticConstant.sWidth/10;
			params.height = (int) (params.width * ratio);
		}
		mMainRightView = (Button) findViewById(R.id.main_right_btn);
		btn_release = (Button) findViewById(R.id.btn_release);
		mMainSearchView = (EditText) findViewById(R.id.home_search);
		btn_search = (Button) findViewById(R.id.btn_group_search);
		
		// ll_title and layout_right are looked up only for this app id; for every other id they
		// stay null, which is why the right-view branch null-checks layout_right.
		if (TsouConfig.APP_CID.equals("1145")) {
			ll_title = (LinearLayout) findViewById(R.id.ll_title);
			layout_right = (LinearLayout) findViewById(R.id.layout_right);
		}
		mMainTitleView = (TextView) findViewById(R.id.main_title_tv);
		if (TsouConfig.APP_CID.equals("158")) {
			// mLogo is assigned only for this app id and stays null otherwise.
			mLogo = (ImageView) findViewById(R.id.main_logo);
		}
		
		// 赋值
		mHeaderView.setBackgroundResource(R.drawable.bg_header_small);
		mMainLeftView.setBackgroundResource(R.drawable.button_return);
		
		//这些应用取消显示右边那个
		if (TsouConfig.APP_CID.equals("3046") || TsouConfig.APP_CID.equals("3044") ) {
			// For these two app ids the right button gets no background; every other id uses
			// bt_select.
			mMainRightView.setBackground(null);
		}else{
			mMainRightView.setBackgroundResource(R.drawable.bt_select);
		}
		btn_release.setBackgroundResource(R.drawable.bg_bt2_wyb);

		// 如果没有头部控件，隐藏
		if (!mHasHeader) {
			mHeaderView.setVisibility(GONE);
		} else {
			// The back button is VISIBLE only for a top-level activity. When embedded in a parent
			// activity it is INVISIBLE, which keeps its space in the header.
			if (getParent() == null) {
				mMainLeftView.setVisibility(VISIBLE);
			} else {
				mMainLeftView.setVisibility(INVISIBLE);
			}

			mMainLeftView
					.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.main_left_img) {
								leftViewClick();
							}
						}
					});
			
			// This is the only place the right button and btn_release are made visible; without
			// the extra they keep whatever visibility main_fragment declares.
			if (mHasRightView) {
				
				if (layout_right != null) {
					layout_right.setVisibility(GONE);
				}
				mMainRightView.setVisibility(VISIBLE);
				btn_release.setVisibility(VISIBLE);
			}
			// The title is set only when the header is shown.
			mMainTitleView.setText(mTitle);
		}
	}
	
	/**
	 * 判读是否已经登录
	 * */
	protected boolean isUserLogin(){
		return !HelpClass.isEmpty(AppShareData.userId);
	}
}
