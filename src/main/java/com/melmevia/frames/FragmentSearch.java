/*
 * Shows a keyword search over student requests as a list the user can page through, fetched from a
 * server. A first-page load runs when the view is created, when the search button is pressed and
 * on pull-down, and it replaces itemList; pull-up appends the next page. Each load gives a
 * TaskItem to a KstThread: getObject posts the search and parses the JSON reply, and update casts
 * what it receives to that list type and redraws. When a request fails, message -1 goes to hander,
 * which rolls pageIndex back; pageIndex and LastPageno are shared by both loaders and that
 * handler.
 */
package com.melmevia.frames;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.Bean.StudentRequestSearchItemBean;
import com.melmevia.Bean.StudentRequestSearchList;
import com.melmevia.adapter.StudentRequestSearchListAdapter;
import com.melmevia.bus.ChangeTabEvent;
import com.melmevia.bus.EventBus;
import com.melmevia.bus.ReloginInEvent;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.ui.StudentReqDetailActivityNN;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.JsonUtils;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.melmevia.view.KstPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索需求列表页
 */
public class FragmentSearch extends Fragment  implements KstPullToRefreshView.OnHeaderRefreshListener, KstPullToRefreshView.OnFooterLoadListener, View.OnClickListener{

	private final String TAG = FragmentSearch.class.getSimpleName();
	private TextView title;
	private ListView teacher_lession_listview;
	private KstPullToRefreshView mKstPullToRefreshView = null;
	private StudentRequestSearchListAdapter studentRequestSearchListAdapter;
	/**
	 * Backing data for the adapter: a first-page load clears and refills it, and load-more appends
	 * to it.
	 */
	private List<StudentRequestSearchItemBean> itemList = new ArrayList<StudentRequestSearchItemBean>();
	/**
	 * Stays false until a first page succeeds, so the no-data text cannot appear before any reply
	 * has arrived.
	 */
	private boolean isShowEmptyView = false;
	private Button search_teacher_btn;
	private TextView textview_nodata;
	private EditText teachersearch_edit;
	
	/**
	 * Keyword last submitted by the button; it starts empty, so the initial load sends an empty
	 * keyword, and refresh and paging reuse it.
	 */
	private String SearchDataStr = "";

	/**
	 * The 1-based page most recently requested; it is sent as pageIndex with every request.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;
	/**
	 * Rollback target: on a failed or empty reply, pageIndex becomes LastPageno - 1.
	 */
	private int LastPageno = 1;
	
	/**
	 * 是否是下拉刷新
	 */
	private boolean isPullToRefresh = false;

	/**
	 * initView must run before initData, because initData uses title and search_teacher_btn, which
	 * initView looks up.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		initView(view);
		initData();
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	public void initView(View view) {

		mKstPullToRefreshView = (KstPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		mKstPullToRefreshView.setOnHeaderRefreshListener(this);
		mKstPullToRefreshView.setOnFooterLoadListener(this);
		mKstPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		title = (TextView) view.findViewById(R.id.tv_title);
		teacher_lession_listview = (ListView) view.findViewById(R.id.teacher_lession_listview);
		search_teacher_btn = (Button) view.findViewById(R.id.search_teacher_btn);
		textview_nodata = (TextView) view.findViewById(R.id.textview_nodata);
		teachersearch_edit = (EditText) view.findViewById(R.id.teachersearch_edit);

	}

	public void initData() {
		title.setText("搜索需求");
		search_teacher_btn.setOnClickListener(this);
		getStudentRequestList(SearchDataStr);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.ee("=============ondestory()");
		EventBus.getDefault().unregister(this);
		// Drops the delayed dialog removal posted in onStart if it has not run yet.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Closes any progress dialog still open so it does not stay over the next screen.
		KstDialogUtil.getInstance().removeDialog(getActivity());
		LogUtil.e(getClass().getSimpleName() + " onStop()");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e(getClass().getSimpleName() + " onResume 更新列表");
	}

	/**
	 * Only what == -1 is handled; both loaders send it from getObject when the HTTP status is not
	 * 1.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case -1:
				// Example: with 3 pages shown, a refresh sets LastPageno 4, so a failure sets
				// pageIndex back to 3; with an empty list LastPageno is 1, giving 0, and the next
				// load-more asks for page 1.
				pageIndex = LastPageno - 1;
				// The reply may come after the fragment has left its activity.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	/**
	 * 根据关键字获取需求列表
	 */
	private void getStudentRequestList(final String DataStr) {
		/**取第一页**/
		// LastPageno is set so that a failed first page rolls pageIndex back to the pages shown.
		LastPageno = itemList.isEmpty() ? 1 : pageIndex + 1;
		pageIndex = 1;
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				/**
				 * [查询老师需求方法]
				 */
				@Override
				public <T> void update(T obj) {
					// The dialog is only opened for non-pull loads, so it is only closed for them;
					// pull-down shows its own header.
					if (!isPullToRefresh) {
						KstDialogUtil.getInstance().removeDialog(getActivity());
					}
					// Both indicators are finished because this loader also serves button searches
					// started during a footer load.
					mKstPullToRefreshView.onHeaderRefreshFinish();
					mKstPullToRefreshView.onFooterLoadFinish();
					StudentRequestSearchList studentRequestSearchList = (StudentRequestSearchList) obj;
					// Codes 115 and 116 leave the list unchanged and ask for a new login; codes
					// other than 1, 115 and 116, and a null result, only stop the indicators.
					if (studentRequestSearchList != null && (studentRequestSearchList.getResultCodeInt() == 115 || studentRequestSearchList.getResultCodeInt() == 116)) {
						ToastUtil.getInstance().showToast(getActivity(),"Token超时错误，请重新登录");
						EventBus.getDefault().post(new ReloginInEvent(), "TAG_ReloginInEvent");
					}else if (studentRequestSearchList != null && studentRequestSearchList.getResultCodeInt() == 1) {
						// A page with no data leaves the list empty, and since isShowEmptyView is
						// now true, the no-data text is shown.
						itemList.clear();
						if (studentRequestSearchList.getData().size()!= 0) {
							itemList.addAll(studentRequestSearchList.getData());
						}
						isShowEmptyView = true;
						reflushUI(true);
					}
				}

				@Override
				public <T> T getObject() {
					StudentRequestSearchList list = null;
					HttpClientUtil hcu = new HttpClientUtil(UrlUtil.SearchClass2(getActivity()),HttpClientUtil.METHOD_POST);
					// City falls back to a fixed default and coordinates to "0" when no value is
					// stored.
					hcu.addParam("city", SharedPreferencesUtils.getInstance().getStringValByKey("cityname", "深圳"));
					hcu.addParam("Longitude", String.valueOf(SharedPreferencesUtils.getInstance().getStringValByKey("longitude", "0")));
					hcu.addParam("Latitude", String.valueOf(SharedPreferencesUtils.getInstance().getStringValByKey("latitude", "0")));
					hcu.addParam("pagesize", String.valueOf(pageSize));
					hcu.addParam("pageIndex", String.valueOf(pageIndex));
					hcu.addParam("SearchDataStr", DataStr);
					
					// On a non-1 status, list stays null, so update only stops the indicators.
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					if (x2HttpResultVo.getStatus() == 1) {
						list = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), StudentRequestSearchList.class);
					} else {
						hander.sendEmptyMessage(-1);
					}
					return (T) list;
				}
			});
			Thread paThread = new KstThread(item, hander);
			// The dialog opens before the thread starts, so update's removeDialog has something to
			// close.
			if (!isPullToRefresh) {
				KstDialogUtil.getInstance().showProgressDialog(getActivity(), 0, "加载中...");
			}
			paThread.start();

		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 加载更多
	 */
	private void searchMoreDataList(final String DataStr){
		// Example: with page 2 shown, this asks for page 3 and LastPageno becomes 3; if it fails,
		// hander sets pageIndex back to 2.
		pageIndex++;
		LastPageno = pageIndex;
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {

				@Override
				public <T> void update(T obj) {
					mKstPullToRefreshView.onFooterLoadFinish();
					StudentRequestSearchList studentRequestSearchList = (StudentRequestSearchList) obj;
					if (studentRequestSearchList != null) {
						if (studentRequestSearchList.getData() != null && studentRequestSearchList.getData().size() > 0) {
							for (StudentRequestSearchItemBean tmp : studentRequestSearchList.getData()) {
								// Skips entries the list already holds, as judged by contains, so
								// overlapping pages add no duplicates.
								if (!itemList.contains(tmp)) {
									itemList.add(tmp);
								}
							}
							reflushUI(false);
						} else {
							// Example: pageIndex 3 with an empty page goes back to 2 and shows "no
							// more"; pageIndex 2 goes back to 1 and then falls into the check
							// below.
							if (pageIndex > 1) {
								pageIndex = LastPageno -1;
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
								}
							}
							// Reached when the page just rolled back to 1 or page 1 itself came
							// back empty; redraws from the top.
							if (pageIndex == 1) {
								reflushUI(true);
							}
						}
					}
				}

				@Override
				public <T> T getObject() {
					StudentRequestSearchList list = null;
					HttpClientUtil hcu = new HttpClientUtil(UrlUtil.SearchClass2(getActivity()),HttpClientUtil.METHOD_POST);
					hcu.addParam("city", SharedPreferencesUtils.getInstance().getStringValByKey("cityname", "深圳"));
					hcu.addParam("longitude", String.valueOf(SharedPreferencesUtils.getInstance().getStringValByKey("longitude", "0")));
					hcu.addParam("latitude", String.valueOf(SharedPreferencesUtils.getInstance().getStringValByKey("latitude", "0")));
					hcu.addParam("pagesize", String.valueOf(pageSize));
					hcu.addParam("pageIndex", String.valueOf(pageIndex));
					hcu.addParam("SearchDataStr", DataStr);
					
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					if (x2HttpResultVo.getStatus() == 1) {
						list = JsonUtils.getGson().fromJson(x2HttpResultVo.getResponseString(), StudentRequestSearchList.class);
					} else {
						hander.sendEmptyMessage(-1);
					}
					return (T) list;
				}
			});
			Thread paThread = new KstThread(item, hander);
			paThread.start();

		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}
	
	private void reflushUI(final boolean isNews) {

		try {
			// Read before setAdapter, because a new adapter moves the list back to its first row.
			final int lastVisiPos = teacher_lession_listview.getLastVisiblePosition();
			// A new adapter is built on each redraw over the same itemList.
			studentRequestSearchListAdapter = new StudentRequestSearchListAdapter(itemList, getActivity());
			teacher_lession_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Gets the tapped row from the adapter and opens its detail screen, passing
					// the lesson id as a string extra.
					Object obj = parent.getItemAtPosition(position);
					if (obj != null && obj instanceof StudentRequestSearchItemBean) {
						StudentRequestSearchItemBean item = (StudentRequestSearchItemBean) obj;
						Intent intent = new Intent(getActivity(), StudentReqDetailActivityNN.class);
						intent.putExtra("id", "" + (item.getLessionId()));
						getActivity().startActivity(intent);
					}
				}
			});
			teacher_lession_listview.setAdapter(studentRequestSearchListAdapter);
			// Posted so the selection is applied after the list has laid out the new adapter's
			// rows; isNews goes to the top, and otherwise it restores the row that was visible.
			teacher_lession_listview.post(new Runnable() {

				@Override
				public void run() {
					teacher_lession_listview.setSelection(isNews == true ? 0 : lastVisiPos);
				}
			});

			// The empty view is only attached after a successful first page, so an empty list
			// shows nothing while loading.
			if (isShowEmptyView) {
				teacher_lession_listview.setEmptyView(textview_nodata);
			} else {
				teacher_lession_listview.setEmptyView(null);
			}
			studentRequestSearchListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_teacher_btn: //搜索
			isPullToRefresh = false;
			// The keyword is trimmed and stored before loading, so later refreshes and load-more
			// use it; clearing isPullToRefresh makes the load show the dialog.
			SearchDataStr = teachersearch_edit.getText().toString().trim();
			getStudentRequestList(SearchDataStr);
			break;
		}
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		// Asks the host to mark this tab's bottom button via ChangeTabEvent.
		EventBus.getDefault().post(new ChangeTabEvent(R.id.layout_bottom_groups2), "ChangeTabEvent");
		// Closes any progress dialog one second after start, whether or not a load has finished.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				KstDialogUtil.getInstance().removeDialog(getActivity());
			}
		}, 1000);

	}

	@Override
	public void onFooterLoad(KstPullToRefreshView view) {
		// Pull-up loads the next page for the current keyword.
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(KstPullToRefreshView view) {
		// Set before loading so the progress dialog is skipped in favor of the pull header.
		isPullToRefresh = true;
		getStudentRequestList(SearchDataStr);
	}
	
	public void loadMoreTask() {
		searchMoreDataList(SearchDataStr);
	}
}
