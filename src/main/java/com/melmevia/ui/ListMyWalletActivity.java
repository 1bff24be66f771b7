/*
 * Shows the teacher's wallet as a table with four rows: balance, finished total, unfinished total
 * and an account row, plus a withdraw button. onCreate builds the rows in initData, which ends by
 * calling loadWalletInfo; that method hands a TaskItem and the hander field to KstThread while a
 * progress dialog is up. The listener's getObject fetches and parses the wallet, stores it in
 * walletInfoModelBean and reports through hander with what 1, -1 or -2. Only what 1 calls
 * filldata, which copies the three amounts into the subtitle views saved while the rows were
 * built. Both click paths read walletInfoModelBean and refuse to go on while it is still null.
 */
package com.melmevia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.Bean.WalletInfoModelBean;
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
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.melmevia.view.uitableview.UITableView;
import com.melmevia.view.uitableview.ViewItem;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */

public class ListMyWalletActivity extends BaseActivity implements View.OnClickListener{

	private final String TAG =	ListMyWalletActivity.class.getSimpleName();

	/**
	 * Being static, this flag outlives any one instance; onResume clears it before showing the
	 * withdrawal notice, so each true value yields at most one dialog.
	 */
	public static boolean TakeCashTips = false;
    private LayoutInflater mlayoutInflater;
    @ViewComponent(id = R.id.utv_my_function1)
    private UITableView utv_my_function1;
    @ViewComponent(id = R.id.left_btn)
    private Button left_btn;
    @ViewComponent(id = R.id.tv_title)
    private TextView tv_title;
	/**
	 * Stays null until a request returns result_code "1"; the withdraw button and the account row
	 * both check it for null before opening another screen.
	 */
	private WalletInfoModelBean walletInfoModelBean ;
    private TextView mywallet_recharge;

    /**
     * These three subtitle views are captured in initData so that filldata can later overwrite
     * their "0.0 元" placeholders.
     */
    private TextView tv_TotalAmount;
    private TextView tv_TotalFinalAmount;
    private TextView tv_TotalNotFinalAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.x2_mywallet_list,null);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        AnnotationParser parser = AnnotationParser.getInstance();
        // The @ViewComponent fields tv_title, left_btn and utv_my_function1 are filled only by
        // this call, and initData reads them, so this call must stay ahead of initData.
        parser.initAllComponent(this);
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        initView(view);
        this.initData();
    }

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// The flag is cleared before the dialog is built, so coming back to this screen does not
		// repeat the notice; the button's listener is empty and only lets the dialog close.
		if(TakeCashTips){
			TakeCashTips = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(ListMyWalletActivity.this);
			builder.setMessage("提现申请成功，我们将在一周内将提现金额转入您的提现账户!");
			builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
		}
	}

	public void initView(View view) {
		mlayoutInflater = LayoutInflater.from(this);
		mywallet_recharge = (TextView) view.findViewById(R.id.mywallet_recharge);
		mywallet_recharge.setText("提  现");
		mywallet_recharge.setOnClickListener(this);
	}

    public void initData() {
		tv_title.setText("我的钱包");
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setOnClickListener(this);

        UITableViewClickListener1 listener1 = new UITableViewClickListener1();
        utv_my_function1.setClickListener(listener1);
        // Row height is 55 dp converted to pixels for the current screen density.
        utv_my_function1.setItemHeight(TeacherUtils.dip2px(ListMyWalletActivity.this, 55.0F));
        {
			/*钱包余额*/
            RelativeLayout balanceRow = (RelativeLayout) mlayoutInflater.inflate(R.layout.x2_setting_item2,null);
            TextView balanceTitle = (TextView) balanceRow.findViewById(R.id.tv_title);
            tv_TotalAmount = (TextView) balanceRow.findViewById(R.id.tv_subtitle);
            ImageView rigImg = (ImageView) balanceRow.findViewById(R.id.chevron3333);
            // The chevron is hidden on the three amount rows, which only display values; the
            // account row below leaves its chevron visible.
            rigImg.setVisibility(View.INVISIBLE);
            tv_TotalAmount.setGravity(Gravity.RIGHT);
            tv_TotalAmount.setTextColor(getResources().getColor(R.color.red));
            // This placeholder stays on screen until filldata runs, and stays for good if the
            // request fails.
            tv_TotalAmount.setText("0.0 元");
            balanceTitle.setText("钱包余额");
            balanceTitle.setTextColor(getResources().getColor(R.color.x2$__000000));
            ViewItem balanceItem = new ViewItem(balanceRow);
            utv_my_function1.addViewItem(balanceItem);
        }

        {	/*总交易完成 */
            RelativeLayout finishedRow = (RelativeLayout) mlayoutInflater.inflate(R.layout.x2_setting_item2,null);
            TextView finishedTitle = (TextView) finishedRow.findViewById(R.id.tv_title);
            tv_TotalFinalAmount = (TextView) finishedRow.findViewById(R.id.tv_subtitle);
            ImageView rigImg2 = (ImageView) finishedRow.findViewById(R.id.chevron3333);
            rigImg2.setVisibility(View.INVISIBLE);
            tv_TotalFinalAmount.setGravity(Gravity.RIGHT);
            tv_TotalFinalAmount.setText("0.0 元");
            tv_TotalFinalAmount.setTextColor(getResources().getColor(R.color.red));
            finishedTitle.setText("总交易完成");
            finishedTitle.setTextColor(getResources().getColor(R.color.x2$__000000));
            ViewItem finishedItem = new ViewItem(finishedRow);
            utv_my_function1.addViewItem(finishedItem);
        }

        {//总未完成
            RelativeLayout unfinishedRow = (RelativeLayout) mlayoutInflater.inflate(R.layout.x2_setting_item2,null);
            TextView unfinishedTitle = (TextView) unfinishedRow.findViewById(R.id.tv_title);
            tv_TotalNotFinalAmount = (TextView) unfinishedRow.findViewById(R.id.tv_subtitle);
            tv_TotalNotFinalAmount.setGravity(Gravity.RIGHT);
            ImageView rigImg3 = (ImageView) unfinishedRow.findViewById(R.id.chevron3333);
            rigImg3.setVisibility(View.INVISIBLE);
            tv_TotalNotFinalAmount.setText("0.0 元");
            tv_TotalNotFinalAmount.setTextColor(getResources().getColor(R.color.red));
            unfinishedTitle.setText("总未完成");
            unfinishedTitle.setTextColor(getResources().getColor(R.color.x2$__000000));
            ViewItem unfinishedItem = new ViewItem(unfinishedRow);
            utv_my_function1.addViewItem(unfinishedItem);
        }


        {//我的账号
            // The account row keeps its chevron and gets no subtitle text; it acts only through
            // UITableViewClickListener1.
            RelativeLayout myaccountWallet = (RelativeLayout) mlayoutInflater.inflate(R.layout.x2_setting_item2,null);
            TextView tv_myaccouttitle = (TextView) myaccountWallet.findViewById(R.id.tv_title);
            TextView tv_submyaccounttitle = (TextView) myaccountWallet.findViewById(R.id.tv_subtitle);
			tv_submyaccounttitle.setGravity(Gravity.RIGHT);
            tv_myaccouttitle.setText("我的账号");
            tv_myaccouttitle.setTextColor(getResources().getColor(R.color.x2$__000000));
            ViewItem viewItemMyAccout = new ViewItem(myaccountWallet);
            utv_my_function1.addViewItem(viewItemMyAccout);
        }
        // commit follows all four addViewItem calls, and the request starts only after that, so
        // the subtitle fields filldata writes to are already assigned.
        utv_my_function1.commit();
		loadWalletInfo();
    }


    /*开始获取我的钱包数据*/
	private void loadWalletInfo() {
		// Building or starting the task is wrapped so that any exception is only logged; the
		// screen then keeps its placeholders.
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
					// update only removes the progress dialog; the amounts reach the screen
					// through hander, not through obj.
					KstDialogUtil.getInstance().removeDialog(ListMyWalletActivity.this);
				}

				@Override
				public <T> T getObject() {
					T t = null;
					// A GET to the wallet URL with the stored UserId and token, each defaulting to
					// "0" when absent (LoginActivityN.saveInfo writes both), plus the app's
					// version name.
					HttpClientUtil hcu = new HttpClientUtil(UrlUtil.getMyWalletInfoUrl(ListMyWalletActivity.this), HttpClientUtil.METHOD_GET);
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
					hcu.addParam("versionNo", TeacherUtils.getVersionName(ListMyWalletActivity.this));
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    // Status 1 means the HTTP exchange succeeded, and result_code in the body then
                    // decides the outcome: "1" parses the Data field into the bean and sends what
                    // 1, while any other code sends -2. A JSONException sends no message, so no
                    // toast appears and the amounts stay unchanged.
                    if (x2HttpResultVo.getStatus() == 1) {
						try {
							JSONObject jsonObject = new JSONObject(x2HttpResultVo.getResponseString());
							String result_code = jsonObject.getString("result_code");
							if (result_code.equals("1")) {
								walletInfoModelBean = JsonUtils.getGson().fromJson(jsonObject.getString("Data"),WalletInfoModelBean.class);
								hander.sendEmptyMessage(1);
							}else{
								hander.sendEmptyMessage(-2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The return value is whatever walletInfoModelBean holds after parsing,
						// which can be null or a bean from an earlier load; on any other status
						// null is returned and -1 sent.
						t = (T) walletInfoModelBean;
                    } else {
						hander.sendEmptyMessage(-1);
                    }
					return t;
				}
			});

			Thread paThread = new KstThread(item, hander);
			// The dialog is shown before the thread starts, so it is already up before any result
			// can arrive.
			KstDialogUtil.getInstance().showProgressDialog(ListMyWalletActivity.this, 0, "加载中...");
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	/**
	 * Because this field is created when the activity is constructed, handleMessage runs on that
	 * thread's looper even when messages come from another thread. The what codes are -1 for a
	 * failed exchange, -2 for a refused request and 1 for data ready.
	 */
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					Toast.makeText(ListMyWalletActivity.this, "获取信息失败，请检查网络!", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(ListMyWalletActivity.this, "加载失败，请重试!", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					filldata();
					break;
			}
		}

	};

	/**
	 * This relies on walletInfoModelBean being set, which holds because what 1 is sent only right
	 * after it is assigned. Each value is concatenated with " 元", so a value whose text is 12.5
	 * shows as "12.5 元".
	 */
	private void filldata() {
		tv_TotalAmount.	setText(walletInfoModelBean.getBalance()+" 元");
		tv_TotalFinalAmount.setText(walletInfoModelBean.getTotalFinalAmount()+" 元");
		tv_TotalNotFinalAmount.setText(walletInfoModelBean.getTotalNotFinalAmount()+" 元");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call made in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden after super.finish(), using this window's decor view.
		hideKeyBoard(this.getWindow().getDecorView());
		if (hander != null) {
			// 200 ms later every pending message and callback on hander is dropped, so a wallet
			// result still queued at that moment is never handled.
			hander.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtil.e(getClass().getSimpleName() + " on finish() > remoteCallBackAndMessages ");
					ListMyWalletActivity.this.hander.removeCallbacksAndMessages(null);
				}
			}, 200);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.left_btn:
				finish();
				break;
			case R.id.mywallet_recharge:
				if(walletInfoModelBean!=null){
					// Zero is detected from the string form of getBalance(): text equal to "0.0"
					// blocks the withdrawal with a toast, and any other text such as "12.5" goes
					// on.
					if(String.valueOf(walletInfoModelBean.getBalance()).equals("0.0")){
						Toast.makeText(ListMyWalletActivity.this, "余额为零，无法提现！", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent it = new Intent();
					it.setClass(ListMyWalletActivity.this, TakeCashActivity.class);
					// The balance travels to TakeCashActivity under the key "Balance".
					it.putExtra("Balance",walletInfoModelBean.getBalance());
					startActivity(it);
				}else{
					Toast.makeText(ListMyWalletActivity.this, "请检查网络，刷新重试！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only index 3 is handled. Counting from zero in the order initData adds rows, that is the
	 * account row, which passes the bank name, account and wallet type to
	 * EditPersonWalletlyActivity; reordering the rows in initData changes which row opens the
	 * editor.
	 */
	private class UITableViewClickListener1 implements UITableView.ClickListener {
        @Override
        public void onClick(int index) {
            switch (index) {
                case 3:
					if(walletInfoModelBean!=null) {
						Intent intentx = new Intent(ListMyWalletActivity.this, EditPersonWalletlyActivity.class);
						intentx.putExtra("bankname", walletInfoModelBean.getBankName());
						intentx.putExtra("walletAccount", walletInfoModelBean.getWalletAccount());
						intentx.putExtra("walletType", walletInfoModelBean.getWalletType());
						startActivity(intentx);
					}else {
						ToastUtil.getInstance().showToast(ListMyWalletActivity.this,"加载数据失败，请检查网络");
					}
					break;
            }
        }
    }
}
