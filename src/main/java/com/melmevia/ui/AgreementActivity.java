/*
 * Agreement screen. onCreate sets the layout and the title; the only interaction is the back
 * button, which finishes the activity.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.AppManager;

/**
 * 用户协议: shows the service agreement text (R.string.agreement_content), opened from
 * RegisterStep1Activity.
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {
    private Button left_btn;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The agreement text comes with the layout; this class only sets the title.
        setContentView(R.layout.agreement);
        AppManager.getAppManager().addActivity(this);
        left_btn = (Button) findViewById(R.id.left_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The back button is made visible, since this screen is left through it or through system
        // back.
        left_btn.setVisibility(View.VISIBLE);
        tv_title.setText("用户协议");
        left_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so a single case is handled.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }
}
