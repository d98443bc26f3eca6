/*
 * Builds relative query URLs for the server endpoints. Callers pass them to Protocol.getJsonData,
 * which adds the base address. Every parameter goes through enc, and the calls that act for a user
 * add AppShareData.userId as it stands at the moment the string is built. Generic list and detail
 * endpoints are derived from the content type name. The others are fixed endpoint names, and two
 * of them start from prefixes held in NetworkConstant.
 */
package tsou.lib.util;

import java.net.URLEncoder;

import tsou.lib.base.AppShareData;
import tsou.lib.config.TypeConstant;

/**
 * 服务器接口地址（相对于 NetworkConstant.sPortServe()）
 */
public class ServersPort {

	/** 每页条数 */
	public static final int PAGE_SIZE = 10;

	/**
	 * Lazily created shared instance. It holds no fields, so one object serves every caller.
	 */
	private static ServersPort instance;

	public static ServersPort getInstance() {
		if (instance == null) {
			instance = new ServersPort();
		}
		return instance;
	}

	/**
	 * Null becomes an empty parameter rather than the text "null". UTF-8 is a charset every Java
	 * runtime must support, so the empty fallback is not expected to run.
	 */
	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** 子频道列表 */
	public String Channel_List(String chid) {
		return "Channel_List?chid=" + enc(chid);
	}

	/** 单个频道（含typeid） */
	public String Channel_Json(String chid) {
		return "Channel_Json?id=" + enc(chid);
	}

	/** 新闻列表前size条 */
	public String News_List(String chid, int size) {
		// Always asks for page 1, so size alone decides how many items come back.
		return "News_List?chid=" + enc(chid) + "&page=1&size=" + size;
	}

	/** 某类型的一页数据 */
	public String getList(String type, String chid, String typeId, String extra, int page) {
		// The endpoint name comes from the type: "product" becomes "Product_List". An empty type
		// throws at charAt(0), and a null type throws NullPointerException.
		String name = Character.toUpperCase(type.charAt(0)) + type.substring(1);
		// The page size is fixed at PAGE_SIZE. Only page changes between successive calls for the
		// same list.
		return name + "_List?chid=" + enc(chid) + "&typeid=" + enc(typeId) + "&extra=" + enc(extra)
				+ "&uid=" + enc(AppShareData.userId) + "&page=" + page + "&size=" + PAGE_SIZE;
	}

	/** 单条内容 */
	public String Json(String type, String id) {
		// Built the same way as getList, e.g. "needs" with id 5 gives "Needs_Json?id=5".
		String name = Character.toUpperCase(type.charAt(0)) + type.substring(1);
		return name + "_Json?id=" + enc(id);
	}

	public String Needs_Json(String id) {
		return Json(TypeConstant.NEEDS, id);
	}

	public String AD_List(String chid) {
		return "AD_List?chid=" + enc(chid);
	}

	public String Cart_Add(String isGroup, String proid) {
		return "Cart_Add?uid=" + enc(AppShareData.userId) + "&isgroup=" + enc(isGroup) + "&proid=" + enc(proid);
	}

	public String Cart_Del(String id) {
		return "Cart_Del?id=" + enc(id);
	}

	public String Order_Add(String addressId) {
		return "Order_Add?uid=" + enc(AppShareData.userId) + "&addr=" + enc(addressId);
	}

	public String Order_Status(String id) {
		return "Order_Status?id=" + enc(id);
	}

	public String Comment_Add(String id, String type, String title, String content) {
		return "Comment_Add?id=" + enc(id) + "&type=" + enc(type) + "&title=" + enc(title)
				+ "&content=" + enc(content) + "&uid=" + enc(AppShareData.userId);
	}

	public String Comment_Del(String type, String id) {
		return "Comment_Del?id=" + enc(id) + "&type=" + enc(type) + "&uid=" + enc(AppShareData.userId);
	}

	public String Address_Add(String realname, String tel, String postcode, String address) {
		return "Address_Add?uid=" + enc(AppShareData.userId) + "&realname=" + enc(realname) + "&tel="
				+ enc(tel) + "&postcode=" + enc(postcode) + "&address=" + enc(address);
	}

	public String Needs_Add(String chid, String type, String title, String content) {
		return "Needs_Add?chid=" + enc(chid) + "&type=" + enc(type) + "&title=" + enc(title)
				+ "&content=" + enc(content) + "&uid=" + enc(AppShareData.userId);
	}

	/** 发表话题，NetworkConstant.NewsDis_Add */
	public String BlogRe_Local(String chid, String title, String content) {
		// Unlike the other methods, the query is appended straight after
		// NetworkConstant.NewsDis_Add, with no "?" added here.
		return tsou.lib.config.NetworkConstant.NewsDis_Add + "chid=" + enc(chid) + "&title=" + enc(title)
				+ "&content=" + enc(content) + "&uid=" + enc(AppShareData.userId);
	}

	/** 修改密码，NetworkConstant.PasswordSettings */
	public String User_Pass(String oldPass, String newPass) {
		// Also starts from a NetworkConstant prefix with no "?" added. Both passwords go out
		// URL-encoded in the query string.
		return tsou.lib.config.NetworkConstant.PasswordSettings + "uid=" + enc(AppShareData.userId)
				+ "&oldpass=" + enc(oldPass) + "&newpass=" + enc(newPass);
	}

	public String User_Login(String name, String pass) {
		// Name and password are sent as query parameters. Registration below uses the same two
		// parameters on a different endpoint.
		return "User_Login?name=" + enc(name) + "&pass=" + enc(pass);
	}

	public String User_Reg(String name, String pass) {
		return "User_Reg?name=" + enc(name) + "&pass=" + enc(pass);
	}

	public String getMapSearchList(String km, String lat, String lng, String keyword) {
		// All four values are passed and encoded as given strings; km, lat and lng are not
		// range-checked here.
		return "Map_Search?km=" + enc(km) + "&lat=" + enc(lat) + "&lng=" + enc(lng) + "&key=" + enc(keyword);
	}
}
