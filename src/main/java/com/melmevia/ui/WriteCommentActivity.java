/*
 * Takes a comment on an order's student, rejects a blank entry, and posts it as JSON with the
 * order id and the teacher id. submit builds the JSON on the main thread, getObject sends it from
 * a KstThread while a progress dialog shows, and update handles the parsed BaseVo back on the main
 * thread. On success it flags ListMyOrderActivity to reload and closes. An expired token posts a
 * relogin event, and other failures show a toast and keep the text for another try.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmevia.Bean.WriteCommentBean;
import com.melmevia.bus.EventBus;
import com.melmevia.bus.ReloginInEvent;
import com.melmevia.constant.ResultCodeConstants;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.BaseVo;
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

/**
 * 写评语: the teacher's comment on the student of an order. MyOrderDetailActivity passes the order
 * id as the "Id" extra.
 */
public class WriteCommentActivity extends BaseActivity implements View.OnClickListener {
    private Button left_btn;
    private TextView tv_title;
    private EditText edittext_comment;
    private Button button_submit;
    /** 订单id */
    private String Id;

    /** KstThread hands each reply to update() on this (the main) thread. */
    Handler hander = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_comment);
        AppManager.getAppManager().addActivity(this);
        // Read once here; submit converts it with Long.valueOf, so it must be a decimal number.
        Id = getIntent().getStringExtra("Id");
        left_btn = (Button) findViewById(R.id.left_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        edittext_comment = (EditText) findViewById(R.id.edittext_comment);
        button_submit = (Button) findViewById(R.id.button_submit);
        left_btn.setVisibility(View.VISIBLE);
        tv_title.setText("写评语");
        left_btn.setOnClickListener(this);
        button_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.button_submit:
                // Trimming makes a comment of only spaces count as empty: "   " gives the 请输入评语
                // toast and sends no request.
                if (StringUtils.isEmpty(edittext_comment.getText().toString().trim())) {
                    ToastUtil.getInstance().showToast(this, "请输入评语");
                } else {
                    submit();
                }
                break;
        }
    }

    /**
     * 提交评语
     */
    private void submit() {
        WriteCommentBean writeCommentBean = new WriteCommentBean();
        // The bean is filled and serialized on the main thread before the task starts, so the
        // worker thread only reads the final json string and never the EditText.
        writeCommentBean.setBuyListId(Long.valueOf(Id));
        writeCommentBean.setTeacherId(Integer.parseInt(SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0")));
        // Trimmed the same way as the check in onClick, so leading and trailing spaces are not
        // sent.
        writeCommentBean.setEvaluation(edittext_comment.getText().toString().trim());
        final String json = JsonUtils.getGson().toJson(writeCommentBean);
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T obj) {
                    // Removed on every path, matching the showProgressDialog that ran before the
                    // thread started.
                    KstDialogUtil.getInstance().removeDialog(WriteCommentActivity.this);
                    BaseVo baseVo = (BaseVo) obj;
                    // 115 and 116 are treated as an expired token: the screen stays open and a
                    // relogin event is posted.
                    if (baseVo != null && (baseVo.getResultCodeInt() == 115 || baseVo.getResultCodeInt() == 116)) {
                        ToastUtil.getInstance().showToast(WriteCommentActivity.this, "Token超时错误，请重新登录");
                        EventBus.getDefault().post(new ReloginInEvent(), "TAG_ReloginInEvent");
                    } else if (baseVo != null && baseVo.getResultCodeInt() == 1) {
                        ToastUtil.getInstance().showToast(WriteCommentActivity.this, "评价成功");
                        // The order leaves the "to evaluate" tab, so the order list reloads on return.
                        ListMyOrderActivity.refreshOrders = true;
                        finish();
                    } else {
                        // Null means no parsed reply, so the generic 提交失败 is shown; the screen
                        // stays open with the text kept.
                        ToastUtil.getInstance().showToast(WriteCommentActivity.this, baseVo == null ? "提交失败"
                                : ResultCodeConstants.getErrorMsgByCode(baseVo.getResultCodeInt(), baseVo.getMsg()));
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public <T> T getObject() {
                    BaseVo vo = null;
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postTeacherEvaluateStudent(WriteCommentActivity.this), HttpClientUtil.METHOD_POST);
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(WriteCommentActivity.this));
                    // Data carries the whole comment as the JSON built in submit, while the other
                    // parameters identify the user and the app version.
                    hcu.addParam("Data", json);
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    // Only status 1 is parsed; otherwise vo stays null and update shows 提交失败.
                    if (x2HttpResultVo.getStatus() == 1) {
                        vo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), BaseVo.class);
                    } else {
                        LogUtil.e("=====请求失败，请检查网络");
                    }
                    return (T) vo;
                }
            });
            // The dialog is shown before start, so the removeDialog in update never runs ahead of
            // it.
            Thread paThread = new KstThread(item, hander);
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "正在提交");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }
}
