/*
 * Shows the teacher's published class lessons and one-to-one lessons in two list views, both
 * loaded from one teacher-detail request. getMyPublishStuList runs that request on a KstThread.
 * Its getObject posts and parses the response and stores the data part in teacherDetailInfoBean.
 * Its update takes both lists from that field, and refeshUI builds new adapters for them. A failed
 * request reaches the user as a toast through hander, and onResume reloads only when the static
 * isEditor flag is set.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.Bean.Model1v1ClassSettingBean;
import com.melmevia.Bean.Table;
import com.melmevia.Bean.TeacherDetailInfo;
import com.melmevia.Bean.TeacherDetailInfoBean;
import com.melmevia.adapter.ClassLessonPublishManageAdapter;
import com.melmevia.adapter.OneToOnePublishManageAdapter;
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
import com.melmevia.util.UrlUtil;
import com.melmevia.view.KstPullToRefreshView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布
 */
public class MyPublishListActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = MyPublishListActivity.class.getSimpleName();

	private KstPullToRefreshView mPullRefreshView = null;

	private Button left_btn;
	private TextView tv_title;
	
	//班课集合
	private ListView listvew_classlesson;
    //一对一的集合
	private ListView listvew_onetoone;
	
	private ClassLessonPublishManageAdapter clpmadapter;
	private OneToOnePublishManageAdapter otopmadapter;

    //显示空列表
    private TextView textview_nodata;

	/**
	 * Starts as an empty list in initData; update replaces it with the server's list rather than
	 * filling it.
	 */
	private List<Table> tableList;
    //一对一课程安排集合
	private List<Model1v1ClassSettingBean> model1v1ClassSettingBeanList;

    //教师详情
    private TeacherDetailInfoBean teacherDetailInfoBean;

    /**
     * Static, so its value is shared by all instances of this screen. onResume resets it to false
     * when it acts on it, so one set triggers one reload.
     */
    public static boolean isEditor=false;//false :之前没有编辑过班课，true 编辑过班课

	/** 其他方法标识 */
	private static final int ERROR_REQUEST = -1;// 请求失败
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The inflated view is kept so initView can find children through it. requestWindowFeature
		// must come before setContentView, as Android requires.
		View view = getLayoutInflater().inflate(R.layout.x2_list_simple, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		
		AppManager.getAppManager().addActivity(this);
		
		initView(view);
		initData();
	}


	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
        // Clears the current lists, and tells their adapters, before requesting again. update()
        // then replaces them with the server's lists.
        if(isEditor){
            isEditor=false;
            tableList.clear();
            model1v1ClassSettingBeanList.clear();
            // Both adapters are created together in refeshUI, so checking one covers the other.
            if (clpmadapter != null) {
                clpmadapter.notifyDataSetChanged();
                otopmadapter.notifyDataSetChanged();
            }
            getMyPublishStuList();
        }
	}
	
	public void initView(View view) {
		mPullRefreshView = (KstPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		listvew_classlesson = (ListView) view.findViewById(R.id.listvew_classlesson);
		listvew_onetoone = (ListView) view.findViewById(R.id.listvew_onetoone);
		
		tv_title = (TextView)view.findViewById(R.id.tv_title);
		left_btn = (Button)view.findViewById(R.id.left_btn);
        textview_nodata = (TextView)view.findViewById(R.id.textview_nodata);
		
	}
	
	public void initData(){
		tv_title.setText(getString(R.string.public_manage));
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setOnClickListener(this);

        tableList = new ArrayList<Table>();
		model1v1ClassSettingBeanList = new ArrayList<Model1v1ClassSettingBean>();
        getMyPublishStuList();
	}

    /**
     * 请求教师详情，获取已发布的课程
     */
    private void  getMyPublishStuList() {
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {

                @Override
                public <T> void update(T obj) {

                    // Removes the progress dialog again; getObject already removed it when the
                    // request status was 1.
                    KstDialogUtil.getInstance().removeDialog(MyPublishListActivity.this);
                    TeacherDetailInfo teacherDetailInfo = (TeacherDetailInfo) obj;
                    // obj is null when the request failed. Otherwise the lists are copied only
                    // when the parsed result code is 1.
                    if (teacherDetailInfo != null && teacherDetailInfo.getResultCodeInt() == 1) {
                        tableList =teacherDetailInfoBean.getClassLessonList();
                        model1v1ClassSettingBeanList=teacherDetailInfoBean.getOneToOneLessonList();
                        refeshUI();
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public <T> T getObject() {
                    TeacherDetailInfo teacherDetailInfo = null;
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postGetTeacherDetail(MyPublishListActivity.this), HttpClientUtil.METHOD_POST);
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(MyPublishListActivity.this));
                    hcu.addParam("Data",SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));

                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    // When result_code is not "1" or the body is not JSON, this returns a fresh
                    // TeacherDetailInfo and teacherDetailInfoBean keeps its earlier value.
                    if (x2HttpResultVo.getStatus() == 1) {
                        KstDialogUtil.getInstance().removeDialog(MyPublishListActivity.this);
                        teacherDetailInfo = new TeacherDetailInfo();
                        try {
                            if ((new JSONObject(x2HttpResultVo.getResponseString())).getString("result_code").equals("1")) {
                                teacherDetailInfo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), TeacherDetailInfo.class);
                                teacherDetailInfoBean=teacherDetailInfo.getData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On a failed request only the toast message is sent, and null is
                        // returned, which update ignores.
                        hander.sendEmptyMessage(ERROR_REQUEST);
                    }
                    return (T) teacherDetailInfo;
                }
            });
            Thread paThread = new KstThread(item, hander);
            // Shown before the thread starts, so the later removeDialog calls follow it.
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "加载中...");
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 刷新UI
     */
    private void refeshUI(){
        // If both lists are empty, only the no-data text is shown and no adapters are set;
        // otherwise the text is hidden.
        if(tableList.size() <= 0 && model1v1ClassSettingBeanList.size() <= 0){
            textview_nodata.setVisibility(View.VISIBLE);
        }else{
            textview_nodata.setVisibility(View.GONE);
            // New adapters are built on every refresh from the lists just taken from the server.
            clpmadapter=new ClassLessonPublishManageAdapter(tableList, this);
            otopmadapter=new OneToOnePublishManageAdapter(model1v1ClassSettingBeanList, this);
            listvew_classlesson.setAdapter(clpmadapter);
            listvew_onetoone.setAdapter(otopmadapter);
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/* Activity被覆盖到下面或者锁屏时被调用 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

        EventBus.getDefault().unregister(this);
	}


	// 关闭当前的Activity
	@Override
	public void finish() {
		super.finish();
		hideKeyBoard(getWindow().getDecorView());
		//解决该消息对象中同时有对本activity的引用，进而造成的内存泄露
		if(hander != null){
		    // The 200 ms delay runs after finish. removeCallbacksAndMessages(null) then drops
		    // every pending message and callback on hander, including an error toast not yet
		    // handled.
		    hander.postDelayed(new Runnable(){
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
		case R.id.left_btn:
			finish();
			break;
		
		default:
			break;
		}
		
	}

	/**
	 * Only ERROR_REQUEST is acted on here; successful loads are handled through the task's update.
	 */
	Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR_REQUEST: // 请求失败
				Toast.makeText(MyPublishListActivity.this, "请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	
}
