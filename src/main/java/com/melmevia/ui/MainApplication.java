/*
 * Sets up process-wide services when the app starts: a crash handler, TCAgent analytics, a shared
 * ImageLoader configuration, JPush and EventBus registration. It subscribes to the
 * "TAG_ReloginInEvent" event. The handler starts a background logout request, clears the stored
 * login data, closes the tracked activities and starts ActivityMain again. It also holds a lazily
 * created static DaoMaster and DaoSession for the "ExclusiveTeacher" database, and exposes the
 * application instance statically.
 */
package com.melmevia.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melmevia.bus.EventBus;
import com.melmevia.bus.FinishActivityMainEvent;
import com.melmevia.bus.ReloginInEvent;
import com.melmevia.model.DaoMaster;
import com.melmevia.model.DaoSession;
import com.melmevia.pojo.BaseVo;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.CrashHandler;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MainApplication extends Application {

    public static Context mContext;
    private List<Activity> activityList = new LinkedList<>();
    private static MainApplication instance;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and mContext are assigned first so that code run by the SDK initialisers below
        // already finds them set.
        instance = this;
        mContext = this;
        // CrashHandler becomes the default handler for threads that have no handler of their own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        TCAgent.init(this);
        initImageLoader(this);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Registration is what lets onRelogin receive the tagged relogin event.
        EventBus.getDefault().register(this);
    }

    public void initImageLoader(Context context) {

        // Decoded images kept in memory are limited to 480x800. Downloads run on three
        // lower-priority threads in FIFO order, and the downloader allows 5 s to connect and 30 s
        // to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).memoryCacheExtraOptions(480, 800)
                // default = device screen dimensions
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(8 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).discCacheSize(100 * 1024 * 1024)
                .imageDownloader(
                        new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs()
                .build();
        // ImageLoader has to be initialised here before any displayImage call, such as those in
        // LookPhotoDetailsActivity.
        ImageLoader.getInstance().init(config);
    }


    @Subscriber(tag = "TAG_ReloginInEvent")
    public void onRelogin(ReloginInEvent event) {
        LogUtil.e(getClass().getSimpleName() + " TAG_ReloginInEvent()" + event);
        // loginoutfromservice reads UserId and token before the lines below blank them; only the
        // network call waits for its own thread.
        loginoutfromservice();
        SharedPreferencesUtils.getInstance().setStringValByKey("UserId", "");
        SharedPreferencesUtils.getInstance().setStringValByKey("userData", "");
        SharedPreferencesUtils.getInstance().setStringValByKey("token", "");
        SharedPreferencesUtils.getInstance().setBooleanValByKey("hasChoose", false);
        // FinishActivityMainEvent is posted and AppManager closes its activities before
        // ActivityMain is started fresh. FLAG_ACTIVITY_NEW_TASK is needed because the start comes
        // from the application context, not an activity.
        EventBus.getDefault().post(new FinishActivityMainEvent());
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private void loginoutfromservice() {
        // Read here, before the caller clears them, not on the worker thread.
        final String userId = SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0");
        final String token = SharedPreferencesUtils.getInstance().getStringValByKey("token", "0");
        try {
            TaskItem paTaskItem = new TaskItem();
            paTaskItem.setListener(new TaskObjectListener() {

                @Override
                public <T> void update(T object) {
                }

                public <T> T getObject() {
                    BaseVo baseVo = null;
                    // The request is skipped when no user is stored, meaning an empty UserId or
                    // the "0" default.
                    if (!StringUtils.isEmpty(userId) && !"0".equals(userId)) {
                        HttpClientUtil hcu = new HttpClientUtil(UrlUtil.GetPostLogoutURL(getApplicationContext()),
                                HttpClientUtil.METHOD_POST);
                        hcu.addParam("UserId", userId);
                        hcu.addParam("token", token);
                        hcu.addParam("versionNo", TeacherUtils.getVersionName(getApplicationContext()));
                        X2HttpResultVo paX2HttpResultVo = hcu.syncConnectNew(null);
                        if (paX2HttpResultVo.getStatus() == 1) {
                            String json = paX2HttpResultVo.getResponseString();
                            baseVo = JsonUtils.getGson().fromJson(json, BaseVo.class);
                        }
                    } else {
                        LogUtil.e("用户未登陆");
                    }
                    // baseVo stays null when the request is skipped or its status is not 1.
                    return (T) baseVo;
                }
            });
            // 新建一个线程
            Thread paThread = new KstThread(paTaskItem, null);
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }

    }

    /**
     * Created lazily on the first call. If opening the writable database throws SQLiteException,
     * the error is printed and null is returned, and the next call tries again.
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "ExclusiveTeacher", null);
            try {
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return daoMaster;
    }

    /**
     * Builds one session from the cached master on first use and returns that same session
     * afterwards.
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public static MainApplication getInstance() {
        return instance;
    }
}
