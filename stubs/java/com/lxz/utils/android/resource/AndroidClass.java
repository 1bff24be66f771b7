// Stand-in for the com.lxz Android utilities: builds a titled pick-one-item dialog.
package com.lxz.utils.android.resource;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AndroidClass {
	/** A dialog builder with the title and the items; tapping an item calls listener with its index. */
	public static AlertDialog.Builder getListDialogBuilder(Context context, String[] items, String title,
			DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener);
	}
}
