/*
 * Startup activity. It initialises the app constants, resources, screen width and the image
 * loader, optionally shows a splash image for BOOT_SPLASH_TIME, and then runs showGuide. showGuide
 * either goes straight home or shows a flipper of guide pages, and only the final page's click
 * records "guided" and goes home. goHome starts the tab host activity and finishes this one.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import tsou.config.AppConfig;
import tsou.config.AppResource;
import tsou.lib.R;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;

/**
 * 启动页：初始化配置，显示启动画面，首次启动显示引导页，然后进入主页
 */
public class AppStart extends Activity {

	// 屏幕宽度与设计宽度640的比例
	public static float scaleRate_W;

	private SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Configuration and resources are initialised before anything reads TsouConfig or
		// TsouRescourse below.
		AppConfig.initConstants();
		AppResource.initResource();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The width is stored statically, where adapters and views elsewhere use it for sizing.
		StaticConstant.sWidth = dm.widthPixels;
		scaleRate_W = dm.widthPixels / 640f;
		// The loader is a shared singleton, so it is initialised only the first time; any later
		// start reuses it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// This private preferences file holds the "guided" flag that decides whether the guide
		// pages are shown again.
		mPreferences = getSharedPreferences("app_start", MODE_PRIVATE);

		if (TsouConfig.BOOT_NEED_SPLASH) {
			ImageView splash = new ImageView(this);
			splash.setScaleType(ImageView.ScaleType.FIT_XY);
			splash.setImageResource(R.drawable.splash);
			setContentView(splash);
			// The Handler runs showGuide on the main thread once the splash time has passed.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showGuide();
				}
			}, TsouConfig.BOOT_SPLASH_TIME);
		} else {
			showGuide();
		}
	}

	/** 首次启动显示引导页，点击翻到下一页，最后一页点击进入主页 */
	private void showGuide() {
		final int[] pages = TsouRescourse.drawable.GUARD_ARRAY;
		// The guide is skipped when it is disabled in config or "guided" was already saved.
		if (!TsouConfig.BOOT_NEED_GUIDE || mPreferences.getBoolean("guided", false)) {
			goHome();
			return;
		}
		final ViewFlipper flipper = new ViewFlipper(this);
		for (int res : pages) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(res);
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With three pages, clicks on pages 0 and 1 advance the flipper, and a click
					// on page 2 saves the flag and leaves.
					if (flipper.getDisplayedChild() < pages.length - 1) {
						flipper.showNext();
					} else {
						// commit writes the flag synchronously before leaving, so the next start
						// skips the guide.
						mPreferences.edit().putBoolean("guided", true).commit();
						goHome();
					}
				}
			});
			flipper.addView(page);
		}
		setContentView(flipper);
	}

	private void goHome() {
		startActivity(new Intent(this, MainTabhostActivity.class));
		// Finishing removes the startup screen, so Back from the tab host does not return to it.
		finish();
	}
}
