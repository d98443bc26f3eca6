/*
 * Starts the stub server on stubs/data.json and boots AppStart under Robolectric. It waits out the
 * splash and clicks through any guide pages, then builds the tab host and the home activity from
 * the intent each one started. After the home screen has had time to load, it prints the visible
 * texts of the home window and writes a rendering of it to target/home.png. The server is started
 * and its root published first because every later step runs the app against it.
 */
package tsou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.config.TsouConfig;

/**
 * The start example: the stubs/ server on its data file, then AppStart under Robolectric as the
 * host (splash, guide pages tapped through, home left open). Prints the home's visible texts and
 * saves its screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

	@Test
	public void run() throws Exception {
		AppServer server = AppServer.start(new File("stubs/data.json"), 0);
		// The root is stored as a system property before AppStart is built, so the value is
		// already set when the app starts.
		System.setProperty("tsou.server", server.root());

		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		// Advancing the main looper by the splash time runs the showGuide callback that AppStart
		// posted with that delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TsouConfig.BOOT_SPLASH_TIME));
		View content = ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		// Each click either flips to the next page or, on the last page, finishes AppStart, and
		// the loop stops at whichever comes first. When the guide is not shown, AppStart is
		// already finishing and content is no ViewFlipper, so the loop body never runs.
		while (!start.isFinishing() && content instanceof ViewFlipper) {
			((ViewFlipper) content).getCurrentView().performClick();
		}
		// The intent AppStart started in goHome becomes the tab host, and the intent the tab host
		// started in turn becomes the home activity.
		Activity tabhost = Robolectric.buildActivity(MainTabhostActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		Intent homeIntent = shadowOf(tabhost).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(MainHomeActivity.class, homeIntent).setup().get();
		// Sixty rounds of idling the main looper and sleeping 50 ms give background loads about
		// three seconds to post their results to the UI thread.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		View root = home.getWindow().getDecorView();
		System.out.println("Home screen (" + server.root() + "):");
		printTexts(root);
		// With the w360dp-h640dp-xhdpi qualifiers the screen is 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/home.png");
		server.stop();
	}

	/**
	 * Walks the tree depth first and skips any view that is not shown, together with all of its
	 * children. Each non-empty TextView is printed on one line, with its newlines replaced by
	 * spaces.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
