package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Ad item; url is filled from JSON, as the class has no setter.
 */
public class ADBean extends TsouBean {

	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}
}
