/*
 * Runs the second step of password recovery. It takes the phone number and SMS code passed by
 * BackpwdStep1Activity, lets the user type and confirm a new password, and posts all of them to
 * the server. submitNewPassword validates the input before any request is built. getObject parses
 * the reply into loginBean, which update and saveInfo then read. On success, the user id, token
 * and phone are stored, and the user goes to ActivityMain or BasicInformation depending on the
 * profile flag in the reply.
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
import android.widget.Toast;

import com.melmevia.Bean.LoginBean;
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
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class BackpwdStep2Activity extends BaseActivity implements View.OnClickListener {

	@ViewComponent(id = R.id.left_btn)
	private Button left_btn;

	@ViewComponent(id = R.id.textview_pwd)
	private EditText textview_pwd;
	@ViewComponent(id = R.id.textview_confirmpwd)
	private EditText textview_confirmpwd;
	@ViewComponent(id = R.id.button_submit)
	private Button button_submit;
	/**
	 * Read from the extras "phonenum" and "checkcode" in onCreate; they stay null if those extras
	 * are missing.
	 */
	private String phonenum;
	private String checkcode;
	/**
	 * Assigned in getObject from the parsed reply and read later by update and saveInfo. It keeps
	 * the last reply and is not cleared between submits.
	 */
	private LoginBean loginBean;


	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				R.layout.x2_backpwd_step2, null);
		// 去掉Activity上面的状态栏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		EventBus.getDefault().register(this);
		AppManager.getAppManager().addActivity(BackpwdStep2Activity.this);
		initView(view);
		AnnotationParser parser = AnnotationParser.getInstance();
		parser.initAllComponent(this);// annotation
		if (getIntent() != null) {
			phonenum = getIntent().getStringExtra("phonenum");
			checkcode = getIntent().getStringExtra("checkcode");
		}
		// The code is masked in the log; only the phone number is printed.
		LogUtil.e("phonenum="+phonenum+" checkcode=***");
		initData();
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
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with TCAgent.onPause in onPause, so each resume has a matching pause.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	private void initData() {
		left_btn.setOnClickListener(this);
		// The submit button background is a shape built from the four values 5 and the color
		// resource x3$__22c1e3.
		button_submit.setBackgroundDrawable(TeacherUtils.getInstance()
				.getShapeDrawble(5, 5, 5, 5,
						getResources().getColor(R.color.x3$__22c1e3)));
		button_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_submit:
				submitNewPassword();
				break;
			case R.id.left_btn:
				finish();
				break;
			default:
				break;
		}
	}

	private void submitNewPassword() {
		// The checks run in order: both fields non-empty, both matching the pattern, then equal.
		// The first failure stops the chain and no request is sent.
		if (StringUtils.isEmpty(textview_pwd.getText().toString())) {
			textview_pwd.setError("请输入密码");
			textview_pwd.requestFocus();
		} else if (StringUtils
				.isEmpty(textview_confirmpwd.getText().toString())) {
			textview_confirmpwd.setError("请输入确认密码");
			textview_confirmpwd.requestFocus();
		} else if (!textview_pwd.getText().toString().trim()
				.matches("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,12}$")
				|| !textview_confirmpwd.getText().toString().trim()
				.matches("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,12}$")) {
			// The pattern accepts 6 to 12 letters or digits after trimming, with at least one of
			// each. For example, "abc123" passes, "abcdef" fails for lacking a digit, and "ab1"
			// fails for being too short.
			Toast.makeText(BackpwdStep2Activity.this,
					"请输入正确的密码格式！", Toast.LENGTH_SHORT).show();
		} else if (!textview_pwd.getText().toString().trim()
				.equals(textview_confirmpwd.getText().toString().trim())) {
			// Both values are compared after trim, so "abc123 " and "abc123" count as equal. The
			// trimmed value is also what getObject sends.
			textview_confirmpwd.setError("两次输入的密码不相同");
			textview_confirmpwd.requestFocus();
		} else {
			try {
				TaskItem item = new TaskItem();
				item.setListener(new TaskObjectListener() {

					@Override
					public <T> void update(T obj) {
						KstDialogUtil.getInstance().removeDialog(
								BackpwdStep2Activity.this);
						// The cast matches getObject, which returns the parsed LoginBean or null.
						LoginBean reply = (LoginBean) obj;
						if (reply != null
								&& reply.getResult_code().equals("1")) {
							// Runs only when result_code is the string "1". By then loginBean
							// refers to the same object as reply.
							saveInfo();
							ToastUtil.getInstance().showToast(
									BackpwdStep2Activity.this, "重新设置密码成功");
							// A getIsIntegrated value of 1 sets "updated_completed_info" to true
							// and opens ActivityMain; any other value opens BasicInformation.
							// Either way, this screen finishes.
							if (loginBean.getUserInfo().getIsIntegrated() == 1) {
								PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("updated_completed_info", true).commit();
								startActivity(new Intent(BackpwdStep2Activity.this,
										ActivityMain.class));
								finish();
							} else {
								startActivity(new Intent(BackpwdStep2Activity.this,
										BasicInformation.class));
								finish();
							}
						} else {
							String s = (reply == null ? "请求失败，请检查网络"
									: reply.getMsg());
							Toast.makeText(BackpwdStep2Activity.this, s,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public <T> T getObject() {
						// Stays null unless the HTTP status is 1, and update then shows the
						// network error message.
						LoginBean bean = null;
						HttpClientUtil hcu = new HttpClientUtil(
								UrlUtil.postGetBackPwd(BackpwdStep2Activity.this), HttpClientUtil.METHOD_POST);
						// phonenum and checkcode come from step 1. The password is trimmed,
						// matching the checks in submitNewPassword.
						hcu.addParam("telno", phonenum);
						hcu.addParam("NewPwd", textview_pwd.getText().toString()
								.trim());
						hcu.addParam("checkcode", checkcode);
						// The device id and CurrRole "1" are sent with every reset request.
						hcu.addParam("deviceid", DeviceUtils.getDeviceId(BackpwdStep2Activity.this));
						hcu.addParam("CurrRole", "1");
						X2HttpResultVo x2HttpResultVo = hcu
								.syncConnectNew(null);
						if (x2HttpResultVo.getStatus() == 1) {
							loginBean = JsonUtils.getGson().fromJson(
									x2HttpResultVo.getResponseString(),
									LoginBean.class);
							bean = loginBean;
						}
						return (T) bean;
					}
				});
				Thread paThread = new KstThread(item, hander);
				// The dialog is shown before the thread starts, so it is already up when update
				// calls removeDialog.
				KstDialogUtil.getInstance().showProgressDialog(
						BackpwdStep2Activity.this, 0, "正在提交");
				paThread.start();
			} catch (Exception e) {
				LogUtil.e(Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * Stores what later screens read: UserId and token from loginBean, and the phone number from
	 * step 1. It must run only after a successful reply has set loginBean.
	 */
	private void saveInfo() {
		SharedPreferencesUtils.getInstance().setStringValByKey("UserId",
				loginBean.getUserId());
		SharedPreferencesUtils.getInstance().setStringValByKey("token",
				loginBean.getToken());
		SharedPreferencesUtils.getInstance().setStringValByKey("phone",
				phonenum);
		// Nothing reads the password back, so none is kept: null removes the key.
		SharedPreferencesUtils.getInstance().setStringValByKey("password", null);
	}
}
