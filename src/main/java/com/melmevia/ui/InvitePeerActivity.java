/*
 * Fills the invite text from a string resource with the app name and the stored phone, and lets
 * the share button send that text through the system chooser. On open it fetches the teachers
 * registered through this invitation: getObject runs on a KstThread while a progress dialog shows,
 * and update receives the parsed InvitePeer on the main thread through hander. update closes the
 * dialog and then either fills the list, posts a relogin event or shows an error toast. Until the
 * list has rows, textview_nodata shows in its place.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevia.Bean.InvitePeer;
import com.melmevia.Bean.InvitePeerBean;
import com.melmevia.bus.EventBus;
import com.melmevia.bus.ReloginInEvent;
import com.melmevia.constant.ResultCodeConstants;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请同行: shares an invitation naming the teacher's phone, which a new teacher enters as the
 * referrer when registering (RegisterStep1Activity), and lists the teachers who registered so.
 */
public class InvitePeerActivity extends BaseActivity implements View.OnClickListener {
    private Button left_btn;
    private TextView tv_title;
    private TextView textview_invite_text;
    private Button button_invite;
    private TextView textview_nodata;
    private ListView listview_invited;

    /** KstThread hands each reply to update() on this (the main) thread. */
    Handler hander = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_peer);
        AppManager.getAppManager().addActivity(this);
        left_btn = (Button) findViewById(R.id.left_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        textview_invite_text = (TextView) findViewById(R.id.textview_invite_text);
        button_invite = (Button) findViewById(R.id.button_invite);
        textview_nodata = (TextView) findViewById(R.id.textview_nodata);
        listview_invited = (ListView) findViewById(R.id.listview_invited);

        left_btn.setVisibility(View.VISIBLE);
        tv_title.setText("邀请同行");
        // The phone comes from the stored preferences; if none was stored, the text is formatted
        // with the default value.
        textview_invite_text.setText(getString(R.string.invite_peer_text, getString(R.string.app_name),
                SharedPreferencesUtils.getInstance().getStringValByKey("phone", "")));
        // The empty view shows while the list has no adapter or no rows, which covers both the
        // wait for the reply and a reply with no invited teachers.
        listview_invited.setEmptyView(textview_nodata);
        left_btn.setOnClickListener(this);
        button_invite.setOnClickListener(this);
        getInvitedPeers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.button_invite:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares exactly the text on screen, so what is sent matches what the teacher
                // sees.
                intent.putExtra(Intent.EXTRA_TEXT, textview_invite_text.getText().toString());
                // createChooser makes the system ask each time which app to send with, instead of
                // using a remembered default.
                startActivity(Intent.createChooser(intent, "邀请同行"));
                break;
        }
    }

    /**
     * 查询通过我的推荐注册的老师
     */
    private void getInvitedPeers() {
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T obj) {
                    // Removed first, on every path, since showProgressDialog ran before the thread
                    // started.
                    KstDialogUtil.getInstance().removeDialog(InvitePeerActivity.this);
                    InvitePeer invitePeer = (InvitePeer) obj;
                    // Result codes 115 and 116 are handled as an expired token: a relogin event is
                    // posted and the list is left as it is. A null result means getObject produced
                    // no parsed reply, for example when the HTTP status was not 1.
                    if (invitePeer != null && (invitePeer.getResultCodeInt() == 115 || invitePeer.getResultCodeInt() == 116)) {
                        ToastUtil.getInstance().showToast(InvitePeerActivity.this, "Token超时错误，请重新登录");
                        EventBus.getDefault().post(new ReloginInEvent(), "TAG_ReloginInEvent");
                    } else if (invitePeer != null && invitePeer.getResultCodeInt() == 1) {
                        List<String> names = new ArrayList<String>();
                        // A success reply with null data still gets an empty adapter, so the empty
                        // view stays visible.
                        if (invitePeer.getData() != null) {
                            for (InvitePeerBean peer : invitePeer.getData()) {
                                // A teacher who has not yet completed the basic profile has no name.
                                names.add(StringUtils.isEmpty(peer.getName()) ? "未填写姓名" : peer.getName());
                            }
                        }
                        listview_invited.setAdapter(new ArrayAdapter<String>(InvitePeerActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    } else {
                        // Null gets the network message; any other code is turned into text by
                        // ResultCodeConstants, which also receives the server's msg.
                        ToastUtil.getInstance().showToast(InvitePeerActivity.this, invitePeer == null ? "请求失败，请检查网络"
                                : ResultCodeConstants.getErrorMsgByCode(invitePeer.getResultCodeInt(), invitePeer.getMsg()));
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public <T> T getObject() {
                    InvitePeer vo = null;
                    // Runs on the KstThread, not the main thread, so it may block in
                    // syncConnectNew; it touches no views.
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postQueryRecommend(InvitePeerActivity.this), HttpClientUtil.METHOD_POST);
                    // UserId and token fall back to "0" when absent; the same stored UserId is
                    // sent both as UserId and as Data.
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(InvitePeerActivity.this));
                    hcu.addParam("Data", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    // Only status 1 is parsed; any other status returns null, which update reports
                    // as a network failure.
                    if (x2HttpResultVo.getStatus() == 1) {
                        vo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), InvitePeer.class);
                    } else {
                        LogUtil.e("=====请求失败，请检查网络");
                    }
                    return (T) vo;
                }
            });
            // The dialog is shown before start, so the removeDialog in update cannot run ahead of
            // it.
            Thread paThread = new KstThread(item, hander);
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "加载中...");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }
}
