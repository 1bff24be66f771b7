/*
 * Runs a feedback screen where the user types a suggestion and, after confirming in a dialog,
 * posts it to the server. onCreate inflates the layout, registers with EventBus, lets
 * AnnotationParser assign the view fields, and then wires the click listeners. The submit button
 * checks for text, then opens a yes/no dialog, and only its yes button calls submit. submit builds
 * a TaskItem whose getObject sends the HTTP request and builds a BaseVo, and whose update shows
 * the result. The item then runs on a KstThread while a progress dialog stays up until update
 * removes it.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmevia.annotation.AnnotationParser;
import com.melmevia.annotation.ViewComponent;
import com.melmevia.bus.EventBus;
import com.melmevia.bus.ReloginInEvent;
import com.melmevia.constant.ResultCodeConstants;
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
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.rengwuxian.materialdialog.MaterialDialog;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

/**
 * 描述:意见反馈
 */
public class PostSuggestActivity extends BaseActivity implements  View.OnClickListener{
    /**
     * These view fields stay null until initAllComponent in onCreate assigns them by id, so no
     * method may read them before that call.
     */
    @ViewComponent(id = R.id.button_submit)
    private Button button_submit;
    @ViewComponent(id = R.id.edittext_content)
    private EditText edittext_content;
    @ViewComponent(id = R.id.left_btn)
    private Button left_btn;
    @ViewComponent(id = R.id.tv_title)
    private TextView tv_title;

    /**
     * This handler is handed to KstThread in submit; its own handleMessage ignores every message.
     */
    Handler hander = new Handler() {
        public void handleMessage(android.os.Message msg) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.x2_postsuggest_activity, null);
        // Android only accepts a window feature request before content is added, so this call has
        // to stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);
        // This registration is paired with the unregister in onDestroy; dropping either one leaves
        // the bus out of step with the activity's lifetime.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        initView(view);
        AnnotationParser parser = AnnotationParser.getInstance();
        parser.initAllComponent(this);
        // initData reads the @ViewComponent fields, which initAllComponent assigns, so it has to stay
        // after initAllComponent.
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
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                hander.removeCallbacks(null);
            }
        }, 300);
    }

    public void initView(View view) {

    }

    private void initData() {
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setOnClickListener(this);
        tv_title.setText("意见反馈");
        button_submit.setOnClickListener(this);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // An empty suggestion marks the field with an error and focuses it instead of
                // sending. Any other text goes through the confirmation dialog, so nothing is
                // posted without a second tap.
                if(StringUtils.isEmpty(edittext_content.getText().toString())) {
                    edittext_content.setError("请输入您的建议或意见");
                    edittext_content.requestFocus();
                } else {
                    showDialog("确认提交该意见吗?");
                }
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }
	/**
	 提交意见反馈
	 */
	private void submit() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
                    // The progress dialog opened in submit is removed first, so every branch below
                    // leaves the screen free of it.
                    KstDialogUtil.getInstance().removeDialog(PostSuggestActivity.this);
                    BaseVo baseVo = (BaseVo)obj;
                    // Result codes 115 and 116 are treated as an expired token: a toast is shown
                    // and a ReloginInEvent is posted under the tag TAG_ReloginInEvent. Only code 1
                    // counts as success, which closes the screen.
                    if(baseVo != null && (baseVo.getResultCodeInt() == 115 || baseVo.getResultCodeInt() == 116)) {
                        ToastUtil.getInstance().showToast(PostSuggestActivity.this, "Token超时错误，请重新登录");
                        EventBus.getDefault().post(new ReloginInEvent(), "TAG_ReloginInEvent");
                    } else if(baseVo != null && baseVo.getResultCodeInt() == 1) {
                        ToastUtil.getInstance().showToast(PostSuggestActivity.this, "提交成功，谢谢您的反馈");
                        finish();
                    } else {
                        // A null BaseVo, which getObject returns when the request fails, gives a
                        // generic failure toast. Any other code is turned into text by
                        // ResultCodeConstants, together with the server message.
                        ToastUtil.getInstance().showToast(PostSuggestActivity.this, baseVo == null ? "提交失败" : ResultCodeConstants.getErrorMsgByCode(baseVo.getResultCodeInt(), baseVo.getMsg()));
                    }
				}

				@SuppressWarnings("unchecked")
				@Override
				public <T> T getObject() {
                    BaseVo vo = null;
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.PostSuggestURl(PostSuggestActivity.this), HttpClientUtil.METHOD_POST);
                    // When no UserId or token is stored, "0" is sent in its place, so the request
                    // is still made and the server's result code decides the outcome.
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(PostSuggestActivity.this));
                    hcu.addParam("Suggest", edittext_content.getText().toString());
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    // Only status 1 has its body parsed as a BaseVo; any other status is logged
                    // and vo stays null.
                    if (x2HttpResultVo.getStatus() == 1) {
                        vo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), BaseVo.class);
                    } else {
                        LogUtil.e("=====请求失败，请检查网络");
                    }
					return (T) vo;
				}
			});
			Thread paThread = new KstThread(item, hander);
			// The progress dialog is shown before the thread starts, so it is already up when
			// update tries to remove it.
			KstDialogUtil.getInstance().showProgressDialog(
					PostSuggestActivity.this, 0, "正在提交");
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}
    private void showDialog(String conten) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(conten)
				.setPositiveButton(getText(android.R.string.yes).toString(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before submit runs, so the progress dialog that
						// submit opens is not stacked under it.
						dialog.dismiss();
						submit();
					}
				}).setNegativeButton(getText(android.R.string.no).toString(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        dialog.show();
    }

}
