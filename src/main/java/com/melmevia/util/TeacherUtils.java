/*
 * Groups app-wide helpers. Static ones read the manifest versionName and convert dp to pixels.
 * Instance ones, reached through a lazily created synchronized singleton, map a level to a star
 * drawable and a sex string to a default avatar drawable, and build rounded rectangles.
 */
package com.melmevia.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.melmevia.exclusiveteacher.teacherversion.R;

public class TeacherUtils {

	/** Star pictures for levels 0..5. */
	private static final int[] LEVEL_STARS = { R.drawable.level_star_0, R.drawable.level_star_1,
			R.drawable.level_star_2, R.drawable.level_star_3, R.drawable.level_star_4,
			R.drawable.level_star_5 };

	private static TeacherUtils instance;

	public static synchronized TeacherUtils getInstance() {
		if (instance == null) {
			instance = new TeacherUtils();
		}
		return instance;
	}

	/**
	 * versionName from the manifest, sent as "versionNo" with every request; "" if unknown.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5 = 8 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Star picture for a level 0..5; any other value shows level 0.
	 */
	public int getBackgroupDrawableBy(int level) {
		return level >= 0 && level < LEVEL_STARS.length ? LEVEL_STARS[level] : LEVEL_STARS[0];
	}

	/**
	 * Picture for a user without a usable photo, by the sex field: "男", "女", else the plain
	 * user icon.
	 */
	public int getSexByStr(String sex) {
		// Calling equals on the constant side makes a null sex fall through to the plain icon.
		if ("男".equals(sex)) {
			return R.drawable.boy2x;
		}
		if ("女".equals(sex)) {
			return R.drawable.girl2x;
		}
		return R.drawable.home_page_user_icon;
	}

	/**
	 * A filled rectangle with the given corner radii in px (top-left, top-right, bottom-right,
	 * bottom-left).
	 */
	public Drawable getShapeDrawble(int topLeft, int topRight, int bottomRight, int bottomLeft, int color) {
		GradientDrawable drawable = new GradientDrawable();
		// GradientDrawable takes eight radii, an x and y pair per corner clockwise from top-left.
		// Equal pairs make each corner circular; for example, (8, 8, 0, 0) rounds only the top
		// corners.
		drawable.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
				bottomLeft, bottomLeft });
		drawable.setColor(color);
		return drawable;
	}
}
