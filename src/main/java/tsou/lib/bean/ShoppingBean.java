package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Cart row. price and num are strings that ShoppingAdapter parses as floats. ischecked is the
 * row's check state, set by the adapter as the user toggles it.
 */
public class ShoppingBean extends TsouBean {

	private static final long serialVersionUID = 1L;
	private String price;
	private String num;
	private String isGroup;
	private boolean ischecked;

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
