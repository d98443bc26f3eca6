/*
 * Central table of server address constants. Most URLs are built by appending path segments to
 * SERVER, the base host read from the tsou.server system property or a built-in default. The
 * static methods return those prebuilt strings. Entries such as PasswordSettings and NewsDis_Add
 * are only action fragments ending in '?', which callers append to a base URL.
 */
package tsou.lib.config;

public class NetworkConstant {
	
	private static final String debug_port_serve = "http://192.168.18.200:100/MobiSoft/";
	/**
	 * Read once when the class initializes; changing the property later has no effect on any
	 * constant here.
	 */
	private static final String SERVER = System.getProperty("tsou.server", "http://appserver.sample-host.example/");
	private static final String port_serve = SERVER + "MobiSoft/";// 正式服务器动态的端口
	/**
	 * Built from the same parts as port_serve, so sPortServe and sPortNewServe return equal
	 * strings.
	 */
	private static final String NEW_SERVER_URL = SERVER + "MobiSoft/";
	
	public static final String url_image = SERVER + "MobiSoftManage/upload/";
	public static final String url_image_native = "http://192.168.18.200:100/MobiSoftManage/upload/";	
	public static final String url_image2 = port_serve + "upload/";
	
	
	
	public static final String sPortServe() {
		return port_serve;
	}
	
	
	/**获取静态端口的路径*/
	public static final String sPortNewServe() {
		return NEW_SERVER_URL;
	}
	
	//serveUrl 动态接口地址
	private static final String serveUrl = "http://modules.appserver.sample-host.example/Form/user/apply.json?Action=";
	
	public static String sPortServe1(){
		return serveUrl;
	}
	
	public static final String shuaima_grabble = "http://shop.sample-host.example/goods_goodsListUI?searchWord=";//抢购接口
	/**
	 * Ends with "imei=", so the caller appends the device value.
	 */
	public static final String TELURL=SERVER + "IMEI/saveImei?imei=";//统计用户信息
	/**
	 * The two weather endpoints differ only by query key, one taking an id and the other a string.
	 */
	public static final String urlWeather_id = SERVER + "Weather/?id=";
	public static final String urlWeather_str = SERVER + "Weather/?str=";
	
	public static final String DownloadBaiduMap_ZH_URL="http://bcs.baidu.com/lbsapp/map/BaiduMaps_Android_6-8-0_3052.apk";
	public static final String DownloadGoogle_ZH_URL="http://www.shendu.com/upload/news/editor/file/20120425/20120425170147_56585.apk";
	
	public static final String PasswordSettings="User_Pass?";//修改密码
	public static final String NewsDis_Add="BlogRe_Local?";//发表话题
	
	public static final String URL_BAIDU="http://map.baidu.com/mobile/webapp/index/index";
	
	
	// 用来在WEB界面接口地址
	public static final String Web_Login = "http://modules.appserver.sample-host.example/Score/";// 登陆网页
	/**
	 * Each URL below extends Web_Login; for example, URL_HEAD is Web_Login + "Home.do" +
	 * "?Action=view".
	 */
	public static final String URL_INTEGRAL = Web_Login + "Home.do";// 积分商城
	public static final String URL_HEAD = URL_INTEGRAL + "?Action=view";// 页头
	public static final String URL_SWAP = Web_Login + "ScoresExchange.do?Action=view";// 兑换历史
	public static final String URL_COUPON = Web_Login + "ScoresUserVoucherHistory.do?Action=list";// 我的优惠券
	public static final String URL_LOTTERY = Web_Login + "ScoresAwardRule.do?Action=view";// 免费抽奖
	
	
	public static final String weibo="http://www.sample-maker.example";
	
}
