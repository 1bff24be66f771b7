/*
 * Shows the teacher's one-to-one lessons and lets each be edited or deleted. Requests build a
 * TaskItem whose getObject makes a blocking HTTP call and reports only through messages to hander.
 * The handler copies rows into otokcdata and redraws the adapter. A tap on a row opens a dialog:
 * delete asks the server and then removes the row locally, and edit opens Mode1v1ClassSetting with
 * the row's fields. The static refreshClass1v1 flag makes onResume reload the list, and the other
 * buttons open the add-lesson and teaching-time screens.
 */
package com.melmevia.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmevia.Bean.Model1v1ClassSettingBean;
import com.melmevia.Bean.OneToOneLessonInfo;
import com.melmevia.adapter.Model1v1PostAdapter;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述 发布1v1课程
 */
public class PostDemandMode2Activity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private final String TAG = PostDemandMode2Activity.class.getSimpleName();
	private Button set_teachtime;
	private TextView tv_title;
	private ListView pd2_list;
	private LinearLayout pd2_addclass;
	private Button left_btn;
	/**
	 * The same list object given to the adapter in init(). Handler message 1 replaces its
	 * contents.
	 */
	private List<Model1v1ClassSettingBean> otokcdata;
	private Model1v1PostAdapter model1v1PostAdapter;
	/**
	 * Static, so it is shared by every instance. onResume clears it before reloading, so one set
	 * causes one reload.
	 */
	public static boolean refreshClass1v1 = false;

	/**
	 * Message codes: 1 puts the rows in obj into otokcdata and redraws the adapter from it, -1
	 * means the request failed, -2 means the server's result_code was not "1", and -3 means a
	 * delete was rejected.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// obj must not be otokcdata itself, or clear() would empty it before addAll. This
				// is why the delete path sends a copy.
				otokcdata.clear();
				otokcdata.addAll((List<Model1v1ClassSettingBean>) msg.obj);
				model1v1PostAdapter.refreshdata(otokcdata);
				break;
			case -1:
				Toast.makeText(PostDemandMode2Activity.this, "请求失败，请检查网络!",
						Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(PostDemandMode2Activity.this, "获取课程信息失败，请重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case -3:
				Toast.makeText(PostDemandMode2Activity.this, "删除失败!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_demand2);
		/** 把Activity加到AppManager中 **/
		AppManager.getAppManager().addActivity(this);
		// Must run before getData, because the handler's message 1 writes into otokcdata and the
		// adapter that init() creates.
		init();
		getData();
		pd2_list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (refreshClass1v1) {
			refreshClass1v1 = false;
			// If the reload returns no lessons, message 1 is never sent, so the adapter is told
			// here that the list was emptied.
			otokcdata.clear();
			model1v1PostAdapter.notifyDataSetChanged();
			getData();
		}
	}

	private void init() {
		left_btn = (Button) findViewById(R.id.left_btn);
		set_teachtime = (Button) findViewById(R.id.set_teachtime);
		tv_title = (TextView) findViewById(R.id.tv_title);
		pd2_addclass = (LinearLayout) findViewById(R.id.pd2_addclass);

		left_btn.setVisibility(View.VISIBLE);

		tv_title.setText("发布课程（1V1模式）");
		left_btn.setOnClickListener(this);
		pd2_addclass.setOnClickListener(this);
		set_teachtime.setOnClickListener(this);

		pd2_list = (ListView) findViewById(R.id.pd2_list);

		// Creating it before setAdapter means the adapter and the handler work on the same list.
		otokcdata = new ArrayList<Model1v1ClassSettingBean>();
		model1v1PostAdapter = new Model1v1PostAdapter(otokcdata, this);
		pd2_list.setAdapter(model1v1PostAdapter);
	}

	private void getData() {
		try {
			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
				}

				@Override
				public <T> T getObject() {
					HttpClientUtil hcu = null;
					String url = UrlUtil
							.postQueryTeacher121LessonList(PostDemandMode2Activity.this);
					hcu = new HttpClientUtil(url, HttpClientUtil.METHOD_POST);
					// UserId is sent both as UserId and as Data; "0" is used when no value is
					// stored.
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
					hcu.addParam("VersionNo",
							TeacherUtils.getVersionName(PostDemandMode2Activity.this));
					hcu.addParam("Data", SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					// Status 1 means the HTTP call succeeded; result_code "1" then means the
					// server accepted the request. Each outcome removes the progress dialog.
					if (x2HttpResultVo.getStatus() == 1) {
						Gson gson = new Gson();
						OneToOneLessonInfo oneToOneLessonInfo = gson.fromJson(
								x2HttpResultVo.getResponseString(),
								OneToOneLessonInfo.class);
						if (oneToOneLessonInfo.getResult_code().equals("1")) {
							KstDialogUtil.getInstance().removeDialog(
									PostDemandMode2Activity.this);
							// An empty lesson list sends no message, so the list keeps whatever it
							// held. onResume clears it first for this reason.
							if (oneToOneLessonInfo.getData() != null
									&& oneToOneLessonInfo.getData().size() > 0) {
								// Message 1 carries the new contents; the handler puts them in
								// the list on the main thread and redraws.
								hander.obtainMessage(1, oneToOneLessonInfo.getData()).sendToTarget();
							}
						} else {
							KstDialogUtil.getInstance().removeDialog(
									PostDemandMode2Activity.this);
							hander.sendEmptyMessage(-2);
						}
					} else {
						KstDialogUtil.getInstance().removeDialog(
								PostDemandMode2Activity.this);
						hander.sendEmptyMessage(-1);
					}
					// The return value is ignored; all results travel as hander messages.
					return null;
				}
			});
			Thread paThread = new KstThread(item, hander);
			// Shown before start(), so the removeDialog calls inside getObject cannot run before
			// the dialog exists.
			KstDialogUtil.getInstance().showProgressDialog(
					PostDemandMode2Activity.this, 0, "查询中...");
			paThread.start();
		} catch (Exception e) {
			// Setup errors are only logged; the user sees no message.
			LogUtil.e(Log.getStackTraceString(e));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pd2_addclass:// 添加课程按钮
			// Opens the setting screen with no extras; the edit path passes an id and fields
			// instead.
			Intent it = new Intent();
			it.setClass(PostDemandMode2Activity.this,
					Mode1v1ClassSetting.class);
			startActivity(it);
			break;
		case R.id.set_teachtime:
			startActivity(new Intent(this, SetTeachtimeActivity.class));
			break;
		case R.id.left_btn:// 左侧关闭按钮
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Both dialog actions run later, when their buttons are tapped, and use position as an
		// index into this list.
		otokcdata = model1v1PostAdapter.getList();
		final Dialog dialog = new Dialog(this);
		// It has to be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View layout = LayoutInflater.from(this).inflate(
				R.layout.model1v1_dialog, null);
		TextView model1v1_edit = (TextView) layout.findViewById(R.id.model1v1_edit);
		TextView model1v1_delete = (TextView) layout.findViewById(
				R.id.model1v1_delete);

		dialog.setContentView(layout);
		dialog.show();
		model1v1_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					TaskItem item = new TaskItem();
					item.setListener(new TaskObjectListener() {
						@Override
						public <T> void update(T obj) {
						}

						@Override
						public <T> T getObject() {
							HttpClientUtil hcu = null;
							String url = UrlUtil
									.postDeleteTeacher121Lesson(PostDemandMode2Activity.this);
							hcu = new HttpClientUtil(url,
									HttpClientUtil.METHOD_POST);
							hcu.addParam(
									"UserId",
									SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
							hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
							hcu.addParam("VersionNo",
									TeacherUtils.getVersionName(PostDemandMode2Activity.this));
							// The lesson to delete is sent as its id converted to a string.
							hcu.addParam("Data", otokcdata.get(position)
									.getId() + "");
							X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
							if (x2HttpResultVo.getStatus() == 1) {
								try {
									JSONObject jsonobj = new JSONObject(x2HttpResultVo.getResponseString());
									if (jsonobj.getString("result_code")
											.equals("1")) {
										// This removes by the index captured when the dialog
										// opened, after the server confirmed the deletion, from a
										// copy that message 1 puts in the list on the main thread.
										List<Model1v1ClassSettingBean> left = new ArrayList<Model1v1ClassSettingBean>(otokcdata);
										left.remove(position);
										hander.obtainMessage(1, left).sendToTarget();
									} else {
										hander.sendEmptyMessage(-3);
									}
								} catch (JSONException e) {
									e.printStackTrace();

								}
							} else {
								hander.sendEmptyMessage(-1);
							}

							return null;
						}
					});
					// Unlike getData, no progress dialog is shown for a delete.
					Thread paThread = new KstThread(item, hander);
					paThread.start(); // 线程启动
				} catch (Exception e) {
					LogUtil.e(Log.getStackTraceString(e));
				}
				// The dialog closes as soon as the request starts, without waiting for its result.
				dialog.dismiss();
			}
		});
		model1v1_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(PostDemandMode2Activity.this,
						Mode1v1ClassSetting.class);
				// Sends the row's fields with prices formatted by doubleTrans, plus position, and
				// starts the screen with request code 1.
				it.putExtra("id", otokcdata.get(position).getId());
				it.putExtra("LessonTitle", otokcdata.get(position).getLessonTitle());
				it.putExtra("GradeName", otokcdata.get(position).getGradeName());
				it.putExtra("SubjectName", otokcdata.get(position).getSubjectName());
				it.putExtra("Description", otokcdata.get(position).getDescription());
				it.putExtra("ClassAddress", otokcdata.get(position).getClassAddress());
				it.putExtra("PriceOfTeacherDropIn", doubleTrans(otokcdata.get(position).getPriceOfTeacherDropIn()));
				it.putExtra("PriceOfStudentDropIn", doubleTrans(otokcdata.get(position).getPriceOfStudentDropIn()));
				it.putExtra("PriceOfNegotiate", doubleTrans(otokcdata.get(position).getPriceOfNegotiate()));
				it.putExtra("position", position);
				PostDemandMode2Activity.this.startActivityForResult(it, 1);
				dialog.dismiss();
			}
		});
	}

	public static String doubleTrans(double num) {
		// Math.round returns a long, so the difference is zero only for whole numbers that fit in
		// a long. For example, 5.0 gives "5" and 5.5 gives "5.5". 1e20 rounds to Long.MAX_VALUE,
		// so it comes back as "1.0E20", and NaN gives "NaN".
		if (Math.round(num) - num == 0) {
			return String.valueOf((long) num);
		}
		return String.valueOf(num);
	}
}
