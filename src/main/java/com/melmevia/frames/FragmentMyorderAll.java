/*
 * Shows the teacher's orders as a paged list with pull-down refresh and pull-up load-more.
 * getMyOrderStuList always asks for page 1, and searchMoreDataList asks for the next page. Each
 * sends a JSON QueryOrderListBean, stores the parsed reply in tmpOrderResultVo and posts a code to
 * hander. hander reads that shared field, then replaces itemList on code 1 or appends to it on
 * code 2, rolls PageNo back on codes -1 and -3, and rebuilds the adapter through refeshUI. The
 * first query runs from lazyLoad once the view exists and the fragment is visible; isPullToRefresh
 * decides whether a progress dialog is used.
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

/**
 * 	@包          名： com.melmevia.frames
 * 	@描述： 全部订单的Fragment
 */
public class FragmentMyorderAll extends LazyFragment implements KstPullToRefreshView.OnFooterLoadListener,
        KstPullToRefreshView.OnHeaderRefreshListener
{
    private final String TAG = FragmentMyorderAll.class.getSimpleName();

    /**
     * Set in onCreateView once the views are bound. lazyLoad sends no query before that.
     */
    private boolean isPrepared;

    private TextView textview_nodata;

    /**
     * Replaced with a new instance on every refeshUI call.
     */
    private MyCourseStuListAdapter myCourseStuListAdapter;

    private ListView listvew_l = null;

    private KstPullToRefreshView mPullRefreshView = null;

    /**
     * Written by getObject of either query before it sends its message. hander reads it when
     * handling that message.
     */
    private OrderResultVo   tmpOrderResultVo;

    /**
     * Backing list given to the adapter. It is cleared on refresh and appended to on load-more.
     */
    private List<CourseItemVo> itemList          = new ArrayList<CourseItemVo>();

    /**
     * One-based page most recently shown or requested. Refresh resets it to 1, and load-more
     * increments it.
     */
    private int                PageNo            = 1;

    /**
     * Rows per page, sent in every query.
     */
    private int                PageSize          = 15;

    /**
     * Page most recently requested by load-more. On failure PageNo is set one below it, so the
     * same page is asked for again. For example, PageNo 3 becomes 4 with LastPageno 4; an empty
     * reply sets PageNo back to 3, and the next load-more requests 4 again. A refresh sets it one
     * above the pages shown, so a failed refresh leaves PageNo as it was.
     */
    private int                 LastPageno        = 1;

    /**
     * While true, the progress dialog is neither shown nor removed for list queries, since the
     * pull header shows progress instead. The query's end clears it.
     */
    private boolean isPullToRefresh = false;

    /**
     * 	@描述：处理订单查询结果
     */
    Handler                    hander            = new Handler()
                                                 {
                                                     @Override
                                                     public void handleMessage(Message msg)
                                                     {
                                                         // The reply may come after the fragment has left its activity.
                                                         if (getActivity() == null)
                                                         {
                                                             return;
                                                         }
                                                         // Codes 1 and -2 come from the refresh query, 2 and
                                                         // -3 from load-more, and -1 from either one on a
                                                         // transport failure.
                                                         switch (msg.what)
                                                         {
                                                         case 1:
                                                             // 刷新界面
                                                             itemList.clear();
                                                             // If page 1 has no rows, itemList stays empty and
                                                             // refeshUI lets the empty view appear.
                                                             if (tmpOrderResultVo.getData().size() > 0)
                                                             {
                                                                 for (int i = 0; i < tmpOrderResultVo.getData().size(); i++)
                                                                 {
                                                                     itemList.add(tmpOrderResultVo.getData().get(i));
                                                                 }
                                                             }
                                                             refeshUI(true, itemList);
                                                             break;
                                                         // Appends without clearing. This code is sent only
                                                         // when the reply holds at least one row.
                                                         case 2:
                                                             // 刷新界面
                                                             for (int i = 0; i < tmpOrderResultVo.getData().size(); i++)
                                                             {
                                                                 itemList.add(tmpOrderResultVo.getData().get(i));
                                                             }
                                                             refeshUI(false, itemList);
                                                             break;
                                                         case -1:
                                                             // 查询失败
                                                             PageNo = LastPageno - 1;
                                                             Toast.makeText(getActivity(), "查询失败，请检查网络！",
                                                                     Toast.LENGTH_SHORT).show();
                                                             break;
                                                         case -2:
                                                             // 显示服务端返回的错误信息
                                                             Toast.makeText(getActivity(),
                                                                     tmpOrderResultVo.getMsg(), Toast.LENGTH_SHORT).show();
                                                             break;
                                                         case -3:
                                                             // 没有更多数据
                                                             PageNo = LastPageno - 1;
                                                             // The shown list is left as it was; only the page
                                                             // counter is rolled back.
                                                             Toast.makeText(getActivity(), "没有更多记录了",
                                                                     Toast.LENGTH_SHORT).show();
                                                             break;
                                                         default:
                                                             break;
                                                         }
                                                     }
                                                 };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.myorder_listview, container, false);
        mPullRefreshView = (KstPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        listvew_l = (ListView) view.findViewById(R.id.listvew_l);
        textview_nodata = (TextView) view.findViewById(R.id.textview_nodata);
        mPullRefreshView.setOnHeaderRefreshListener(this);// 绑定刷新事件
        mPullRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        // Set before lazyLoad, so a fragment that is already visible queries at once. Otherwise
        // the query waits for a later lazyLoad call.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad()
    {
        // isVisible comes from LazyFragment. Both flags must hold, so a hidden or not-yet-inflated
        // fragment sends no query.
        if (isPrepared && isVisible)
        {
            getMyOrderStuList();
        }
    }

    /**
     * 	@描述：	查询老师订单列表
     */
    public void getMyOrderStuList()
    {
        // With three pages shown (PageNo 3), LastPageno becomes 4, so a failed refresh restores
        // PageNo to 3. With an empty list it becomes 1.
        LastPageno = itemList.isEmpty() ? 1 : PageNo + 1;
        PageNo = 1;
        // 进行查询
        QueryOrderListBean queryOrderListBean = new QueryOrderListBean();
        // parseInt runs before the try, so a non-numeric stored UserId throws out of this method
        // without starting a query.
        queryOrderListBean
                .setTeacherId(Integer.parseInt(SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0")));
        queryOrderListBean.setPageNo(PageNo);
        queryOrderListBean.setPageSize(PageSize);
        Gson gson = new Gson();
        final String json = gson.toJson(queryOrderListBean);
        try
        {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener()
            {
                @Override
                public <T> void update(T obj)
                {
                    // Runs for every outcome, including failures, and stops the header spinner
                    // even when the query was not started by a pull.
                    mPullRefreshView.onHeaderRefreshFinish();
                    // The flag is read before it is cleared, so a pull-started query, which never
                    // showed a dialog, does not remove one.
                    if(!isPullToRefresh)
                    {
                        KstDialogUtil.getInstance().removeDialog(getActivity());
                    }
                    isPullToRefresh = false;
                }

                @Override
                public <T> T getObject()
                {
                    HttpClientUtil hcu = new HttpClientUtil(
                            UrlUtil.postPagingQueryOrderList(getActivity()),
                            HttpClientUtil.METHOD_POST);
                    // 请求参数
                    hcu.addParam("UserId",
                            SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token",
                            SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo",
                            TeacherUtils.getVersionName(getActivity()));
                    hcu.addParam("Data", json);
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1)
                    {
                        tmpOrderResultVo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(),
                                OrderResultVo.class);
                        // Any result code other than 1 becomes -2, which shows the server's msg.
                        if (tmpOrderResultVo.getResultCodeInt() == 1)
                        {
                            // 刷新界面
                            hander.sendEmptyMessage(1);
                        }
                        else
                        {
                            hander.sendEmptyMessage(-2);
                        }
                    }
                    else
                    {
                        hander.sendEmptyMessage(-1);
                    }
                    // Nothing is returned; the outcome travels through tmpOrderResultVo and the
                    // handler message.
                    return null;
                }
            });
            Thread paThread = new KstThread(item, hander);
            // The dialog appears before the thread starts and is removed in update, unless the
            // query came from a pull.
            if (!isPullToRefresh)
            {
                KstDialogUtil.getInstance().showProgressDialog(getActivity(), 0, "查询中...");
            }
            paThread.start();
        }
        catch (Exception e)
        {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    private void refeshUI(final boolean isNews, List<CourseItemVo> list)
    {
        // Read before the adapter is replaced, because swapping adapters sends the list back to
        // its start.
        final int lastVisiPos = listvew_l.getLastVisiblePosition();
        myCourseStuListAdapter = new MyCourseStuListAdapter(getActivity(), R.layout.x2_mycourse_item_n, list);
        listvew_l.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof CourseItemVo)
                {
                    CourseItemVo tmpCourseItemVo = (CourseItemVo) obj;
                    Intent detailIntent = new Intent(getActivity(), MyOrderDetailActivity.class);
                    // The order id travels as a string extra named requestid.
                    detailIntent.putExtra("requestid", String.valueOf(tmpCourseItemVo.getId()));
                    startActivity(detailIntent);
                }
            }
        });

        // post defers the selection until after setAdapter below has run. A refresh goes to row 0,
        // and a load-more returns to the old last visible row; for example, row 14 when rows 0 to
        // 14 were on screen before page 2 arrived.
        listvew_l.post(new Runnable()
        {
            @SuppressWarnings("static-access")
            @Override
            public void run()
            {
                listvew_l.setSelection(isNews ? 0 : lastVisiPos);
            }
        });

        listvew_l.setAdapter(myCourseStuListAdapter);
        // The ListView shows this view whenever the adapter has no rows.
        listvew_l.setEmptyView(textview_nodata);
        myCourseStuListAdapter.notifyDataSetChanged();
    }

    /**
     * 	@描述：搜索加载更多数据
     */
    private void searchMoreDataList()
    {
        // PageNo is recorded in LastPageno so that a failure can roll it back. No dialog is shown
        // on this path; only the footer shows progress.
        PageNo++;
        LastPageno = PageNo;
        // 进行查询
        QueryOrderListBean queryOrderListBean = new QueryOrderListBean();
        queryOrderListBean
                .setTeacherId(Integer.parseInt(SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0")));
        queryOrderListBean.setPageNo(PageNo);
        queryOrderListBean.setPageSize(PageSize);
        Gson gson = new Gson();
        final String json = gson.toJson(queryOrderListBean);
        try
        {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener()
            {
                @Override
                public <T> void update(T obj)
                {
                    // Only the footer is finished, since load-more never shows the progress
                    // dialog.
                    mPullRefreshView.onFooterLoadFinish();
                }

                @Override
                public <T> T getObject()
                {
                    HttpClientUtil hcu = new HttpClientUtil(
                            UrlUtil.postPagingQueryOrderList(getActivity()),
                            		HttpClientUtil.METHOD_POST);
                    // 请求参数
                    hcu.addParam("UserId",
                            SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
                    hcu.addParam("token",
                            SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
                    hcu.addParam("versionNo",
                            TeacherUtils.getVersionName(getActivity()));
                    hcu.addParam("Data", json);
                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
                    if (x2HttpResultVo.getStatus() == 1)
                    {
                        tmpOrderResultVo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(),
                                OrderResultVo.class);
                        // The result code is not checked on this path. A reply with any rows is
                        // appended, and an empty one counts as no more pages.
                        if (tmpOrderResultVo.getData().size() > 0)
                        {
                            // 刷新界面
                            hander.sendEmptyMessage(2);
                        }
                        else
                        {
                            hander.sendEmptyMessage(-3);
                        }
                    }
                    else
                    {
                        hander.sendEmptyMessage(-1);
                    }
                    return null;
                }
            });
            Thread paThread = new KstThread(item, hander);
            paThread.start();
        }
        catch (Exception e)
        {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onFooterLoad(KstPullToRefreshView view)
    {
        // A pull-up on the footer asks for the next page.
        loadMoreTask();
    }

    public void loadMoreTask()
    {
        // 加载更多数据
        searchMoreDataList();
    }

    @Override
    public void onHeaderRefresh(KstPullToRefreshView view)
    {
        // Set before the query, so getMyOrderStuList skips the dialog. update clears the flag
        // again.
        isPullToRefresh = true;
        // 刷新数据
        getMyOrderStuList();
    }

}
