/*
 * Holds the app's shared runtime state as public static fields. These include login details and
 * user id, the selected area and channel data, weather beans, HTTP cookies, and markers for which
 * button, grid item or home page is current. Any screen reads or overwrites them directly, so a
 * value is whatever the last writer stored.
 */
package tsou.lib.base;

import java.util.List;

import org.apache.http.cookie.Cookie;

import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.WeatherBean;
import tsou.lib.bean.WeatherJsonBean;

public class AppShareData {
	
	public static String userName;
	public static String passWord;
	
	public static String area = "";
	
	/**
	 * An empty string means nobody is logged in; TsouActivity.isUserLogin tests exactly this with
	 * HelpClass.isEmpty.
	 */
	public static String userId = "";
	// 该频道内容的id号
	public static String contentSign = "";
	public static String km = "100";
	// 查看地点名
	public static String str = "";

	// 根据一级频道查找二级频道时存放二级频道对应信息对象
	public static ChannelBean areaBean;
	// 存放一级频道
	public static List<ChannelBean> channelList;
	
	// 存放天气对应信息对象
	public static WeatherBean weatherBean = new WeatherBean();
	public static WeatherJsonBean weatherJsonBean;

	public static List<Cookie> cookies;
	
	// 记录当前是哪个按钮的事件
	public static String currentType;
	// 记录当前选中的gridviewpostion
	public static int currentGridPos = -1;
	
	public static boolean isMainSearch = false;
	public static String search_child="";
	public static String search_type="";

	public static String area2 = "";
	
	// 保存好友dicuz的id(插件)
	public static String g2UpdateName;
	// 保存好友dicuz的文化积分(插件)
	public static int g2ValueCode;
	
	// 记录当前是哪个主页的事件
	public static int mHomePosition;

}
