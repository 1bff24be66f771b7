/*
 * Lets a teacher withdraw part of a wallet balance passed in through the "Balance" intent extra. A
 * TextWatcher keeps price in step with the amount field and caps it at Balance. An account-type
 * dialog sets WalletType and its label, and BankChooseActivity returns a bank name through
 * onActivityResult. On confirm, onClick validates the form in a fixed order and calls
 * takecashdetermine, which serializes a UserInfoWalletLogBean with Gson and posts it from a
 * KstThread. The worker stores the parsed reply in jsonObject and signals hander with 1, -2 or -1,
 * and hander then shows the server message or a network error, or sets the wallet flag and
 * finishes.
 */
package com.melmevia.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmevia.Bean.UserInfoWalletLogBean;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeCashActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = TakeCashActivity.class.getSimpleName();
    private TextView tv_title;
    private TextView takecash_available;
    private TextView takecash_accounttype;
    private TextView takecash_bank;
    private EditText takecash_inputmoney;
    private EditText takecash_accountname;
    private EditText takecash_accountn;
    private EditText takecash_boundphone;
    private TextView takecash_determine;
    private JSONObject jsonObject;
    private Button left_btn;
    /**
     * Withdrawable limit, rounded to two decimals in init; afterTextChanged compares each parsed
     * amount against it.
     */
    private double Balance;
    /**
     * Empty while the amount field is blank or was just a lone ".", "1" otherwise;
     * afterTextChanged parses the text only when this is non-empty.
     */
    private String inputs = "";
    /**
     * Account type picked in the dialog: 0 and 1 for the first two options, 2 for debit card and 3
     * for credit card; an int field, so it is 0 until a choice is made.
     */
    private int WalletType;
    /**
     * Amount to withdraw, kept at two decimals; 0 means no valid amount and blocks submission in
     * onClick.
     */
    private double price = 0.00;
    /**
     * For each edit onTextChanged runs before afterTextChanged, so inputs is already set when the
     * amount is parsed.
     */
    TextWatcher inputmoney = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone decimal point can't be parsed as a number, so the field is cleared instead;
            // clearing it fires this watcher again with empty text.
            if (s.toString().equals(".")) {
                takecash_inputmoney.setText("");
                inputs = "";
            } else if (s.toString().equals("")) {
                inputs = "";
            } else {
                inputs = "1";
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!inputs.equals("")) {
                // Rounds half up to cents, so "12.345" becomes 12.35. With a Balance of 12.34 that
                // exceeds the limit, so the field shows an error and price drops back to 0.
                price = new BigDecimal(s.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (price > Balance) {
                    takecash_inputmoney.setError("超出了可提现金额，请重新填写！");
                    price = 0;
                }
            } else {
                price = 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takecash);
        AppManager.getAppManager().addActivity(this);
        init();
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        takecash_available = (TextView) findViewById(R.id.takecash_available);
        takecash_accounttype = (TextView) findViewById(R.id.takecash_accounttype);
        takecash_bank = (TextView) findViewById(R.id.takecash_bank);
        takecash_determine = (TextView) findViewById(R.id.takecash_determine);
        takecash_inputmoney = (EditText) findViewById(R.id.takecash_inputmoney);
        takecash_accountn = (EditText) findViewById(R.id.takecash_accountn);
        takecash_accountname = (EditText) findViewById(R.id.takecash_accountname);
        takecash_boundphone = (EditText) findViewById(R.id.takecash_boundphone);
        left_btn = (Button) findViewById(R.id.left_btn);

        tv_title.setText("提  现");
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setOnClickListener(this);
        takecash_inputmoney.addTextChangedListener(inputmoney);
        takecash_accounttype.setOnClickListener(this);
        takecash_bank.setOnClickListener(this);
        takecash_determine.setOnClickListener(this);
        // Defaults to 0 when the caller passes no balance, and then every positive amount exceeds
        // the limit.
        Balance = getIntent().getDoubleExtra("Balance", 0);
        // The value is shown before rounding: a balance of 99.999 displays as "99.999", while the
        // limit used for checks becomes 100.0 on the next line.
        takecash_available.setText(Balance + "");
        // new BigDecimal(double) takes the exact binary value of the double, and HALF_UP then
        // keeps two decimals.
        Balance = new BigDecimal(Balance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takecash_accounttype:
                // A fresh dialog is built on each tap. Each option's listener dismisses it,
                // records WalletType and writes the label that the submit checks compare against.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = LayoutInflater.from(this);
                final View layout = inflater.inflate(R.layout.accounttype_choose, null);
                TextView accounttype_alipay = (TextView) layout
                        .findViewById(R.id.accounttype_alipay);
                TextView accounttype_wechat = (TextView) layout
                        .findViewById(R.id.accounttype_wechat);
                TextView accounttype_debitcard = (TextView) layout
                        .findViewById(R.id.accounttype_debitcard);
                TextView accounttype_creditcard = (TextView) layout
                        .findViewById(R.id.accounttype_creditcard);
                dialog.setContentView(layout);
                dialog.show();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // The width is changed after show(), and the dialog stretches to the full screen
                // width.
                lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
                accounttype_alipay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        WalletType = 0;
                        takecash_accounttype.setText("支付宝账号");
                    }
                });
                accounttype_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        WalletType = 1;
                        takecash_accounttype.setText("微信账号");
                    }
                });
                accounttype_debitcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        WalletType = 2;
                        takecash_accounttype.setText("银行借记卡账号");
                    }
                });
                accounttype_creditcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        WalletType = 3;
                        takecash_accounttype.setText("银行信用卡账号");
                    }
                });
                break;
            case R.id.takecash_bank:
                Intent it = new Intent();
                it.setClass(this, BankChooseActivity.class);
                // Request code 0 is matched in onActivityResult to fill takecash_bank.
                startActivityForResult(it, 0);
                break;
            case R.id.takecash_determine:
                // The checks run top to bottom and stop at the first failure, with a toast naming
                // the missing field.
                if (price == 0) {
                    Toast.makeText(this, "请输入正确的金额！", Toast.LENGTH_SHORT).show();
                } else if (takecash_accounttype.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择账户类型！", Toast.LENGTH_SHORT).show();
                } else if (takecash_accountn.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入账号！", Toast.LENGTH_SHORT).show();
                } else if (takecash_accounttype.getText().toString().equals("银行借记卡账号") || takecash_accounttype.getText().toString().equals("银行信用卡账号")) {
                    if (takecash_bank.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择开户银行！", Toast.LENGTH_SHORT).show();
                    } else {
                        takecashdetermine();
                    }
                } else if (takecash_accountname.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写账户姓名！", Toast.LENGTH_SHORT).show();
                } else if (takecash_boundphone.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写绑定手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    takecashdetermine();
                }
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }

    private void takecashdetermine() {
        UserInfoWalletLogBean userInfoWalletLogBean = new UserInfoWalletLogBean();
        // A missing stored UserId falls back to "0", so the id becomes 0L.
        userInfoWalletLogBean.setUserId(Long.parseLong(SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0")));
        // A withdrawal is sent as a negative amount: a price of 50.0 goes out as -50.0.
        userInfoWalletLogBean.setAmount(-price);
        userInfoWalletLogBean.setWalletType(WalletType);
        userInfoWalletLogBean.setWalletAccount(takecash_accountn.getText().toString());
        // Only bank card accounts carry a bank name
        if (WalletType != 0 && WalletType != 1) {
            userInfoWalletLogBean.setBankName(takecash_bank.getText().toString());
        }
        userInfoWalletLogBean.setAccountName(takecash_accountname.getText().toString());
        userInfoWalletLogBean.setAccountTelNo(takecash_boundphone.getText().toString());
        Gson gson = new Gson();
        // Serialized on the UI thread and captured as final, so the worker only reads a fixed
        // string.
        final String json = gson.toJson(userInfoWalletLogBean);
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T obj) {
                    // Only dismisses the progress dialog; the outcome reaches the UI through
                    // hander messages, because getObject returns null.
                    KstDialogUtil.getInstance().removeDialog(TakeCashActivity.this);
                }

                @Override
                public <T> T getObject() {
                    HttpClientUtil hcu = new HttpClientUtil(
                            UrlUtil.postLSZ(TakeCashActivity.this),
                            HttpClientUtil.METHOD_POST);
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(TakeCashActivity.this));
                    hcu.addParam("Data", json);
                    // A blocking request made inside getObject, the listener method that is handed
                    // to KstThread below.
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1) {
                        try {
                            // Kept in a field so that hander's -2 branch can read the server's
                            // "msg", and it is assigned before the message is sent. A reply that
                            // isn't valid JSON or lacks result_code sends no message, so no toast
                            // appears.
                            jsonObject = new JSONObject(
                                    x2HttpResultVo.getResponseString());
                            if (jsonObject.getString("result_code").equals("1")) {
                                hander.sendEmptyMessage(1);
                            } else {
                                hander.sendEmptyMessage(-2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        hander.sendEmptyMessage(-1);
                    }
                    return null;
                }
            });

            // The progress dialog is shown before the thread starts, so it is already up before
            // update can remove it.
            Thread paThread = new KstThread(item, hander);
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "提交中...");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
            KstDialogUtil.getInstance().removeDialog(this);
        }
    }

    /**
     * Receives the worker's result codes: 1 for success, -2 when the server rejects the request,
     * -1 when the transport fails.
     */
    Handler hander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    try {
                        Toast.makeText(TakeCashActivity.this,
                                jsonObject.getString("msg"), Toast.LENGTH_SHORT)
                                .show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    Toast.makeText(TakeCashActivity.this, "获取信息失败，请检查网络!",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Sets the static TakeCashTips flag on ListMyWalletActivity, then closes this
                    // screen.
                    ListMyWalletActivity.TakeCashTips = true;
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the bank picker, is handled; a pick that doesn't return RESULT_OK
        // leaves the bank unchanged.
        if (requestCode == 0) {
            switch (resultCode) {
                case RESULT_OK:
                    takecash_bank.setText(data.getStringExtra("bankname"));
                    break;
            }
        }
    }
}
