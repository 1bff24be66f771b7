/*
 * Drives a TextView from a CountDownTimer. Each tick disables the view and shows the whole seconds
 * left, truncated (59,400 ms shows 59). The finish call restores a retry label and enables the
 * view again. start() must be called for anything to happen.
 */
package com.melmevia.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * SMS code countdown: the view is disabled and shows the seconds left, then offers a new code.
 */
public class TimeCount extends CountDownTimer {

	private final TextView view;

	public TimeCount(long millisInFuture, long countDownInterval, TextView view) {
		super(millisInFuture, countDownInterval);
		this.view = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setEnabled(false);
		view.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		view.setText("重新获取验证码");
		view.setEnabled(true);
	}
}
