/*
 * Shows the signed-in user's type-3 system messages from the local database as a paged list with
 * pull-to-refresh and load-more. onCreate builds the views and starts a full refresh.
 * getMySysMessage3List and searchMoreDataList each run a TaskItem on a KstThread: getObject
 * queries CitiesDBHelper for one page, and update merges the rows into itemList and calls refeshUI
 * to rebuild the adapter. The two loads share pageIndex and the isLoadingMore guard. Clicking a
 * row marks it read, and a long press offers deletion followed by a full reload.
 */
package com.melmevia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class MyMessage3ListActivity extends BaseActivity implements
		KstPullToRefreshView.OnHeaderRefreshListener,
		KstPullToRefreshView.OnFooterLoadListener, View.OnClickListener {
	private KstPullToRefreshView mPullRefreshView = null;
	private ListView listvew_l;
	private TextView tv_title, textview_nodata;
	private Button left_btn;


	private List<SystemMessage> itemList = new ArrayList<SystemMessage>();

	protected QuickAdapter<SystemMessage> adapter;
	/**
	 * Page number for the next load-more query; a full refresh leaves it at 2.
	 */
	private int pageIndex = 1;
	/**
	 * Rows requested per page.
	 */
	private int pageSize = 15;

	/**
	 * Set by loadMoreTask and cleared by either load's update, so only one load-more runs at a
	 * time.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Message type passed to every page query.
	 */
	private int messagetype = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				R.layout.x2_list_mypublish_stu, null);
		// Must come before setContentView, or Android throws; inflating the view earlier does not
		// count.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		// Unregistered in onDestroy.
		EventBus.getDefault().register(this);
		AppManager.getAppManager().addActivity(this);

		initView(view);
		initData();

	}

	public void initView(View view) {


		mPullRefreshView = (KstPullToRefreshView) view.findViewById(R.id.mPullRefreshView);

		listvew_l = (ListView)view.findViewById(R.id.listvew_l);

		tv_title = (TextView)view.findViewById(R.id.tv_title);
		left_btn = (Button)view.findViewById(R.id.left_btn);
		textview_nodata=(TextView)view.findViewById(R.id.textview_nodata);

	}


	public void initData() {


		mPullRefreshView.setOnHeaderRefreshListener(this);
		mPullRefreshView.setOnFooterLoadListener(this);

		mPullRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));
		mPullRefreshView
				.getFooterView()
				.setFooterProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));
		tv_title.setText("到账消息");
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setOnClickListener(this);

		// A first adapter without read or unread colouring; refeshUI replaces it once the first
		// load returns.
		adapter = new EnhancedQuickAdapter<SystemMessage>(this,
				R.layout.x2_systemmessage_item, itemList) {
			@Override
			protected void convert(BaseAdapterHelper helper, SystemMessage item, boolean itemChanged) {

				helper.setText(R.id.textview_title, item.getCreatetimestr());
				helper.setText(R.id.textview_content, item.getMessagecontent());

			}
		};
		listvew_l.setAdapter(adapter);



		getMySysMessage3List();

	}


	/**
	 * 查询数据
	 */
	private void getMySysMessage3List() {

		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {

				@Override
				public <T> void update(T obj) {
					// Closes the progress dialog opened in getMySysMessage3List.
					KstDialogUtil.getInstance().removeDialog(MyMessage3ListActivity.this);
					isLoadingMore = false;
					// Both the header and the footer are finished because the refresh may have
					// been started from either gesture.
					mPullRefreshView.onHeaderRefreshFinish(); // 下拉刷新完成
					mPullRefreshView.onFooterLoadFinish(); // 加载更多
					// An unchecked cast: the result is assumed to be a list of SystemMessage or
					// null.
					List<SystemMessage> listSystemMessage = (List<SystemMessage>)obj;
					// A null result leaves the current rows in place; an empty one clears them.
					if (listSystemMessage != null) {
						itemList.clear();
						for (SystemMessage tmp:listSystemMessage) {
							itemList.add(tmp);
						}

					}
					// Sets the empty-state text that refeshUI attaches as the list's empty view.
					if (itemList.size()<=0) {
						textview_nodata.setText("您还没有到账消息");
					}
					refeshUI(true);
				}

				@Override
				public <T> T getObject() {
					// Every full refresh restarts at page 1, so the page counter is reset before
					// the query runs; the next load-more reads page 2.
					pageIndex=1;
					String userid=SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0");
					// The post-increment queries page 1 and leaves pageIndex at 2. The user id
					// falls back to "0" when none is stored.
					List<SystemMessage> listSystemMessage = CitiesDBHelper.getInstance(MyMessage3ListActivity.this).findSysMsgByPage(userid,messagetype,pageIndex++, pageSize);

					return (T)listSystemMessage;
				}
			});
			Thread paThread = new KstThread(item, hander);
			// The dialog is shown before the thread starts, and update removes it.
			KstDialogUtil.getInstance().showProgressDialog(this, 0, "");
			paThread.start();
		} catch (Exception e) {
			// Failures while building or starting the task are only logged, so the dialog and the
			// refresh indicators may stay up.
			LogUtil.e(Log.getStackTraceString(e));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	/**
	 * Handler given to every KstThread; its handleMessage does nothing, and finish clears its
	 * queue.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * 重新设置ListView
	 *
	 * @param isNews 是否滚动到顶部
	 */
	private void refeshUI(boolean isNews) {
		// Taken before the adapter is replaced, so a load-more can return to the same place.
		int lastVisiPos  = listvew_l.getLastVisiblePosition();
		adapter = new EnhancedQuickAdapter<SystemMessage>(this,
				R.layout.x2_systemmessage_item, itemList) {
			@Override
			protected void convert(BaseAdapterHelper helper, SystemMessage item, boolean itemChanged) {

				helper.setText(R.id.textview_title, item.getCreatetimestr());
				helper.setText(R.id.textview_content, item.getMessagecontent());


				// A read message (isread 1) is drawn in grey and an unread one in black.
				// intValue() assumes isread is never null.
				if (item.getIsread().intValue()==1) {
					helper.setTextColor(R.id.textview_title,
							getResources().getColor(R.color.x2$__989898));
					helper.setTextColor(
							R.id.textview_content,
							getResources().getColor(R.color.x2$__989898));
				} else {
					helper.setTextColor(R.id.textview_title,
							getResources().getColor(R.color.black));
					helper.setTextColor(R.id.textview_content,
							getResources().getColor(R.color.black));
				}

			}
		};
		// 设置item点击响应事件
		listvew_l.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				LogUtil.e(getClass().getSimpleName()
						+ "ItemClickListener  obj=" + obj);
				if (obj instanceof SystemMessage) {

					SystemMessage tmpSystemMessage=(SystemMessage)obj;
					// Marks the row read in memory and in the database so the grey colour persists
					// across reloads.
					tmpSystemMessage.setIsread(1);
					CitiesDBHelper.getInstance(MyMessage3ListActivity.this).updateSystemMessage(tmpSystemMessage);

					try {
						// Any exception, for example when position has no matching index in
						// itemList, is logged instead of crashing.
						itemList.set(position,tmpSystemMessage);
					} catch (Exception e) {
						LogUtil.e(Log.getStackTraceString(e));
					}

					// Targets the adapter field, which is the one set by the latest refeshUI.
					adapter.notifyDataSetChanged();


				}

			}
		});

		// 设置item长点击响应事件
		listvew_l.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
									   int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				LogUtil.e(getClass().getSimpleName()
						+ "ItemClickListener  obj=" + obj);

				if (obj instanceof SystemMessage) {
					final SystemMessage tmpSystemMessage=(SystemMessage)obj;
					final String[] choices={"删除"};
					Context dialogContext = new ContextThemeWrapper(MyMessage3ListActivity.this, android.R.style.Theme_Light);
					// This local adapter is the dialog's one-entry choice list and hides the list
					// adapter field within this listener.
					ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1,choices);
					final AlertDialog.Builder builder = new AlertDialog.Builder(MyMessage3ListActivity.this);
					builder.setTitle("");
					//-1: 默认不选中任何一项
					builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//这个which表示按下的是哪个Item,是从0开始的
							dialog.dismiss();

							switch (which) {
								case 0:
									// After deleting, the whole list is reloaded from page 1
									// instead of removing the row in place.
									CitiesDBHelper.getInstance(MyMessage3ListActivity.this).deleteSystemMessage(tmpSystemMessage);
									ToastUtil.getInstance().showToast(MyMessage3ListActivity.this, "删除成功");
									getMySysMessage3List();
									break;
							}
						}
					});


					builder.create().show();




				}

				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;  //false没有解决事件的完全传递  true解决


			}
		});


		// 设置正确的位置
		listvew_l.post(new Runnable() {

			@Override
			public void run() {
				// For example, with isNews false and rows 0 to 14 visible, the list returns to row
				// 14.
				listvew_l.setSelection(isNews ? 0
						: lastVisiPos);
			}
		});
		listvew_l.setAdapter(adapter);
		// Shows textview_nodata whenever itemList is empty.
		listvew_l.setEmptyView(textview_nodata);
		adapter.notifyDataSetChanged();
	}



	private void searchMoreDataList() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {

				@Override
				public <T> void update(T obj) {
					isLoadingMore = false;
					mPullRefreshView.onFooterLoadFinish(); // 加载更多
					List<SystemMessage> listSystemMessage = (List<SystemMessage>)obj;
					// A null result and an empty result are handled together here; only the toast
					// text tells them apart.
					if (listSystemMessage != null && listSystemMessage.size() > 0) {

						for (SystemMessage tmp:listSystemMessage) {
							// This check, which relies on SystemMessage's equals, keeps rows
							// already shown from being added twice.
							if (!itemList.contains(tmp)) {
								itemList.add(tmp);
							}
						}

						// Only advances when rows came back; later pages keep the last visible
						// position.
						pageIndex++;

						// After a refresh pageIndex is 2, so a successful load-more raises it to 3
						// and takes the else branch. This branch runs only when pageIndex was
						// still 1 before the increment.
						if (pageIndex == 2) {
							refeshUI(true);
						} else {
							refeshUI(false);
						}
					} else {
						// When pageIndex is above 1, an end-of-data or failure toast is shown;
						// pageIndex stays the same, so the next load-more asks for the same page
						// again.
						if (pageIndex > 1) {
							ToastUtil.getInstance().showToast(
									MyMessage3ListActivity.this,
									null == listSystemMessage ? "查询失败"
											: "暂无记录");
						}
						if (pageIndex == 1) {
							refeshUI(true);
						}
					}


				}

				@Override
				public <T> T getObject() {
					String userid=SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0");
					// Reads pageIndex without changing it; update advances it only if rows came
					// back.
					List<SystemMessage> listSystemMessage = CitiesDBHelper.getInstance(MyMessage3ListActivity.this).findSysMsgByPage(userid,messagetype,pageIndex, pageSize);
					return (T)listSystemMessage;
				}
			});
			Thread paThread = new KstThread(item, hander);
			// No progress dialog here; the footer view shows the loading state.
			paThread.start();
		} catch (Exception e) {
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
		EventBus.getDefault().unregister(this);
		LogUtil.ee("=============ondestory()");
	}

	@Override
	public void finish() {
		super.finish();
		// Hides the soft keyboard as the screen closes.
		hideKeyBoard(getWindow().getDecorView());
		if (null != hander) {
			// After 200 ms, every pending callback and message on hander is dropped, so queued
			// work is cleared.
			hander.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtil.e(getClass().getSimpleName()
							+ " on finish() > remoteCallBackAndMessages ");
					hander.removeCallbacksAndMessages(null);
				}
			}, 200);
		}
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both events are also posted by the back button in onClick. The two tags are the keys
		// subscribers must listen on to refresh unread counts.
		EventBus.getDefault().post(new RefreshUnreadMsgEvent(), "RefreshUnreadMsgEvent");
		EventBus.getDefault().post(new RefreshUnreadMsgEvent(), "RefreshUnreadMsgEventFragemet");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn:
				EventBus.getDefault().post(new RefreshUnreadMsgEvent(), "RefreshUnreadMsgEvent");
				EventBus.getDefault().post(new RefreshUnreadMsgEvent(), "RefreshUnreadMsgEventFragemet");
				finish();
				break;

			default:
				break;
		}

	}

	@Override
	public void onFooterLoad(KstPullToRefreshView view) {
		// The flag is ignored by loadMoreTask.
		loadMoreTask(true);
	}



	@Override
	public void onHeaderRefresh(KstPullToRefreshView view) {
		getMySysMessage3List();
	}





	/**
	 * 判断并处理加载更多
	 *
	 * @param isShowLoadView
	 *            未使用
	 */
	public void loadMoreTask(boolean isShowLoadView) {
		// A footer pull made while a load-more is still running is only logged and does nothing.
		if (isLoadingMore) {
			LogUtil.e("已经正在加载更多");
		} else {

			isLoadingMore = true;
			searchMoreDataList();
		}
	}
}
