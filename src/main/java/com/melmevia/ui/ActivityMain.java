package com.melmevia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.bus.EventBus;
import com.melmevia.bus.RefreshUnreadMsgEvent;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.frames.FragmentHome;
import com.melmevia.frames.FragmentMessage;
import com.melmevia.frames.FragmentMore;
import com.melmevia.frames.FragmentSearch;
import com.melmevia.service.PollingSystemMsgService;
import com.melmevia.util.AppManager;
import com.melmevia.util.LogUtil;
import com.melmevia.util.PollingMessageUtils;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UpdateManager;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.Subscriber;

/**
 * @name 主界面
 */
public class ActivityMain extends BaseActivity implements OnClickListener {
    private final String TAG = ActivityMain.class.getSimpleName();

    private Button btnBottom;
    private Context context;

    private InputMethodManager inputMgr = null;
    /**
     * This is the lock held for the whole of onClick.
     */
    private Object clickObject = new Object();

    private PopupWindow popupWindow;

    private RelativeLayout popupLayout;

    private LinearLayout layout_bottom_groups1;
    private LinearLayout layout_bottom_groups2;
    private LinearLayout layout_bottom_groups3;
    private LinearLayout layout_bottom_groups4;
    private ImageView image_layout_bottom_groups1;
    private ImageView image_layout_bottom_groups2;
    private ImageView image_layout_bottom_groups3;

    private ImageView image_layout_bottom_groups4;


    private TextView textview_layout_bottom_groups1;
    private TextView textview_layout_bottom_groups2;
    private TextView textview_layout_bottom_groups3;
    private TextView textview_layout_bottom_groups4;

    private TextView textview_mode1;
    private TextView textview_mode2;

    private LinearLayout linearLayout_mainx;
    private ImageButton imagebtn_addxx;

    private FragmentHome fragmentHome;
    private FragmentSearch fragmentSearch;
    private FragmentMessage fragmentMessage;
    private FragmentMore fragmentMore;

    private LinearLayout LinearLayout_bottom;
    private ImageButton imagebtn_add;
    /**
     * Public static, so it can be reached without an ActivityMain reference. initView reassigns it
     * on every creation, so it points at the most recently created instance's view.
     */
    public static TextView bottom_text_count_tip3;

    private String returnFlag = "";

    /**
     * Both values are wall-clock milliseconds from System.currentTimeMillis.
     */
    private long lastBackTime = 0;
    private long currentBackTime = 0;

    boolean isCheckUpdate = false;

    /**
     * handleMessage does nothing, so this handler only runs posted Runnables. It is bound to the
     * main looper, so they run on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.iteacher_activity_main, null, false);
        setContentView(view);

        // The analytics sign-in uses the stored "phone", or "" when none is saved.
        MobclickAgent.onProfileSignIn(SharedPreferencesUtils.getInstance().getStringValByKey("phone", ""));
        context = this;
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        inputMgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This runs on every onCreate, so a recreated activity starts the polling service again
        // with the same arguments.
        PollingMessageUtils.startPollingService(this, 20, PollingSystemMsgService.class, "com.melmevia.service.PollingSystemMsgService");
        // The update check runs 1000 ms after creation. Because of isCheckUpdate in checkVersion,
        // it runs at most once per instance.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVersion();
            }
        }, 1000L);
        // Order matters here. initView must run before initData, which attaches listeners to the
        // views it looks up. context must already be set, because initPopWindow inflates with it.
        initView(view);
        initData();

        // Only the fragment is switched here. Unlike onClick and onNewIntent, the tab bar styling
        // is left as the layout defines it.
        setTabSelection(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * isCheckUpdate is set only after the call returns, so a throwing check would be retried on
     * the next call.
     */
    private void checkVersion() {
        if (!isCheckUpdate) {
            UpdateManager.getUpdateManager().checkAppUpdate(context, true, false);
            isCheckUpdate = true;
        }
    }

    @SuppressWarnings("deprecation")
    public void initView(View view) {
        popupLayout = (RelativeLayout) view.findViewById(R.id.sch_bk_rl);
        btnBottom = (Button) view.findViewById(R.id.sch_btn_bottom);

        LinearLayout_bottom = (LinearLayout) view.findViewById(R.id.LinearLayout_bottom);

        layout_bottom_groups1 = (LinearLayout) view.findViewById(R.id.layout_bottom_groups1);
        layout_bottom_groups2 = (LinearLayout) view.findViewById(R.id.layout_bottom_groups2);
        layout_bottom_groups3 = (LinearLayout) view.findViewById(R.id.layout_bottom_groups3);

        layout_bottom_groups4 = (LinearLayout) view.findViewById(R.id.layout_bottom_groups4);

        image_layout_bottom_groups1 = (ImageView) view.findViewById(R.id.image_layout_bottom_groups1);
        image_layout_bottom_groups2 = (ImageView) view.findViewById(R.id.image_layout_bottom_groups2);
        image_layout_bottom_groups3 = (ImageView) view.findViewById(R.id.image_layout_bottom_groups3);
        image_layout_bottom_groups4 = (ImageView) view.findViewById(R.id.image_layout_bottom_groups4);

        textview_layout_bottom_groups1 = (TextView) view.findViewById(R.id.textview_layout_bottom_groups1);
        textview_layout_bottom_groups2 = (TextView) view.findViewById(R.id.textview_layout_bottom_groups2);
        textview_layout_bottom_groups3 = (TextView) view.findViewById(R.id.textview_layout_bottom_groups3);

        textview_layout_bottom_groups4 = (TextView) view.findViewById(R.id.textview_layout_bottom_groups4);

        imagebtn_add = (ImageButton) view.findViewById(R.id.imagebtn_add);

        bottom_text_count_tip3 = (TextView) view.findViewById(R.id.bottom_text_count_tip3);
    }

    public void initData() {
        layout_bottom_groups1.setOnClickListener(this);
        layout_bottom_groups2.setOnClickListener(this);
        layout_bottom_groups3.setOnClickListener(this);

        layout_bottom_groups4.setOnClickListener(this);
        imagebtn_add.setOnClickListener(this);

        // The badge starts hidden; showUnreadCount below makes it visible only for a positive
        // stored unread count.
        bottom_text_count_tip3.setVisibility(View.INVISIBLE);

        initPopWindow();
        showUnreadCount();
    }

    /**
     * Builds the add-menu popup once per activity. The close button and the outer
     * linearLayout_mainx only dismiss it. Each mode entry starts its post activity and then
     * dismisses it.
     */
    void initPopWindow() {
        View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.main_addoredit_pop, null);

        textview_mode1 = (TextView) popupWindow_view.findViewById(R.id.textview_mode1);
        textview_mode2 = (TextView) popupWindow_view.findViewById(R.id.textview_mode2);
        linearLayout_mainx = (LinearLayout) popupWindow_view.findViewById(R.id.linearLayout_mainx);

        imagebtn_addxx = (ImageButton) popupWindow_view.findViewById(R.id.imagebtn_addxx);
        imagebtn_addxx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });

        linearLayout_mainx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        textview_mode1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PostDemandMode1Activity.class));
                popupWindow.dismiss();
            }
        });

        textview_mode2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PostDemandMode2Activity.class));
                popupWindow.dismiss();
            }
        });

        // Full width and content height. These RadioGroup constants are the inherited ViewGroup
        // values.
        popupWindow = new PopupWindow(popupWindow_view, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss the popup. On older Android versions, this and Back-key
        // dismissal only take effect once a background drawable is set, as is done below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent_50));
        // 设置弹窗的背景颜色
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        popupWindow.setTouchable(true);
        // Focusable lets the popup take key events, so Back closes an open popup before onKeyDown
        // sees it.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs however the popup closed (button, outside touch or Back), so the
                // dimmed layer never stays visible alone.
                popupLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // lastBackTime starts at 0, so the first Back press always takes the prompt branch.
            // Only a second press within 2000 ms exits; a gap of exactly 2000 ms still exits,
            // because the test is strictly greater.
            currentBackTime = System.currentTimeMillis();
            // 若两次点击间隔大于2000毫秒，则不退出
            if (currentBackTime - lastBackTime > 2 * 1000) {

                ToastUtil.getInstance().makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                lastBackTime = currentBackTime;
            } else {

                // onCreate registered this activity with AppManager. The explicit finish()
                // afterwards still runs this class's finish override, which hides the keyboard and
                // schedules the clearing of mHandler.
                AppManager.getAppManager().finishAllActivity();
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        // Back is consumed in both branches, so the default handling never closes this activity on
        // a single press.
        return true;
    }

    // 隐藏键盘
    @Override
    public void hideKeyBoard(View v) {
        // The keyboard is hidden only when the input method reports itself active. The token comes
        // from the view passed in, which callers give as the decor view.
        if (inputMgr != null && inputMgr.isActive()) {
            inputMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("onActivityResult");
    }

    /** The unread message count was stored anew (message polling, message lists). */
    @Subscriber(tag = "RefreshUnreadMsgEvent")
    public void onRefreshUnreadMsg(RefreshUnreadMsgEvent event) {
        showUnreadCount();
    }

    /**
     * 设置Tab头部跟踪数量变化情况
     */
    private synchronized void showUnreadCount() {
        int unreadcount = SharedPreferencesUtils.getInstance().getIntValByKey("unreadsysmsgcount", 0);
        // Badge rule: 1–99 shows the number, 100 or more shows "...", and 0 or below hides it. For
        // example, 42 shows "42" and 150 shows "...". A missing key counts as 0.
        if (unreadcount > 0 && unreadcount < 100) {
            bottom_text_count_tip3.setText(String.valueOf(unreadcount));
            bottom_text_count_tip3.setVisibility(View.VISIBLE);
        } else if (unreadcount > 99) {
            bottom_text_count_tip3.setText("...");
            bottom_text_count_tip3.setVisibility(View.VISIBLE);
        } else {
            bottom_text_count_tip3.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {

        synchronized (clickObject) {
            int i = v.getId();
            // Each tab branch restyles all four tabs. The chosen tab gets a white background,
            // x2$__22c1e3 text and its _f icon; the others get the reverse. The branch then
            // switches the fragment.
            if (i == R.id.layout_bottom_groups1) {

                layout_bottom_groups1.setBackgroundResource(R.color.white);
                layout_bottom_groups2.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups3.setBackgroundResource(R.color.x2$__22c1e3);

                layout_bottom_groups4.setBackgroundResource(R.color.x2$__22c1e3);

                image_layout_bottom_groups1.setBackgroundResource(R.drawable.btn_home_home_f);
                image_layout_bottom_groups2.setBackgroundResource(R.drawable.btn_home_search);
                image_layout_bottom_groups3.setBackgroundResource(R.drawable.btn_home_msg);

                image_layout_bottom_groups4.setBackgroundResource(R.drawable.btn_home_me);

                textview_layout_bottom_groups1.setTextColor(getResources().getColor(R.color.x2$__22c1e3));
                textview_layout_bottom_groups2.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups3.setTextColor(getResources().getColor(R.color.white));

                textview_layout_bottom_groups4.setTextColor(getResources().getColor(R.color.white));

                setTabSelection(0);
            } else if (i == R.id.layout_bottom_groups2) {

                layout_bottom_groups1.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups2.setBackgroundResource(R.color.white);
                layout_bottom_groups3.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups4.setBackgroundResource(R.color.x2$__22c1e3);
                image_layout_bottom_groups1.setBackgroundResource(R.drawable.btn_home_home);
                image_layout_bottom_groups2.setBackgroundResource(R.drawable.btn_home_search_f);
                image_layout_bottom_groups3.setBackgroundResource(R.drawable.btn_home_msg);
                image_layout_bottom_groups4.setBackgroundResource(R.drawable.btn_home_me);

                textview_layout_bottom_groups1.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups2.setTextColor(getResources().getColor(R.color.x2$__22c1e3));
                textview_layout_bottom_groups3.setTextColor(getResources().getColor(R.color.white));

                textview_layout_bottom_groups4.setTextColor(getResources().getColor(R.color.white));

                setTabSelection(1);
            } else if (i == R.id.layout_bottom_groups3) {

                // The message tab needs a stored non-empty "UserId". Without one, the user is sent
                // to LoginActivityN and the method returns before restyling or hiding the
                // keyboard, so the current tab stays selected.
                String userId = SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "");
                if (StringUtils.isEmpty(userId)) {
                    ToastUtil.getInstance().makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivityN.class));
                    return;
                }
                layout_bottom_groups1.setBackgroundResource(R.color.x2$__22c1e3);

                layout_bottom_groups2.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups3.setBackgroundResource(R.color.white);

                layout_bottom_groups4.setBackgroundResource(R.color.x2$__22c1e3);

                image_layout_bottom_groups1.setBackgroundResource(R.drawable.btn_home_home);

                image_layout_bottom_groups2.setBackgroundResource(R.drawable.btn_home_search);
                image_layout_bottom_groups3.setBackgroundResource(R.drawable.btn_home_msg_f);

                image_layout_bottom_groups4.setBackgroundResource(R.drawable.btn_home_me);

                textview_layout_bottom_groups1.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups2.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups3.setTextColor(getResources().getColor(R.color.x2$__22c1e3));

                textview_layout_bottom_groups4.setTextColor(getResources().getColor(R.color.white));

                setTabSelection(2);
            }

            else if (i == R.id.layout_bottom_groups4) {

                // The same login gate applies to the fourth tab.
                String userId = SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "");
                if (StringUtils.isEmpty(userId)) {

                    ToastUtil.getInstance().makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivityN.class));
                    return;
                }

                layout_bottom_groups1.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups2.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups3.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups4.setBackgroundResource(R.color.white);
                image_layout_bottom_groups1.setBackgroundResource(R.drawable.btn_home_home);
                image_layout_bottom_groups2.setBackgroundResource(R.drawable.btn_home_search);
                image_layout_bottom_groups3.setBackgroundResource(R.drawable.btn_home_msg);
                image_layout_bottom_groups4.setBackgroundResource(R.drawable.btn_home_me_f);

                textview_layout_bottom_groups1.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups2.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups3.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups4.setTextColor(getResources().getColor(R.color.x2$__22c1e3));

                setTabSelection(3);
            }

            else if (i == R.id.imagebtn_add) {

                // The dimmed layer is shown on every tap, but the popup is opened only if it is
                // not already showing. The popup's dismiss listener hides the layer again, keeping
                // the two paired.
                popupLayout.setVisibility(View.VISIBLE);

                if (!popupWindow.isShowing()) {
                    // btnBottom only supplies the window token; the popup sits at the bottom edge
                    // with no offset.
                    popupWindow.showAtLocation(btnBottom, Gravity.BOTTOM, 0, 0);
                }

            }

            // This runs after every branch except the login early returns.
            hideKeyBoard(getWindow().getDecorView());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        returnFlag = intent.getStringExtra("returnFlag");

        // A null, "" or "1" returnFlag selects Home (index 0). "2", "3" and "4" select indexes 1,
        // 2 and 3. Any other value falls to the inner else, which also selects index 0.
        if (returnFlag != null && !"".equals(returnFlag) && !"1".equals(returnFlag)) {
            if (returnFlag != null && "2".equals(returnFlag)) {

                layout_bottom_groups1.setBackgroundResource(R.color.x2$__22c1e3);

                layout_bottom_groups2.setBackgroundResource(R.color.white);
                layout_bottom_groups3.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups4.setBackgroundResource(R.color.x2$__22c1e3);
                image_layout_bottom_groups1.setBackgroundResource(R.drawable.btn_home_home);
                image_layout_bottom_groups2.setBackgroundResource(R.drawable.btn_home_search_f);
                image_layout_bottom_groups3.setBackgroundResource(R.drawable.btn_home_msg);
                image_layout_bottom_groups4.setBackgroundResource(R.drawable.btn_home_me);

                textview_layout_bottom_groups1.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups2.setTextColor(getResources().getColor(R.color.x2$__22c1e3));
                textview_layout_bottom_groups3.setTextColor(getResources().getColor(R.color.white));

                textview_layout_bottom_groups4.setTextColor(getResources().getColor(R.color.white));
                setTabSelection(1);

            } else if (returnFlag != null && "3".equals(returnFlag)) {
                layout_bottom_groups1.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups2.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups3.setBackgroundResource(R.color.white);
                layout_bottom_groups4.setBackgroundResource(R.color.x2$__22c1e3);
                image_layout_bottom_groups1.setBackgroundResource(R.drawable.btn_home_home);
                image_layout_bottom_groups2.setBackgroundResource(R.drawable.btn_home_search);
                image_layout_bottom_groups3.setBackgroundResource(R.drawable.btn_home_msg_f);
                image_layout_bottom_groups4.setBackgroundResource(R.drawable.btn_home_me);

                textview_layout_bottom_groups1.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups2.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups3.setTextColor(getResources().getColor(R.color.x2$__22c1e3));
                textview_layout_bottom_groups4.setTextColor(getResources().getColor(R.color.white));

                setTabSelection(2);
            } else if (returnFlag != null && "4".equals(returnFlag)) {
                layout_bottom_groups1.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups2.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups3.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups4.setBackgroundResource(R.color.white);
                image_layout_bottom_groups1.setBackgroundResource(R.drawable.btn_home_home);
                image_layout_bottom_groups2.setBackgroundResource(R.drawable.btn_home_search);
                image_layout_bottom_groups3.setBackgroundResource(R.drawable.btn_home_msg);
                image_layout_bottom_groups4.setBackgroundResource(R.drawable.btn_home_me_f);
                textview_layout_bottom_groups1.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups2.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups3.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups4.setTextColor(getResources().getColor(R.color.x2$__22c1e3));

                setTabSelection(3);
            } else {

                layout_bottom_groups1.setBackgroundResource(R.color.x2$__22c1e3);
                layout_bottom_groups2.setBackgroundResource(R.color.white);
                layout_bottom_groups3.setBackgroundResource(R.color.white);
                layout_bottom_groups4.setBackgroundResource(R.color.white);
                image_layout_bottom_groups1.setBackgroundResource(R.drawable.btn_home_home_f);
                image_layout_bottom_groups2.setBackgroundResource(R.drawable.btn_home_search);
                image_layout_bottom_groups3.setBackgroundResource(R.drawable.btn_home_msg);
                image_layout_bottom_groups4.setBackgroundResource(R.drawable.btn_home_me);
                textview_layout_bottom_groups1.setTextColor(getResources().getColor(R.color.x2$__22c1e3));
                textview_layout_bottom_groups2.setTextColor(getResources().getColor(R.color.white));
                textview_layout_bottom_groups3.setTextColor(getResources().getColor(R.color.white));

                textview_layout_bottom_groups4.setTextColor(getResources().getColor(R.color.white));
                setTabSelection(0);
            }

        } else {
            layout_bottom_groups1.setBackgroundResource(R.color.white);
            layout_bottom_groups2.setBackgroundResource(R.color.x2$__22c1e3);
            layout_bottom_groups3.setBackgroundResource(R.color.x2$__22c1e3);

            layout_bottom_groups4.setBackgroundResource(R.color.x2$__22c1e3);

            image_layout_bottom_groups1.setBackgroundResource(R.drawable.btn_home_home_f);
            image_layout_bottom_groups2.setBackgroundResource(R.drawable.btn_home_search);
            image_layout_bottom_groups3.setBackgroundResource(R.drawable.btn_home_msg);

            image_layout_bottom_groups4.setBackgroundResource(R.drawable.btn_home_me);

            textview_layout_bottom_groups1.setTextColor(getResources().getColor(R.color.x2$__22c1e3));
            textview_layout_bottom_groups2.setTextColor(getResources().getColor(R.color.white));
            textview_layout_bottom_groups3.setTextColor(getResources().getColor(R.color.white));

            textview_layout_bottom_groups4.setTextColor(getResources().getColor(R.color.white));
            setTabSelection(0);
        }

    }

    /**
     * The keyboard is hidden while the window still exists. Then, 500 ms later, every pending
     * callback and message on mHandler is dropped. If the activity finishes early enough, that
     * includes the delayed version check posted in onCreate.
     */
    public void finish() {
        hideKeyBoard(getWindow().getDecorView());
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mHandler.removeCallbacksAndMessages(null);

                }
            }, 500);
        }
        super.finish();
    }

    /**
     * Each fragment is created on its first selection and added to fragment_container; later
     * selections only show it. Fragments are hidden, never removed, so each keeps its state across
     * tab switches. An index outside 0–3 commits a transaction that only hides.
     */
    private void setTabSelection(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // All existing fragments are hidden in the same transaction as the show or add, so exactly
        // one is visible after the commit.
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (fragmentHome == null) {
                    fragmentHome = new FragmentHome();
                    transaction.add(R.id.fragment_container, fragmentHome);
                } else {
                    transaction.show(fragmentHome);
                }
                break;
            case 1:
                if (fragmentSearch == null) {
                    fragmentSearch = new FragmentSearch();
                    transaction.add(R.id.fragment_container, fragmentSearch);
                } else {
                    transaction.show(fragmentSearch);
                }
                break;
            case 2:
                if (fragmentMessage == null) {
                    fragmentMessage = new FragmentMessage();
                    transaction.add(R.id.fragment_container, fragmentMessage);
                } else {
                    transaction.show(fragmentMessage);
                }
                break;
            case 3:
                if (fragmentMore == null) {
                    fragmentMore = new FragmentMore();
                    transaction.add(R.id.fragment_container, fragmentMore);
                } else {
                    transaction.show(fragmentMore);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * A null field means that fragment was never added, so there is nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentHome != null) {
            transaction.hide(fragmentHome);
        }
        if (fragmentSearch != null) {
            transaction.hide(fragmentSearch);
        }
        if (fragmentMessage != null) {
            transaction.hide(fragmentMessage);
        }
        if (fragmentMore != null) {
            transaction.hide(fragmentMore);
        }
    }

}
