/*
 * Shows one order's details to a teacher and lets them accept or refuse it, call the student or
 * teacher, view class times, view an evaluation, or write a comment. The order id comes from the
 * "requestid" intent extra. getOrderDetail posts it to the server through a KstThread and reports
 * back to the `hander` Handler with a message code; code 1 makes refreshDataUI fill the views from
 * orderDetailsBean. The accept and refuse dialogs post the loaded order's id the same way; on
 * success, codes 2 and 3 flag ListMyOrderActivity.refreshOrders and finish the screen.
 * orderDetailsBean is the shared state: it is set inside the task, read by the handler and the
 * click handlers, and must be loaded before any order action runs.
 */
package com.melmevia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.Bean.OneToOneSelectedTime;
import com.melmevia.Bean.OrderDetailsBean;
import com.melmevia.annotation.AnnotationParser;
import com.melmevia.annotation.ViewComponent;
import com.melmevia.bus.EventBus;
import com.melmevia.bus.RefreshSystemMsgEvent;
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
import com.melmevia.util.UrlUtil;
import com.rengwuxian.materialdialog.MaterialDialog;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单详情
 *
 */
public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG= MyOrderDetailActivity.class.getSimpleName();

    /**
     * Order id taken from the "requestid" extra in onCreate and sent as the OrderId parameter of
     * the detail request; it stays null if the extra is missing.
     */
    private String requestid;

    /**
     * Null until the detail request returns result_code "1". It is assigned in getObject before
     * message 1 is sent, so refreshDataUI sees the new value. The phone, pay, accept and refuse
     * clicks check it for null. The comment click does not, so it relies on teacherod_comment
     * staying disabled until a successful refresh.
     */
    private OrderDetailsBean orderDetailsBean;
    /********公共控件******/
    @ViewComponent(id =R.id.left_btn)
    private Button left_btn;
    @ViewComponent(id =R.id.tv_title)
    private TextView tv_title;
    /**
     * Upper part of the lesson section; refreshDataUI hides it only for a one-to-one order whose
     * status name is "已付款".
     */
    @ViewComponent(id = R.id.teacherclasslesson_abovelayout)
    private LinearLayout teacherclasslesson_abovelayout;

    /**
     * Lesson and action section: made visible on every refresh, then hidden again for unmatched
     * statuses and, in one-to-one orders, for "老师已接受".
     */
    @ViewComponent(id = R.id.teacherclasslesson_layout)
    private LinearLayout teacherclasslesson_layout;
    @ViewComponent(id = R.id.teacherod_orderno)//订单编号
    private TextView teacherod_orderno;
    @ViewComponent(id = R.id.teacherod_status)//状态
    private TextView teacherod_status;
    @ViewComponent(id = R.id.teacherod_studentn)//学生姓名
    private TextView teacherod_studentn;
    @ViewComponent(id = R.id.teacherod_teachern)//老师姓名
    private TextView teacherod_teachern;
    @ViewComponent(id = R.id.textview_studentnphone)//学生手机号
    private TextView textview_studentnphone;
    @ViewComponent(id = R.id.textview_teachernphone)//老师手机号
    private TextView textview_teachernphone;
    @ViewComponent(id = R.id.teacherod_course)//上课科目
    private TextView teacherod_course;
    @ViewComponent(id = R.id.teacherod_publishtype)//上课类型
    private TextView teacherod_publishtype;
    @ViewComponent(id = R.id.teacherod_tv)//学生上课地址标题
    private TextView teacherod_tv;
    @ViewComponent(id = R.id.teacherod_address)//学生上课上课地址
    private TextView teacherod_address;
    @ViewComponent(id = R.id.teacherod_BeginDateStr)//上课时间
    private TextView teacherod_BeginDateStr;

    @ViewComponent(id = R.id.teacherod_lessionNum)//上课课时
    private TextView teacherod_lessionNum;
    /**
     * 费用清单
     */
    @ViewComponent(id = R.id.teacherod_RealPrice)//课程费用
    private TextView teacherod_RealPrice;
    @ViewComponent(id = R.id.teacherod_Commision)//平台服务费
    private TextView teacherod_Commision;
    /**
     * 底部显示布局
     */
    @ViewComponent(id = R.id.teacherod_pay)//查看上课时间
    private TextView teacherod_pay;
    @ViewComponent(id = R.id.teacherod_accept)// 接受
    private TextView teacherod_accept;
    @ViewComponent(id = R.id.teacherod_refuse)//拒绝
    private TextView teacherod_refuse;
    @ViewComponent(id = R.id.teacherod_comment)//评论按钮
    private TextView teacherod_comment;
    /**
     * Slot text for one-to-one orders. It starts empty, is only appended to in refreshDataUI and
     * is never cleared, so a later refresh adds to what an earlier one left.
     */
    private String timestr="";

    /**
     * Order matters: the title feature is requested before setContentView, annotated views are
     * bound after it, and initData runs last because it uses those bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.teacher_orderdetails, null);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);//加入Activity管理
        //接收intent
        if(getIntent() != null){
            requestid = getIntent().getStringExtra("requestid");
        }
        //初始化注解物件
        AnnotationParser parser = AnnotationParser.getInstance();
        // Fills every @ViewComponent field from the content view. Most of these fields are
        // assigned nowhere else, so initData and refreshDataUI would hit null views if this ran
        // later or not at all.
        parser.initAllComponent(this);
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // left_btn and tv_title are looked up again straight from the content view, on top of the
        // parser's binding.
        left_btn= (Button) findViewById(R.id.left_btn);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单明细");
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setOnClickListener(this);
        textview_studentnphone.setOnClickListener(this);
        textview_teachernphone.setOnClickListener(this);
        teacherod_pay.setOnClickListener(this);
        teacherod_accept.setOnClickListener(this);
        teacherod_refuse.setOnClickListener(this);
        teacherod_comment.setOnClickListener(this);
        // Stays disabled until refreshDataUI enables it after a successful load; its click case
        // reads orderDetailsBean without a null check.
        teacherod_comment.setEnabled(false);//需要拉取数据为true
        // Until message 1 arrives, every field keeps its text from the layout.
        getOrderDetail();

    }

    /**
     * 刷新Ui
     */
    private void refreshDataUI() {
       // Runs only from handler message 1, so nothing changes unless a bean was parsed. Publish
       // type "1" and every other type (labelled one-to-one) each fill the common fields their own
       // way, then pick which buttons and sections to show from the status name.
       if(orderDetailsBean!=null){
           teacherod_comment.setEnabled(true);
           teacherclasslesson_layout.setVisibility(View.VISIBLE);
           if(orderDetailsBean.getPublishType().equals("1")){
               teacherod_orderno.setText(orderDetailsBean.getBuyOrderNo());
               teacherod_status.setText(orderDetailsBean.getOrderStatusName());
               teacherod_studentn.setText(orderDetailsBean.getOrderName());
               teacherod_teachern.setText(orderDetailsBean.getTeacherName());
               // The numbers are underlined so they look tappable; tapping one goes to the call
               // confirmation in onClick.
               textview_studentnphone.setText(Html.fromHtml("<u>"+ orderDetailsBean.getOrderTel()+"</u>"));
               textview_teachernphone.setText(Html.fromHtml("<u>"+ orderDetailsBean.getTeacherTel()+"</u>"));
               // An empty grade shows only the subject; otherwise both are joined with "->", for
               // example grade "G7" and subject "Math" give "G7->Math".
               if(orderDetailsBean.getGradename().equals("")){
                   teacherod_course.setText(orderDetailsBean.getSubjectname());

               }else{
                   teacherod_course.setText(orderDetailsBean.getGradename()+"->"+orderDetailsBean.getSubjectname());
               }
               teacherod_publishtype.setText(getString(R.string.public_type_1));
               teacherod_address.setText(orderDetailsBean.getLocation());
               teacherod_BeginDateStr.setText(orderDetailsBean.getBeginDateStr());
               // doubleTrans drops a zero fraction: 2.0 hours shows "2小时", 1.5 shows "1.5小时".
               teacherod_lessionNum.setText(doubleTrans(orderDetailsBean.getLessionNum())+"小时");
               teacherod_RealPrice.setText(doubleTrans(orderDetailsBean.getRealPrice())+"元");
               teacherod_Commision.setText(doubleTrans(orderDetailsBean.getCommision())+"元");

               // Status matching uses the server's display name. Paid and accepted orders relabel
               // the pay button to view class times. Accepted orders also hide accept and refuse.
               // A finished trade hides the pay button. A finished review turns it into view
               // evaluation. Any other status hides the whole lesson section.
               if(orderDetailsBean.getOrderStatusName().equals("已付款")){
                   teacherod_pay.setText("查看上课时间");
                   teacherod_tv.setVisibility(View.GONE);
                   teacherod_comment.setVisibility(View.GONE);
               }else if(orderDetailsBean.getOrderStatusName().equals("老师已接受")){
                   teacherod_pay.setText("查看上课时间");
                   teacherod_tv.setVisibility(View.GONE);
                   teacherod_comment.setVisibility(View.GONE);
                   teacherod_accept.setVisibility(View.GONE);
                   teacherod_refuse.setVisibility(View.GONE);
               }else if(orderDetailsBean.getOrderStatusName().equals("交易完成")){
                   teacherod_pay.setVisibility(View.GONE);
                   teacherod_tv.setVisibility(View.GONE);
                   teacherod_accept.setVisibility(View.GONE);
                   teacherod_refuse.setVisibility(View.GONE);
               }else if (orderDetailsBean.getOrderStatusName().equals("评价完成")){
                   teacherod_pay.setText("查看评价");
                   teacherod_accept.setVisibility(View.GONE);
                   teacherod_refuse.setVisibility(View.GONE);
               }else {//未付款,已取消....
                    teacherclasslesson_layout.setVisibility(View.GONE);
               }

           }else{//1对1

               teacherod_orderno.setText(orderDetailsBean.getBuyOrderNo());
               teacherod_status.setText(orderDetailsBean.getOrderStatusName());
               teacherod_studentn.setText(orderDetailsBean.getOrderName());
               teacherod_teachern.setText(orderDetailsBean.getTeacherName());
               textview_studentnphone.setText(Html.fromHtml("<u>"+ orderDetailsBean.getOrderTel()+"</u>"));
               textview_teachernphone.setText(Html.fromHtml("<u>"+ orderDetailsBean.getTeacherTel()+"</u>"));
               if(orderDetailsBean.getGradename().equals("")){
                   teacherod_course.setText(orderDetailsBean.getSubjectname());

               }else{
                   teacherod_course.setText(orderDetailsBean.getGradename()+"->"+orderDetailsBean.getSubjectname());
               }
               teacherod_publishtype.setText(getString(R.string.public_type_2));
               // Position mode 0, 1 and 2 map to negotiated place, teacher visits and student
               // visits; any other value leaves the layout's text in place because there is no
               // default.
               teaching_methods_layout.setVisibility(View.VISIBLE);
               switch (orderDetailsBean.getPositionMode()) {
                   case 0:
                       teaching_methods.setText("协商地点");
                       break;
                   case 1:
                       teaching_methods.setText("老师上门");
                       break;
                   case 2:
                       teaching_methods.setText("学生上门");
               }
               teacherod_address.setText(orderDetailsBean.getLocation());
               // One-to-one orders swap the single begin-date row for the list of chosen time
               // slots.
               textview_BeginDateStr_layout.setVisibility(View.GONE);
               SelectedTimeSec_layout.setVisibility(View.VISIBLE);
               List<OneToOneSelectedTime> oneToOneSelectedTimeList= orderDetailsBean.getSelectedTimeSec();
               // Each slot becomes "date  start:00-end:00", so start and end are whole hours. For
               // example, slots (D1, 9, 11) and (D2, 14, 16) give "D1  9:00-11:00\nD2
               // 14:00-16:00" with no trailing newline. A null or empty list leaves
               // SelectedTimeSec unchanged.
               if (oneToOneSelectedTimeList != null && oneToOneSelectedTimeList.size() > 0) {
                   // 除最后一项外每项换行，最后一项单独追加
                   for (int i = 0; i < oneToOneSelectedTimeList.size() - 1; i++) {
                       timestr += oneToOneSelectedTimeList.get(i).getDate() + "  " + oneToOneSelectedTimeList.get(i).getStartTime() + ":00" + "-" + oneToOneSelectedTimeList.get(i).getEndTime() + ":00\n";
                   }
                   timestr += oneToOneSelectedTimeList.get(oneToOneSelectedTimeList.size() - 1).getDate() + "  " + oneToOneSelectedTimeList.get(oneToOneSelectedTimeList.size() - 1).getStartTime() + ":00" + "-" + oneToOneSelectedTimeList.get(oneToOneSelectedTimeList.size() - 1).getEndTime() + ":00";
                   SelectedTimeSec.setText(timestr);
               }
               // The unit price row appears only for one-to-one orders, formatted as per-hour, for
               // example 150.0 gives "150元/小时".
               unitprice_layout.setVisibility(View.VISIBLE);
               teacherod_unitprice.setText(doubleTrans(orderDetailsBean.getPrice())+"元/小时");
               teacherod_lessionNum.setText(doubleTrans(orderDetailsBean.getLessionNum())+"小时");
               teacherod_RealPrice.setText(doubleTrans(orderDetailsBean.getRealPrice())+"元");
               teacherod_Commision.setText(doubleTrans(orderDetailsBean.getCommision())+"元");

               // Unlike publish type "1": a paid one-to-one order hides the upper lesson part, and
               // an accepted one hides the whole lesson section. The remaining cases match the
               // other branch.
               if(orderDetailsBean.getOrderStatusName().equals("已付款")){
                   teacherclasslesson_abovelayout.setVisibility(View.GONE);
               }else if(orderDetailsBean.getOrderStatusName().equals("老师已接受")){
                   teacherclasslesson_layout.setVisibility(View.GONE);
               }else if(orderDetailsBean.getOrderStatusName().equals("交易完成")){
                   teacherod_pay.setVisibility(View.GONE);
                   teacherod_tv.setVisibility(View.GONE);
                   teacherod_accept.setVisibility(View.GONE);
                   teacherod_refuse.setVisibility(View.GONE);
               }else if (orderDetailsBean.getOrderStatusName().equals("评价完成")){
                   teacherod_pay.setText("查看评价");
                   teacherod_accept.setVisibility(View.GONE);
                   teacherod_refuse.setVisibility(View.GONE);
               }else {//未付款,已取消....
                   teacherclasslesson_layout.setVisibility(View.GONE);
               }

           }
       }
    }


    /**
     * 整数值不显示小数部分
     * @param num
     * @return
     */
    public static String doubleTrans(double num) {

        if (Math.round(num)-num == 0) {
            return String.valueOf((long)num);
        }
        return String.valueOf(num);
    }
    /**
     * These fields are bound by the same parser call in onCreate and are used only in the
     * one-to-one branch of refreshDataUI.
     */
    @ViewComponent(id = R.id.SelectedTimeSec)//选择时间段
    private TextView SelectedTimeSec;
    @ViewComponent(id = R.id.SelectedTimeSec_layout)
    private LinearLayout SelectedTimeSec_layout;
    @ViewComponent(id = R.id.textview_BeginDateStr_layout)
    private LinearLayout textview_BeginDateStr_layout;
    @ViewComponent(id = R.id.teaching_methods)//授课方式
    private TextView teaching_methods;
    @ViewComponent(id = R.id.teaching_methods_layout)
    private LinearLayout teaching_methods_layout;
    @ViewComponent(id = R.id.unitprice_layout)
    private LinearLayout unitprice_layout;
    @ViewComponent(id = R.id.teacherod_unitprice)//单价
    private TextView teacherod_unitprice;
    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // The listener's update is empty; all results go through handler codes: 1 for a parsed
        // order, -2 when result_code is not "1", and -1 when the transport status is not 1. A
        // JSONException is only printed and sends no message, so the screen stays unfilled with no
        // toast.
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                                 @Override
                                 public <T> void update(T t) {

                                 }

                                 @Override
                                 public <T> T getObject() {
                                     String url = UrlUtil.getClassPayOrderDetailUrl(MyOrderDetailActivity.this);
                                     HttpClientUtil hcu = new HttpClientUtil(url,
                                             HttpClientUtil.METHOD_POST);
                                     // UserId and token fall back to "0" when they are not stored
                                     // in shared preferences.
                                     hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                                     hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                                     hcu.addParam("versionNo", TeacherUtils.getVersionName(MyOrderDetailActivity.this));
                                     hcu.addParam("OrderId", requestid);
                                     X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                                     if (x2HttpResultVo.getStatus() == 1) {
                                         // The progress dialog is removed before the body is
                                         // parsed, so it also closes when parsing fails.
                                         KstDialogUtil.getInstance().removeDialog(MyOrderDetailActivity.this);
                                         try {
                                             JSONObject jsonObject = new JSONObject(x2HttpResultVo.getResponseString());
                                             if (jsonObject.getString("result_code").equals("1")) {
                                                 orderDetailsBean = JsonUtils.getGson().fromJson(jsonObject.getString("Data"), OrderDetailsBean.class);//解析
                                                 hander.sendEmptyMessage(1);
                                             } else {
                                                 hander.sendEmptyMessage(-2);
                                             }
                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }

                                     } else {
                                         KstDialogUtil.getInstance().removeDialog(MyOrderDetailActivity.this);
                                         hander.sendEmptyMessage(-1);
                                     }
                                     // Returns null; the outcome reaches the screen only through
                                     // the messages sent above.
                                     return null;
                                 }
                             }
            );
            // The dialog is shown before the thread starts, so it already exists when the task
            // removes it.
            Thread paThread = new KstThread(item, hander);
            KstDialogUtil.getInstance().showProgressDialog(MyOrderDetailActivity.this, 0, "加载中...");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }


    /**
     * Message codes: -1 is a network failure, -2 a refused detail request, 1 refreshes the views,
     * 2 an accepted order and 3 a refused one. Codes 2 and 3 set ListMyOrderActivity.refreshOrders
     * before finishing, so that list can reload. Any other code is ignored.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    Toast.makeText(MyOrderDetailActivity.this, "请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(MyOrderDetailActivity.this, "获取信息失败，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    refreshDataUI();
                    break;
                case 2:
                    Toast.makeText(MyOrderDetailActivity.this, "已接受该订单！", Toast.LENGTH_SHORT).show();
                    ListMyOrderActivity.refreshOrders=true;
                    finish();
                    break;
                case 3:
                    Toast.makeText(MyOrderDetailActivity.this, "已拒绝该订单！", Toast.LENGTH_SHORT).show();
                    ListMyOrderActivity.refreshOrders=true;
                    finish();
                    break;
            }
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the TCAgent analytics agent after the framework's own handling.
        TCAgent.onPause(MyOrderDetailActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Removes the EventBus registration made in onCreate.
        super.onDestroy();
        //取消EventBus注册
        EventBus.getDefault().unregister(this);
        LogUtil.ee("=============ondestory()");
    }

    /**
     * 延迟清除Handler中的回调和消息
     */
    @Override
    public void finish() {
        // The handler's messages and callbacks are cleared 200 ms later, so results that arrive
        // after the screen finishes are dropped. The left button posts its refresh event just
        // before calling finish, so that runnable is due no later than this one and runs before
        // the clear.
        super.finish();
        hideKeyBoard(getWindow().getDecorView());
        if(hander!=null)
            hander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(this.getClass().getSimpleName()+" on finish() > remoteCallBackAndMessages ");
                    hander.removeCallbacksAndMessages(null);
                }
            }, 200);
    }
    /**
     * Yes dismisses the dialog and runs PostOrderConfirm to accept the order; No only dismisses.
     */
    private void showConfirmDialog(String conten) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(conten)
                .setPositiveButton(getText(android.R.string.yes).toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        PostOrderConfirm();//确认
                    }
                })
                .setNegativeButton(getText(android.R.string.no).toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
    /**
     * Yes dismisses the dialog and runs CancelOrderConfirm, which posts to the teacher-refuse URL;
     * No only dismisses.
     */
    private void showCancelDialog(String conten) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(conten)
                .setPositiveButton(getText(android.R.string.yes).toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        CancelOrderConfirm();//取消
                    }
                })
                .setNegativeButton(getText(android.R.string.no).toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }


    /**
     * Sends the loaded order's id as buyId; it is only reached through the refuse dialog, which
     * opens only once orderDetailsBean is set. A response code of 1 sends message 3. Any other
     * code sends nothing, so the screen stays as is with no toast. A transport failure sends -1.
     */
    private void CancelOrderConfirm() {
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {

                                 @Override
                                 public <T> void update(T t) {

                                 }

                                 @Override
                                 @SuppressWarnings("unchecked")
                                 public <T> T getObject() {
                                     BaseVo baseVo = null;
                                     String url = UrlUtil
                                             .getTeacherRefuseClassURL(MyOrderDetailActivity.this);
                                     HttpClientUtil hcu = new HttpClientUtil(url,
                                             HttpClientUtil.METHOD_POST);
                                     hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                                     hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                                     hcu.addParam("versionNo", TeacherUtils
                                             .getVersionName(MyOrderDetailActivity.this));
                                     hcu.addParam("buyId",String.valueOf(orderDetailsBean.getId()) );
                                     X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                                     if (x2HttpResultVo.getStatus() == 1) {
                                         KstDialogUtil.getInstance().removeDialog(MyOrderDetailActivity.this);
                                         baseVo = JsonUtils.getGson().fromJson(
                                                 x2HttpResultVo.getResponseString(), BaseVo.class);
                                         if (baseVo.getResultCodeInt() == 1) {
                                             hander.sendEmptyMessage(3);
                                         }
                                     } else {
                                         KstDialogUtil.getInstance().removeDialog(MyOrderDetailActivity.this);
                                         hander.sendEmptyMessage(-1);
                                     }
                                     return (T) baseVo;
                                 }
                             }
            );
            Thread paThread = new KstThread(item, hander);
            KstDialogUtil.getInstance().showProgressDialog(MyOrderDetailActivity.this, 0,
                    "正在取消");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Same flow as CancelOrderConfirm but against the teacher-confirm URL; a response code of 1
     * sends message 2, which closes the screen as accepted.
     */
    private void PostOrderConfirm() {
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {

                                 @Override
                                 public <T> void update(T t) {

                                 }

                                 @Override
                                 @SuppressWarnings("unchecked")
                                 public <T> T getObject() {
                                     BaseVo baseVo = null;
                                     String url = UrlUtil
                                             .getTeacherConfirmClassURL(MyOrderDetailActivity.this);
                                     HttpClientUtil hcu = new HttpClientUtil(url,
                                             HttpClientUtil.METHOD_POST);
                                     hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                                     hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                                     hcu.addParam("versionNo", TeacherUtils
                                             .getVersionName(MyOrderDetailActivity.this));
                                     hcu.addParam("buyId",String.valueOf(orderDetailsBean.getId()) );
                                     X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                                     if (x2HttpResultVo.getStatus() == 1) {
                                         KstDialogUtil.getInstance().removeDialog(MyOrderDetailActivity.this);
                                         baseVo = JsonUtils.getGson().fromJson(
                                                 x2HttpResultVo.getResponseString(), BaseVo.class);
                                         if (baseVo.getResultCodeInt() == 1) {
                                             hander.sendEmptyMessage(2);
                                         }
                                     } else {
                                         KstDialogUtil.getInstance().removeDialog(MyOrderDetailActivity.this);
                                         hander.sendEmptyMessage(-1);
                                     }
                                     return (T) baseVo;
                                 }
                             }
            );
            Thread paThread = new KstThread(item, hander);
            KstDialogUtil.getInstance().showProgressDialog(MyOrderDetailActivity.this, 0, "确认中...");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the same named RefreshSystemMsgEvent as the left button, after the same 200 ms
        // delay on hander.
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshSystemMsgEvent(), "RefreshSystemMsgEvent");
            }
        }, 200);//返回也刷新一下未读的状态
    }
    /**
     * ACTION_CALL dials straight away without showing the dialer, so Android needs the CALL_PHONE
     * permission; without it startActivity throws a SecurityException.
     */
    private void showConfirmPhoneDialog(String conten, final String phone) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(conten)
                .setPositiveButton(getText(android.R.string.yes).toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        //拨打电话
                        Uri uri = Uri.parse("tel:" + phone);
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getText(android.R.string.no).toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each action on the order needs orderDetailsBean. The comment case has no null check and
        // depends on the button staying disabled until the order loads.
        switch (v.getId()){
            case R.id.left_btn:
                hander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefreshSystemMsgEvent(), "RefreshSystemMsgEvent");
                    }
                }, 200);//返回也刷新一下未读的状态
                finish();//左边
                break;
            case R.id.textview_studentnphone://确认拨打电话
                if(orderDetailsBean!=null){
                    // A call is offered only when the order is loaded and the number is not empty;
                    // the number is shown in the dialog and then dialed.
                    if(!StringUtils.isEmpty(orderDetailsBean.getOrderTel())){
                        showConfirmPhoneDialog("确认拨打" +orderDetailsBean.getOrderTel() + "吗?", orderDetailsBean.getOrderTel());
                    }
                }
                break;
            case R.id.textview_teachernphone://确认拨打电话
                if(orderDetailsBean!=null){
                    if(!StringUtils.isEmpty(orderDetailsBean.getTeacherTel())){
                        showConfirmPhoneDialog("确认拨打" +orderDetailsBean.getTeacherTel() + "吗?", orderDetailsBean.getTeacherTel());
                    }
                }
                break;
            case R.id.teacherod_pay://查看上课时间
                // Only the accepted, paid and review-finished statuses act on this button. Any
                // other status, or an order not loaded yet, does nothing here.
                if(orderDetailsBean==null){
                    break;
                }
                switch (orderDetailsBean.getOrderStatusName()){
                    case "老师已接受":
                    case "已付款":
                        Intent it = new Intent();
                        it.setClass(MyOrderDetailActivity.this,ViewClassTimeActivity.class);
                        // Passes the date range and the day slot list to ViewClassTimeActivity.
                        // The Serializable cast requires the list object returned by the bean to
                        // be serializable.
                        it.putExtra("BeginDateStr",orderDetailsBean.getBeginDateStr());
                        it.putExtra("EndDateStr",orderDetailsBean.getEndDateStr());
                        it.putExtra("DayTimeSecList", (Serializable)orderDetailsBean.getDayTimeSecList());
                        startActivity(it);
                        break;
                    case "评价完成"://查看评价
                        Intent intent = new Intent(MyOrderDetailActivity.this, EvaluationActivity.class);
                        // EvaluationActivity receives both the order id and the lesson id as
                        // strings.
                        intent.putExtra("requestid", String.valueOf(orderDetailsBean.getId()));//订单id
                        intent.putExtra("lessionid", String.valueOf(orderDetailsBean.getLessionId()));
                        startActivity(intent);
                        break;
                }

                break;
            case R.id.teacherod_comment://评论按钮
                // An order that already has reviews only shows a toast. Otherwise
                // WriteCommentActivity opens with the order id as the "Id" extra.
                if(orderDetailsBean.getReviews().size()>0){
                    Toast.makeText(MyOrderDetailActivity.this, "该订单已经写过评语了！", Toast.LENGTH_SHORT).show();
                }else{
                    Intent it = new Intent();
                    it.putExtra("Id", orderDetailsBean.getId() + "");
                    it.setClass(MyOrderDetailActivity.this, WriteCommentActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.teacherod_accept:
                // Accepting and refusing send the loaded order's id.
                if(orderDetailsBean!=null){
                    // A Yes in this dialog leads to PostOrderConfirm.
                    showConfirmDialog("确定接受吗？");
                }
                break;
            case R.id.teacherod_refuse:
                if(orderDetailsBean!=null){
                    // A Yes in this dialog leads to CancelOrderConfirm.
                    showCancelDialog("确定拒绝吗？");
                }
                break;

        }
    }
}
