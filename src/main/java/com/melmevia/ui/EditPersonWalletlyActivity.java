/*
 * Shows the teacher's payout account screen: a wallet-type spinner, an account field and a
 * bank/remark field, all filled from a GET request when the screen opens. After loading, each edit
 * is posted straight to the server as a key/value pair instead of waiting for a save button. The
 * spinner posts its choice at once, while the two text fields use a 1100 ms delay so only the last
 * edit in a burst is sent. Both title-bar buttons just close the screen.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmevia.adapter.SpinnerArrayAdapter;
import com.melmevia.annotation.AnnotationParser;
import com.melmevia.annotation.ViewComponent;
import com.melmevia.bus.EventBus;
import com.melmevia.constant.ResultCodeConstants;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.model.Dictionarie;
import com.melmevia.pojo.KeyValueVo;
import com.melmevia.pojo.WalletInfoVo;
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包信息
 */
public class EditPersonWalletlyActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewComponent(id = R.id.spinner_wallettype)
	private Spinner spinner_wallettype;
	@ViewComponent(id = R.id.edittext_bankaccout)
	private EditText	edittext_bankaccout;
	@ViewComponent(id = R.id.edittext_bankremark)
	private EditText edittext_bankremark;

	/**
	 * Spinner items; each key must be a numeric string because loadWalletInfo parses it with
	 * Integer.parseInt to match the server's wallet type.
	 */
	private List<KeyValueVo> wallettypeValueList = new ArrayList<KeyValueVo>();

	/**
	 * Read from the starting Intent in onCreate; walletType is 0 when the extra is missing, and
	 * the two strings are null then.
	 */
	private int walletType;
	private String walletAccount;
	private String bankname;

	@ViewComponent(id = R.id.left_btn)
	private Button left_btn;
	@ViewComponent(id = R.id.tv_title)
	private TextView tv_title;
	@ViewComponent(id = R.id.right_btn)
	private Button right_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.x2_personinfo_walletly, null);
		// Android only accepts window features before content is added, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);

		// Balanced by the unregister in onDestroy.
		EventBus.getDefault().register(this);

		// 往activity list中增加activity实例对象
		AppManager.getAppManager().addActivity(this);
		// This must run before initData, which uses spinner_wallettype and the edit texts.
		AnnotationParser parser = AnnotationParser.getInstance();
		parser.initAllComponent(this);

		// 获取intent传递的参数
		if (getIntent() != null) {
			walletType = getIntent().getIntExtra("walletType", 0);
			walletAccount = getIntent().getStringExtra("walletAccount");
			bankname = getIntent().getStringExtra("bankname");
		}

		// initView runs before initData because initData sets listeners and text on the title-bar
		// views.
		initView(view);

		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void initView(View view) {
		// Looks up the three title-bar views again from the inflated layout, replacing whatever
		// the annotation parser stored.
		left_btn = (Button) view.findViewById(R.id.left_btn);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		right_btn = (Button) view.findViewById(R.id.right_btn);
	}

	// 初始化界面并从服务器加载默认值
	public void initData() {
		left_btn.setOnClickListener(this);
		left_btn.setVisibility(View.VISIBLE);
		tv_title.setText("支付账号");
		right_btn.setText("完成");
		right_btn.setOnClickListener(this);

		// 钱包类型
		List<Dictionarie> listDictionariewallettype = new ArrayList<Dictionarie>();
		// Only one entry is built, key "0", so the spinner always has exactly one item.
		Dictionarie tmpDictionarieX = new Dictionarie();
		tmpDictionarieX.setKey("0");
		tmpDictionarieX.setValue("支付宝账号");
		listDictionariewallettype.add(tmpDictionarieX);
		if (listDictionariewallettype != null) {
			for (int i = 0; i < listDictionariewallettype.size(); i++) {
				Dictionarie tmpDictionarie = listDictionariewallettype.get(i);
				KeyValueVo tmpKeyValueVo = new KeyValueVo(
						tmpDictionarie.getKey(), tmpDictionarie.getValue());
				wallettypeValueList.add(tmpKeyValueVo);
			}
		}

		SpinnerArrayAdapter wallettype_adapterx = new SpinnerArrayAdapter(this,
				R.layout.my_simple_spinner_dropdown_item, wallettypeValueList);
		spinner_wallettype.setAdapter(wallettype_adapterx);
		spinner_wallettype
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Android also calls this for the first selection once the spinner is laid
						// out, so a "wallettype" save is sent then as well.
						Object obj = parent.getItemAtPosition(position);
						LogUtil.e(getClass().getSimpleName()
								+ "ItemClickListener  obj=" + obj);
						if (obj instanceof KeyValueVo) {
							KeyValueVo tmpKeyValueVo = (KeyValueVo) obj;
							updateFiledvalue("wallettype",
									tmpKeyValueVo.getKey());
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		// Called last, once the adapter is set, so that setSelection in the load callback has
		// items to pick from.
		loadWalletInfo();
	}

	// 加载我的钱包信息
	private void loadWalletInfo() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
					// The result is handled here; getObject below returns the WalletInfoVo this
					// method receives, or null.
					KstDialogUtil.getInstance().removeDialog(EditPersonWalletlyActivity.this);
					WalletInfoVo walletInfoVo = (WalletInfoVo) obj;
					if (walletInfoVo != null
							&& walletInfoVo.getResultCodeInt() == 1) {
						// Finds the list position whose key equals the server's type; for example,
						// server type 0 matches key "0" at position 0. A type with no match leaves
						// position 0 selected.
						int wallpos = 0;
						for (int i = 0; i < wallettypeValueList.size(); i++) {
							String key = wallettypeValueList.get(i).getKey();
							if (!StringUtils.isEmpty(key)
									&& Integer.parseInt(key) == walletInfoVo
											.getData().getWalletType()) {
								wallpos = i;
								break;
							}
						}

						spinner_wallettype.setSelection(wallpos);

						// A null or empty server value is shown as an empty field.
						edittext_bankaccout
								.setText(StringUtils.isEmpty(walletInfoVo
										.getData().getWalletAccount()) ? ""
										: walletInfoVo.getData()
												.getWalletAccount());
						edittext_bankremark
								.setText(StringUtils.isEmpty(walletInfoVo
										.getData().getBankname()) ? ""
										: walletInfoVo.getData().getBankname());
					} else {
						// A null vo means the request failed or nothing was parsed; otherwise the
						// message is looked up from the result code and the server message.
						ToastUtil.getInstance().showToast(EditPersonWalletlyActivity.this,
								walletInfoVo == null ? "加载失败":ResultCodeConstants.getErrorMsgByCode(walletInfoVo.getResultCodeInt(), walletInfoVo.getMsg()));
					}

					// The watchers are attached only after the setText calls above, so filling the
					// fields does not trigger uploads; they are attached on failure too, so
					// editing still works.
					edittext_bankaccout.addTextChangedListener(new MyTextWathcer("walletaccount"));
					edittext_bankremark.addTextChangedListener(new MyTextWathcer("bankname"));
				}

				@Override
				public <T> T getObject() {
					WalletInfoVo vo = null;
					HttpClientUtil hcu = new HttpClientUtil(
							UrlUtil.getMyWalletInfoUrl(EditPersonWalletlyActivity.this),
							HttpClientUtil.METHOD_GET);
					// UserId and token come from SharedPreferences and fall back to "0" when they
					// are not stored.
					hcu.addParam("UserId",
							SharedPreferencesUtils.getInstance()
									.getStringValByKey("UserId", "0"));
					hcu.addParam("token",
							SharedPreferencesUtils.getInstance()
									.getStringValByKey("token", "0"));
					hcu.addParam("versionNo", TeacherUtils.getVersionName(EditPersonWalletlyActivity.this));
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					// Only status 1 is parsed; any other status leaves vo null.
					if (x2HttpResultVo.getStatus() == 1) {
						vo = JsonUtils.getGson().fromJson(
								x2HttpResultVo.getResponseString(),
								WalletInfoVo.class);
					} else {
						LogUtil.e("=====请求失败，请检查网络");
					}
					return (T) vo;
				}
			});
			Thread paThread = new KstThread(item, hander);
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	// 更新字段值
	private void updateFiledvalue(final String key, final String value) {

		try{
			
			// Fire-and-forget save: update does nothing with the result, and getObject always
			// returns null, so failures are only logged.
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
					
				}

				@Override
				public <T> T getObject() {
					HttpClientUtil hcu = new HttpClientUtil(UrlUtil.getPostKeyUrl(EditPersonWalletlyActivity.this),
							HttpClientUtil.METHOD_POST);
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance()
							.getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance()
							.getStringValByKey("token", "0"));
					hcu.addParam("versionNo", TeacherUtils.getVersionName(EditPersonWalletlyActivity.this));
					// The stored CurrRole int (default 0) is sent as a string.
					hcu.addParam("currrole", String
							.valueOf(SharedPreferencesUtils.getInstance()
									.getIntValByKey("CurrRole", 0)));
					// The key is one of "wallettype", "walletaccount" or "bankname", as passed by
					// the spinner listener and the watchers.
					hcu.addParam("key", key);
					hcu.addParam("value", value);
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					if (x2HttpResultVo.getStatus() != 1) {
						LogUtil.e("=====请求失败，请检查网络");
					}
					return null;
				}
			});
			Thread paThread = new KstThread(item, hander);
			paThread.start();
     	} catch (Exception e){
			LogUtil.e(Log.getStackTraceString(e));
	    }
	}

	/**
	 * Passed to each KstThread; handleMessage does nothing itself.
	 */
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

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
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		LogUtil.ee("=============ondestory()");
	}

	@Override
	public void finish() {
		super.finish();

		// Hides the soft keyboard on the way out.
		hideKeyBoard(getWindow().getDecorView());

		// 消除handler
		if (hander != null) {
			// After 200 ms, clears anything still queued on hander.
			hander.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtil.e(getClass().getSimpleName()
							+ " on finish() > remoteCallBackAndMessages ");
					hander.removeCallbacksAndMessages(null);
				}
			}, 200);
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons only close the screen; there is no separate save step because every change
		// was already posted.
		switch (v.getId()) {
		case R.id.left_btn:
		case R.id.right_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Delays the save for one field; each instance has its own Handler, so pending posts for one
	 * field never cancel another field's.
	 */
	private class MyTextWathcer implements TextWatcher {
		private String key;
		private Handler handler;

		/**
		 * Leaves key null; all shown uses go through the one-argument constructor.
		 */
		@SuppressWarnings("unused")
		private MyTextWathcer() {
		}

		public MyTextWathcer(String key) {
			this.key = key;
			// The Handler is tied to the thread that builds the watcher, here the UI thread inside
			// the load callback.
			this.handler = new Handler();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
			// 延迟调用接口，输入停顿后再提交
			LogUtil.e("key=" + key + " value=" + s.toString());
			// Cancelling the earlier pending post means a burst of keystrokes makes one request:
			// typing "a", "b", "c" 300 ms apart sends only "abc", 1100 ms after the last key.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// s is read when the post runs, so it sends the field's text at that moment,
					// not at the moment this edit happened.
					updateFiledvalue(key, s.toString());
				}
			}, 1100);
		}

		public String getKey() {
			return key;
		}

		/**
		 * Changing the key affects only posts that run after the change, including one already
		 * queued.
		 */
		public void setKey(String key) {
			this.key = key;
		}
	}

}
