package com.alipay.sdk.pay.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * Billing stand-in for the outside Alipay quick-pay library: no payment can be made here, so every
 * pay() answers unpaid (the "Broadcast_alipay" broadcast with payState 0). Only a test's own call to
 * setAnswerPaid may make it answer paid.
 */
public class PayUtils {

	private static boolean answerPaid = false;
	private final Activity activity;

	public PayUtils(Activity activity) {
		this.activity = activity;
	}

	/** For tests only. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void pay(String subject, String body, String price, String orderNum, String partner,
			String seller, String rsaPrivate) {
		activity.sendBroadcast(new Intent("Broadcast_alipay").putExtra("payState", answerPaid ? 1 : 0));
	}
}
