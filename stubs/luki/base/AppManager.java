package luki.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Stand-in for the outside luki.base library's AppManager: the stack of open activities.
 */
public class AppManager {

	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activities = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
