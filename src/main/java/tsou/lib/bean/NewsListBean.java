package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * News list item that adds a content string to the shared fields.
 */
public class NewsListBean extends TsouBean {

	private static final long serialVersionUID = 1L;
	private String content;

	public String getContent() {
		return content;
	}
}
