/*
 * Shows short messages through CToast from one lazily created shared instance. Each call builds a
 * fresh CToast with a 2500 duration, anchored at the bottom with a vertical offset of 100 and an
 * alpha of 150/255. The most recent toast is kept in mCToast. makeText only builds the toast,
 * while the showToast overloads also display it. Exceptions are logged through LogUtil, not
 * thrown.
 */
package com.melmevia.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.melmevia.widget.CToast;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ToastUtil {

	private Reference<Toast> toast = null;
	private static ToastUtil instance = null;
	private CToast mCToast = null;

	public ToastUtil() {
		super();
	}

	public static ToastUtil getInstance() {
		if (null == instance) {
			synchronized (ToastUtil.class) {
				if (null == instance) {
					instance = new ToastUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * The duration argument is not passed on. If building throws before assignment, mCToast keeps
	 * its previous value. Only if it is still null is a bare CToast(context) made, so the result
	 * is never null; the caller must show it.
	 */
	public CToast makeText(Context context, CharSequence text, int duration) {

		try {
			mCToast = CToast
					.makeText(new WeakReference<Context>(context)
							.get(), text, 2500);
			mCToast.setGravity(Gravity.BOTTOM, 0, 100);
			// 150/255 is about 0.59 opacity.
			mCToast.getView().setAlpha(150 / 255f);
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}

		if (null == mCToast)
			mCToast = new CToast(context);
		return mCToast;

	}

	/**
	 * 弹出提示信息
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            字符串ID
	 */
	public void showToast(Context context, int resId) {

		try {
			// The resource is resolved before building, so an unknown resId throws
			// Resources.NotFoundException; this is logged and no toast appears.
			String text = new WeakReference<Context>(context).get()
					.getResources().getString(resId);

			mCToast = CToast
					.makeText(new WeakReference<Context>(context)
							.get(), text, 2500);
			mCToast.setGravity(Gravity.BOTTOM, 0, 100);
			mCToast.getView().setAlpha(150 / 255f);
			mCToast.show();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}

	}

	/**
	 * 弹出提示信息
	 * 
	 * @param context
	 *            上下文
	 * @param text
	 *            字符串
	 */
	public void showToast(Context context, String text) {

		try {
			// Same steps as the resource overload, minus the string lookup.
			mCToast = CToast
					.makeText(new WeakReference<Context>(context)
							.get(), text, 2500);
			mCToast.setGravity(Gravity.BOTTOM, 0, 100);
			mCToast.getView().setAlpha(150 / 255f);
			mCToast.show();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}
}
