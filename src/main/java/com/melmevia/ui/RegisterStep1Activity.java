/*
 * Runs the first step of teacher registration: it collects a phone number, an SMS check code and
 * an optional referrer phone, then hands them to RegisterStep2Activity. getCheckCode and the
 * referrer lookup in gotoNext each send a request on a KstThread. Their getObject methods store
 * results in fields and send numbered messages to hander, and its handleMessage shows toasts or
 * moves on. The next step only opens after a check code request has been accepted in this screen.
 * When a referrer is given, that number must belong to a teacher, whose id is then forwarded.
 */
package com.melmevia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.melmevia.util.TimeCount;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.loopj.android.http.Tools;
import com.rengwuxian.materialdialog.MaterialDialog;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:注册步骤1
 */
public class RegisterStep1Activity extends BaseActivity implements View.OnClickListener{
    private final String TAG = RegisterStep1Activity.class.getSimpleName();
    @ViewComponent(id = R.id.textview_phone)
    private EditText textview_phone;
    @ViewComponent(id = R.id.textview_checkcode)
    private EditText textview_checkcode;
    @ViewComponent(id = R.id.textview_chxcode)
    private TextView textview_chxcode;
    @ViewComponent(id = R.id.left_btn)
    private Button left_btn;
    @ViewComponent(id = R.id.button_next)
    private Button button_next;
    @ViewComponent(id = R.id.recommend_edit)
    private EditText recommend_edit;

    @ViewComponent(id = R.id.textview_agreement)
    private TextView textview_agreement;

    /**
     * This is written by getCheckCode's getObject before it sends message 2, and read when hander
     * handles message 2.
     */
    private BaseVo baseVo;
    private ProgressDialog mProgressDialog;

    private TimeCount tc;
    /**
     * Becomes true after a check code request is accepted and is required by gotoNext. Nothing
     * sets it back to false.
     */
    private boolean isGetCheckCode = false;
    /**
     * Referrer id passed to RegisterStep2Activity; set when the referrer check returns a
     * teacher, and emptied when no referrer is given.
     */
    private String recommendId = "";

    /**
     * Message codes: -1 means a request failed; 1 means the referrer is valid, so step 2 opens; -2
     * means the referrer number is not registered; -3 means the referrer is a student; 2 means a
     * check code reply has been stored in baseVo.
     */
    Handler hander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case -1:
                    Toast.makeText(RegisterStep1Activity.this, "请求失败，请检查网络!", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    gotoRegisterStep2();
                    break;
                case -2:
                    Toast.makeText(RegisterStep1Activity.this, "该手机号未注册，请重新填写!", Toast.LENGTH_SHORT).show();
                    break;
                case -3:
                    Toast.makeText(RegisterStep1Activity.this, "该手机号为学生用户，请重新填写!", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Result code 201 means the phone already belongs to a teacher, so the flag
                    // stays false and no countdown starts. Any other code is taken as success.
                    if (baseVo.getResult_code().equals("201")) {
                        Toast.makeText(RegisterStep1Activity.this, "该手机号已注册了老师！", Toast.LENGTH_SHORT).show();
                    } else {
                        isGetCheckCode = true;
                        ToastUtil.getInstance().showToast(RegisterStep1Activity.this, "获取成功，请注意查收");
                        // A new TimeCount is built on each accepted request with 61000 and 1000
                        // and the check-code view, then started.
                        tc = new TimeCount(61000, 1000, textview_chxcode);
                        tc.start();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.x2_register_step1,
                null);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        initView(view);
        AnnotationParser parser = AnnotationParser.getInstance();
        parser.initAllComponent(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.textview_chxcode:
                // The check-code view acts as a button; the click listeners for it and the other
                // views are set in initData.
                getCheckCode();
                break;
            case R.id.button_next:
                gotoNext();
                break;
            case R.id.textview_agreement://查看协议
                Intent intent = new Intent(this, AgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
    private void gotoNext() {
        // Checks run in order and stop at the first failure: phone present, phone format, check
        // code present, check code requested, then referrer. So a missing phone is reported before
        // anything else.
        if (StringUtils.isEmpty(textview_phone.getText().toString())) {
            textview_phone.setError("请输入手机号");
            textview_phone.requestFocus();
        } else if (!Tools.verifyMobileNo(textview_phone.getText().toString())) {
            textview_phone.setError("请输入正确的手机号");
            textview_phone.requestFocus();
        } else if (StringUtils.isEmpty(textview_checkcode.getText().toString())) {
            textview_checkcode.setError("请输入短信验证码");
            textview_checkcode.requestFocus();
        } else if (!isGetCheckCode) {
            showDialog("请获取手机验证码");
        } else if (!recommend_edit.getText().toString().equals("")) {//验证推荐人用户
            if (!Tools.verifyMobileNo(recommend_edit.getText().toString())) {
                recommend_edit.setError("请输入正确的手机号");
                recommend_edit.requestFocus();
            } else {
                try {
                    TaskItem item = new TaskItem();
                    item.setListener(new TaskObjectListener() {
                        @Override
                        public <T> void update(T obj) {
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public <T> T getObject() {
                            // Asks the server about the referrer number, sent as Data, together
                            // with the stored UserId and token, which default to "0".
                            HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postQueryUserExists(RegisterStep1Activity.this), HttpClientUtil.METHOD_POST);
                            hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                            hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                            hcu.addParam("versionNo", TeacherUtils.getVersionName(RegisterStep1Activity.this));
                            hcu.addParam("Data", recommend_edit.getText().toString());
                            X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                            if (x2HttpResultVo.getStatus() == 1) {
                                // The progress dialog is removed on both status branches before
                                // any message is sent.
                                KstDialogUtil.getInstance().removeDialog(RegisterStep1Activity.this);
                                try {
                                    JSONObject jsonObject = new JSONObject(x2HttpResultVo.getResponseString());
                                    // Only result code 1 with CurrRole 1 counts as a teacher. Code
                                    // 206 sends -2, and any other result code sends no message, so
                                    // the screen stays as it is.
                                    if (jsonObject.getString("result_code").equals("1")) {
                                        if (jsonObject.getInt("CurrRole") == 1) {//是老师
                                            // recommendId is written before message 1 is sent, so
                                            // gotoRegisterStep2 reads the new value.
                                            recommendId = jsonObject.getString("UserId");
                                            hander.sendEmptyMessage(1);
                                        } else
                                            hander.sendEmptyMessage(-3);
                                    } else if (jsonObject.getString("result_code").equals("206"))
                                        hander.sendEmptyMessage(-2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A status other than 1 sends -1, which shows the network failure
                                // toast.
                                KstDialogUtil.getInstance().removeDialog(RegisterStep1Activity.this);
                                hander.sendEmptyMessage(-1);
                            }
                            return null;
                        }
                    });
                    Thread paThread = new KstThread(item, hander);
                    KstDialogUtil.getInstance().showProgressDialog(RegisterStep1Activity.this, 0, "请稍后...");
                    paThread.start();
                } catch (Exception e) {
                    LogUtil.e(Log.getStackTraceString(e));
                    // If building or starting the task throws, the progress dialog opened above is
                    // removed here.
                    KstDialogUtil.getInstance().removeDialog(RegisterStep1Activity.this);
                }
            }
        } else {//不需要验证推荐人用户
            // Clearing the id stops a referrer found on an earlier attempt from being passed on
            // once the referrer field has been emptied.
            recommendId = "";
            gotoRegisterStep2();
        }
    }

    /**
     * Starts step 2 without finishing this screen, so going back returns here with the entered
     * values.
     */
    private void gotoRegisterStep2() {
        Intent intent = new Intent(this, RegisterStep2Activity.class);
        intent.putExtra("phonenum", textview_phone.getText().toString());
        intent.putExtra("checkcode", textview_checkcode.getText().toString());
        intent.putExtra("userrole", "1");
        intent.putExtra("RecommendId", recommendId);
        // The referrer phone is trimmed here, while the non-empty check in gotoNext compares the
        // raw text.
        intent.putExtra("RecommendTelNo", recommend_edit.getText().toString().trim());
        startActivity(intent);
    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        if (StringUtils.isEmpty(textview_phone.getText().toString())) {
            textview_phone.setError("请输入手机号");
            textview_phone.requestFocus();

        } else if (!Tools.verifyMobileNo(textview_phone.getText().toString())) {
            textview_phone.setError("请输入正确的手机号");
            textview_phone.requestFocus();

        } else {
            try {
                TaskItem item = new TaskItem();
                item.setListener(new TaskObjectListener() {
                    @Override
                    public <T> void update(T obj) {
                        // update only removes the progress dialog; the result is handled through
                        // message 2 or -1 sent from getObject.
                        KstDialogUtil.getInstance().removeDialog(RegisterStep1Activity.this);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public <T> T getObject() {
                        // A GET with telno and Role "1" asks the server to send a check code to
                        // the entered phone.
                        HttpClientUtil hcu = new HttpClientUtil(UrlUtil.getCheckCodeUrl(RegisterStep1Activity.this), HttpClientUtil.METHOD_GET);
                        hcu.addParam("telno", textview_phone.getText().toString());
                        hcu.addParam("Role", "1");
                        X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                        // Any status other than 4 is parsed and handed to message 2; status 4
                        // alone is reported as a network failure.
                        if (x2HttpResultVo.getStatus() != 4) {
                            baseVo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), BaseVo.class);
                            hander.sendEmptyMessage(2);
                        } else {
                            hander.sendEmptyMessage(-1);
                        }
                        return null;
                    }
                });
                Thread paThread = new KstThread(item, hander);
                // The progress dialog is shown before the thread starts, so update can always find
                // it to remove.
                KstDialogUtil.getInstance().showProgressDialog(RegisterStep1Activity.this, 0, "正在获取,请稍等!");
                paThread.start();
            } catch (Exception e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                hander.removeCallbacks(null);
            }
        }, 300);
    }

    public void initView(View view) {

    }

    /**
     * These listeners route every click to onClick; they rely on initAllComponent having already
     * assigned the fields.
     */
    private void initData() {
        textview_chxcode.setOnClickListener(this);
        left_btn.setOnClickListener(this);
        button_next.setOnClickListener(this);
        textview_agreement.setOnClickListener(this);
    }

    /**
     * 对话框
     */
    private void showDialog(String content) {
        // Used as an info box: it has only a confirm button, and that button just closes the
        // dialog.
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("注册提示").setMessage(content)
                .setPositiveButton(getText(android.R.string.yes).toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Keeps one ProgressDialog per activity; an existing one is dismissed and shown again with the
     * new message, instead of being replaced.
     */
    private void showProgressDialog(String string) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        } else
            mProgressDialog.dismiss();
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage(string);
        mProgressDialog.show();
    }
}
