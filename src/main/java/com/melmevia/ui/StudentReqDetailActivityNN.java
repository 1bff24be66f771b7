/*
 * Read-only detail page for one student request. onCreate injects the views, wires the buttons and
 * calls getData. getData fetches the request named by the "id" extra on a KstThread. The worker
 * stores the parsed bean in a field, then posts 1 to the handler on success, or -1 when the HTTP
 * call fails or the JSON cannot be read. On the UI thread, the handler either fills the views or
 * shows a toast. Submit forwards the loaded request id to TeacherReqBuyOrderActivity, and finish
 * clears any handler work still pending.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.Bean.StudentsDemandDetailBean;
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
import com.melmevia.util.General;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.ImageManager2;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求明细
 *
 */
public class StudentReqDetailActivityNN extends BaseActivity implements View.OnClickListener {

    private final String TAG = StudentReqDetailActivityNN.class.getSimpleName();

    // 退出Button
    @ViewComponent(id = R.id.left_btn)
    private Button left_btn;

    // 标题
    @ViewComponent(id = R.id.tv_title)
    private TextView tv_title;


    // 需求头部
    // 头像Button
    @ViewComponent(id = R.id.imagebtn_head)
    private ImageView imagebtn_head;

    // 学生姓名
    @ViewComponent(id = R.id.student_name)
    private TextView student_name;

    // 学生个人签名
    @ViewComponent(id = R.id.student_Signature)
    private TextView student_Signature;

    // 学生 性别
    @ViewComponent(id = R.id.student_Sex)
    private TextView student_Sex;

    // 学生 学校
    @ViewComponent(id = R.id.student_SchoolName)
    private TextView student_SchoolName;

// 详情
    //科目
    @ViewComponent(id = R.id.textview_course)
    private TextView textview_course;
//授课日期
    @ViewComponent(id = R.id.textview_datetime)
    private TextView textview_datetime;
// 授课老师性别
    @ViewComponent(id = R.id.textview_sex_stueq)
    private TextView textview_sex_stueq;
// 授课方式
    @ViewComponent(id = R.id.textview_postmode)
    private TextView textview_postmode;
//授课区域
    @ViewComponent(id = R.id.textview_address_stueq)
    private TextView textview_address_stueq;
//授课价格区间
    @ViewComponent(id = R.id.textview_pricearea)
    private TextView textview_pricearea;
// 授课备注
    @ViewComponent(id = R.id.textview_remark)
    private TextView textview_remark;


    // 按钮提交
    @ViewComponent(id = R.id.button_sumbit)
    private Button button_sumbit;

    // 需求明细数据
    private StudentsDemandDetailBean studentsDemandDetailBean;
    /**
     * Starts as "" but onCreate replaces it with the "id" extra, which is null if the caller set
     * none; it is sent as the requestid parameter.
     */
    private String requestid ="";
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.x2_studentrequest_detail_n, null);
        // 隐藏Title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Placed after the no-title request, which must precede setting content.
        setContentView(view);
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        // Read before getData so the worker thread sends the right id.
        requestid = getIntent().getStringExtra("id");
        AnnotationParser parser = AnnotationParser.getInstance();
        // Injection has to finish before initData, which dereferences the injected button and
        // title.
        parser.initAllComponent(this);
        initData();
        // Loading starts at once; studentsDemandDetailBean stays null until a successful reply,
        // and onClick checks for that.
        getData();
    }

    public void initData() {
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setOnClickListener(this);
        tv_title.setText("需求明细");
        button_sumbit.setOnClickListener(this);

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

    /**
     * Built on the main thread with the activity, so filldata and the toast run on the UI thread
     * even though the messages come from the worker.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    Toast.makeText(StudentReqDetailActivityNN.this, "请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    filldata();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取数据
     **/
    private void getData() {
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T obj) {
                    // Only closes the progress dialog; results reach the page through handler
                    // messages, because getObject always returns null.
                    KstDialogUtil.getInstance().removeDialog(StudentReqDetailActivityNN.this);
                }

                @Override
                public <T> T getObject() {
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.getStudentMessagPostGetReuestClassUrl(StudentReqDetailActivityNN.this), HttpClientUtil.METHOD_POST);
                    // UserId and token come from the values stored at login or registration, with
                    // "0" sent when nothing is stored.
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token",SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(StudentReqDetailActivityNN.this));
                    hcu.addParam("requestid", requestid);

                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    // Status 1 means the HTTP call went through; the body must then carry
                    // result_code "1" before the bean is parsed. With any other code no message is
                    // sent, so the dialog closes and the views keep their layout text.
                    if (x2HttpResultVo.getStatus() == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(x2HttpResultVo.getResponseString());
                            if (jsonObject.getString("result_code").equals("1")) {
                                // Assigned before the message is sent, so filldata finds the bean
                                // set when message 1 arrives.
                                studentsDemandDetailBean = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), StudentsDemandDetailBean.class);
                                hander.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            // Invalid JSON or a missing result_code key ends here and is reported
                            // as a failed request.
                            e.printStackTrace();
                            hander.sendEmptyMessage(-1);
                        }
                    } else {
                        hander.sendEmptyMessage(-1);
                    }
                    return null;
                }
            });

            Thread paThread = new KstThread(item, hander);
            // Shown before the thread starts so update always has a dialog to remove.
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "加载中...");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
            // If setting up the task throws, the dialog is removed here, since update will never
            // run.
            KstDialogUtil.getInstance().removeDialog(this);
        }

    }

    /**
     * 填充数据
     **/
    private void filldata() {
        // Runs only after message 1, so the bean is set. The avatar URL is loaded with the default
        // drawable and the student's sex passed along, and each text goes through
        // General.fillNullString with an empty fallback.
        String headurl= studentsDemandDetailBean.getImgUrl();
        ImageManager2.from(this).displayImage(imagebtn_head, headurl, R.drawable.home_page_user_icon, TeacherUtils.getInstance().getSexByStr(studentsDemandDetailBean.getStudentInfo().getSex()));
        student_name.setText(General.fillNullString(studentsDemandDetailBean.getStudentInfo().getName(), ""));
        student_Signature.setText(General.fillNullString(studentsDemandDetailBean.getSignature(), ""));
        student_Sex.setText(General.fillNullString(studentsDemandDetailBean.getStudentInfo().getSex(), ""));
        student_SchoolName.setText(General.fillNullString(studentsDemandDetailBean.getStudentInfo().getSchoolName(), ""));

        // Grade and subject are joined as "grade->subject", and the start and end times are joined
        // with " 至 ".
        textview_course.setText(studentsDemandDetailBean.getGradeName()+"->"+studentsDemandDetailBean.getSubjectName());
        textview_datetime.setText(studentsDemandDetailBean.getStartTimeStr()+" 至 "+studentsDemandDetailBean.getEndTimeStr());
        // A null and an empty teacher sex both show "不限", so an unstated preference reads as no
        // preference.
        if (studentsDemandDetailBean.getTeacherSex()!=null) {
            if (studentsDemandDetailBean.getTeacherSex().equals("")){
                textview_sex_stueq.setText("不限");
            } else {
                textview_sex_stueq.setText(studentsDemandDetailBean.getTeacherSex());
            }
        } else {
            textview_sex_stueq.setText("不限");
        }

        // Modes 0, 1 and 2 map to their labels; any other value leaves whatever text the layout
        // already has.
        switch (studentsDemandDetailBean.getPositionMode()) {
            case 0:
                textview_postmode.setText("双方协商");
                break;
            case 1:
                textview_postmode.setText("老师上门");
                break;
            case 2:
                textview_postmode.setText("老师提供");
                break;
            default:
                break;
        }
        // A null or empty location falls back to the student's current address.
        if (General.fillNullString(studentsDemandDetailBean.getLocation(), "").equals("")) {
            textview_address_stueq.setText(General.fillNullString(studentsDemandDetailBean.getStudentInfo().getCurrAddress(), ""));
        } else {
            textview_address_stueq.setText(General.fillNullString(studentsDemandDetailBean.getLocation(), ""));
        }

        // For a minimum price of 100 and a price of 150, this shows "100 — 150元/小时".
        textview_pricearea.setText(studentsDemandDetailBean.getMinPrice() + " — " + studentsDemandDetailBean.getPrice()+"元/小时");
        textview_remark.setText(General.fillNullString(studentsDemandDetailBean.getLessonDescript(),""));
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the bus subscription made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        hideKeyBoard(getWindow().getDecorView());
        if (hander != null) {
            hander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(getClass().getSimpleName() + " on finish() > remoteCallBackAndMessages ");
                    hander.removeCallbacksAndMessages(null);
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn: //退出页面
                finish();
                break;
            case R.id.button_sumbit: //提交预约开始报价
                // Null means the detail never loaded; the page closes instead of opening the order
                // screen.
                if (studentsDemandDetailBean!=null) {
                    Intent startIntent = new Intent(this, TeacherReqBuyOrderActivity.class);
                    // The numeric id is passed as a string; for example, 42 becomes "42".
                    startIntent.putExtra("requestid", "" + studentsDemandDetailBean.getId());
                    startActivity(startIntent);
                } else {
                    finish();
                }

                break;
            default:
                break;
        }
    }
}
