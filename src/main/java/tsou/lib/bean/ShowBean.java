package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Event-style item with address, start and end times, and a status string, all read-only.
 */
public class ShowBean extends TsouBean {

	private static final long serialVersionUID = 1L;
	private String address;
	private String starttime;
	private String endtime;
	private String status;

	public String getAddress() {
		return address;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getStatus() {
		return status;
	}
}
