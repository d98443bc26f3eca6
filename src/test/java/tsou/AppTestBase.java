package tsou;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import tsou.config.AppConfig;
import tsou.config.AppResource;
import tsou.lib.base.AppShareData;

/**
 * Shared setup: one stubs/ server for the whole run (the app reads its address once), the app's
 * config, and helpers that let background loads finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void setUpApp() throws Exception {
		// The system property doubles as the mark that the server is already up, so every later
		// test in the same run reuses it.
		if (System.getProperty("tsou.server") == null) {
			System.setProperty("tsou.server", AppServer.start(new File("stubs/data.json"), 0).root());
		}
		// Config, resources and the login state are reset before every test; a test that needs a
		// user sets it after this runs.
		AppConfig.initConstants();
		AppResource.initResource();
		AppShareData.userId = "";
		AppShareData.userName = null;
		// HTTP clients ask the proxy selector on the thread that connects: this notes the threads.
		REQUEST_THREADS.clear();
		// Requests still go out directly. The selector only records which thread asked, and it is
		// replaced for each test.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				REQUEST_THREADS.add(Thread.currentThread());
				return List.of(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
	}

	/**
	 * Written from background request threads while the test thread reads and clears it, so it
	 * needs a concurrent list.
	 */
	private static final List<Thread> REQUEST_THREADS = new CopyOnWriteArrayList<>();

	/** Fails if an HTTP request was made on the main (test) thread since the last call. */
	protected static void assertNoRequestOnMainThread() {
		// Only the calling thread counts; requests made on background threads are expected.
		// Clearing afterwards limits the next call to requests made after this one.
		assertFalse("HTTP request on the main thread", REQUEST_THREADS.contains(Thread.currentThread()));
		REQUEST_THREADS.clear();
	}

	/** Runs the main looper until cond holds (background loads post their results there). */
	protected static void waitFor(BooleanSupplier cond) {
		// 10 s in all; one slow load fails the test rather than hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Posted results only run when the looper idles, so this comes before each check. The
			// sleep lets background threads move on.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The next screen that activity starts, once the background work before it is done. */
	protected static Intent waitStarted(Activity activity) {
		Intent[] started = new Intent[1];
		// A one-slot array because the lambda can't assign a local. nextStarted consumes the
		// intent, so the one found is kept.
		waitFor(() -> (started[0] = nextStarted(activity)) != null);
		return started[0];
	}

	/** Whether a shown TextView under root has exactly this text. */
	protected static boolean shows(View root, String text) {
		// An invisible or gone view hides its whole subtree, so the search stops here.
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
