/*
 * About screen. onCreate binds the title bar and the version label once; the only interaction is
 * the back button, which finishes the activity.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.AppManager;
import com.melmevia.util.TeacherUtils;

/**
 * 关于: the app name and its version, opened from SettingActivity.
 */
public class AboutmeActivity extends BaseActivity implements View.OnClickListener {
    private Button left_btn;
    private TextView tv_title;
    private TextView textview_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutme);
        // Registered with AppManager like the app's other screens.
        AppManager.getAppManager().addActivity(this);
        left_btn = (Button) findViewById(R.id.left_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        textview_version = (TextView) findViewById(R.id.textview_version);
        // The back button is made visible, since this screen is left through it or through system
        // back.
        left_btn.setVisibility(View.VISIBLE);
        tv_title.setText("关于");
        // The label is 版本, a space, then the name TeacherUtils.getVersionName returns for this
        // context.
        textview_version.setText("版本 " + TeacherUtils.getVersionName(this));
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
