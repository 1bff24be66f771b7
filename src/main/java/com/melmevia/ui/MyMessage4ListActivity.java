/*
 * Shows the system messages of type 4 for the UserId stored in shared preferences, read from the
 * local database through CitiesDBHelper in pages of 15, in a pull-to-refresh list. A header pull,
 * the first load or a delete goes through getMySysMessage4List, which reloads page 1 and replaces
 * itemList. A footer pull goes through loadMoreTask and searchMoreDataList, which append the next
 * page. Both hand their query to a KstThread and finish in an update callback that calls refeshUI.
 * refeshUI rebuilds the adapter over the shared itemList on the UI thread and re-attaches the
 * handlers that mark a message read or delete it. Leaving by the back key or the title button
 * posts RefreshUnreadMsgEvent under two tags.
 */
package com.melmevia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevia.bus.EventBus;
import com.melmevia.bus.RefreshUnreadMsgEvent;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.model.CitiesDBHelper;
import com.melmevia.model.SystemMessage;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.view.KstPullToRefreshView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.EnhancedQuickAdapter;
import com.joanzapata.android.QuickAdapter;
import com.ta.utdid2.android.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class MyMessage4ListActivity extends BaseActivity implements KstPullToRefreshView.OnHeaderRefreshListener,KstPullToRefreshView.OnFooterLoadListener,View.OnClickListener{

    private ListView listvew_l;
    private TextView textview_nodata;
    private TextView tv_title;

    private Button left_btn;

    /**
     * Reassigned on every refeshUI call; the item click handler reads this field, so it notifies
     * whichever adapter was set most recently.
     */
    protected QuickAdapter<SystemMessage> adapter;
    private KstPullToRefreshView mPullRefreshView=null;
    /**
     * Shared by the adapters and both load tasks: a refresh clears and refills it, a footer load
     * appends to it, and an item click replaces its entry in place.
     */
    private List<SystemMessage> itemList=new ArrayList<SystemMessage>();
    /**
     * Next page for a footer load; the refresh query leaves it at 2, and each non-empty footer
     * page raises it by one.
     */
    private int pageIndex=1;
    private int pageSize=15;
    /**
     * Set by loadMoreTask and cleared in each update callback, so a second footer pull is ignored
     * while a page is still loading.
     */
    private boolean isLoadingMore=false;//是否正在加载更多
    /**
     * Passed as the message type filter to every findSysMsgByPage query.
     */
    private int messagetype = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View convertView =getLayoutInflater().inflate(R.layout.x2_list_mypublish_stu, null);
        // requestWindowFeature must run before setContentView or Android throws; inflating the
        // layout earlier does not count as setting the content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(convertView);

        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        initView(convertView);
        initData();
    }

    public void initView(View v) {
        mPullRefreshView = (KstPullToRefreshView) v.findViewById(R.id.mPullRefreshView);
        listvew_l=(ListView)v.findViewById(R.id.listvew_l);

        tv_title=(TextView)v.findViewById(R.id.tv_title);
        left_btn = (Button)v.findViewById(R.id.left_btn);
        textview_nodata = (TextView)v.findViewById(R.id.textview_nodata);


    }

    public void initData() {
        mPullRefreshView.setOnHeaderRefreshListener(this);
        mPullRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        tv_title.setText("系统消息");
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setOnClickListener(this);

        // This first adapter only sets text; the first refeshUI call replaces it with one that
        // also colours rows as read or unread.
        adapter=new EnhancedQuickAdapter<SystemMessage>(this, R.layout.x2_systemmessage_item, itemList) {
            @Override
            protected void convert(BaseAdapterHelper helper, SystemMessage item,boolean itemChanged) {
                helper.setText(R.id.textview_title, item.getCreatetimestr());
                helper.setText(R.id.textview_content, item.getMessagecontent());
            }
        };
        listvew_l.setAdapter(adapter);
        // Shown through setEmptyView in refeshUI; a refresh that finds nothing replaces this text
        // with another message.
        textview_nodata.setText("当前没有任何消息");
        //加载系统消息列表
        getMySysMessage4List();
    }

    /**
     * Reloads page 1 behind a progress dialog, which update removes. Called from initData, from a
     * header pull and after a delete.
     */
    private void getMySysMessage4List(){
        try{
            TaskItem item=new TaskItem();
            item.setListener(new TaskObjectListener() {
                public <T> void update(T obj) {
                    KstDialogUtil.getInstance().removeDialog(MyMessage4ListActivity.this);
                    isLoadingMore=false;
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    List<SystemMessage> listSystemMessage = (List<SystemMessage>) obj;

                    // A null result leaves itemList as it was, while any non-null result replaces
                    // it entirely, even an empty one.
                    if(listSystemMessage!=null){
                        itemList.clear();
                        for(SystemMessage tmp : listSystemMessage){
                            itemList.add(tmp);
                        }
                    }
                    if(itemList.size()<=0){
                        textview_nodata.setText("暂时没有系统消息");
                    }
                    // true scrolls back to the first row, because the list was rebuilt from page
                    // 1.
                    refeshUI(true);
                }
                @SuppressWarnings("unchecked")
                public <T> T getObject() {
                    // A pull-down refresh always restarts at page 1, so later footer loads count
                    // pages from 2.
                    pageIndex=1;
                    // Falls back to "0" when no UserId has been stored.
                    String userid = SharedPreferencesUtils.getInstance().getStringValByKey("UserId","0");
                    List<SystemMessage> listSystemMessage = CitiesDBHelper.getInstance(MyMessage4ListActivity.this).findSysMsgByPage(userid,messagetype,pageIndex++, pageSize);
                    return (T) listSystemMessage;
                }
            });
            // hander is the Handler declared further down; finish clears its queue shortly after
            // the activity closes.
            Thread paThread = new KstThread(item, hander);
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "");
            paThread.start();
        }catch(Exception e){
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //统计：
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //统计：
        TCAgent.onPause(this);
    }

    /**
     * May be called from the load callbacks on any thread, because all view work is wrapped in
     * runOnUiThread. With isNews true the list jumps to the first row; with false it returns to
     * the last row that was visible before the adapter swap.
     */
    private void refeshUI(final boolean isNews){
        MyMessage4ListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Captured before the adapter is replaced below, so a footer load can put the user
                // back where they were.
                final int lastVisiPos=listvew_l.getLastVisiblePosition();
                adapter=new EnhancedQuickAdapter<SystemMessage>(MyMessage4ListActivity.this, R.layout.x2_systemmessage_item, itemList) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, SystemMessage item, boolean itemChanged) {
                        helper.setText(R.id.textview_title, item.getCreatetimestr());
                        helper.setText(R.id.textview_content, item.getMessagecontent());

                        // Rows with isread 1 are drawn grey and all others black; because row
                        // views are recycled, both branches must set the colour.
                        if(item.getIsread()==1) {
                            helper.setTextColor(R.id.textview_title, getResources().getColor(R.color.x2$__989898));
                            helper.setTextColor(R.id.textview_content, getResources().getColor(R.color.x2$__989898));
                        }else{
                            helper.setTextColor(R.id.textview_title, getResources().getColor(R.color.black));
                            helper.setTextColor(R.id.textview_content, getResources().getColor(R.color.black));
                        }
                    }
                };
                // Both listeners are set again on every refresh, replacing the earlier ones. They
                // look items up through the parent view, so they always use the current adapter.
                listvew_l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                        Object obj = parent.getItemAtPosition(position);
                        LogUtil.e(getClass().getSimpleName()+"ItemClickListener  obj="+obj);
                        if(obj instanceof SystemMessage){
                            SystemMessage tmpSystemMessage = (SystemMessage) obj;
                            // Marks the message read in memory and in the database before
                            // redrawing, so the row turns grey at once and stays grey after the
                            // next reload.
                            tmpSystemMessage.setIsread(1);
                            CitiesDBHelper.getInstance(MyMessage4ListActivity.this).updateSystemMessage(tmpSystemMessage);
                            try{
                                // If position is outside itemList, the exception is only logged,
                                // and the row is still redrawn from the object already changed
                                // above.
                                itemList.set(position,tmpSystemMessage);
                            }catch(Exception e){
                                LogUtil.e(Log.getStackTraceString(e));
                            }
                            adapter.notifyDataSetChanged();
                            // Only messages that carry a dataid open MyOrderDetailActivity, which
                            // receives it in string form as the "requestid" extra.
                            if(! StringUtils.isEmpty(tmpSystemMessage.getDataid())){
                                Intent intent = new Intent(MyMessage4ListActivity.this, MyOrderDetailActivity.class);
                                intent.putExtra("requestid", String.valueOf(tmpSystemMessage.getDataid()));
                                startActivity(intent);
                            }
                        }
                    }
                });
                listvew_l.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        Object obj = parent.getItemAtPosition(position);
                        LogUtil.e(getClass().getSimpleName()+"ItemClickListener  obj="+obj);
                        if(obj instanceof SystemMessage){
                            final SystemMessage tmpSystemMessage = (SystemMessage) obj;

                            // There is a single choice, so which is 0 for delete; the -1 passed
                            // below means no row starts out checked.
                            final String[] choices ={"删除"};
                            final Context dialogContext = new ContextThemeWrapper(MyMessage4ListActivity.this, android.R.style.Theme_Light);
                            ListAdapter adapter = new ArrayAdapter<String>(dialogContext,android.R.layout.simple_list_item_1,choices);
                            final AlertDialog.Builder builder = new AlertDialog.Builder(MyMessage4ListActivity.this);
                            builder.setTitle("");
                            builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    switch(which){
                                        case 0:
                                            // After the database delete the list is reloaded from
                                            // page 1, which also resets pageIndex through the
                                            // refresh query.
                                            CitiesDBHelper.getInstance(MyMessage4ListActivity.this).deleteSystemMessage(tmpSystemMessage);
                                            ToastUtil.getInstance().showToast(MyMessage4ListActivity.this,"删除成功");
                                            getMySysMessage4List();
                                            break;
                                    }
                                }
                            });
                            builder.create().show();
                        }
                        // Returning true consumes the long press, so the item click handler does
                        // not fire as well.
                        return true;
                    }
                });
                // Posted so the selection is applied only after this runnable has set the new
                // adapter below.
                listvew_l.post(new Runnable() {
                    @Override
                    public void run() {
                        listvew_l.setSelection(isNews ? 0 : lastVisiPos);
                    }
                });
                listvew_l.setAdapter(adapter);
                // textview_nodata takes the list's place whenever the adapter has no rows.
                listvew_l.setEmptyView(textview_nodata);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches page pageIndex and appends it to the list. Unlike getMySysMessage4List, it shows no
     * progress dialog and never clears itemList.
     */
    private void searchMoreDataList(){
        try{
            TaskItem item=new TaskItem();
            item.setListener(new TaskObjectListener() {
                public <T> void update(T obj) {

                    isLoadingMore=false;
                    mPullRefreshView.onFooterLoadFinish();
                    List<SystemMessage> listSystemMessage = (List<SystemMessage>) obj;

                    if(listSystemMessage!=null && listSystemMessage.size()>0){
                        for(SystemMessage tmp : listSystemMessage){
                            // contains() keeps items already in the list from being added twice,
                            // as far as SystemMessage equality matches them.
                            if(!itemList.contains(tmp)) {
                                itemList.add(tmp);
                            }
                        }
                        // pageIndex only advances on a non-empty page. Example: after a refresh it
                        // is 2; page 2 loads, pageIndex becomes 3 and the scroll position is kept.
                        pageIndex=pageIndex+1;

                        // pageIndex is 2 here only when the page just added was page 1, so in that
                        // case the list scrolls to the top as after a refresh.
                        if(pageIndex==2){
                            refeshUI(true);
                        }else{
                            refeshUI(false);
                        }
                    }else{
                        // When a page past the first comes back null or empty, a toast reports
                        // "查询失败" for null and "暂无记录" for empty. pageIndex stays the same, so the
                        // next footer pull asks for that page again.
                        if(pageIndex>1) {
                            ToastUtil.getInstance().showToast(MyMessage4ListActivity.this,listSystemMessage==null ? "查询失败" : "暂无记录");
                        }
                        // On page 1 the list is still redrawn, so the empty view can appear.
                        if(pageIndex==1){
                            refeshUI(true);
                        }
                    }
                }
                @SuppressWarnings("unchecked")
                public <T> T getObject() {
                    // Unlike the refresh query, this one reads pageIndex without changing it;
                    // update advances it only after a page arrives.
                    String userid = SharedPreferencesUtils.getInstance().getStringValByKey("UserId","0");
                    //分页取数
                    List<SystemMessage> listSystemMessage = CitiesDBHelper.getInstance(MyMessage4ListActivity.this).findSysMsgByPage(userid,messagetype,pageIndex, pageSize);
                    return (T)listSystemMessage;
                }
            });
            Thread paThread = new KstThread(item, hander);

            paThread.start();
        }catch(Exception e){
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        LogUtil.ee("=============ondestory()");
    }

    /**
     * Activity.finish方法重载，关闭activity时隐藏输入键盘并延迟清除Handler中的消息
     */
    @Override
    public void finish() {
        super.finish();
        //隐藏输入法键盘
        hideKeyBoard(getWindow().getDecorView());
        if (hander != null) {
            // Half a second after finishing, every callback and message still queued on hander is
            // dropped. The clearing runnable is itself posted to hander.
            hander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(getClass().getSimpleName() +" on finish() > remoteCallBackAndMessages ");
                    hander.removeCallbacksAndMessages(null);
                }
            }, 500);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the same two RefreshUnreadMsgEvent posts as the title button, after the default
        // back handling has started finishing the activity.
        super.onBackPressed();

        //通知刷新消息
        EventBus.getDefault().post(new RefreshUnreadMsgEvent(),"RefreshUnreadMsgEvent");
        //Fragment接收
        EventBus.getDefault().post(new RefreshUnreadMsgEvent(),"RefreshUnreadMsgEventFragemet");
    }

    /**
     * handleMessage does nothing here; the handler is passed to each KstThread, and finish clears
     * its queue.
     */
    Handler hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Posts the same two events as onBackPressed before closing.
            case R.id.left_btn:
                //通知刷新消息
                EventBus.getDefault().post(new RefreshUnreadMsgEvent(),"RefreshUnreadMsgEvent");
                //Fragment接收
                EventBus.getDefault().post(new RefreshUnreadMsgEvent(),"RefreshUnreadMsgEventFragemet");
                finish();
                break;
        }
    }

    @Override
    public void onFooterLoad(KstPullToRefreshView view) {
        // loadMoreTask does not use its argument.
        loadMoreTask(true);
    }

    @Override
    public void onHeaderRefresh(KstPullToRefreshView view) {
        // A header pull reloads page 1 and resets paging.
        getMySysMessage4List();
    }

    /**
     * Ignores the call while a footer load is running; the flag is cleared in the update callback
     * of either load task.
     */
    public void loadMoreTask(boolean isShowLoadView) {
        if (isLoadingMore) {
            LogUtil.e("已经正在加载更多");
        } else {
            isLoadingMore = true;
            searchMoreDataList();
        }
    }
}
