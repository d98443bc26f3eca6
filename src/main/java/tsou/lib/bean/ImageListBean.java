package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Default bean for any unmatched list type; it adds price and content strings.
 */
public class ImageListBean extends TsouBean {

	private static final long serialVersionUID = 1L;
	private String price;
	private String content;

	public String getPrice() {
		return price;
	}

	public String getContent() {
		return content;
	}
}
