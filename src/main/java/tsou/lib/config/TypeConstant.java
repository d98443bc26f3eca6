/*
 * Content type names and type id values, all kept as strings, that pass between screens in intent
 * extras and into server URLs.
 */
package tsou.lib.config;

/**
 * 内容类型与类型编号
 */
public class TypeConstant {
	/**
	 * ServersPort.getList and Json upper-case the first letter of these names to form the
	 * endpoint, so "news" becomes "News_List" or "News_Json".
	 */
	public static final String NEWS = "news";
	public static final String NEEDS = "needs";
	public static final String COMPANY = "company";
	public static final String IMAGE = "image";
	public static final String PRODUCT = "product";
	public static final String GROUP = "group";
	public static final String BLOG = "blog";
	public static final String SHOW = "show";
	public static final String MENU = "menu";
	public static final String COMMENT = "comment";
	public static final String SEARCH = "search";
	public static final String SHARE = "share";
	public static final String SHOPPING = "shopping";
	public static final String ORDER = "order";
	/**
	 * Comparisons elsewhere use this exact string, so a type must be written the same way to
	 * match.
	 */
	public static final String ORDERDETIAL = "orderdetial";
	public static final String ADDRESS = "address";
	public static final String TXT = "txt";

	/**
	 * Type ids are strings and include the non-numeric "top" and "hot", so compare them with
	 * equals rather than parsing them.
	 */
	public static final String ID_0 = "0";
	public static final String ID_1 = "1";
	public static final String ID_2 = "2";
	public static final String ID_TOP = "top";
	public static final String ID_HOT = "hot";
	public static final String ID_1100 = "1100";
}
