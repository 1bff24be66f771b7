/*
 * Shows the stored user's evaluation messages (messagetype 2) in a pull-to-refresh list, read a
 * page at a time from the local database through CitiesDBHelper. A first load, a header refresh or
 * a delete reloads page 1 and replaces itemList. A footer load appends the page at pageIndex and
 * then advances it. Each query is a TaskItem whose getObject runs the lookup and whose update
 * applies the result, started on a KstThread together with hander. Every result rebuilds the
 * adapter in refeshUI, which also rebinds the handlers that mark a message read or delete it.
 */
package com.melmevia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * 评价消息列表
 */
public class MyMessage2ListActivity extends BaseActivity implements KstPullToRefreshView.OnHeaderRefreshListener, KstPullToRefreshView.OnFooterLoadListener,View.OnClickListener {

	private final String TAG =MyMessage2ListActivity.class.getSimpleName();
	
	private KstPullToRefreshView mPullRefreshView = null;
	private ListView listvew_l;
	private TextView tv_title;
	private Button left_btn;
	private TextView textview_nodata;
	/**
	 * Backing list for every adapter built here. Both loaders and the item click handler write
	 * into it, so each new adapter and the listeners see the same rows.
	 */
	private List<SystemMessage> itemList = new ArrayList<SystemMessage>();
	/**
	 * Next page to ask for, counted from 1. A header load resets it to 1 and leaves it at 2, and a
	 * footer load raises it by one after each non-empty page.
	 */
	private int pageIndex=1;
	private int pageSize=15;
	/**
	 * Set by loadMoreTask and cleared in the update of either loader.
	 */
	private boolean isLoadingMore=false;
	private int messagetype=2;//2评价消息
	protected QuickAdapter<SystemMessage> adapter;
	/**
	 * Given to every KstThread and cleared 200 ms after finish. Its own handleMessage does
	 * nothing.
	 */
	Handler hander = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.x2_list_mypublish_stu, null);
		// Window features must be requested before setContentView, so this call stays ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		// Balanced by unregister in onDestroy.
		EventBus.getDefault().register(this);
		AppManager.getAppManager().addActivity(this);
		
		initView(view);
		initData();
		
	}
	
	public void initView(View view){
		
		mPullRefreshView = (KstPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		listvew_l = (ListView) view.findViewById(R.id.listvew_l);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		left_btn = (Button) view.findViewById(R.id.left_btn);
		textview_nodata=(TextView) view.findViewById(R.id.textview_nodata);
		
	}
	public void initData(){
		
		mPullRefreshView.setOnHeaderRefreshListener(this);
		mPullRefreshView.setOnFooterLoadListener(this);
		mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		
		tv_title.setText("评价消息");
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setOnClickListener(this);
		
		// This first adapter has no read or unread colouring. It is replaced by the one built in
		// refeshUI when the first query returns.
		adapter = new EnhancedQuickAdapter<SystemMessage>(this, R.layout.x2_systemmessage_item, itemList){
				
				@Override
				protected void convert(BaseAdapterHelper helper, SystemMessage item, boolean first) {
					helper.setText(R.id.textview_title, item.getCreatetimestr());
					helper.setText(R.id.textview_content, item.getMessagecontent());
				}
				
			};
			listvew_l.setAdapter(adapter);
		
		
		// Fills the list on open, behind a progress dialog, without waiting for a pull.
		getMySysMessage2List();
	}
	
	
	/**=========================获取列表=====================================================*/
	private void getMySysMessage2List() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {

				@SuppressWarnings("unchecked")
				public <T> void update(T obj) {
					// This loader serves the first load, header refreshes and reloads after a
					// delete. So it removes the dialog and finishes both the header and the footer
					// indicators.
					KstDialogUtil.getInstance().removeDialog(MyMessage2ListActivity.this);
					isLoadingMore=false;
					mPullRefreshView.onHeaderRefreshFinish();
					mPullRefreshView.onFooterLoadFinish();
					 List<SystemMessage> listSystemMessage = (List<SystemMessage>)obj;
			            if (listSystemMessage != null){
				            // itemList is replaced by what the query returns, so an empty result
				            // clears it. A null result leaves the previous rows in place.
				            itemList.clear();
				            for(SystemMessage tmp : listSystemMessage){
				            	itemList.add(tmp);
				            }
			            }
						// The no-data text is only set here. The empty view bound in refeshUI
						// decides when it is shown.
						if(itemList.size()<=0){
							textview_nodata.setText("您还没有评价消息");
						}
			            // true selects row 0, since the list now starts again from page 1.
			            refeshUI(true);
				}

				@SuppressWarnings("unchecked")
				public <T> T getObject() {
					pageIndex=1;
					String userid = SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0");
					// The query always asks for page 1 here, because pageIndex was reset just
					// above, and leaves pageIndex at 2 for the next footer load. With pageSize 15
					// that means rows 1 to 15 of messagetype 2 for the stored UserId, or for user
					// "0" if no UserId is saved.
					List<SystemMessage> listSystemMessage = CitiesDBHelper.getInstance(MyMessage2ListActivity.this).findSysMsgByPage(userid, messagetype, pageIndex++, pageSize);
					return (T) listSystemMessage;
				}
			});
			Thread paThread = new KstThread(item, hander);
			// The dialog shown here is removed only in this loader's update.
			KstDialogUtil.getInstance().showProgressDialog(this, 0, "");
			paThread.start();

		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}
	

	/**============刷新界面==========================================================*/
	private void refeshUI(boolean isNews) {
		//记录最后可见位置
		final int lastVisiPos = listvew_l.getLastVisiblePosition();
		//创建适配器
		adapter = new EnhancedQuickAdapter<SystemMessage>(this, R.layout.x2_systemmessage_item, itemList){
			@Override
			protected void convert(BaseAdapterHelper helper, SystemMessage item, boolean first) {
			
				helper.setText(R.id.textview_title, item.getCreatetimestr());
				helper.setText(R.id.textview_content, item.getMessagecontent());
				// An isread of 1 is drawn grey and any other value black. The item click sets it
				// to 1.
				if(item.getIsread()==1){
					helper.setTextColor(R.id.textview_title, getResources().getColor(R.color.x2$__989898));
					helper.setTextColor(R.id.textview_content, getResources().getColor(R.color.x2$__989898));
				}else{
					helper.setTextColor(R.id.textview_title, getResources().getColor(R.color.black));
					helper.setTextColor(R.id.textview_content, getResources().getColor(R.color.black));
				}
				
			}
			
		};
		/**===============列表单击事件=================================================*/
		listvew_l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Object obj = parent.getItemAtPosition(position);//获取listview中item项对应的数据
				LogUtil.e(getClass().getSimpleName()+"ItemClickListener  obj="+obj);
				if (obj instanceof SystemMessage) {
					SystemMessage tmpSystemMessage =(SystemMessage) obj;
					// Marks the message read in memory and in the database. The row turns grey at
					// once and stays grey after the next reload.
					tmpSystemMessage.setIsread(1);
					CitiesDBHelper.getInstance(MyMessage2ListActivity.this).updateSystemMessage(tmpSystemMessage);
					try {
						// position comes from the ListView, and an out-of-range index is only
						// logged, so the detail screen still opens.
						itemList.set(position, tmpSystemMessage);
					} catch (Exception e) {
						LogUtil.e(Log.getStackTraceString(e));
					}
					adapter.notifyDataSetChanged();
					Intent intent = new Intent(MyMessage2ListActivity.this, MyOrderDetailActivity.class);
					// The detail screen gets the message's dataid as a string under the key
					// requestid.
					intent.putExtra("requestid", String.valueOf(tmpSystemMessage.getDataid()));
					startActivity(intent);
				}
			}
		});
		/**===============列表长按事件=================================================*/
		listvew_l.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				Object obj = parent.getItemAtPosition(position);//获取listview中item项对应的数据
				LogUtil.e(getClass().getSimpleName()+"ItemClickListener  obj="+obj);
				if (obj instanceof SystemMessage) {
					final SystemMessage tmpSystemMessage =(SystemMessage) obj;
			        final String items[] = { "删除" };
			        // The light theme wrapper styles the single "删除" row of the dialog.
			        final Context dialogContext =  new ContextThemeWrapper(MyMessage2ListActivity.this, android.R.style.Theme_Light);
			        ListAdapter adapter2 = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, items);
			        AlertDialog.Builder builder = new AlertDialog.Builder(MyMessage2ListActivity.this);
			        builder.setTitle("");
			               
			        // -1 preselects no row. Choosing row 0 deletes the message from the database,
			        // then reloads page 1, which also resets pageIndex.
			        builder.setSingleChoiceItems(adapter2, -1, new DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialog, int which) {
			        		dialog.dismiss();
			            	switch (which) {
	                		case 0:
	                			CitiesDBHelper.getInstance(MyMessage2ListActivity.this).deleteSystemMessage(tmpSystemMessage);
	                			ToastUtil.getInstance().showToast(MyMessage2ListActivity.this, "删除成功");
	                			getMySysMessage2List();
	                			break;
	                		default:
	                			break;
	                		}
	                	}
			        });

			        builder.create().show();
				}
				// Returning true consumes the long press, so the item click does not fire as well.
				return true;
			}
			
		});
		// Posted so the selection is applied after setAdapter below. With isNews it goes to row 0,
		// otherwise to the row last visible before the rebuild.
		listvew_l.post(new Runnable() {
			public void run() {
				listvew_l.setSelection(isNews?0:lastVisiPos);
			}
		});
		listvew_l.setAdapter(adapter);
		// textview_nodata is shown whenever the new adapter has no rows.
		listvew_l.setEmptyView(textview_nodata);
		adapter.notifyDataSetChanged();
	}
	
	/**=========================刷新获取更多的列表=====================================================*/
	private void searchMoreDataList() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {

				@SuppressWarnings("unchecked")
				public <T> void update(T obj) {
					// Unlike the header loader, this removes no dialog and finishes only the
					// footer indicator.
					isLoadingMore=false;
					mPullRefreshView.onFooterLoadFinish();
					 List<SystemMessage> listSystemMessage = (List<SystemMessage>)obj;
					 if (listSystemMessage != null && listSystemMessage.size()>0){
				            for(SystemMessage tmp : listSystemMessage){
				            	// contains skips rows already in itemList, so an overlapping page
				            	// adds nothing twice.
				            	if(!itemList.contains(tmp)){
				            		itemList.add(tmp);
				            	}
				            }
				            // pageIndex advances only after a non-empty page. For example, after
				            // page 2 arrives it becomes 3, so the next footer load asks for rows
				            // 31 to 45. A header refresh leaves pageIndex at 2.
				            pageIndex = pageIndex + 1;
				            // pageIndex is 2 here only when the page just loaded was page 1. After
				            // a header load it is already 2, so a footer load fetches page 2,
				            // moves pageIndex to 3 and keeps the scroll position.
				            if(pageIndex==2){
				            	refeshUI(true);
				            }
				            else{
				            	refeshUI(false);
				            }
				            
				     }else{
				    	 // For an empty or null page pageIndex stays put, so the next pull asks
				    	 // for the same page again. Past page 1 a toast says "查询失败" for null or
				    	 // "暂无记录" for empty. On page 1 the list is redrawn so the empty view can
				    	 // show.
				    	 if(pageIndex>1){
				    		 ToastUtil.getInstance().showToast(MyMessage2ListActivity.this, listSystemMessage==null?"查询失败":"暂无记录");
			            }
				    	 if(pageIndex==1){
				    		 refeshUI(true);
				    	 }
				     }
					
				}

				@SuppressWarnings("unchecked")
				public <T> T getObject() {
					String userid = SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0");
					// Reads pageIndex without changing it; update advances it.
					List<SystemMessage> listSystemMessage = CitiesDBHelper.getInstance(MyMessage2ListActivity.this).findSysMsgByPage(userid, messagetype, pageIndex, pageSize);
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
		//統計時長
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//統計時長
		TCAgent.onPause(this);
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
	public void finish(){
		super.finish();
		//隐藏软键盘
        this.hideKeyBoard(getWindow().getDecorView());
		// 200 ms after finish, every pending message and callback on hander is dropped.
		if(hander != null){
			hander.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtil.e(getClass().getSimpleName()+" on finish() > remoteCallBackAndMessages ");
					hander.removeCallbacksAndMessages(null);
				}
			}, 200);
		}
    }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
    	// The same event is posted under two tags, RefreshUnreadMsgEvent and
    	// RefreshUnreadMsgEventFragemet.
    	EventBus.getDefault().post(new RefreshUnreadMsgEvent(),"RefreshUnreadMsgEvent");
    	EventBus.getDefault().post(new RefreshUnreadMsgEvent(),"RefreshUnreadMsgEventFragemet");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			//返回
			EventBus.getDefault().post(new RefreshUnreadMsgEvent(),"RefreshUnreadMsgEvent");
			EventBus.getDefault().post(new RefreshUnreadMsgEvent(),"RefreshUnreadMsgEventFragemet");
			// Posts the same two events as onBackPressed, then finishes.
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFooterLoad(KstPullToRefreshView view) {
		// A footer pull goes through the busy check in loadMoreTask.
		loadMoreTask(true);
	}

	@Override
	public void onHeaderRefresh(KstPullToRefreshView view) {
		// A header pull reloads page 1, which resets pageIndex to 2.
		getMySysMessage2List();
	}
	
	public void loadMoreTask(boolean isShowLoadView){
		// isLoadingMore is set here and cleared when the page arrives, so overlapping footer loads
		// are skipped.
		if(isLoadingMore){
			LogUtil.e("已经正在加载更多");
			return;
		}
		isLoadingMore=true;
		searchMoreDataList();
	}
}
