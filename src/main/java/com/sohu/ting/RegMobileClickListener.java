/*
 * Click handler that sends an SMS, using the phone number and text given at construction, through
 * AppUtils.sendSms from the registration screen.
 */
package com.sohu.ting;

import android.view.View;

import com.sohu.ting.http.AppUtils;

final class RegMobileClickListener implements View.OnClickListener {

	RegMobileClickListener(RegActivity regActivity, String phoneNumber, String message) {
		activity = regActivity;
		this.phoneNumber = phoneNumber;
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.sendSms(activity, phoneNumber, message);
	}
	final RegActivity activity;
	private final String phoneNumber;
	private final String message;
}
