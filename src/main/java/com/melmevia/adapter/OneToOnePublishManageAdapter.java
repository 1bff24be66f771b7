/*
 * Lists a teacher's published 1V1 lessons and lets each one be edited or deleted. getView binds a
 * Model1v1ClassSettingBean to a recycled row and shows the lowest nonzero price as a "from" price.
 * Edit opens Mode1v1ClassSetting with the lesson's fields as extras. Delete asks for confirmation,
 * then posts the lesson id through a KstThread while a progress dialog is shown. The outcome comes
 * back through the hander field as message 1, -1 or -2. The jsonObject field carries the server's
 * reply from the request code to that handler.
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

import com.melmevia.Bean.Model1v1ClassSettingBean;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.ui.Mode1v1ClassSetting;
import com.melmevia.util.General;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.UrlUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 1V1发布信息Adapter
 *
 */
public class OneToOnePublishManageAdapter extends BaseAdapter {

	/**
	 * Held by reference. A confirmed delete removes the entry from this same list, on the main
	 * thread.
	 */
	private List<Model1v1ClassSettingBean> data;
	private LayoutInflater inflater;
	/**
	 * Last parsed delete response. It is written in getObject and read by the handler's -2 case to
	 * show the server's msg text.
	 */
	private JSONObject jsonObject;
 	private Context context;
 	
	public OneToOnePublishManageAdapter(List<Model1v1ClassSettingBean> data, Context context) {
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
		Model1v1ClassSettingBean model1v1ClassSettingBean = data.get(position);
		ViewHolder holder;
		// Only a freshly inflated row needs its child views looked up; a recycled one gets its
		// ViewHolder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.x2_mypublish_item_n, null);
			holder.textview_title = (TextView)convertView.findViewById(R.id.textview_title);
			holder.textview_status = (TextView)convertView.findViewById(R.id.textview_status);
			holder.textview_pubtime = (TextView)convertView.findViewById(R.id.textview_pubtime);
			holder.textview_subject = (TextView)convertView.findViewById(R.id.textview_subject);
			holder.textview_address = (TextView)convertView.findViewById(R.id.textview_address);
			holder.textview_modtype = (TextView)convertView.findViewById(R.id.textview_modtype);
			holder.textview_price = (TextView)convertView.findViewById(R.id.textview_price);
			holder.textview_classtime = (TextView)convertView.findViewById(R.id.textview_classtime);
			holder.textview_stunum = (TextView)convertView.findViewById(R.id.textview_stunum);
			holder.textview_stuev = (TextView)convertView.findViewById(R.id.textview_stuev);
			holder.button_edit = (Button)convertView.findViewById(R.id.button_edit);
			holder.button_delete = (Button)convertView.findViewById(R.id.button_delete);
			holder.tv_StdtRqst_Address3=(TextView) convertView.findViewById(R.id.tv_StdtRqst_Address3);
			holder.LinearLayout_type1=(LinearLayout) convertView.findViewById(R.id.LinearLayout_type1);
			holder.LinearLayout_type2=(LinearLayout) convertView.findViewById(R.id.LinearLayout_type2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The row title is "发布" followed by the lesson id.
		holder.textview_title.setText("发布"+model1v1ClassSettingBean.getId());
		holder.textview_pubtime.setText(model1v1ClassSettingBean.getLastModifyTime());
		holder.textview_subject.setText(model1v1ClassSettingBean.getGradeName()+"->"+model1v1ClassSettingBean.getSubjectName());
		holder.textview_address.setText(model1v1ClassSettingBean.getClassAddress());
		holder.textview_modtype.setText("1V1课程");
		//根据情况去排除为0的数值
		if(String.valueOf(data.get(position).getPriceOfTeacherDropIn()).equals("0.0") && String.valueOf(data.get(position).getPriceOfNegotiate()).equals("0.0")){
			// A price counts as absent only when its string form is exactly "0.0". When teacher
			// and negotiate prices are both absent, the student price is shown: s=80, t=0, n=0
			// shows 80元/小时 起. If all three are 0 this first branch still matches and shows the
			// student price of 0.
			holder.textview_price.setText(General.doubleTrans(data.get(position).getPriceOfStudentDropIn())+"元/小时 起");
		}else if(String.valueOf(data.get(position).getPriceOfStudentDropIn()).equals("0.0") && String.valueOf(data.get(position).getPriceOfNegotiate()).equals("0.0")){
			// Only the teacher price is set, so it is shown alone.
			holder.textview_price.setText(General.doubleTrans(data.get(position).getPriceOfTeacherDropIn())+"元/小时 起");
		}else if(String.valueOf(data.get(position).getPriceOfStudentDropIn()).equals("0.0") && String.valueOf(data.get(position).getPriceOfTeacherDropIn()).equals("0.0")){
			// Only the negotiated price is set.
			holder.textview_price.setText(General.doubleTrans(data.get(position).getPriceOfNegotiate())+"元/小时 起");
		}else if(String.valueOf(data.get(position).getPriceOfNegotiate()).equals("0.0") && data.get(position).getPriceOfStudentDropIn() <= data.get(position).getPriceOfTeacherDropIn()){
			// With just the negotiated price absent, the lower of student and teacher is shown; a
			// tie goes to the student price.
			holder.textview_price.setText(General.doubleTrans(data.get(position).getPriceOfStudentDropIn())+"元/小时 起");
		}else if(String.valueOf(data.get(position).getPriceOfNegotiate()).equals("0.0") && data.get(position).getPriceOfStudentDropIn() > data.get(position).getPriceOfTeacherDropIn()){
			holder.textview_price.setText(General.doubleTrans(data.get(position).getPriceOfTeacherDropIn())+"元/小时 起");
		}else if(String.valueOf(data.get(position).getPriceOfTeacherDropIn()).equals("0.0") && data.get(position).getPriceOfStudentDropIn() <= data.get(position).getPriceOfNegotiate()){
			// With just the teacher price absent, the lower of student and negotiated is shown:
			// s=60, n=90 shows 60.
			holder.textview_price.setText(General.doubleTrans(data.get(position).getPriceOfStudentDropIn())+"元/小时 起");
		}else if(String.valueOf(data.get(position).getPriceOfTeacherDropIn()).equals("0.0") && data.get(position).getPriceOfStudentDropIn() > data.get(position).getPriceOfNegotiate()){
			holder.textview_price.setText(General.doubleTrans(data.get(position).getPriceOfNegotiate())+"元/小时 起");
		}else if(String.valueOf(data.get(position).getPriceOfStudentDropIn()).equals("0.0") && data.get(position).getPriceOfTeacherDropIn() <= data.get(position).getPriceOfNegotiate()){
			// With just the student price absent, the lower of teacher and negotiated is shown,
			// and a tie goes to the teacher price.
			holder.textview_price.setText(General.doubleTrans(data.get(position).getPriceOfTeacherDropIn())+"元/小时 起");
		}else if(String.valueOf(data.get(position).getPriceOfStudentDropIn()).equals("0.0") && data.get(position).getPriceOfTeacherDropIn() > data.get(position).getPriceOfNegotiate()){
			holder.textview_price.setText(General.doubleTrans(data.get(position).getPriceOfNegotiate())+"元/小时 起");
		}else{
			double sprice = data.get(position).getPriceOfStudentDropIn();
			double tprice = data.get(position).getPriceOfTeacherDropIn();
			double nprice = data.get(position).getPriceOfNegotiate();
			// The smallest of the three prices. For example, s=120, t=90 and n=100 give
			// min(s,t)=90, and 90<=100, so 90 is shown.
			double minprice = (sprice<=tprice?sprice:tprice) <= nprice ? (sprice<=tprice?sprice:tprice)  : nprice;
			holder.textview_price.setText(General.doubleTrans(minprice)+"元/小时 起");

		}
		// position is final and data.get(position) is read at click time. The extras describe
		// whatever bean sits at that index when the button is pressed, with prices formatted
		// through General.doubleTrans.
		holder.button_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(context,Mode1v1ClassSetting.class);
				it.putExtra("id",data.get(position).getId());
				it.putExtra("LessonTitle",data.get(position).getLessonTitle());
				it.putExtra("GradeName",data.get(position).getGradeName());
				it.putExtra("SubjectName",data.get(position).getSubjectName());
				it.putExtra("Description",data.get(position).getDescription());
				it.putExtra("ClassAddress", data.get(position).getClassAddress());
				it.putExtra("PriceOfTeacherDropIn", General.doubleTrans(data.get(position).getPriceOfTeacherDropIn()));
				it.putExtra("PriceOfStudentDropIn",  General.doubleTrans(data.get(position).getPriceOfStudentDropIn()));
				it.putExtra("PriceOfNegotiate",  General.doubleTrans(data.get(position).getPriceOfNegotiate()));
				it.putExtra("ispublishEditor", "1");
				
				context.startActivity(it);
			}
		});
		// Deletion runs only after the user picks "是" in the confirmation dialog.
		holder.button_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示！");
				builder.setMessage("确定删除该1V1课程吗？");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							TaskItem item = new TaskItem();
							// update is empty, so the listener reports back only through the
							// messages getObject posts to hander.
							item.setListener(new TaskObjectListener() {
									
									@Override
									public <T> void update(T obj) {
										
									}
									
									@SuppressWarnings("unchecked")
									@Override
									public <T> T getObject() {
										HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postDeleteTeacher121Lesson(context),HttpClientUtil.METHOD_POST);
										// UserId and token fall back to "0" when they are not
										// stored; Data is the lesson id as a string.
										hcu.addParam("UserId",SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0") );
										hcu.addParam("token",SharedPreferencesUtils.getInstance().getStringValByKey("token", "0") );
										hcu.addParam("versionNo",TeacherUtils.getVersionName(context));
										hcu.addParam("Data", String.valueOf(data.get(position).getId()));
										X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
										// A status other than 1 becomes message -1, the
										// network-failure toast. With status 1 the body is parsed
										// and result_code chooses between success (1) and -2. The
										// progress dialog is dismissed on both paths.
										if(x2HttpResultVo.getStatus()==1){
											KstDialogUtil.getInstance().removeDialog(context);
											try {
												jsonObject = new JSONObject(x2HttpResultVo.getResponseString());
												if(jsonObject.getString("result_code").equals("1")){
													// The row leaves the list when the handler
													// receives message 1, on the main thread, and the
													// view is refreshed there.
													hander.obtainMessage(1, data.get(position)).sendToTarget();
												}else{
													hander.sendEmptyMessage(-2);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}else{
											KstDialogUtil.getInstance().removeDialog(context);
											hander.sendEmptyMessage(-1);
										}
										return null;
										
									}
								});
							// The progress dialog is shown before the thread starts, so the
							// removeDialog calls inside getObject come after it exists.
							Thread paThread = new KstThread(item, hander);
							KstDialogUtil.getInstance().showProgressDialog(context, 0, "删除中...");
							paThread.start();
							
						} catch (Exception e) {
							LogUtil.e(Log.getStackTraceString(e));
						}
					}
				});
				// The negative button has no action; pressing it just closes the dialog.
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
	 * Created without a Looper argument, so it handles messages on the thread that builds the
	 * adapter, where the list and views can be touched.
	 */
	Handler hander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(context,"请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// List.remove(Object) deletes the first element equal to the bean sent with the
				// message, not an index. Rows that moved since the request started therefore do
				// not cause a wrong removal.
				data.remove(msg.obj);
				notifyDataSetChanged();
				Toast.makeText(context,"删除成功！", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				try {
					// Relies on jsonObject having been set in getObject just before -2 was sent.
					Toast.makeText(context,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
	          default:
	                break;
			}
		}
	};
	
	/**
	 * Child views of one x2_mypublish_item_n row, kept in the row's tag for reuse.
	 */
	public class ViewHolder{
		public TextView textview_title;
		public TextView textview_status;
		public TextView textview_pubtime;
		public TextView textview_subject;
		public TextView textview_address;
		public TextView textview_modtype;
		public TextView textview_price;
		public TextView textview_classtime;
		public TextView textview_stunum;
		public TextView textview_stuev;
		public TextView tv_StdtRqst_Address3;
		private LinearLayout LinearLayout_type1;
		private LinearLayout LinearLayout_type2;
		private Button button_edit;
		private Button button_delete;
	}

}
