/*
 * checkAppUpdate packs the work into a TaskItem run by a KstThread that is given a main-looper
 * Handler. getObject does the blocking GET and parses the reply with the shared Gson; update
 * decides what to show. versionNo is compared with the local versionName part by part. As the
 * flags ask, this opens a dialog whose positive button hands downloadUrl to an ACTION_VIEW intent,
 * or a toast saying the app is current. One lazily created instance is shared.
 */
package com.melmevia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melmevia.pojo.BaseVo;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;

/**
 * Checks the server for a newer version of the app and offers it in a dialog. The reply carries
 * the latest versionNo (compared with the app's versionName), a downloadUrl and an updateLog.
 */
public class UpdateManager {

    private static UpdateManager updateManager;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * @param isShowUpdateDialog offer a newer version in a dialog
     * @param isShowNoUpdateMsg  say so when the app is already the newest
     */
    public void checkAppUpdate(final Context context, final boolean isShowUpdateDialog, final boolean isShowNoUpdateMsg) {
        TaskItem item = new TaskItem();
        item.setListener(new TaskObjectListener() {
            @Override
            public <T> T getObject() {
                UpdateInfoVo vo = null;
                HttpClientUtil hcu = new HttpClientUtil(UrlUtil.getATUpdateInfo(context), HttpClientUtil.METHOD_GET);
                X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                // A failure or a non-2xx reply leaves vo null, which update treats as nothing to
                // do.
                if (x2HttpResultVo.getStatus() == 1) {
                    vo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), UpdateInfoVo.class);
                }
                return (T) vo;
            }

            @Override
            public <T> void update(T obj) {
                UpdateInfoVo vo = (UpdateInfoVo) obj;
                // Returns silently on a missing reply, a result code other than 1, missing data,
                // or an activity that is finishing, where a dialog could no longer be shown.
                if (vo == null || vo.getResultCodeInt() != 1 || vo.data == null
                        || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                if (isNewer(vo.data.versionNo, TeacherUtils.getVersionName(context))) {
                    if (isShowUpdateDialog) {
                        showUpdateDialog(context, vo.data);
                    }
                } else if (isShowNoUpdateMsg) {
                    // Reached only when the server version is not newer; with isShowUpdateDialog
                    // false, a newer version shows nothing at all.
                    Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
        new KstThread(item, handler).start();
    }

    private void showUpdateDialog(final Context context, final UpdateInfo info) {
        // The negative button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.versionNo)
                .setMessage(info.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download is left to whatever opens the link.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** Whether dotted version serverVersion is above localVersion, e.g. "1.2.10" over "1.2.9". */
    private static boolean isNewer(String serverVersion, String localVersion) {
        // A missing server version never counts as newer.
        if (serverVersion == null) {
            return false;
        }
        String[] server = serverVersion.split("\\.");
        // A null local version compares as all zeros, so any positive server part wins.
        String[] local = localVersion == null ? new String[0] : localVersion.split("\\.");
        // Missing parts count as 0: "1.2" against "1.2.0" is equal and returns false, while
        // "1.2.10" against "1.2.9" stops at 10 > 9 and returns true.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? parse(server[i]) : 0;
            int l = i < local.length ? parse(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // Non-numeric parts such as "2-beta" count as 0.
            return 0;
        }
    }

    /** Reply of getATUpdateInfo: result_code, msg, data. */
    static class UpdateInfoVo extends BaseVo {
        /**
         * Field names are matched to the reply's keys through the case-insensitive factory in
         * JsonUtils.
         */
        UpdateInfo data;
    }

    static class UpdateInfo {
        String versionNo;
        String downloadUrl;
        String updateLog;
    }
}
