/*
 * Runs the first step of password recovery. The user enters a phone number and asks the server to
 * send an SMS code. After entering that code, the user moves on to BackpwdStep2Activity, which
 * receives both values as extras. All three buttons route through onClick. getCheckCode builds a
 * TaskItem whose getObject makes the GET request and whose update handles the reply. update is the
 * only place that sets isGetCheckCode, and gotoNext checks that flag before leaving.
 */
package com.melmevia.ui;

import android.app.ProgressDialog;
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
import com.melmevia.bus.ReloginInEvent;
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
import com.melmevia.util.TimeCount;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.loopj.android.http.Tools;
import com.rengwuxian.materialdialog.MaterialDialog;
import com.ta.utdid2.android.utils.StringUtils;

public class BackpwdStep1Activity extends BaseActivity implements View.OnClickListener {

	@ViewComponent(id = R.id.button_next)
	private Button button_next;
	@ViewComponent(id = R.id.left_btn)
	private Button left_btn;

	@ViewComponent(id = R.id.textview_chxcode)
	private TextView textview_chxcode;
	/**
	 * Set true only in update when the reply has result code 1, and never cleared in this class.
	 * gotoNext refuses to continue while it is false.
	 */
	private boolean isGetCheckCode = false;
	@ViewComponent(id = R.id.textview_checkcode)
	private EditText textview_checkcode;
	@ViewComponent(id = R.id.textview_phone)
	private EditText textview_phone;
	private TimeCount tc;
	private ProgressDialog mProgressDialog;
	/**
	 * Passed to every KstThread this screen starts. Its handleMessage handles no message kinds
	 * itself.
	 */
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
		// The layout is inflated into a View first so the same View can be handed to initView
		// after setContentView.
		View view = getLayoutInflater().inflate(
				R.layout.x2_backpwd_step1, null);
		// 去掉Activity上面的状态栏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		// Registered here and unregistered in onDestroy, so each instance keeps the pair balanced.
		EventBus.getDefault().register(this);
		AppManager.getAppManager().addActivity(BackpwdStep1Activity.this);
		initView(view);
		// The parser fills the @ViewComponent fields here, so initData, which calls
		// setOnClickListener on them, must run after this line.
		AnnotationParser parser = AnnotationParser.getInstance();
		parser.initAllComponent(this);// annotation
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn:
				finish();
				break;
			case R.id.textview_chxcode:
				getCheckCode();
				break;
			case R.id.button_next:
				gotoNext();
				break;
			default:
				break;
		}
	}

	private void gotoNext() {
		// The checks run in order and stop at the first failure, so an empty number reports only
		// that it is missing, not a format error.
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
		} else {
			// The typed code is passed on without being checked here; BackpwdStep2Activity sends
			// it along with the new password.
			Intent intent = new Intent(BackpwdStep1Activity.this,
					BackpwdStep2Activity.class);
			intent.putExtra("phonenum", textview_phone.getText().toString());
			intent.putExtra("checkcode", textview_checkcode.getText().toString());
			startActivity(intent);
		}
	}

	private void getCheckCode() {
		// Same phone checks as gotoNext, so no request is made for an empty or badly formed
		// number.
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
						// Removes the progress dialog shown before paThread.start, whichever
						// branch follows.
						KstDialogUtil.getInstance().removeDialog(
								BackpwdStep1Activity.this);
						BaseVo baseVo = (BaseVo) obj;
						// Result codes 115 and 116 are handled as an expired token: the user is
						// told to log in again, and a ReloginInEvent is posted under the tag
						// TAG_ReloginInEvent.
						if (baseVo != null
								&& (baseVo.getResultCodeInt() == 115 || baseVo
										.getResultCodeInt() == 116)) {
							ToastUtil.getInstance().showToast(
									BackpwdStep1Activity.this,
									"Token超时错误，请重新登录");
							EventBus.getDefault().post(new ReloginInEvent(),
									"TAG_ReloginInEvent");
						} else if (baseVo != null
								&& baseVo.getResultCodeInt() == 1) {
							// Result code 1 is success. The flag unlocks gotoNext, and a TimeCount
							// of 61000 ms in 1000 ms steps is bound to the code button.
							isGetCheckCode = true;
							ToastUtil.getInstance().showToast(
									BackpwdStep1Activity.this, "获取成功，请注意查收");
							tc = new TimeCount(61000, 1000,
									textview_chxcode);
							tc.start();// 开始计时
						} else {
							// A null reply is what getObject returns when the HTTP status is not
							// 1, so it is shown as a network failure. Otherwise the server's own
							// message is shown.
							String s = (baseVo == null ? "请求失败，请检查网络"
									: baseVo.getMsg());
							Toast.makeText(BackpwdStep1Activity.this, s,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public <T> T getObject() {
						// Stays null unless the status is 1 and the body is parsed into a BaseVo.
						BaseVo vo = null;
						HttpClientUtil hcu = new HttpClientUtil(
								UrlUtil.getCheckCodeForBackPwdUrl(BackpwdStep1Activity.this), HttpClientUtil.METHOD_GET);
						// The number is read from the field when the request is built, not when
						// the button was tapped.
						hcu.addParam("telno", textview_phone.getText().toString());
						X2HttpResultVo x2HttpResultVo = hcu
								.syncConnectNew(null);
						if (x2HttpResultVo.getStatus() == 1) {
							vo = JsonUtils.getGson().fromJson(
									x2HttpResultVo.getResponseString(),
									BaseVo.class);
						} else {
							LogUtil.e("=====请求失败，请检查网络");
						}
						return (T) vo;
					}
				});
				Thread paThread = new KstThread(item, hander);
				// The dialog is shown before the thread starts, so it is already up when any reply
				// arrives.
				KstDialogUtil.getInstance().showProgressDialog(
						BackpwdStep1Activity.this, 0, "正在获取短信验证码");
				paThread.start();
			} catch (Exception e) {
				// Setup failures are only logged; the user gets no message.
				LogUtil.e(Log.getStackTraceString(e));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// After 300 ms, every pending callback and message on hander is dropped.
		hander.postDelayed(new Runnable() {
			@Override
			public void run() {
				hander.removeCallbacksAndMessages(null);
			}
		}, 300);
	}
	public void initView(View view) {
	}
	private void initData() {
		textview_chxcode.setOnClickListener(this);
		left_btn.setOnClickListener(this);
		button_next.setOnClickListener(this);
	}

	/**
	 * One-button notice whose positive button only dismisses it.
	 */
	private void showDialog(String content) {
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setTitle("操作提示").setMessage(content)
				.setPositiveButton(this.getText(android.R.string.yes).toString(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	/**
	 * Reuses a single ProgressDialog. The first call creates it; later calls dismiss it and show
	 * it again with the new message.
	 */
	private void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		} else {
			mProgressDialog.dismiss();
		}
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}
}
