/*
 * Data holder for one channel record: string fields with getters and setters, plus a son list of
 * child ChannelBeans that forms a tree. Several accessors override TsouBean's versions, so code
 * typed as TsouBean reads and writes this class's own fields. AppShareData keeps lists and
 * selections of these beans.
 */
package tsou.lib.bean;

import java.util.List;

import tsou.lib.base.TsouBean;

/**
 *频道Bean
 *继承了TsouBean，为了子类需要获得父类的参数
 */

public class ChannelBean extends TsouBean {
	
	/**
	 * Fixes the serialized version id; changing it stops previously serialized ChannelBean data
	 * from being read back.
	 */
	private static final long serialVersionUID = -5407384974941403460L;
	private String area;// 市
	private String chid1;
	private String is_del;
	private String typeid;
	private String sort;
	private String visible;
	private String chid;
	private String title;
	private String content; //地址
	private String cid;
	/**
	 * Child channels of the same type; null until setSon is called.
	 */
	private List<ChannelBean> son;
	//tsou标记
	private String type;
	private String regtime;
	private String chstep;
	private String des;
	
	/**
	 * Selection flag, false until setIscheack(true) is called.
	 */
	private boolean ischeack=false;

	public String getArea() {
		return area;
	}

	/**
	 * Overrides the TsouBean accessor, so chid is stored in this class's private field rather than
	 * in anything TsouBean keeps.
	 */
	@Override
	public String getChid() {
		return chid;
	}

	public String getChid1() {
		return chid1;
	}

	public String getChstep() {
		return chstep;
	}

	public String getCid() {
		return cid;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String getDes() {
		return des;
	}

	public String getIs_del() {
		return is_del;
	}

	@Override
	public String getRegtime() {
		return regtime;
	}

	public List<ChannelBean> getSon() {
		return son;
	}

	public String getSort() {
		return sort;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getTypeid() {
		return typeid;
	}

	public String getVisible() {
		return visible;
	}

	public void setArea(String area) {
		this.area = area;
	}

	@Override
	public void setChid(String chid) {
		this.chid = chid;
	}

	public void setChid1(String chid1) {
		this.chid1 = chid1;
	}

	public void setChstep(String chstep) {
		this.chstep = chstep;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void setDes(String des) {
		this.des = des;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	@Override
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public void setSon(List<ChannelBean> son) {
		this.son = son;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public void setIscheack(boolean ischeack) {
		this.ischeack = ischeack;
	}
	public boolean getIscheack() {
		return ischeack;
	}

	@Override
	public String toString() {
		// Prints son through each child's own toString, so a deep tree yields a long nested
		// string; a null son prints as "null".
		return "ChannelBean [content=" + content + ", son=" + son + ", title=" + title + "]";
	}
}
