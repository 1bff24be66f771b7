/*
 * Background poll for system messages, split across a KstThread. onStartCommand reads the
 * logged-in user id and hands a TaskObjectListener to the worker. getObject posts to the message
 * URL, parses the reply, inserts each message through CitiesDBHelper, sums the unread statistics
 * and stores the total. update then runs on the main looper, posts the refresh events only when
 * getObject returned a reply, and stops this start. A failure at any step makes getObject return
 * null, so the events are skipped and the database is left as far as it got.
 */
package com.melmevia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melmevia.bus.EventBus;
import com.melmevia.bus.RefreshSystemMsgEvent;
import com.melmevia.bus.RefreshUnreadMsgEvent;
import com.melmevia.constant.BusTagConstats;
import com.melmevia.model.CitiesDBHelper;
import com.melmevia.model.SystemMessage;
import com.melmevia.pojo.SystemMessageItemVo;
import com.melmevia.pojo.SystemMessageVo;
import com.melmevia.pojo.SystemMsgStatisticVo;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * Started by the polling alarm: fetches the logged-in teacher's messages, keeps them in the
 * SystemMessage table, stores the unread count under "unreadsysmsgcount" and tells the message
 * screens to refresh.
 */
public class PollingSystemMsgService extends Service {

    /**
     * Bound to the main looper, so update, and with it stopSelf and the event posts, runs on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not offered.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Read once here and captured for the worker, so the messages are stored under the user
        // who was logged in when the poll began.
        final String userId = SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "");
        if (StringUtils.isEmpty(userId)) {
            // Nobody logged in: nothing to fetch.
            stopSelf(startId);
            // The system does not recreate the service after killing it; a new start is needed.
            return START_NOT_STICKY;
        }
        TaskItem item = new TaskItem();
        item.setListener(new TaskObjectListener() {
            @Override
            public <T> T getObject() {
                HttpClientUtil hcu = new HttpClientUtil(UrlUtil.getSystemMsgURL(PollingSystemMsgService.this),
                        HttpClientUtil.METHOD_POST);
                hcu.addParam("UserId", userId);
                // The token falls back to "0" when none is stored.
                hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                hcu.addParam("versionNo", TeacherUtils.getVersionName(PollingSystemMsgService.this));
                X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                // Any status other than 1, for example 4 on a network failure, ends the poll
                // before the database is touched.
                if (x2HttpResultVo.getStatus() != 1) {
                    return null;
                }
                SystemMessageVo vo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), SystemMessageVo.class);
                // A result_code other than 1 also ends the poll. If result_code is absent,
                // getResultCodeInt throws; KstThread catches that and passes null to update.
                if (vo == null || vo.getResultCodeInt() != 1) {
                    return null;
                }
                CitiesDBHelper dbHelper = CitiesDBHelper.getInstance(PollingSystemMsgService.this);
                for (SystemMessageItemVo itemVo : vo.getData()) {
                    // New messages are unread; for known ones the helper keeps the stored flag.
                    dbHelper.insertSystemMsgIfNotExist(new SystemMessage(null, itemVo.getMessageid(),
                            itemVo.getMessagetype(), itemVo.getMessagecontent(), itemVo.getCreatetimestr(),
                            itemVo.getDataid(), 0, userId));
                }
                // The unread total across all categories is the sum of the statistic rows; for
                // example, rows with 2 and 3 unread give 5.
                int unreadCount = 0;
                for (SystemMsgStatisticVo statistic : dbHelper.getSystemStatisticInfo(userId)) {
                    unreadCount += statistic.getUnreadcount();
                }
                // Stored before update posts the events, so listeners that read the preference on
                // the event see the new count.
                SharedPreferencesUtils.getInstance().setIntValByKey(SharedPreferencesUtils.key_x2_unreadsystemmsg, unreadCount);
                // Unchecked cast to the caller's type; update only compares the result with null.
                return (T) vo;
            }

            @Override
            public <T> void update(T obj) {
                if (obj != null) {
                    EventBus.getDefault().post(new RefreshSystemMsgEvent(), BusTagConstats.TAG_RefreshSystemMsgEvent);
                    EventBus.getDefault().post(new RefreshUnreadMsgEvent(), BusTagConstats.TAG_RefreshUnreadMsgEvent);
                    EventBus.getDefault().post(new RefreshUnreadMsgEvent(), BusTagConstats.TAG_RefreshUnreadMsgEventFragment);
                }
                // Stop is requested whether or not the poll succeeded, so each start ends once its
                // update has run.
                stopSelf(startId);
            }
        });
        // onStartCommand returns at once; the fetch goes on in the thread.
        new KstThread(item, handler).start();
        return START_NOT_STICKY;
    }
}
