/*
 * Shows a teacher's orders with status 20 as a paged list of 15 rows, loading on first visibility,
 * on pull-down refresh and on footer load-more. Each load builds a QueryOrderListBean, turns it
 * into JSON and hands an HTTP POST to a KstThread. The task parses the reply into the shared
 * tmpOrderResultVo and posts a code to hander. hander then replaces or appends itemList and
 * rebuilds the adapter through refeshUI, or rolls PageNo back and shows a toast. PageNo and
 * LastPageno together decide which page the next footer load asks for.
 */
package com.melmevia.frames;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmevia.Bean.QueryOrderListBean;
import com.melmevia.adapter.MyCourseStuListAdapter;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.CourseItemVo;
import com.melmevia.pojo.OrderResultVo;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.ui.MyOrderDetailActivity;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;
import com.melmevia.view.KstPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyorderWaitConfirm extends LazyFragment implements KstPullToRefreshView.OnFooterLoadListener, KstPullToRefreshView.OnHeaderRefreshListener {
    private KstPullToRefreshView mPullRefreshView = null;
    private ListView listvew_l;
    private TextView textview_nodata;
    private MyCourseStuListAdapter myCourseStuListAdapter;
    /**
     * Backs every adapter built in refeshUI; its rows are cleared and added only inside hander.
     */
    private List<CourseItemVo> itemList = new ArrayList<CourseItemVo>();

    private boolean isPrepared;
    /**
     * Highest page now shown; a footer load increments it before asking, and a refresh resets it
     * to 1.
     */
    private int PageNo = 1;
    private int PageSize = 15;
    /**
     * Page of the pending request; hander rolls PageNo back to LastPageno - 1 when that request
     * fails or returns nothing.
     */
    private int LastPageno = 1;
    /**
     * Written by the request task just before it posts a message, and read by hander when that
     * message arrives.
     */
    private OrderResultVo tmpOrderResultVo;
    private boolean isPullToRefresh = false; //标识是否下拉刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myorder_listview, container, false);
        mPullRefreshView = (KstPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        listvew_l = (ListView) view.findViewById(R.id.listvew_l);
        textview_nodata = (TextView) view.findViewById(R.id.textview_nodata);
        mPullRefreshView.setOnHeaderRefreshListener(this);
        mPullRefreshView.setOnFooterLoadListener(this);
        // 设置滑动的进度条样式
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // isPrepared becomes true only once onCreateView has found the views; isVisible comes from
        // LazyFragment, so nothing loads here while the fragment is hidden.
        if (isPrepared && isVisible) {
            getMyOrderStuList();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment, where itemList and the list view are changed. Codes: 1 refresh
     * result, 2 next page, -2 refresh rejected by the server, -1 network failure, -3 empty next
     * page.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply may come after the fragment has left its activity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A refresh replaces the whole list, so rows from later pages drop out.
                    itemList.clear();
                    if (tmpOrderResultVo.getData().size() > 0)
                        for (int i = 0; i < tmpOrderResultVo.getData().size(); i++) {
                            itemList.add(tmpOrderResultVo.getData().get(i));
                        }
                    refeshUI(true, itemList);
                    break;
                case 2:
                    // Appends after the rows already shown; refeshUI then keeps the scroll
                    // position.
                    for (int i = 0; i < tmpOrderResultVo.getData().size(); i++) {
                        itemList.add(tmpOrderResultVo.getData().get(i));
                    }
                    refeshUI(false, itemList);
                    break;
                case -2://失败
                    // Only a refresh sends this code, when the reply's result code isn't 1; the
                    // server's message is shown and the paging fields are left unchanged.
                    Toast.makeText(getActivity(), tmpOrderResultVo.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    // Rolls the page back so the next footer load asks for the same page again.
                    // For example, if page 3 fails, LastPageno is 3, PageNo becomes 2, and the
                    // next load increments it to 3. A failed refresh leaves PageNo as it was.
                    PageNo = LastPageno - 1;
                    Toast.makeText(getActivity(), "查询失败，请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
                case -3://没有更多数据了
                    // An empty page means nothing is left: if page 4 comes back empty, LastPageno
                    // is 4 and PageNo returns to 3, so the next footer pull asks for page 4 again.
                    PageNo = LastPageno - 1;
                    Toast.makeText(getActivity(), "没有更多记录了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 获取[待确认]的订单列表
     */
    private void getMyOrderStuList() {
        // A refresh always restarts at page 1. LastPageno is set so that a failed refresh rolls
        // PageNo back to the pages shown.
        LastPageno = itemList.isEmpty() ? 1 : PageNo + 1;
        PageNo = 1;

        QueryOrderListBean queryOrderListBean = new QueryOrderListBean();
        // The teacher id goes into the JSON body here and, as the stored string, into the UserId
        // form field; a missing value falls back to "0".
        queryOrderListBean.setTeacherId(Integer.parseInt(SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0")));
        // Uses the same status value as searchMoreDataList; the two queries must match or pages
        // from different lists would mix.
        queryOrderListBean.setOrderStatus(20);
        queryOrderListBean.setPageNo(PageNo);
        queryOrderListBean.setPageSize(PageSize);

        Gson gson = new Gson();
        final String json = gson.toJson(queryOrderListBean);

        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T obj) {
                    mPullRefreshView.onHeaderRefreshFinish();
                    // This matches the check before showProgressDialog, so only a dialog that was
                    // shown gets removed. The flag is then cleared, so later loads show the dialog
                    // again.
                    if (!isPullToRefresh) {
                        KstDialogUtil.getInstance().removeDialog(getActivity());
                    }
                    isPullToRefresh = false;

                }

                @Override
                public <T> T getObject() {

                    // Runs the blocking POST; the outcome reaches the UI only through a message to
                    // hander, and null is returned.
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postPagingQueryOrderList(getActivity()),
                            HttpClientUtil.METHOD_POST);
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(getActivity()));
                    hcu.addParam("Data", json);
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1) {//访问成功
                        tmpOrderResultVo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), OrderResultVo.class);
                        // Result code 1 sends the rows to case 1; any other code shows the
                        // server's message through case -2.
                        if (tmpOrderResultVo.getResultCodeInt() == 1) {
                            hander.sendEmptyMessage(1);
                        } else {
                            hander.sendEmptyMessage(-2);
                        }
                    } else {
                        hander.sendEmptyMessage(-1);
                    }
                    return null;
                }
            });
            // The dialog is shown before the thread starts, so it can't appear after the task has
            // already finished and removed it.
            Thread paThread = new KstThread(item, hander);
            if (!isPullToRefresh) {
                KstDialogUtil.getInstance().showProgressDialog(getActivity(), 0, "查询中...");
            }
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * isNews true scrolls to the top after a refresh; false restores the position read before the
     * adapter swap, so an appended page doesn't jump the list back.
     */
    private void refeshUI(final boolean isNews, List<CourseItemVo> list) {
        // 保存当前上一个ListView可视部分最后一个Item对应的的值
        final int lastVisiPos = listvew_l.getLastVisiblePosition();
        // A new adapter is built over the same list on each update instead of notifying the old
        // one.
        myCourseStuListAdapter = new MyCourseStuListAdapter(getActivity(), R.layout.x2_mycourse_item_n, list);
        listvew_l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof CourseItemVo) {
                    CourseItemVo tmpCourseItemVo = ((CourseItemVo) obj);
                    Intent detailIntent = new Intent(getActivity(), MyOrderDetailActivity.class);
                    // The detail screen receives the order id as a string under "requestid".
                    detailIntent.putExtra("requestid", String.valueOf(tmpCourseItemVo.getId()));
                    startActivity(detailIntent);
                }
            }
        });
        // Posted so the selection runs after this method returns, once the new adapter set below
        // is in place.
        listvew_l.post(new Runnable() {
            @Override
            public void run() {
                listvew_l.setSelection(isNews ? 0 : lastVisiPos);
            }
        });
        listvew_l.setAdapter(myCourseStuListAdapter);
        // textview_nodata shows whenever the adapter has no rows.
        listvew_l.setEmptyView(textview_nodata);
        myCourseStuListAdapter.notifyDataSetChanged();
    }

    //获取下一页
    private void searchMoreDataList() {
        // PageNo moves ahead before the request; if that page fails or is empty, hander undoes the
        // step using LastPageno.
        PageNo++;
        LastPageno = PageNo;

        QueryOrderListBean queryOrderListBean = new QueryOrderListBean();
        queryOrderListBean.setTeacherId(Integer.parseInt(SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0")));
        queryOrderListBean.setOrderStatus(20);
        queryOrderListBean.setPageNo(PageNo);
        queryOrderListBean.setPageSize(PageSize);

        Gson gson = new Gson();
        final String json = gson.toJson(queryOrderListBean);
        try {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {
                @Override
                public <T> void update(T obj) {
                    // Only the footer indicator is stopped, since load-more shows no progress
                    // dialog.
                    mPullRefreshView.onFooterLoadFinish();
                }

                @Override
                public <T> T getObject() {

                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postPagingQueryOrderList(getActivity()),
                            HttpClientUtil.METHOD_POST);
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo", TeacherUtils.getVersionName(getActivity()));
                    hcu.addParam("Data", json);
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1) {//访问成功
                        tmpOrderResultVo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), OrderResultVo.class);
                        // A page with rows is appended through case 2; an empty page goes to case
                        // -3.
                        if (tmpOrderResultVo.getData().size() > 0) {
                            hander.sendEmptyMessage(2);
                        } else {
                            hander.sendEmptyMessage(-3);
                        }
                    } else {
                        hander.sendEmptyMessage(-1);
                    }
                    return null;
                }
            });
            Thread paThread = new KstThread(item, hander);
            paThread.start();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onFooterLoad(KstPullToRefreshView view) {
        loadMoreTask();
    }

    /**
     * Public entry that loads the next page, the same as a footer pull.
     */
    public void loadMoreTask() {
        searchMoreDataList();
    }

    @Override
    public void onHeaderRefresh(KstPullToRefreshView view) {
        // Set before the load so getMyOrderStuList skips the progress dialog; update clears it
        // afterwards.
        isPullToRefresh = true; //标识为下拉刷新
        getMyOrderStuList();
    }
}
