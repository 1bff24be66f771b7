/*
 * Shared static state: a list of activities and an int starting at 6.
 */
package com.melmevia.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;


public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 6;
}
