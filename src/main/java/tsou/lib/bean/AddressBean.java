package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Delivery address row, filled from JSON and read by AddressAdapter for display.
 */
public class AddressBean extends TsouBean {

	private static final long serialVersionUID = 1L;
	private String realname;
	private String tel;
	private String postcode;
	private String address;

	public String getRealname() {
		return realname;
	}

	public String getTel() {
		return tel;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getAddress() {
		return address;
	}
}
