/*
 * A TextView is built in the constructor so callers can restyle it through getView() before
 * show(). Each show() creates a new system Toast with that view, the stored gravity and offsets,
 * and a length mapped from the millisecond duration.
 */
package com.melmevia.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast whose view (a plain text view) exists before show(), so callers can adjust it; the
 * duration is in milliseconds.
 */
public class CToast {

	private final Context context;
	private final TextView view;
	private int duration;
	/**
	 * Toasts sit at the bottom with zero offsets until setGravity is called.
	 */
	private int gravity = Gravity.BOTTOM;
	private int xOffset;
	private int yOffset;

	public CToast(Context context) {
		this.context = context;
		view = new TextView(context);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xCC333333);
		// These padding values are raw pixels, not density-scaled.
		view.setPadding(24, 12, 24, 12);
	}

	public static CToast makeText(Context context, CharSequence text, int duration) {
		CToast toast = new CToast(context);
		toast.view.setText(text);
		// The value is kept as given; only show() reads it, to pick between the two system
		// lengths.
		toast.duration = duration;
		return toast;
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		this.gravity = gravity;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	public View getView() {
		return view;
	}

	/**
	 * Shows the text as a system toast, long when more than 2 s are asked for.
	 */
	public void show() {
		Toast toast = Toast.makeText(context, view.getText(),
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		// The same TextView is handed to every Toast this object shows.
		toast.setView(view);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}
}
