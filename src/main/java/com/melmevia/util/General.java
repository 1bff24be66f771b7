/*
 * Groups static helpers: number-to-text formatting, shared image-loader display options, a
 * double-click guard, a null-or-empty string fallback and a background logout request. The logout
 * path reads the saved user id and token, wraps a POST in a TaskItem and starts it on a KstThread
 * together with an idle Handler.
 */
package com.melmevia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class General {

    /**
     * handleMessage is empty, so any message sent to this handler is discarded.
     */
    static Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


	public static String doubleTrans(double num) {
		// Math.round returns the nearest long, and when it equals num the value is whole. So 3.0
		// gives "3", while 3.5 falls through and gives "3.5".
		if (Math.round(num) - num == 0) {
			return String.valueOf((long) num);
		}
		return String.valueOf(num);
	}



    /**
     * 内存缓存配置
     */
    private static DisplayImageOptions options;

    public static DisplayImageOptions optionsetting(){
        // A new options object is built on each call and also stored in the static field,
        // replacing the previous one.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.icon_error)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.icon_error)
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .considerExifParams(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime moves only on an accepted click. Clicks at 1000, 1500 and 2000 ms give
        // false, true, false, because the third is measured from 1000, not from 1500. A zero or
        // negative gap counts as an accepted click.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String fillNullString(String src, String replace) {
        if (src == null || src.equals("")) {
            return replace;
        }
        return src;
    }

    public static void loginoutfromservice(final Context context){
        // Missing values default to the string "0". Both are captured as final locals for the
        // background task.
        final String userId = SharedPreferencesUtils.getInstance().getStringValByKey("UserId","0");
        final String token = SharedPreferencesUtils.getInstance().getStringValByKey("token","0");
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T message) {
                }

                @Override
                public <T> T getObject() {
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.GetPostLogoutURL(context), HttpClientUtil.METHOD_POST);
                    hcu.addParam("UserId", userId);
                    hcu.addParam("token", token);
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(context));
                    // The request runs synchronously inside getObject and its response is not
                    // kept; getObject always yields null.
                    hcu.syncConnectNew(null);

                    return null;
                }
            });
            Thread paThread = new KstThread(item, hander);
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }
}
