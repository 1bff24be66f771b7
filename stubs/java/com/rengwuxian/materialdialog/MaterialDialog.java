// Stand-in for the MaterialDialog library: a title/message dialog with two text buttons, built on android.app.AlertDialog.
package com.rengwuxian.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class MaterialDialog {
	private final AlertDialog.Builder mBuilder;
	private View.OnClickListener mPositiveListener;
	private View.OnClickListener mNegativeListener;
	private AlertDialog mDialog;

	public MaterialDialog(Context context) {
		mBuilder = new AlertDialog.Builder(context);
	}

	public MaterialDialog setTitle(CharSequence title) {
		mBuilder.setTitle(title);
		return this;
	}

	public MaterialDialog setMessage(CharSequence message) {
		mBuilder.setMessage(message);
		return this;
	}

	public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
		mBuilder.setPositiveButton(text, null);
		mPositiveListener = listener;
		return this;
	}

	public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
		mBuilder.setNegativeButton(text, null);
		mNegativeListener = listener;
		return this;
	}

	/**
	 * The buttons call the app's listeners and leave closing to them (AlertDialog's own handling
	 * would close on every button). A button that was not set stays hidden.
	 */
	public void show() {
		mDialog = mBuilder.show();
		mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(mPositiveListener);
		mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(mNegativeListener);
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
