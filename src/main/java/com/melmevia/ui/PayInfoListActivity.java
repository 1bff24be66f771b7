/*
 * Shows the signed-in user's payment history as a pull-to-refresh list. onCreate inflates the
 * layout, registers with the event bus and app manager, then calls initView to look up the widgets
 * and initData to wire listeners, install a placeholder adapter and start the first fetch.
 * getMyPayInfoList wraps an HTTP GET in a TaskItem and hands it to a KstThread. The task's update
 * callback copies the returned pay list into the shared itemList, and refeshUI then rebuilds the
 * adapter over that list. Pulling the header repeats the whole fetch, while pulling the footer
 * only closes the footer because there is no paging.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevia.bus.EventBus;
import com.melmevia.constant.ResultCodeConstants;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.PayInfoListVo;
import com.melmevia.pojo.WalletInfoVo;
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
import com.melmevia.view.KstPullToRefreshView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.EnhancedQuickAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class PayInfoListActivity extends BaseActivity
                                                    implements
                                                    KstPullToRefreshView.OnHeaderRefreshListener,
                                                    KstPullToRefreshView.OnFooterLoadListener,
                                                    View.OnClickListener
{
   
    /**
     * Its header and footer spinners are closed in update whatever the request outcome.
     */
    private KstPullToRefreshView mPullRefreshView = null;
    
    /**
     * Replaced by a fresh adapter on every successful load in refeshUI, so the instance built in
     * initData only lives until the first response.
     */
    private EnhancedQuickAdapter<PayInfoListVo> adapter;
    private ListView                    listvew_l;
    /**
     * Shared by both adapters; update clears and refills it, so each load replaces the rows rather
     * than appending to them.
     */
    private List<PayInfoListVo>           itemList = new ArrayList<>();
    private TextView                    tv_title;
    private Button                      left_btn;
    private TextView                    textview_nodata;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {   
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.x2_list_simple, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 一定要放在setcontentView()之前
        setContentView(view);
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        // Order matters: initData dereferences the views that initView assigns, and would fail
        // with null fields if the calls were swapped.
        initView(view);
        initData();
    }

    
    /**
     * Every id must exist in x2_list_simple, otherwise the field stays null and initData fails on
     * its first use.
     */
    public void initView(View view)
    {
        mPullRefreshView = (KstPullToRefreshView) view
                                 .findViewById(R.id.mPullRefreshView);
        listvew_l = (ListView) view.findViewById(R.id.listvew_l);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        left_btn = (Button) view.findViewById(R.id.left_btn);
        textview_nodata = (TextView) view.findViewById(R.id.textview_nodata);
    }

    
    public void initData()
    {
        // The activity itself handles both pull gestures: onHeaderRefresh and onFooterLoad at the
        // end of the class.
        mPullRefreshView.setOnHeaderRefreshListener(this);
        mPullRefreshView.setOnFooterLoadListener(this);

        // 设置下拉进度条样式

        mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        tv_title.setText("我的交易历史");
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setOnClickListener(this);
        
        //设置适配器
        adapter = new EnhancedQuickAdapter<PayInfoListVo>(PayInfoListActivity.this,
                R.layout.x2_payinfo_item, itemList)
        {

            // Binds nothing, so rows stay blank until refeshUI swaps in the adapter that fills the
            // item views.
            @Override
            protected void convert(BaseAdapterHelper helper, PayInfoListVo item,boolean isSelf)
            {
          
            }
        };
        
        listvew_l.setAdapter(adapter);
        
        //请求服务，获取数据
        getMyPayInfoList();
    }
    
    /**
     * @Description 获取我的钱包数据
     */
    private void getMyPayInfoList(){
        
        try
        {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener()
            {
                
                @Override
                public <T> void update(T obj)
                {
                    // Runs for success and failure alike, so neither the progress dialog nor the
                    // pull spinners stay open after an error.
                    KstDialogUtil.getInstance().removeDialog(PayInfoListActivity.this);
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();                   
                    WalletInfoVo walletInfoVo = (WalletInfoVo) obj;
                    
                    // A result code of 1 means success; a null object means the HTTP call failed
                    // or its status was not 1.
                    if (walletInfoVo != null
                            && walletInfoVo.getResultCodeInt() == 1)
                    {
                        // Clearing before addAll makes repeated header pulls show one copy of each
                        // record instead of duplicates.
                        itemList.clear();
                        itemList.addAll(walletInfoVo.getData().getPayInfoList());

                        refeshUI(true);

                    }
                    else 
                    {                     
                        // With a null result a generic failure text is shown; otherwise
                        // ResultCodeConstants maps the code and the server message to the toast
                        // text.
                        ToastUtil.getInstance().showToast(PayInfoListActivity.this,
                                walletInfoVo == null ? "查询失败" : ResultCodeConstants
                                        .getErrorMsgByCode(walletInfoVo
                                                .getResultCodeInt(),
                                                walletInfoVo.getMsg()));
                    }
                
              
                }
                
                @SuppressWarnings("unchecked")
                @Override
                public <T> T getObject()
                {
                    WalletInfoVo walletInfoVo = null;
                    // GET to the wallet-info URL, carrying the stored UserId and token (each "0"
                    // when not stored) plus the app's version name.
                    HttpClientUtil hcu = new HttpClientUtil(
                            UrlUtil.getMyWalletInfoUrl(PayInfoListActivity.this),
                            HttpClientUtil.METHOD_GET);
                    hcu.addParam("UserId",
                            SharedPreferencesUtils
                                    .getInstance()
                                    .getStringValByKey(
                                            "UserId", "0"));
                    hcu.addParam("token",
                            SharedPreferencesUtils
                                    .getInstance()
                                    .getStringValByKey(
                                            "token", "0"));
                    hcu.addParam("versionNo", TeacherUtils
                            .getVersionName(PayInfoListActivity.this));
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    // Only status 1 is parsed with Gson; any other status leaves walletInfoVo
                    // null, which update turns into the failure toast.
                    if (x2HttpResultVo.getStatus() == 1)
                    {
                        walletInfoVo = JsonUtils.getGson().fromJson(
                                x2HttpResultVo.getResponseString(),
                                WalletInfoVo.class);
                    }
                    else
                    {
                        LogUtil.e("=====请求失败，请检查网络");
                    }
                    return (T) walletInfoVo;
                }
            });
            // The thread gets the task together with hander, whose handleMessage ignores every
            // message.
            Thread paThread = new KstThread(item, hander);
            // The dialog is shown before the thread starts, so update always has a dialog to
            // remove.
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "");
            paThread.start();
        }
        catch (Exception e)
        {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }
    
    /**
     * Processes no messages; its queue is emptied in finish.
     */
    Handler hander = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
        }
    };
    
    
    /**
     * 刷新UI
     */
    private void refeshUI(final boolean isNews)
    {      
        // Read before setAdapter replaces the adapter; it is used only when isNews is false, and
        // the one call here passes true, so the list returns to the top.
        final int lastVisiPos = listvew_l.getLastVisiblePosition();
        
        // Binds six fields of each record; the price gets the yuan suffix appended, so a real
        // price of 120 shows as "120元".
        adapter = new EnhancedQuickAdapter<PayInfoListVo>(PayInfoListActivity.this,
                R.layout.x2_payinfo_item, itemList)
        {

            @Override
            protected void convert(BaseAdapterHelper helper, PayInfoListVo item,boolean isSelf)
            {
                helper.setText(R.id.textview_title, item.getOrderNo()); 
                helper.setText(R.id.textview_time, item.getCreateTimeStr()); 
                helper.setText(R.id.textview_price, item.getRealPrice() + "元"); 
                helper.setText(R.id.textview_status, item.getStatusName()); 
                helper.setText(R.id.textview_stuname, item.getStudentName()); 
                helper.setText(R.id.textview_teachname, item.getTeacherName()); 
            }
        };

        
        // Set again on every refresh; it logs the clicked object, and its PayInfoListVo branch
        // performs no action.
        listvew_l.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                Object obj = parent.getItemAtPosition(position);
                LogUtil.e(this.getClass().getSimpleName()
                        + "ItemClickListener  obj=" + obj);
                if (obj instanceof PayInfoListVo)
                {
                    
            
                }
            }
        });
        
        // Posted rather than called directly, so the selection runs after the adapter below has
        // been installed and the list has laid out its rows.
        listvew_l.post(new Runnable()
        {

            @Override
            public void run()
            {
                listvew_l.setSelection(isNews ? 0 : lastVisiPos);
            }
        });
        listvew_l.setAdapter(adapter);
        // With an empty itemList the list shows textview_nodata in place of rows.
        listvew_l.setEmptyView(textview_nodata);
        adapter.notifyDataSetChanged();
    }
   
    
    @Override
    protected void onResume()
    {
        super.onResume();
        TCAgent.onResume(this); // 统计使用一定放在页面onResume方法内调用
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with the TCAgent.onResume call so the analytics page session closes.
        TCAgent.onPause(this);
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    
    @Override
    protected void onDestroy()
    {
    
        super.onDestroy();
        // Matches the register call in onCreate; dropping it would leave the event bus holding
        // this finished activity.
        EventBus.getDefault().unregister(this);
        LogUtil.ee("=============ondestory()");
    }

    
    @Override
    public void finish()
    {
        // After the keyboard is hidden, everything still queued on hander is removed 200 ms later,
        // so late task messages are discarded instead of handled.
        super.finish();
        hideKeyBoard(getWindow()
                .getDecorView());
        
        if (hander != null)
        {
            
            hander.postDelayed(new Runnable()
            {
                
                @Override
                public void run()
                {
                    LogUtil.e(this.getClass().getSimpleName()
                            + " on finish() > remoteCallBackAndMessages ");
                    // A null token removes every pending callback and message, whatever it is.
                    hander.removeCallbacksAndMessages(null);
                }
            }, 200);
        }
    }
    
    
    @Override
    public void onClick(View v)
    {
        
        // Only the back button is handled; it closes the screen through finish.
        switch (v.getId())
        {
            
            case R.id.left_btn:
                finish();
                break;
            
            default:
                break;
       }
        
    }

    /**
     * No further pages are requested; the footer spinner is closed immediately.
     */
    @Override
    public void onFooterLoad(KstPullToRefreshView view)
    {

        mPullRefreshView.onFooterLoadFinish();    
    }

    @Override
    public void onHeaderRefresh(KstPullToRefreshView view)
    {
        // Reloads the full list and shows the progress dialog again; update closes the header
        // spinner when the result arrives.
        getMyPayInfoList();
        
    }
 
    
}
