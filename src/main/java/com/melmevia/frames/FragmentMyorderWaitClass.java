/*
 * Shows a teacher's orders with status 25 in a pull-to-refresh list, 15 per page.
 * getMyOrderStuList reloads from page 1 and searchMoreDataList fetches the next page. Each builds
 * a QueryOrderListBean as JSON and starts a KstThread whose getObject does a blocking POST. The
 * parsed reply goes into tmpOrderResultVo, and a message code goes to hander. On the main thread,
 * hander rebuilds itemList and calls refeshUI, or shows a toast and rolls PageNo back through
 * LastPageno.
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
 * 待授课
 */
public class FragmentMyorderWaitClass extends LazyFragment implements KstPullToRefreshView.OnFooterLoadListener, KstPullToRefreshView.OnHeaderRefreshListener {
    /**
     * Becomes true only once onCreateView has found the views, so lazyLoad cannot run against null
     * views.
     */
    private boolean isPrepared;
	
	private KstPullToRefreshView mPullRefreshView = null;
	private ListView listvew_l;
	private TextView textview_nodata;
	private MyCourseStuListAdapter myCourseStuListAdapter;
	private OrderResultVo tmpOrderResultVo;

	private List<CourseItemVo> itemList = new ArrayList<CourseItemVo>();
	/**
	 * The page last requested, counted from 1. It is advanced before a request is sent and rolled
	 * back by hander when the request fails.
	 */
	private int PageNo = 1;
	private int PageSize = 15;
	/**
	 * hander sets PageNo to LastPageno - 1 on cases -1 and -3, so this must always be one above
	 * the page to fall back to.
	 */
	private int LastPageno = 1;
	/**
	 * True only during a header pull, so that path skips the progress dialog.
	 */
	private boolean isPullToRefresh = false;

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
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		// isPrepared is set before lazyLoad, so a fragment that is already visible loads here at
		// once.
		isPrepared = true;
        lazyLoad();
		return view;
	}

	/**
	 * 懒加载
	 */
	@Override
	protected void lazyLoad() {
        // Both conditions must hold; a call made before the view exists or while hidden does
        // nothing.
        if (!isPrepared || !isVisible) {
            return;
        }
		getMyOrderStuList();
	}

	/**
	 * 获取'待授课'订单列表在这里写网络请求数据代码
	 */
	private void getMyOrderStuList() {
		// A refresh always starts again from the first page; case 1 clears itemList and replaces
		// it with this page. LastPageno is set so that a failed refresh rolls PageNo back to the
		// pages shown.
		LastPageno = itemList.isEmpty() ? 1 : PageNo + 1;
		PageNo = 1;
		QueryOrderListBean queryOrderListBean = new QueryOrderListBean();
		// A stored UserId that is not numeric makes parseInt throw here, outside the try block.
		queryOrderListBean.setTeacherId(Integer.parseInt(SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0")));
		// searchMoreDataList sends the same status, so later pages come from the same list.
		queryOrderListBean.setOrderStatus(25);
		queryOrderListBean.setPageNo(PageNo);
		queryOrderListBean.setPageSize(PageSize);
		Gson gson = new Gson();
		// Serialized on the calling thread and captured as final, so the request body is fixed
		// before the thread starts.
		final String json = gson.toJson(queryOrderListBean);
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
					// Ends the header animation and removes the dialog only when getMyOrderStuList
					// showed one.
					mPullRefreshView.onHeaderRefreshFinish(); // 更新操作
					if (!isPullToRefresh) {
						KstDialogUtil.getInstance().removeDialog(getActivity());
					}
					isPullToRefresh = false;
				}

				@Override
				public <T> T getObject() {
					// A transport status of 1 with result code 1 sends message 1. Result code
					// other than 1 sends -2, which shows the server's message. Any other status
					// sends -1.
					HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postPagingQueryOrderList(getActivity()), HttpClientUtil.METHOD_POST);
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
					hcu.addParam("versionNo", TeacherUtils.getVersionName(getActivity()));
					hcu.addParam("Data", json);
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					if (x2HttpResultVo.getStatus() == 1) {
						// tmpOrderResultVo is written before the message is sent, because hander
						// reads it from this field.
						tmpOrderResultVo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), OrderResultVo.class);
						if (tmpOrderResultVo.getResultCodeInt() == 1) {
							hander.sendEmptyMessage(1);
						} else {
							hander.sendEmptyMessage(-2);
						}
					} else {
						hander.sendEmptyMessage(-1);
					}
					// The result travels through tmpOrderResultVo and the message code, not
					// through this return value.
					return null;
				}
			});
			Thread paThread = new KstThread(item, hander);
			// A pull refresh skips the dialog; update clears the flag for later loads.
			if (!isPullToRefresh) {
				KstDialogUtil.getInstance().showProgressDialog(this.getActivity(), 0, "查询中...");
			}
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	/**
	 * 
	 * @描述：刷新界面
	 */
	private void refeshUI(boolean isNews, List<CourseItemVo> list) {
		// Read before setAdapter, because a new adapter resets the scroll position.
		int lastVisiPos = listvew_l.getLastVisiblePosition();
		myCourseStuListAdapter = new MyCourseStuListAdapter(getActivity(), R.layout.x2_mycourse_item_n, list);
		listvew_l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 
			 * @函数名：onItemClick
			 * @描述：具体条目点击事件
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (obj instanceof CourseItemVo) {
					CourseItemVo tmpCourseItemVo = (CourseItemVo) obj;
					Intent detailIntent = new Intent(getActivity(), MyOrderDetailActivity.class);
					// The detail screen receives the order id as a string extra under "requestid".
					detailIntent.putExtra("requestid", String.valueOf(tmpCourseItemVo.getId()));
					startActivity(detailIntent);
				}
			}
		});
		listvew_l.post(new Runnable() {
			@Override
			public void run() {
				// After a load-more, the list returns to the row that was last visible. For
				// example, with rows 0–14 showing and 15 rows appended, it selects row 14 instead
				// of jumping to the top.
				listvew_l.setSelection(isNews ? 0 : lastVisiPos);
			}
		});
		listvew_l.setAdapter(myCourseStuListAdapter);
		// When itemList is empty, textview_nodata is shown in place of the rows.
		listvew_l.setEmptyView(textview_nodata);
		myCourseStuListAdapter.notifyDataSetChanged();
	}

	/**
	 * Created without a Looper, so it handles messages on the thread that created the fragment.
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
				// Clearing first means a refresh replaces the list instead of adding a duplicate
				// first page.
				itemList.clear();
				if (tmpOrderResultVo.getData().size() > 0) {
					for (int i = 0; i < tmpOrderResultVo.getData().size(); i++) {
						itemList.add(tmpOrderResultVo.getData().get(i));
					}
				}
				refeshUI(true, itemList);
				break;
			case 2:
				// Appends with no size check; searchMoreDataList sends 2 only when the page has
				// rows.
				for (int i = 0; i < tmpOrderResultVo.getData().size(); i++) {
					itemList.add(tmpOrderResultVo.getData().get(i));
				}
				FragmentMyorderWaitClass.this.refeshUI(false, itemList);
				break;
			case -1:
				// Both loads use this case.
				PageNo = LastPageno - 1;
				Toast.makeText(FragmentMyorderWaitClass.this.getActivity(), "查询失败，请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				// Only the refresh path sends -2.
				Toast.makeText(FragmentMyorderWaitClass.this.getActivity(), tmpOrderResultVo.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case -3:
				// Example: PageNo goes from 2 to 3 and LastPageno is 3. If the page is empty,
				// PageNo returns to 2, so the next pull asks for page 3 again.
				PageNo = LastPageno - 1;
				Toast.makeText(FragmentMyorderWaitClass.this.getActivity(), "没有更多记录了", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 加载更多
	 */
	private void searchMoreDataList(){
		// PageNo is incremented before the request and LastPageno mirrors it, so a rollback lands
		// on the previous page.
		PageNo++;
		LastPageno = PageNo;
		QueryOrderListBean queryOrderListBean = new QueryOrderListBean();
		queryOrderListBean.setTeacherId(Integer.parseInt(SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0")));
		queryOrderListBean.setOrderStatus(25);
		queryOrderListBean.setPageNo(PageNo);
		queryOrderListBean.setPageSize(PageSize);
		Gson gson = new Gson();
		final String json = gson.toJson(queryOrderListBean);
		try {			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
					// A footer load shows no dialog, so only the footer animation needs ending.
					mPullRefreshView.onFooterLoadFinish(); // 更新操作
				}

				@Override
				public <T> T getObject() {
					HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postPagingQueryOrderList(getActivity()), HttpClientUtil.METHOD_POST);
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
					hcu.addParam("versionNo", TeacherUtils.getVersionName(getActivity()));
					hcu.addParam("Data", json);
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					if (x2HttpResultVo.getStatus() == 1) {
						tmpOrderResultVo = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), OrderResultVo.class);
						// Only the size of the data list is checked here, not the result code. An
						// empty page means there are no more records.
						if (tmpOrderResultVo.getData().size() > 0) {
							hander.sendEmptyMessage(2);
						}else{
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
	
    /**
     * 上拉加载
     */
    @Override
    public void onFooterLoad(KstPullToRefreshView view) {
        loadMoreTask();
    }

    public void loadMoreTask() {
        searchMoreDataList();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(KstPullToRefreshView view) {
        // The flag is set before the call so getMyOrderStuList skips the dialog.
        isPullToRefresh = true;
        getMyOrderStuList();
    }
}
