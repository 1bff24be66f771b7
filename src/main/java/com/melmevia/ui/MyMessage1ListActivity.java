/*
 * Shows the stored system messages of one type (messagetype 1) for the user id kept in shared
 * preferences as a paged pull-to-refresh list, read from the local database through
 * CitiesDBHelper. getMySysMessage1List reloads from page 1 and replaces itemList. A footer pull
 * goes through loadMoreTask and searchMoreDataList to append the next page; both paths run their
 * query in a TaskItem's getObject on a KstThread and handle the result in update. pageIndex and
 * isLoadingMore are shared by these two paths. refeshUI rebuilds the adapter over itemList each
 * time, wiring a click to mark a message read and open its order, and a long click to delete it
 * and reload.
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
import com.melmevia.bus.RefreshSystemMsgEvent;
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

import org.simple.eventbus.Subscriber;

public class MyMessage1ListActivity extends BaseActivity implements
        KstPullToRefreshView.OnHeaderRefreshListener, KstPullToRefreshView.OnFooterLoadListener, View.OnClickListener {

    private KstPullToRefreshView mPullRefreshView = null;
    private ListView listvew_l;
    private TextView tv_title;
    private Button left_btn;
    private TextView textview_nodata;
    /**
     * Rebuilt on every refeshUI call; the one made in initData only shows rows until the first
     * load finishes and does not grey out read messages.
     */
    protected QuickAdapter<SystemMessage> adapter;
    /**
     * Single backing list for every adapter this activity creates; reloads clear and refill it,
     * footer loads append to it.
     */
    private List<SystemMessage> itemList = new ArrayList<SystemMessage>();
    /**
     * Next page for a footer load: a reload queries page 1 and leaves this at 2, and a footer load
     * raises it only when its page returned rows.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page in both queries.
     */
    private int pageSize = 15;
    /**
     * True while a footer load is running; loadMoreTask refuses to start another until an update
     * clears it, and a reload's update clears it too.
     */
    private boolean isLoadingMore = false;
    /**
     * Message type passed to every findSysMsgByPage query.
     */
    private int messagetype = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.x2_list_mypublish_stu, null);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set; inflating the view first does not count as setting content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Lets onAsyncTaskResult receive RefreshSystemMsgEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
        // initView has to run first because initData uses every view it looks up.
        initView(view);
        initData();
    }

    public void initView(View view) {
        mPullRefreshView = (KstPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        listvew_l = (ListView) view.findViewById(R.id.listvew_l);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        left_btn = (Button) view.findViewById(R.id.left_btn);
        textview_nodata = (TextView) view.findViewById(R.id.textview_nodata);
    }

    public void initData() {
        mPullRefreshView.setOnHeaderRefreshListener(this);
        mPullRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        tv_title.setText("预约消息");

        left_btn.setVisibility(View.VISIBLE);
        left_btn.setOnClickListener(this);
        adapter = new EnhancedQuickAdapter<SystemMessage>(this, R.layout.x2_systemmessage_item, itemList) {
            @Override
            protected void convert(BaseAdapterHelper helper, SystemMessage item, boolean itemChanged) {
                helper.setText(R.id.textview_title, item.getCreatetimestr());
                helper.setText(R.id.textview_content, item.getMessagecontent());
            }
        };
        listvew_l.setAdapter(adapter);
        // Starts the first load, which shows a progress dialog and later replaces this adapter
        // through refeshUI.
        getMySysMessage1List();
    }

    private void getMySysMessage1List() {

        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T obj) {
                    // Removes the progress dialog shown in getMySysMessage1List before the query
                    // started.
                    KstDialogUtil.getInstance().removeDialog(MyMessage1ListActivity.this);
                    // Clearing the flag and finishing the footer as well as the header means a
                    // reload also ends any footer load that was still pending.
                    isLoadingMore = false;
                    mPullRefreshView.onHeaderRefreshFinish();
                    mPullRefreshView.onFooterLoadFinish();
                    List<SystemMessage> listSystemMessage = (List<SystemMessage>) obj;
                    // The current list is replaced by whatever came back, so an empty result
                    // clears it; a null result (a failed query) keeps what is already shown.
                    if (listSystemMessage != null) {
                        itemList.clear();
                        for (SystemMessage tmp : listSystemMessage) {
                            itemList.add(tmp);
                        }
                    }
                    // Only the text is set here; refeshUI registers textview_nodata as the list's
                    // empty view, so it shows only while itemList is empty.
                    if (itemList.size() <= 0) {
                        textview_nodata.setText("您还没有预约消息");
                    }
                    refeshUI(true);
                }

                @Override
                public <T> T getObject() {
                    // Every full reload starts again from page 1, so a header refresh, a delete or
                    // a RefreshSystemMsgEvent always shows the first page, and later footer loads
                    // continue from page 2.
                    pageIndex = 1;
                    // Falls back to user id "0" when no UserId has been stored.
                    String userid = SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0");
                    List<SystemMessage> listSystemMessage = CitiesDBHelper.getInstance(MyMessage1ListActivity.this).findSysMsgByPage(userid, messagetype, pageIndex++, pageSize);
                    return (T) listSystemMessage;
                }
            });
            // The task goes to KstThread together with hander; the dialog is shown before the
            // thread starts so update has a dialog to remove.
            Thread paThread = new KstThread(item, hander);
            KstDialogUtil.getInstance().showProgressDialog(this, 0, "加载中...");
            paThread.start();
        } catch (Exception e) {
            // Failures are only logged; itemList keeps its current contents.
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * isNews true scrolls the rebuilt list to the top; false restores the row last visible before
     * the rebuild. The work is wrapped in runOnUiThread, so callers such as update need not be on
     * the UI thread.
     */
    private void refeshUI(final boolean isNews) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read before the new adapter is set, because setAdapter resets the list's scroll
                // position.
                final int lastVisiPos = listvew_l.getLastVisiblePosition();
                adapter = new EnhancedQuickAdapter<SystemMessage>(MyMessage1ListActivity.this, R.layout.x2_systemmessage_item, itemList) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, SystemMessage item, boolean itemChanged) {
                        helper.setText(R.id.textview_title, item.getCreatetimestr());
                        helper.setText(R.id.textview_content, item.getMessagecontent());
                        // A read message (isread 1) is drawn grey and any other value black; both
                        // branches set the colour because row views are reused between items.
                        if (item.getIsread() == 1) {
                            helper.setTextColor(R.id.textview_title, getResources().getColor(R.color.x2$__989898));
                            helper.setTextColor(R.id.textview_content, getResources().getColor(R.color.x2$__989898));
                        } else {
                            helper.setTextColor(R.id.textview_title, getResources().getColor(R.color.black));
                            helper.setTextColor(R.id.textview_content, getResources().getColor(R.color.black));
                        }
                    }
                };
                listvew_l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item comes from the list's adapter at the clicked position; items
                        // that are not SystemMessage are ignored.
                        Object obj = parent.getItemAtPosition(position);
                        LogUtil.e(getClass().getSimpleName() + "ItemClickListener  obj=" + obj);
                        if (obj instanceof SystemMessage) {
                            SystemMessage tmpSystemMessage = (SystemMessage) obj;
                            // Marks it read in memory and in the database, so the grey colour
                            // survives a later reload.
                            tmpSystemMessage.setIsread(1);
                            CitiesDBHelper.getInstance(MyMessage1ListActivity.this).updateSystemMessage(tmpSystemMessage);
                            try {
                                // A failure to store it back at this position is logged and the
                                // click goes on.
                                itemList.set(position, tmpSystemMessage);
                            } catch (Exception e) {
                                LogUtil.e(Log.getStackTraceString(e));
                            }
                            adapter.notifyDataSetChanged();
                            // Only messages with a non-empty dataid open MyOrderDetailActivity,
                            // which gets that dataid as a string under the key requestid.
                            if (!StringUtils.isEmpty(tmpSystemMessage.getDataid())) {
                                Intent intent = new Intent(MyMessage1ListActivity.this, MyOrderDetailActivity.class);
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
                        LogUtil.e(getClass().getSimpleName() + "ItemClickListener  obj=" + obj);
                        if (obj instanceof SystemMessage) {
                            final SystemMessage tmpSystemMessage = (SystemMessage) obj;
                            String[] choices = {"删除"};
                            Context dialogContext = new ContextThemeWrapper(MyMessage1ListActivity.this, android.R.style.Theme_Light);
                            // Local adapter for the dialog's one-entry menu; it shadows the
                            // adapter field only inside this listener.
                            ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);

                            AlertDialog.Builder builder = new AlertDialog.Builder(MyMessage1ListActivity.this);
                            builder.setTitle("");
                            // No entry is preselected (-1); choosing entry 0 deletes the message
                            // from the database and reloads from page 1, which also resets
                            // pageIndex.
                            builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    switch (which) {
                                        case 0:
                                            CitiesDBHelper.getInstance(MyMessage1ListActivity.this).deleteSystemMessage(tmpSystemMessage);
                                            ToastUtil.getInstance().showToast(MyMessage1ListActivity.this, "删除成功");
                                            getMySysMessage1List();
                                            break;
                                    }
                                }
                            });
                            builder.create().show();
                        }
                        // Returning true consumes the long press, so onItemClick does not also
                        // fire for it.
                        return true;
                    }
                });

                // Posted so the selection runs after this Runnable has set the new adapter;
                // selecting earlier would be undone by setAdapter.
                listvew_l.post(new Runnable() {
                    @Override
                    public void run() {
                        listvew_l.setSelection(isNews ? 0 : lastVisiPos);
                    }
                });
                listvew_l.setAdapter(adapter);
                // From here on textview_nodata appears whenever itemList is empty.
                listvew_l.setEmptyView(textview_nodata);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Tagged subscription: only RefreshSystemMsgEvent posts with this tag trigger a full reload
     * from page 1.
     */
    @Subscriber(tag = "RefreshSystemMsgEvent")
    public void onAsyncTaskResult(RefreshSystemMsgEvent event) {
        LogUtil.e(getClass().getSimpleName() + " RefreshSystemMsgEvent()" + event);
        getMySysMessage1List();
    }

    private void searchMoreDataList() {
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T obj) {
                    // No progress dialog is shown for footer loads, so unlike a reload this only
                    // ends the footer indicator.
                    isLoadingMore = false;
                    mPullRefreshView.onFooterLoadFinish();
                    List<SystemMessage> listSystemMessage = (List<SystemMessage>) obj;
                    // Rows that contains() reports as present, which depends on SystemMessage
                    // equality, are skipped; the page counter advances only when rows came back,
                    // so an empty or failed page is asked for again on the next footer pull.
                    if (listSystemMessage != null && listSystemMessage.size() > 0) {
                        for (SystemMessage tmp : listSystemMessage) {
                            if (!itemList.contains(tmp)) {
                                itemList.add(tmp);
                            }
                        }
                        pageIndex++;
                        // Example: a reload leaves pageIndex 2; a footer load queries page 2, sets
                        // it to 3 and keeps the last visible row.
                        if (pageIndex == 2) {
                            refeshUI(true);
                        } else {
                            refeshUI(false);
                        }
                    } else {
                        // With no rows and pageIndex past 1, the toast tells a failed query (null)
                        // from an empty page; at pageIndex 1 the list is just redrawn at the top.
                        if (pageIndex > 1) {
                            ToastUtil.getInstance().showToast(MyMessage1ListActivity.this, listSystemMessage == null ? "查询失败" : "暂无记录");
                        }
                        if (pageIndex == 1) {
                            refeshUI(true);
                        }

                    }

                }

                @Override
                public <T> T getObject() {
                    String userid = SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0");
                    // Unlike the reload query this reads pageIndex without changing it; update
                    // advances it only after rows arrive.
                    List<SystemMessage> listSystemMessage = CitiesDBHelper.getInstance(MyMessage1ListActivity.this).findSysMsgByPage(userid, messagetype, pageIndex, pageSize);
                    return (T) listSystemMessage;
                }
            });
            Thread paThread = new KstThread(item, hander);
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TCAgent is told about resume here and about pause in onPause, keeping its calls paired
        // with the activity lifecycle.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so no more events reach this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        LogUtil.ee("=============ondestory()");
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard through BaseActivity's hideKeyBoard using the window's root
        // view.
        hideKeyBoard(this.getWindow().getDecorView());
        //当你的Activity中有Handler对象并且还有未执行完毕的消息，就会导致内存泄漏或者在它的其它地方有延时任务
        if (hander != null) {
            // After 200 ms clears everything still queued on hander; passing null to
            // removeCallbacksAndMessages matches every callback and message.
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
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the same event under both tags so subscribers on either tag can recount unread
        // messages; onClick does the same for the title bar's back button.
        EventBus.getDefault().post(new RefreshUnreadMsgEvent(), "RefreshUnreadMsgEvent");
        EventBus.getDefault().post(new RefreshUnreadMsgEvent(), "RefreshUnreadMsgEventFragemet");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                EventBus.getDefault().post(new RefreshUnreadMsgEvent(), "RefreshUnreadMsgEvent");
                EventBus.getDefault().post(new RefreshUnreadMsgEvent(), "RefreshUnreadMsgEventFragemet");
                // Posting before finish makes the unread refresh go out even though this activity
                // closes.
                finish();
                break;
        }

    }

    @Override
    public void onFooterLoad(KstPullToRefreshView view) {
        // A footer pull always passes true; loadMoreTask drops the pull if a load is already
        // running.
        loadMoreTask(true);

    }

    @Override
    public void onHeaderRefresh(KstPullToRefreshView view) {
        // A header pull reloads from page 1 and replaces the whole list.
        getMySysMessage1List();
    }

    public void loadMoreTask(boolean isShowLoadView) {
        // Guards against overlapping footer loads; the flag is cleared in the update of both load
        // tasks.
        if (isLoadingMore) {
            LogUtil.e("已经正在加载更多");
            return;
        }
        isLoadingMore = true;
        searchMoreDataList();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * creating the activity; its handleMessage does nothing, it is passed to each KstThread, and
     * finish clears its queue.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

}
