package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Comment row. An empty username makes CommentsAdapter show a guest label with the uid.
 */
public class MyCommentsBean extends TsouBean {

	private static final long serialVersionUID = 1L;
	private String linkid;
	private String content;
	private String username;

	public String getLinkid() {
		return linkid;
	}

	public String getContent() {
		return content;
	}

	public String getUsername() {
		return username;
	}
}
