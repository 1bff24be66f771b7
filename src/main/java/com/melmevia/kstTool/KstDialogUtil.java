/*
 * Keeps at most one progress dialog per screen context in a lazily created singleton. show
 * replaces any existing dialog for that context, and remove dismisses it and drops the entry.
 */
package com.melmevia.kstTool;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One loading dialog per screen: show it before a request, remove it when the reply is handled.
 */
public class KstDialogUtil {

	private static KstDialogUtil instance;
	/**
	 * Entries are keyed by context, and a screen whose context is collected loses its entry.
	 */
	private final Map<Context, ProgressDialog> dialogs = new WeakHashMap<Context, ProgressDialog>();

	/**
	 * synchronized keeps concurrent first calls from creating two instances.
	 */
	public static synchronized KstDialogUtil getInstance() {
		if (instance == null) {
			instance = new KstDialogUtil();
		}
		return instance;
	}

	/**
	 * Shows a progress dialog with the message over the given screen, replacing one already shown
	 * there.
	 *
	 * @param theme dialog theme resource, 0 for the default
	 */
	public void showProgressDialog(Context context, int theme, String message) {
		// Dismissing first ensures a second show never leaves an earlier dialog stranded on
		// screen.
		removeDialog(context);
		ProgressDialog dialog = new ProgressDialog(context, theme);
		dialog.setMessage(message);
		// The user cannot close it with back, so only removeDialog closes it.
		dialog.setCancelable(false);
		dialog.show();
		dialogs.put(context, dialog);
	}

	/**
	 * Dismisses the dialog shown over the given screen, if any.
	 */
	public void removeDialog(Context context) {
		// The entry is removed first, so a second call finds nothing and does nothing.
		ProgressDialog dialog = dialogs.remove(context);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
