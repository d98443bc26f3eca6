/*
 * Common field set shared by every list bean. Subclasses add their own fields. CommonAsyncTask
 * fills instances from JSON with Gson, which sets private fields directly, so fields without
 * setters, such as iid and uid, still receive values. The class is Serializable, so beans can
 * travel in an Intent or Bundle.
 */
package tsou.lib.base;

public class TsouBean implements java.io.Serializable {

	/**
	 * Subclasses declare their own serialVersionUID of 1L as well.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String iid;
	private String chid;
	private String title;
	private String type;
	private String typeid;
	private String logo;
	private String des;
	private String regtime;
	private String uid;
	private String proid;
	private String gid;
	private String bid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIid() {
		return iid;
	}

	public String getChid() {
		return chid;
	}

	public void setChid(String chid) {
		this.chid = chid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public String getUid() {
		return uid;
	}

	public String getProid() {
		return proid;
	}

	public String getGid() {
		return gid;
	}

	public String getBid() {
		return bid;
	}
}
