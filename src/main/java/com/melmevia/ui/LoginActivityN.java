/*
 * Logs a teacher in by phone number and password, then routes by account state. submit validates
 * and normalizes the input into accounts, and gotoLogin posts it through a KstThread while a
 * progress dialog is up. getObject parses the reply into loginBean and reports to hander with what
 * -1, -2, 1 or 2. hander saves the session through saveInfo for 1 and 2, then opens ActivityMain
 * for integrated accounts or BasicInformation otherwise, finishing this screen either way.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.Bean.LoginBean;
import com.melmevia.annotation.AnnotationParser;
import com.melmevia.annotation.ViewComponent;
import com.melmevia.bus.EventBus;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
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
import com.loopj.android.http.Tools;
import com.tendcloud.tenddata.TCAgent;

/**
 * 登录跳转页
 * 未集成设置 跳到集成页面
 */
public class LoginActivityN extends BaseActivity implements View.OnClickListener {
	
	@ViewComponent(id = R.id.button_login)
	private Button button_login;

	@ViewComponent(id = R.id.textview_fogetpwd)
	private TextView textview_fogetpwd;

	@ViewComponent(id = R.id.textview_toregister)
	private TextView textview_toregister;

	@ViewComponent(id = R.id.textview_phone)
	private EditText textview_phone;

	@ViewComponent(id = R.id.textview_passwd)
	private EditText textview_passwd;

	/**
	 * getObject sets this before sending messages -2, 1 and 2, so hander can read its msg and
	 * session fields for those codes.
	 */
	private LoginBean loginBean;
	private String password;
	/**
	 * The phone number as normalized by submit; gotoLogin and saveInfo both read this field
	 * instead of the edit text.
	 */
	private String accounts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.x2_loginpage,null);
		// This must precede setContentView, because Android rejects window features requested
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		EventBus.getDefault().register(this);
		AppManager.getAppManager().addActivity(this);
		initView(view);
		AnnotationParser parser = AnnotationParser.getInstance();
		// Fills the @ViewComponent fields; initData calls setOnClickListener on them, so it must
		// run after this.
		parser.initAllComponent(this);
		initData();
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

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// 300 ms after destruction, all pending messages and callbacks on hander are removed.
		hander.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoginActivityN.this.hander.removeCallbacksAndMessages(null);
			}
		},300);

	}

	public void initView(View view) {

	}
	
    private void initData() {
        this.button_login.setOnClickListener(this);
        this.textview_fogetpwd.setOnClickListener(this);
        this.textview_toregister.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_login:
			submit();
			break;
		case R.id.textview_fogetpwd:
			Intent intent = new Intent(LoginActivityN.this, BackpwdStep1Activity.class);
			// Starts the forgot-password flow with FLAG_ACTIVITY_NEW_TASK set on the intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.textview_toregister:
			register();
			break;
		}
	}

	private void register() {
		startActivity(new Intent(LoginActivityN.this, RegisterStep1Activity.class));
	}

	private void gotoLogin() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
					KstDialogUtil.getInstance().removeDialog(LoginActivityN.this);
				}

				@Override
				public <T> T getObject() {
					HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postLoginUrl(LoginActivityN.this), HttpClientUtil.METHOD_POST);
					hcu.addParam("deviceid", DeviceUtils.getDeviceId(LoginActivityN.this));
					hcu.addParam("telno", accounts);
					hcu.addParam("password", textview_passwd.getText().toString().trim());
					// The request carries the device id, the normalized phone, the trimmed
					// password text and a fixed CurrRole of "1".
					hcu.addParam("CurrRole", "1");
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1) {
                        loginBean = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), LoginBean.class);
                        // result_code "1" accepts the login: IsIntegrated equal to 1 then sends
                        // what 1, and any other value sends 2. A refused login sends -2, so hander
                        // shows the server's msg.
                        if (loginBean.getResult_code().equals("1")) {
							if(loginBean.getUserInfo().getIsIntegrated()==1){
								hander.sendEmptyMessage(1);//登录成功
							}else {
								hander.sendEmptyMessage(2);
							}
						} else {
							hander.sendEmptyMessage(-2);
						}
					} else {
						hander.sendEmptyMessage(-1);
					}
					// Always returns null; results reach the UI only through hander messages.
					return null;
				}
			});

			Thread paThread = new KstThread(item, hander);
			KstDialogUtil.getInstance().showProgressDialog(LoginActivityN.this, 0, "正在登录");
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
                Toast.makeText(LoginActivityN.this, "登录失败，请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			case -2:
                Toast.makeText(LoginActivityN.this, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case 1:   //登录成功
				saveInfo();
				// Only the integrated path sets updated_completed_info, written synchronously with
				// commit before ActivityMain starts.
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("updated_completed_info", true).commit();
				Intent it = new Intent();
				ToastUtil.getInstance().showToast(LoginActivityN.this, "登录成功");
				it.setClass(LoginActivityN.this, ActivityMain.class);
				startActivity(it);
				finish();
                break;
            case 2:   //登录成功 未集成
				saveInfo();
				startActivity(new Intent(LoginActivityN.this, BasicInformation.class));
				finish();
				break;
			}
		}
	};
	/**
	 * Stores UserId and token from loginBean, which ListMyWalletActivity later sends with its
	 * request, plus the phone and CurrRole.
	 */
	private void saveInfo() {
		password = textview_passwd.getText().toString().trim();
		SharedPreferencesUtils.getInstance().setStringValByKey("UserId", loginBean.getUserId());
		SharedPreferencesUtils.getInstance().setStringValByKey("token", loginBean.getToken());
		SharedPreferencesUtils.getInstance().setStringValByKey("phone", accounts);
		// Nothing reads the password back, so none is kept: null removes the key.
		SharedPreferencesUtils.getInstance().setStringValByKey("password", null);
		SharedPreferencesUtils.getInstance().setIntValByKey("CurrRole", loginBean.getCurrRole());
	}

	private void submit() {
		accounts = textview_phone.getText().toString().trim();
		// Every space is removed after trimming, so " 138 0013 8000 " becomes "13800138000".
		accounts= accounts.replaceAll(" ","");
		String password = textview_passwd.getText().toString();
		if (accounts.length() == 0) {
			textview_phone.setError("请输入账号");
			textview_phone.requestFocus();
		} else if (password.length() == 0) {
			textview_passwd.setError("请输入密码");
			textview_passwd.requestFocus();
		} else {
			// No request starts when Tools.isConnectNet reports no connection; the error_net
			// string is shown instead.
			if (Tools.isConnectNet(this)) {
				gotoLogin();
			} else {
				ToastUtil.getInstance().makeText(this, getText(R.string.error_net), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
