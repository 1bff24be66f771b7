/*
 * Lets a logged-in teacher answer a student request, identified by the "requestid" intent extra,
 * with a price and a remark. AnnotationParser fills the @ViewComponent fields from the inflated
 * layout, and initData then wires the buttons. A submit tap checks login, price and remark in that
 * order and asks for confirmation in a MaterialDialog; accepting calls submitApplication, which
 * posts the fields from a KstThread and reports the parsed BaseVo in update. On success the screen
 * opens ActivityMain and finishes, and finish also hides the keyboard and clears hander's queue
 * 200 ms later.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.annotation.AnnotationParser;
import com.melmevia.annotation.ViewComponent;
import com.melmevia.bus.EventBus;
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
import com.rengwuxian.materialdialog.MaterialDialog;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class TeacherReqBuyOrderActivity extends BaseActivity implements View.OnClickListener {

    @ViewComponent(id = R.id.button_submit)
    private Button button_submit;
    @ViewComponent(id = R.id.edittext_remark)
    private EditText edittext_remark;
    @ViewComponent(id = R.id.edittext_myprice)
    private EditText edittext_myprice;
    @ViewComponent(id = R.id.left_btn)
    private Button left_btn;
    @ViewComponent(id = R.id.tv_title)
    private TextView tv_title;

    /**
     * Id of the student request being answered, sent as StdudentRequestId; it is "" until onCreate
     * reads the intent.
     */
    private String requestid;

    public TeacherReqBuyOrderActivity() {
        this.requestid = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.x2_studentrequest_bugorder, null);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(view);
        AnnotationParser parser = AnnotationParser.getInstance();
        // Binds the annotated fields. It must run after setContentView and before initData, which
        // dereferences them.
        parser.initAllComponent(this);
        // This registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, and that null replaces the
            // empty default.
            this.requestid = getIntent().getStringExtra("requestid");
        }
        initData();
    }

    public void initView(View view) {
    }

    public void initData() {
        this.left_btn.setVisibility(View.VISIBLE);
        this.left_btn.setOnClickListener(this);
        this.tv_title.setText("填写应教信息");
        this.button_submit.setOnClickListener(this);
    }

    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.ee("=============ondestory()");
    }

    public void finish() {
        super.finish();
        hideKeyBoard(getWindow().getDecorView());
        if (hander != null) {
            // Pending callbacks and messages on hander are dropped 200 ms after finishing.
            hander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(getClass().getSimpleName() + " on finish() > remoteCallBackAndMessages ");
                    hander.removeCallbacksAndMessages(null);
                }
            }, 200);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.button_submit:
                LogUtil.e("vvvvv onclick");
                // No stored UserId means the user is not logged in: the login screen opens and
                // this screen closes.
                if (StringUtils.isEmpty(SharedPreferencesUtils.getInstance().getStringValByKey("UserId", ""))) {
                    ToastUtil.getInstance().makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivityN.class));
                    finish();
                } else if (StringUtils.isEmpty(edittext_myprice.getText()
                        .toString())) {
                    edittext_myprice.setError("请输入价格");
                    edittext_myprice.requestFocus();
                } else if (StringUtils.isEmpty(edittext_remark.getText()
                        .toString())) {
                    edittext_remark.setError("请输入备注");
                    edittext_remark.requestFocus();
                } else {
                    showDialog("确认提交应教吗?");
                }
                break;
        }
    }

    private void showDialog(String content) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(content)
                .setPositiveButton(getText(android.R.string.yes).toString(),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Submission starts only from the positive button; the negative
                                // button just closes the dialog.
                                submitApplication();
                            }
                        })
                .setNegativeButton(getText(android.R.string.no).toString(),
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
        dialog.show();
    }

    /**
     * super.onBackPressed is followed by this class's finish, so the keyboard and hander cleanup
     * also run on back.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Has no message handling of its own; it is passed to KstThread and used by finish for the
     * delayed cleanup.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    private void submitApplication() {
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                public <T> void update(T obj) {
                    KstDialogUtil.getInstance().removeDialog(TeacherReqBuyOrderActivity.this);
                    BaseVo baseVo = (BaseVo) obj;
                    // Result code 1 means success. A null BaseVo covers both a failed transport
                    // and a reply that parsed to nothing, and both get the generic failure text.
                    if ((baseVo != null) && (baseVo.getResultCodeInt() == 1)) {
                        Toast.makeText(TeacherReqBuyOrderActivity.this,
                                "提交成功,记得去完善课程信息并维护时间！", Toast.LENGTH_LONG)
                                .show();
                        startActivity(new Intent(TeacherReqBuyOrderActivity.this, ActivityMain.class));
                        finish();
                    } else {
                        String str;
                        if (baseVo == null) {
                            str = "提交失败";
                        } else {
                            // For any other result, the message comes from ResultCodeConstants,
                            // given the code and the server's msg.
                            str = ResultCodeConstants.getErrorMsgByCode(baseVo.getResultCodeInt(), baseVo.getMsg());
                        }
                        Toast.makeText(TeacherReqBuyOrderActivity.this, str, Toast.LENGTH_LONG).show();
                    }
                }

                public <T> T getObject() {
                    BaseVo baseVo = null;

                    HttpClientUtil httpClientUtil = new HttpClientUtil(UrlUtil.PostTeacherInviteURl(TeacherReqBuyOrderActivity.this), HttpClientUtil.METHOD_POST);
                    httpClientUtil.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    httpClientUtil.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    httpClientUtil.addParam("versionNo", TeacherUtils.getVersionName(TeacherReqBuyOrderActivity.this));
                    // Price and remark go as the raw field text; onClick only checked that they
                    // are not empty.
                    httpClientUtil.addParam("Price", edittext_myprice.getText().toString());
                    httpClientUtil.addParam("Remark", edittext_remark.getText().toString());
                    httpClientUtil.addParam("StdudentRequestId", requestid);

                    X2HttpResultVo x2HttpResultVo = httpClientUtil.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1) {
                        // Status 1 means a response arrived, and its JSON is mapped onto BaseVo.
                        // Any other status leaves baseVo null, which update turns into a failure
                        // toast.
                        baseVo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), BaseVo.class);
                    } else {
                        LogUtil.e("=====请求失败，请检查网络");
                    }
                    return (T) baseVo;
                }
            });

            // The progress dialog is raised before the thread starts, so update's removeDialog has
            // a dialog to dismiss.
            Thread paThread = new KstThread(item, hander);
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "正在提交");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }
}
