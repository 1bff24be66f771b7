/*
 * Shows a teacher's orders with order status 50 as a paged list. Each page is fetched by a POST
 * request run through a KstThread. Pull-down refresh reloads page one, and pull-up footer loading
 * fetches the next page. The request code reports its outcome only by sending a message code to
 * hander, which replaces or appends to the shared itemList and then rebuilds the list view. PageNo
 * and LastPageno record which page was last asked for, and the failure paths roll them back.
 * Loading starts only once the views exist and the fragment is visible.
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
 * Registers itself with the pull view as both listeners, so header pulls reach onHeaderRefresh and
 * footer pulls reach onFooterLoad.
 */
public class FragmentMyorderWaitEvaluation extends LazyFragment implements
		KstPullToRefreshView.OnFooterLoadListener, KstPullToRefreshView.OnHeaderRefreshListener {
	private final String TAG = FragmentMyorderWaitEvaluation.class
			.getSimpleName();

	private ListView listvew_l;
	private MyCourseStuListAdapter myCourseStuListAdapter;
	private KstPullToRefreshView mPullRefreshView = null;
	/**
	 * Last parsed reply, assigned inside getObject and read later by hander after the matching
	 * message arrives.
	 */
	private OrderResultVo tmpOrderResultVo;
	/**
	 * Rows shown across all loaded pages: message 1 clears and refills it, and message 2 appends
	 * to it.
	 */
	private List<CourseItemVo> itemList = new ArrayList<CourseItemVo>();

	/**
	 * Page most recently requested; on failure the handler resets it to LastPageno - 1.
	 */
	private int PageNo = 1;
	private int PageSize = 15;
	private int LastPageno = 1;
	/**
	 * True only during a header refresh, where the pull view shows its own indicator, so no
	 * progress dialog is shown or removed; update resets it.
	 */
	private boolean isPullToRefresh = false;
	private TextView textview_nodata;
	/**
	 * Set once the views are bound; lazyLoad also needs isVisible from LazyFragment before it will
	 * fetch.
	 */
	private boolean isPrepared;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.myorder_listview, container, false);
		mPullRefreshView = (KstPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		listvew_l = (ListView) view.findViewById(R.id.listvew_l);
		textview_nodata = (TextView) view.findViewById(R.id.textview_nodata);
		mPullRefreshView.setOnHeaderRefreshListener(this);
		mPullRefreshView.setOnFooterLoadListener(this);
		mPullRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));
		// Must be set before lazyLoad, or this first call would return without loading; if the
		// fragment is not visible yet, nothing is fetched here.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		getMyOrderStuList();
	}

	private void getMyOrderStuList() {
		// A refresh always restarts from the first page; later footer loads count up from here.
		// LastPageno is set so that a failed refresh rolls PageNo back to the pages shown.
		LastPageno = itemList.isEmpty() ? 1 : PageNo + 1;
		PageNo = 1;
		final QueryOrderListBean queryOrderListBean = new QueryOrderListBean();
		queryOrderListBean.setTeacherId(Integer
				.parseInt(SharedPreferencesUtils.getInstance()
						.getStringValByKey("UserId", "0")));
		// Same filter and page size as searchMoreDataList, so footer pages continue the list that
		// the refresh started.
		queryOrderListBean.setOrderStatus(50);
		queryOrderListBean.setPageNo(PageNo);
		queryOrderListBean.setPageSize(PageSize);
		Gson gson = new Gson();
		// Serialized up front and captured as final so the listener's getObject can send it.
		final String json = gson.toJson(queryOrderListBean);
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
					// Ends the header animation, and removes the dialog only when it was shown,
					// that is, when this was not a pull refresh.
					mPullRefreshView.onHeaderRefreshFinish();
					if (!isPullToRefresh) {
						KstDialogUtil.getInstance().removeDialog(getActivity());
					}
					isPullToRefresh = false;
				}

				@Override
				public <T> T getObject() {
					HttpClientUtil hcu = new HttpClientUtil(
							UrlUtil.postPagingQueryOrderList(getActivity()),
							HttpClientUtil.METHOD_POST);
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance()
							.getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance()
							.getStringValByKey("token", "0"));
					hcu.addParam("versionNo",
							TeacherUtils.getVersionName(getActivity()));
					hcu.addParam("Data", json);
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					// Transport status 1 with result code 1 sends message 1 (replace the list);
					// any other result code sends -2 (show the server message); a failed
					// connection sends -1.
					if (x2HttpResultVo.getStatus() == 1) {
						tmpOrderResultVo = JsonUtils.getGson().fromJson(
								x2HttpResultVo.getResponseString(),
								OrderResultVo.class);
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
			// The dialog is shown before the thread starts, so the removal in update cannot run
			// ahead of it.
			Thread paThread = new KstThread(item, hander);
			if (!isPullToRefresh) {
				KstDialogUtil.getInstance().showProgressDialog(getActivity(),
						0, "查询中...");
			}
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}

	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed the
	 * fragment. Codes: 1 replace, 2 append, -1 connection failure, -2 server message, -3 no more
	 * rows.
	 */
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The reply may come after the fragment has left its activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case -3:
				// Sent only by footer loads that come back empty, so the empty page is requested
				// again next time; e.g. asking for page 3 gets nothing, so PageNo returns to 2.
				PageNo = LastPageno - 1;
				Toast.makeText(getActivity(), "没有更多记录了", Toast.LENGTH_SHORT)
						.show();
				break;
			case -2:
				Toast.makeText(getActivity(), tmpOrderResultVo.getMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				PageNo = LastPageno - 1;
				Toast.makeText(getActivity(), "查询失败，请检查网络！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// 初始加载
				itemList.clear();
				if (tmpOrderResultVo.getData().size() > 0) {
					for (int i = 0; i < tmpOrderResultVo.getData().size(); i++) {
						itemList.add(tmpOrderResultVo.getData().get(i));
					}
				}
				refeshUI(true, itemList);
				break;
			case 2:
				// Footer page: keeps the earlier rows and adds the new ones after them.
				for (int i = 0; i < tmpOrderResultVo.getData().size(); i++) {
					itemList.add(tmpOrderResultVo.getData().get(i));
				}
				refeshUI(false, itemList);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds a new adapter over the same list on every update and keeps the scroll place. A
	 * refresh (isNews) jumps to the top; an append returns to the last row visible before the
	 * swap.
	 */
	private void refeshUI(final boolean isNews, List<CourseItemVo> list) {
		// Read before setAdapter resets the list's position.
		final int lastVisiPos = listvew_l.getLastVisiblePosition();
		myCourseStuListAdapter = new MyCourseStuListAdapter(getActivity(),
				R.layout.x2_mycourse_item_n, list);
		listvew_l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (obj instanceof CourseItemVo) {
					CourseItemVo tmpCourseItemVo = (CourseItemVo) obj;
					Intent detailIntent = new Intent(getActivity(),
							MyOrderDetailActivity.class);
					detailIntent.putExtra("requestid",
							String.valueOf(tmpCourseItemVo.getId()));
					startActivity(detailIntent);
				}
			}
		});
		// Posted so it runs after setAdapter below has taken effect; selecting a row before that
		// would be undone by the adapter change.
		listvew_l.post(new Runnable() {
			@Override
			public void run() {
				listvew_l.setSelection(isNews ? 0 : lastVisiPos);
			}
		});
		listvew_l.setAdapter(myCourseStuListAdapter);
		// textview_nodata appears whenever the list holds no rows, e.g. when a refresh returns
		// zero orders.
		listvew_l.setEmptyView(textview_nodata);
		myCourseStuListAdapter.notifyDataSetChanged();
	}

	private void searchMoreDataList() {
		// LastPageno follows PageNo, so a failure here gives back the previous page; e.g. PageNo 2
		// becomes 3, then -1 or -3 sets it back to 2.
		PageNo++;
		LastPageno = PageNo;
		final QueryOrderListBean queryOrderListBean = new QueryOrderListBean();
		queryOrderListBean.setTeacherId(Integer
				.parseInt(SharedPreferencesUtils.getInstance()
						.getStringValByKey("UserId", "0")));
		queryOrderListBean.setOrderStatus(50);
		queryOrderListBean.setPageNo(PageNo);
		queryOrderListBean.setPageSize(PageSize);
		Gson gson = new Gson();
		final String json = gson.toJson(queryOrderListBean);
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
					// Footer loads show no dialog, so only the footer spinner is stopped.
					mPullRefreshView.onFooterLoadFinish();
				}

				@Override
				public <T> T getObject() {
					HttpClientUtil hcu = new HttpClientUtil(
							UrlUtil.postPagingQueryOrderList(getActivity()),
							HttpClientUtil.METHOD_POST);
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance()
							.getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance()
							.getStringValByKey("token", "0"));
					hcu.addParam("versionNo",
							TeacherUtils.getVersionName(getActivity()));
					hcu.addParam("Data", json);
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					if (x2HttpResultVo.getStatus() == 1) {
						tmpOrderResultVo = JsonUtils.getGson().fromJson(
								x2HttpResultVo.getResponseString(),
								OrderResultVo.class);
						// Any non-empty page is appended (message 2); an empty page means there
						// are no more rows (-3).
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

	public void loadMoreTask() {
		searchMoreDataList();

	}

	@Override
	public void onHeaderRefresh(KstPullToRefreshView view) {
		// Set before the call so that getMyOrderStuList skips the progress dialog.
		isPullToRefresh = true;
		getMyOrderStuList();
	}
}
