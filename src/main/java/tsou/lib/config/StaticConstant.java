/*
 * Mutable static fields shared at runtime: screen width for scaling, search scope, location, the
 * side menu's user widgets and a cart flag. Any code may read or overwrite them.
 */
package tsou.lib.config;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 运行时共享的状态
 */
public class StaticConstant {
	/** 屏幕宽度（像素），启动时设置 */
	public static int sWidth = 640;
	/** 搜索类型与栏目，空串为全局搜索 */
	public static String searchType = "";
	public static String searchChid = "";
	public static double latitude;
	public static double longitude;
	/** 侧滑菜单中的用户名与头像 */
	public static TextView currentUser;
	public static ImageView currentImageLogo;
	/** 是否为用户主动加入购物车 */
	public static boolean cartAdd = true;
}
