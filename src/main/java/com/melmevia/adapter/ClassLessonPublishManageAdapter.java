/*
 * Shows a teacher's published class lessons as list rows and lets each row be edited or deleted.
 * getView fills a recycled row from its Table and wires two buttons. Edit opens
 * PostDemandMode1Activity with the row's fields as extras. Delete asks for confirmation, then
 * posts the lesson id to the server through a TaskItem run by KstThread. The request reports back
 * only through the hander field, whose messages update the shared list or show a toast on the
 * thread that built the adapter; for the -2 case the parsed response is passed through the
 * jsonObject field rather than in the message.
 */
package com.melmevia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmevia.Bean.Table;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.ui.PostDemandMode1Activity;
import com.melmevia.util.General;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassLessonPublishManageAdapter extends BaseAdapter {
	private List<Table> data;
	private LayoutInflater inflater;
	private Context context;
	private Long Id;
	private boolean iseditable;

	/**
	 * Holds the last parsed delete response; the request code writes it before sending -2 so that
	 * the handler can read its msg text.
	 */
	private JSONObject jsonObject;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter. Message
	 * codes are 1 for deleted (the Table in obj leaves the list, redraw and toast), -1 for a failed
	 * request and -2 for a refusal by the server.
	 */
	Handler hander = new Handler() {
		// data.remove(Object) drops the first element equal to the Table carried in obj, so the
		// right row disappears even if positions shifted since the click.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				data.remove(msg.obj);
				ClassLessonPublishManageAdapter.this.notifyDataSetChanged();
				Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(context, "请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				try {
					Toast.makeText(context, jsonObject.getString("msg"),
							Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	};

	public ClassLessonPublishManageAdapter(List<Table> data, Context context) {
		super();
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured as final so that both click listeners below act on this row's Table rather than
		// on fields shared by all rows.
		final Table table=data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.x2_mypublish_item_n, null);
			holder.textview_title = (TextView) convertView
					.findViewById(R.id.textview_title);
			holder.textview_status = (TextView) convertView
					.findViewById(R.id.textview_status);
			holder.textview_pubtime = (TextView) convertView
					.findViewById(R.id.textview_pubtime);
			holder.textview_subject = (TextView) convertView
					.findViewById(R.id.textview_subject);
			holder.textview_address = (TextView) convertView
					.findViewById(R.id.textview_address);
			holder.textview_modtype = (TextView) convertView
					.findViewById(R.id.textview_modtype);
			holder.textview_price = (TextView) convertView
					.findViewById(R.id.textview_price);
			holder.textview_classtime = (TextView) convertView
					.findViewById(R.id.textview_classtime);
			holder.textview_stunum = (TextView) convertView
					.findViewById(R.id.textview_stunum);
			holder.textview_stuev = (TextView) convertView
					.findViewById(R.id.textview_stuev);
			holder.tv_StdtRqst_Address3 = (TextView) convertView
					.findViewById(R.id.tv_StdtRqst_Address3);
			holder.LinearLayout_type1 = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout_type1);
			holder.LinearLayout_type2 = (LinearLayout) convertView
					.findViewById(R.id.LinearLayout_type2);
			holder.button_edit = (Button) convertView
					.findViewById(R.id.button_edit);
			holder.button_delete = (Button) convertView
					.findViewById(R.id.button_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four views are made visible on every bind, so a recycled row shows them whatever
		// state it held before.
		holder.tv_StdtRqst_Address3.setVisibility(View.VISIBLE);
		holder.textview_status.setVisibility(View.VISIBLE);
		holder.LinearLayout_type1.setVisibility(View.VISIBLE);
		holder.LinearLayout_type2.setVisibility(View.VISIBLE);
		holder.textview_title.setText("发布"+table.getId());
		holder.textview_status.setText("已发布");
		holder.textview_pubtime.setText(table.getStartTimeStr());
		holder.textview_subject.setText(table.getGradeName()+"->"+table.getSubjectName());
		holder.textview_address.setText(table.getLocation());
		holder.textview_modtype.setText("班课");
		holder.textview_price.setText(General.doubleTrans(table.getTotalPrice())+"元");
		holder.textview_classtime.setText(table.getStartTimeStr()+"至"+table.getEndTimeStr());
		// The enrolled count is getStudentNum minus getLeftPlaces, e.g. 20 and 5 give "15"; the
		// empty-string prefix keeps setText from treating the int as a resource id.
		holder.textview_stunum.setText(""+(table.getStudentNum()-table.getLeftPlaces()));
		holder.textview_stuev.setText(""+table.getEvaluationNum());
		if(table.getStudentNum()==table.getLeftPlaces()){//当学生报名数为0时，允许编辑
			iseditable=true;
		}else{
			iseditable=false;
		}
		Id=data.get(position).getId();
		// setOnClickListener replaces any listener a recycled button already had, so each click
		// targets the Table currently bound to that row.
		holder.button_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转至编辑页码
				Intent it=new Intent();
				it.setClass(context, PostDemandMode1Activity.class);
				it.putExtra("Id", (Long) table.getId());
				it.putExtra("LessonTitle", table.getLessonTitle());
				it.putExtra("Classname", table.getGradeName()+"->"+table.getSubjectName());
				it.putExtra("GradeName", table.getGradeName());
				it.putExtra("SubjectName", table.getSubjectName());
				it.putExtra("StudentNum", table.getStudentNum()+"");
				it.putExtra("TotalPrice", General.doubleTrans(table.getTotalPrice()));
				it.putExtra("Location", table.getLocation());
				it.putExtra("LessonDescript", table.getLessonDescript());
				// The cast selects the putExtra(String, Serializable) overload for the day-time
				// list.
				it.putExtra("DayTimeSecList", (Serializable)table.getDayTimeSecList());
				it.putExtra("TotalLessonHours", table.getTotalLessonHours()+"");
				// Editing is allowed only while no place has been taken; the flag is recomputed
				// here from the captured Table.
				it.putExtra("iseditable", table.getStudentNum()==table.getLeftPlaces());
				context.startActivity(it);
			}
		});
		holder.button_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示！");
				builder.setMessage("确定删除该班课吗？");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
                  public void onClick(DialogInterface dialog, int which) {
						try {
							TaskItem item = new TaskItem();
							item.setListener(new TaskObjectListener() {

								@Override
								public <T> void update(T obj) {

								}

								@Override
								public <T> T getObject() {
									// getObject does the blocking POST. UserId and token come from
									// SharedPreferences, with "0" when absent, and Data carries
									// the lesson id.
									HttpClientUtil hcu = new HttpClientUtil(
											UrlUtil.postDeleteClassLesson(
													context),
											HttpClientUtil.METHOD_POST);
									hcu.addParam("UserId",
											SharedPreferencesUtils.getInstance().getStringValByKey(
													"UserId", "0"));
									hcu.addParam("token",
											SharedPreferencesUtils.getInstance().getStringValByKey(
													"token", "0"));
									hcu.addParam(
											"versionNo",
											TeacherUtils
													.getVersionName(context));
									hcu.addParam("Data", String.valueOf(table.getId()));

									X2HttpResultVo x2HttpResultVo = hcu
											.syncConnectNew(null);
									// Status 1 is treated as a completed request; any other status
									// leads to the network-failure message -1. The progress dialog
									// is removed on both branches before any message is sent.
									if (x2HttpResultVo.getStatus() == 1) {
										KstDialogUtil.getInstance()
												.removeDialog(context);
										
											try {
												jsonObject = new JSONObject(x2HttpResultVo.getResponseString());
												// Only result_code "1" counts as deleted; any other
												// code sends -2, whose toast shows the server's msg
												// from jsonObject. A JSONException is only printed,
												// so no message is sent and the list stays as it
												// was.
												if (jsonObject.getString("result_code").equals("1")) {
													// Message 1 drops the row from the list on the main
													// thread, then calls notifyDataSetChanged so the list
													// redraws.
													hander.obtainMessage(1, table).sendToTarget();
												}else{
													hander.sendEmptyMessage(-2);
												}
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
										

									} else {
										KstDialogUtil.getInstance()
												.removeDialog(context);
										hander.sendEmptyMessage(-1);
									}
									// Returns null; the outcome is reported only through hander
									// messages.
									return null;
								}
							});
							// The progress dialog is shown before the thread starts, so it already
							// exists when the request code calls removeDialog.
							Thread paThread = new KstThread(item, hander);
							KstDialogUtil.getInstance().showProgressDialog(
									context, 0, "删除中...");
							paThread.start();
						} catch (Exception e) {
							LogUtil.e(Log.getStackTraceString(e));
						}
                  }
              });
				// The negative button does nothing beyond the dialog's default dismissal.
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
      			
      			@Override
                 public void onClick(DialogInterface dialog, int which) {

                 }
             });
				builder.create().show();
			}
		});
		return convertView;
	}


	/**
	 * Caches the row's views so that a recycled row skips findViewById; the private layouts and
	 * buttons can still be reached from the enclosing adapter.
	 */
	public class ViewHolder {
		/*
		 * 条目编号
		 */
		public TextView textview_title;
		/*
		 * 状态栏
		 */
		public TextView textview_status;
		/*
		 * 发布时间
		 */
		public TextView textview_pubtime;
		/*
		 * 科目
		 */
		public TextView textview_subject;
		/*
		 * 学生地址
		 */
		public TextView textview_address;
		/*
		 * 上课方式
		 */
		public TextView textview_modtype;
		/*
		 * 课程总价格
		 */
		public TextView textview_price;
		private LinearLayout LinearLayout_type1;
		private LinearLayout LinearLayout_type2;
		// 上课时间
		public TextView textview_classtime;
		// 报名人数
		public TextView textview_stunum;
		/*
		 * 学生评价
		 */
		public TextView textview_stuev;
		/**
		 * 上课地址
		 */
		public TextView tv_StdtRqst_Address3;
		// 编辑按钮
		private Button button_edit;
		// 删除按钮
		private Button button_delete;
	}
}
