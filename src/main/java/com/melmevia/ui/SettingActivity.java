/*
 * Settings screen. It binds its rows with findViewById and routes each click to dialing support,
 * the feedback screen, the about screen or a logout confirmation. Confirming logout does the
 * following: sets the sign-out flag, stops the message-polling service, signs out from the server
 * and the analytics profile, and blanks the stored session. It then closes every activity tracked
 * by AppManager and opens the login screen.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmevia.bus.EventBus;
import com.melmevia.bus.FinishActivityMainEvent;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.service.PollingSystemMsgService;
import com.melmevia.util.AppManager;
import com.melmevia.util.General;
import com.melmevia.util.PollingMessageUtils;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.UrlUtil;
import com.rengwuxian.materialdialog.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in init by findViewById; none of these views are used before onCreate calls init.
     */
    private Button left_btn;
    private TextView tv_title;   //标题
    private LinearLayout setting_customer;   //联系客服
    private LinearLayout setting_opinion;   //提意见
    private LinearLayout setting_about;   //关于
    private LinearLayout setting_loginout;   //退出按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Registering with AppManager lets finishAllActivity in the logout path close this screen
        // as well.
        AppManager.getAppManager().addActivity(this);
        init();
    }

    private void init() {
        // 初始化控件
        left_btn = (Button) findViewById(R.id.left_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        setting_customer = (LinearLayout) findViewById(R.id.setting_customer);
        setting_opinion = (LinearLayout) findViewById(R.id.setting_opinion);
        setting_about = (LinearLayout) findViewById(R.id.setting_about);
        setting_loginout = (LinearLayout) findViewById(R.id.setting_loginout);

        // 设置信息
        left_btn.setVisibility(View.VISIBLE);
        tv_title.setText("设置");

        // 事件监听
        left_btn.setOnClickListener(this);
        setting_customer.setOnClickListener(this);
        setting_opinion.setOnClickListener(this);
        setting_about.setOnClickListener(this);
        setting_loginout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:// 返回
                finish();
                break;
            case R.id.setting_customer: // 联系客服
                // ACTION_DIAL only opens the dialer with the support number filled in; the user
                // still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000 00000000"));
                // Makes the dialer start in its own task instead of being stacked on this app's
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.setting_opinion:  //意见反馈
                Intent intentsuggest = new Intent(SettingActivity.this, PostSuggestActivity.class);
                startActivity(intentsuggest);
                break;
            case R.id.setting_about:// 关于
                startActivity(new Intent(SettingActivity.this, AboutmeActivity.class));
                break;
            case R.id.setting_loginout:  //退出登录
                showDialog("确定要退出吗？");
                break;

        }

    }

    /**
     * 退出登录
     *
     */
    private void showDialog(String content) {
        // Declared final so both button listeners can dismiss it.
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(content).setPositiveButton(this.getText(android.R.string.yes).toString(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sign-out flag is raised before polling is stopped and the server
                        // logout runs.
                        UrlUtil.SIGN_OUT = true;
                        PollingMessageUtils.stopPollingService(SettingActivity.this,
                                PollingSystemMsgService.class, "com.melmevia.service.PollingSystemMsgService");
                        General.loginoutfromservice(SettingActivity.this);
                        MobclickAgent.onProfileSignOff();
                        // UserId, userData and token are overwritten with empty strings rather
                        // than removed.
                        SharedPreferencesUtils.getInstance().setStringValByKey("UserId", "");
                        SharedPreferencesUtils.getInstance().setStringValByKey("userData", "");
                        SharedPreferencesUtils.getInstance().setStringValByKey("token", "");
                        // Dismissed before any activity is finished, so the dialog is not left
                        // attached to a closing activity.
                        dialog.dismiss();
                        // The event asks the main screen to close. finishAllActivity then finishes
                        // every activity registered with AppManager, this one included.
                        EventBus.getDefault().post(new FinishActivityMainEvent());
                        AppManager.getAppManager().finishAllActivity();
                        // Launched last, so the login screen is what remains once the finishing
                        // activities are gone.
                        startActivity(new Intent(SettingActivity.this, LoginActivityN.class));
                    }
                });
        // Cancelling only closes the dialog; no session data is touched.
        dialog.setNegativeButton(this.getText(android.R.string.no).toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }
}
