package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Order row. Pay and shipping states arrive as string codes and are turned into display text by
 * the two status methods. The codes are compared with "x".equals(field), so a null code falls
 * through to the default text instead of throwing.
 */
public class OrderBean extends TsouBean {

	private static final long serialVersionUID = 1L;
	private String ordernum;
	private String price;
	private String num;
	private String payStatus;
	private String sendStatus;
	private String payInfo;
	private String payTime;
	private String addr;

	public String getOrdernum() {
		return ordernum;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getAddr() {
		return addr;
	}

	/** 支付状态文字 */
	public String getPayStatusString() {
		// Only the code "1" counts as paid; any other value, including null, reads as unpaid.
		return "1".equals(payStatus) ? "已支付" : "未支付";
	}

	/** 发货状态文字 */
	public String getSendStatusString() {
		// Mapping: "1" shipped, "2" completed, "11" returned; any other code, including null,
		// reads as not shipped.
		if ("1".equals(sendStatus)) {
			return "已发货";
		} else if ("2".equals(sendStatus)) {
			return "交易已完成";
		} else if ("11".equals(sendStatus)) {
			return "退回";
		}
		return "未发货";
	}
}
