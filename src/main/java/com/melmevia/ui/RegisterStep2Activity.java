/*
 * Second registration step: collects a password twice, validates it on the device, then posts it
 * to the register endpoint on a KstThread. The request also carries the phone number, check code,
 * role and referral fields from the launch intent, plus the device id. getObject runs the request
 * and parses the reply into the baseVo field. update closes the progress dialog. When result_code
 * is "1", saveInfo stores the session from that same field and the user moves on to
 * BasicInformation; otherwise a toast explains the failure and the form stays open.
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
import com.melmevia.util.DeviceUtils;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

/**
 * 注册第二步
 *
 */
public class RegisterStep2Activity extends BaseActivity implements View.OnClickListener {

    private final String TAG = RegisterStep2Activity.class.getSimpleName();

    /**
     * Filled by AnnotationParser.initAllComponent in onCreate rather than by findViewById, so it,
     * like the other annotated views, is null until that call has run.
     */
    @ViewComponent(id = R.id.left_btn)
    private Button left_btn;

    @ViewComponent(id = R.id.textview_pwd)
    private EditText textview_pwd;

    @ViewComponent(id = R.id.textview_confirmpwd)
    private EditText textview_confirmpwd;

    @ViewComponent(id = R.id.button_submit)
    private Button button_submit;

    /**
     * Set by getObject from the parsed reply and read later by saveInfo; the update callback uses
     * a local variable that refers to the same object.
     */
    private BaseVo baseVo;

    private String password;
    /**
     * Copied from the launch intent in onCreate and sent unchanged as request parameters; any
     * extra the caller did not put in stays null.
     */
    private String phonenum;
    private String checkcode;
    private String userrole;
    private String RecommendId;
    private String RecommendTelNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated up front so the same root view can go to setContentView and to initView.
        View view = getLayoutInflater().inflate(R.layout.x2_register_step2, null);
        //隐藏Title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after the no-title request, which the platform only accepts before any content is
        // set.
        setContentView(view);
        // Registered here and unregistered at the start of onDestroy, keeping the pair balanced.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        initView(view);
        AnnotationParser parser = AnnotationParser.getInstance();
        // Injection runs after setContentView because the annotated ids are looked up in the
        // content just set; initData below depends on it.
        parser.initAllComponent(this);

        if (getIntent() != null) {
            phonenum = getIntent().getStringExtra("phonenum");
            checkcode = getIntent().getStringExtra("checkcode");
            userrole = getIntent().getStringExtra("userrole");
            RecommendId = getIntent().getStringExtra("RecommendId");
            RecommendTelNo = getIntent().getStringExtra("RecommendTelNo");
        }
        // Listeners are attached only now, after injection, since initData dereferences the
        // injected buttons.
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can time visits to this screen.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // After the activity is torn down, a task posted 300 ms later clears everything still
        // queued on the handler.
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                hander.removeCallbacksAndMessages(null);
            }
        }, 300);
    }

    /**
     * Created on the main thread while the activity is built, so its messages are handled on the
     * UI thread; it is handed to KstThread, and no message value is acted on here.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    public void initView(View view) {
    }

    private void initData() {
        left_btn.setOnClickListener(this);
        button_submit.setOnClickListener(this);
    }

    private void gotoRegiSubmit() {
        // Checks stop at the first failure, in this order: empty password, empty confirmation,
        // format, then match; each failure marks the field or shows a toast and sends nothing.
        if (StringUtils.isEmpty(textview_pwd.getText().toString())) {
            textview_pwd.setError("请输入密码");
            textview_pwd.requestFocus();
            return;
        }
        if (StringUtils.isEmpty(textview_confirmpwd.getText().toString())) {
            textview_confirmpwd.setError("请输入确认密码");
            textview_confirmpwd.requestFocus();
            return;
        }
        // Both trimmed values must be 6 to 12 ASCII letters or digits with at least one of each:
        // "abc123" passes, "abcdef" fails for lack of a digit, and "ab12" fails on length. The
        // emptiness checks above use the untrimmed text, so a field of spaces gets past them and
        // is rejected here.
        if (!textview_pwd.getText().toString().trim().matches("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,12}$")
                || !textview_confirmpwd.getText().toString().trim().matches("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,12}$")) {
            Toast.makeText(RegisterStep2Activity.this, "请输入正确的密码格式！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared after trimming, so " abc123" and "abc123" count as equal; the trimmed text is
        // also what getObject sends.
        if (!textview_pwd.getText().toString().trim().equals(textview_confirmpwd.getText().toString().trim())) {
            textview_confirmpwd.setError("两次输入的密码不相同");
            textview_confirmpwd.requestFocus();
            return;
        }
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T obj) {
                    // Removes the progress dialog shown just before the thread starts.
                    KstDialogUtil.getInstance().removeDialog(RegisterStep2Activity.this);
                    BaseVo baseVo = (BaseVo) obj;

                    if (baseVo != null) {
                        // Only "1" counts as success; any other code shows the server's message
                        // and leaves the entered passwords in place.
                        if (baseVo.getResult_code().equals("1")) {
                            // Runs before finish() because it reads the password widget and the
                            // baseVo field of this instance.
                            saveInfo();
                            ToastUtil.getInstance().showToast(RegisterStep2Activity.this, "注册成功");
                            Intent it = new Intent();
                            it.setClass(RegisterStep2Activity.this, BasicInformation.class);
                            startActivity(it);
                            finish();
                        } else {
                            Toast.makeText(RegisterStep2Activity.this, baseVo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Null comes from getObject when the HTTP status was not 1.
                        Toast.makeText(RegisterStep2Activity.this, "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public <T> T getObject() {
                    // Builds a POST to the register URL and blocks on syncConnectNew; UI changes
                    // are left to update.
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postRegisterUrl(RegisterStep2Activity.this), HttpClientUtil.METHOD_POST);
                    hcu.addParam("telno", phonenum);
                    // The password is read again from the widget and trimmed, matching the value
                    // checked in gotoRegiSubmit.
                    hcu.addParam("password", textview_pwd.getText().toString().trim());
                    hcu.addParam("checkcode", checkcode);
                    hcu.addParam("currrole", userrole);
                    hcu.addParam("deviceid", DeviceUtils.getDeviceId(RegisterStep2Activity.this));
                    hcu.addParam("RecommendId", RecommendId);
                    hcu.addParam("RecommendTelNo", RecommendTelNo);

                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1) {

                        // Stored in the field rather than only returned, so saveInfo can later
                        // read the user id, token and role from it.
                        baseVo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), BaseVo.class);
                        return (T) baseVo;
                    } else {
                        return null;
                    }
                }
            });
            Thread paThread = new KstThread(item, hander);
            // Shown before start so the dialog already exists when update removes it.
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "正在注册");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    private void saveInfo() {

        password = textview_pwd.getText().toString().trim();
        // Keeps the user id and token that later requests send as UserId and token; CurrRole is
        // stored as an int.
        SharedPreferencesUtils.getInstance().setStringValByKey("UserId", baseVo.getUserId());
        SharedPreferencesUtils.getInstance().setStringValByKey("token", baseVo.getToken());
        SharedPreferencesUtils.getInstance().setStringValByKey("phone", phonenum);
        // Nothing reads the password back, so none is kept: null removes the key.
        SharedPreferencesUtils.getInstance().setStringValByKey("password", null);
        SharedPreferencesUtils.getInstance().setIntValByKey("CurrRole", baseVo.getCurrRole());

    }

    @Override
    public void onClick(View v) {
        // Submit validates and registers; the left button closes this step without sending
        // anything.
        switch (v.getId()) {
            case R.id.button_submit:
                gotoRegiSubmit();
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }
}
