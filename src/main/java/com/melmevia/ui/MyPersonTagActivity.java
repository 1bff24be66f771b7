/*
 * Lets the user pick up to eight personality tags from a grid of preset labels plus any custom
 * ones, then posts the picks to the server. dataList holds the cell order, with the ADD cell kept
 * last, and map holds each label's selected flag. onItemClick changes map and the adapter reads it
 * when drawing each cell. Saving gathers the selected labels in grid order and sends them as a
 * JSON array on a KstThread. The hander gets a result code on the main thread and, on success,
 * returns the chosen labels to the caller and closes.
 */
package com.melmevia.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Subject 我的个性标签
 */
public class MyPersonTagActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private final String TAG = MyPersonTagActivity.class.getSimpleName();

	private GridView grid;
	private GridViewAdapter1 adapter;
	/**
	 * Cell order for the grid: the preset labels, any custom ones, then ADD as the last cell. The
	 * adapter is given this same list object, so changes here show after a notify.
	 */
	private ArrayList<String> dataList;
	/**
	 * Selected flag per label, keyed by its text. Every entry in dataList, ADD included, needs a
	 * key here: onClick, hander and getView read map.get of each cell, and a missing key would
	 * throw a NullPointerException.
	 */
	private Map<String, Boolean> map;
	
	private TextView tv_title;
	private Button left_btn;
	private Button right_btn;
	
	private String[] data = new String[] { "幽默", "桃李遍地", "名校毕业", "在职教师", "特级教师",
			"艺术达人", "高颜值", "认真负责", "学霸君", "在校学生", "教学专家" };
	/**
	 * Marker value for the add cell; getView and onItemClick recognise that cell only by equality
	 * with it.
	 */
	private String ADD = "";
	/**
	 * Reused on every save, so onClick clears it before collecting.
	 */
	private List<String> selectedlist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myperson_tag);
		
		AppManager.getAppManager().addActivity(this);

		dataList = new ArrayList<String>();
		map = new HashMap<String, Boolean>();

		// Fills dataList and map before the adapter is built, so the first layout already shows
		// every preset cell.
		init(); // 初始化原始数据
		
		grid = (GridView) findViewById(R.id.persontag_grid);
		adapter = new GridViewAdapter1(this, dataList);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		right_btn = (Button)findViewById(R.id.right_btn);
		left_btn = (Button)findViewById(R.id.left_btn);
		tv_title.setText("我的个性标签");
		right_btn.setText("保存");
		left_btn.setVisibility(View.VISIBLE);
		
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}
	
	/**
	 * 初始化原始数据
	 */
	private void init() {
		// For example, the 11 presets fill indices 0 to 10 and get the flag false, so ADD lands at
		// index 11.
		for (int i = 0; i < data.length; i++) {
			dataList.add(data[i]);
			map.put(data[i], false);
		}
		dataList.add(ADD);
		// Index data.length is the ADD value appended on the line above, so this registers ADD as
		// unselected.
		map.put(dataList.get(data.length), false);
	}

	/**
	 * Draws each label as a text cell and takes its selected state from the activity's map, not
	 * from its own data. Callers must notify it after changing dataList or map.
	 */
	public class GridViewAdapter1 extends BaseAdapter {
		/**
		 * 标签grid，选中状态保存在外部的map中
		 */

		private Context context;
		private ArrayList<String> list1;

		public GridViewAdapter1(Context context, ArrayList<String> list1) {
			this.context = context;
			this.list1 = list1;
		}

		/**
		 * 刷新数据
		 * @param list
		 */
		public void RefreshData(ArrayList<String> list) {
			// When given the list it already holds, as onItemClick does, this only triggers a
			// redraw.
			this.list1 = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list1.size();
		}

		@Override
		public Object getItem(int position) {
			return list1.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0; the click handler works from the position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view keeps its previous text, background and colour, so each branch below
			// sets them again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyPersonTagActivity.this).inflate(R.layout.persontag_gridview_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list1.get(position).equals(ADD)) {
				holder.textView.setText("");
				holder.textView.setBackgroundResource(R.drawable.tianjia_biaoqian);
			} else {
				holder.textView.setText(list1.get(position));
				// Unboxes the flag, so a label with no map entry throws here.
				boolean flag = map.get(list1.get(position));
				if (flag) {
					holder.textView.setBackgroundResource(R.drawable.biaoqian_bg_chose);
					holder.textView.setTextColor(Color.WHITE);
				}else{
					holder.textView.setBackgroundResource(R.drawable.biaoqian_bg);
					holder.textView.setTextColor(Color.BLACK);
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView textView;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;

		case R.id.right_btn:
			// Walks dataList rather than map so the saved labels keep grid order. Unselected
			// cells, including ADD, are skipped.
			selectedlist.clear();
			for (int i = 0; i < dataList.size(); i++) {
				if (map.get(dataList.get(i)).equals(true)) {
					selectedlist.add(dataList.get(i));
				}
			}
			if (selectedlist.size()<=0) {
				Toast.makeText(MyPersonTagActivity.this, "请选择个性标签！", Toast.LENGTH_SHORT).show();
				return;
			}
			Gson gson = new Gson();
			// For example, two selected labels produce a two-element JSON array of their texts in
			// grid order.
			final String json = gson.toJson(selectedlist);
			try {
				TaskItem item = new TaskItem();
				// update is left empty, and getObject returns null, so every outcome reaches the
				// UI only through messages to hander.
				item.setListener(new TaskObjectListener() {
					@Override
					public <T> void update(T obj) {
					}

					@Override
					public <T> T getObject() {
						// The hander is created with the activity on the main thread, so results
						// come back through its messages. Codes: 1 = saved, -2 = result_code is
						// not "1" or not readable, -1 = request status is not 1.
						HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postStringListKey(MyPersonTagActivity.this),
								HttpClientUtil.METHOD_POST);
						// UserId and token come from shared preferences, with "0" when missing.
						// currrole is the stored int CurrRole, default 1, sent as a string.
						hcu.addParam("UserId",SharedPreferencesUtils.getInstance().getStringValByKey("UserId", "0"));
						hcu.addParam("token",SharedPreferencesUtils.getInstance().getStringValByKey("token", "0"));
						hcu.addParam("versionNo", TeacherUtils.getVersionName(MyPersonTagActivity.this));
						hcu.addParam("currrole", String.valueOf(SharedPreferencesUtils.getInstance().getIntValByKey("CurrRole", 1)));
						// The selection is stored under this fixed key, with the JSON array as its
						// value.
						hcu.addParam("key", "personalizedlables");
						hcu.addParam("value", json);

						X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
						if (x2HttpResultVo.getStatus() == 1) {
							Log.i(TAG, "保存标签获得信息--------->" + x2HttpResultVo.getResponseString());
							// The progress dialog is removed on both branches before any message
							// is sent.
							KstDialogUtil.getInstance().removeDialog(MyPersonTagActivity.this);
							try {
								// A response that is not valid JSON or has no result_code prints
								// the stack trace and counts as a failed save.
								if ((new JSONObject(x2HttpResultVo.getResponseString())).getString("result_code").equals("1")) {
									hander.sendEmptyMessage(1);
								}else{
									hander.sendEmptyMessage(-2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								hander.sendEmptyMessage(-2);
							}
						} else {
							KstDialogUtil.getInstance().removeDialog(MyPersonTagActivity.this);
							hander.sendEmptyMessage(-1);
						}
						return null;
					}
				});
				
				// The dialog is shown before the thread is started, so the removeDialog calls in
				// getObject come after it.
				Thread paThread = new KstThread(item, hander);
				KstDialogUtil.getInstance().showProgressDialog(this, 0, "");
				paThread.start();
			} catch (Exception e) {
				// If setting up or starting the task throws, the dialog is removed here because
				// getObject never runs.
				LogUtil.e(Log.getStackTraceString(e));
				KstDialogUtil.getInstance().removeDialog(MyPersonTagActivity.this);
			}
			break;
		default:
			break;
		}

	}
	
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 提交成功
				Toast.makeText(MyPersonTagActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
				// Builds the result from map in grid order. Each label is followed by one space,
				// so two tags give "A B " with a trailing space.
				String savetag = "";
				for (int i = 0; i < dataList.size(); i++) {
					if (map.get(dataList.get(i)).equals(true)) {
						savetag = savetag +dataList.get(i)+" ";
					}
				}
				Intent it = new Intent();
				it.putExtra("savetag", savetag);
				// setResult comes before finish so the caller receives the tags.
				setResult(RESULT_OK, it);				
				finish();
				
				break;
			case -1: // 请求失败
				Toast.makeText(MyPersonTagActivity.this, "请求失败，请检查网络!", Toast.LENGTH_SHORT).show();
				break;
			case -2: //保存失败
				Toast.makeText(MyPersonTagActivity.this, "保存失败，请重试！", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * For example, with eight tags selected, canSelectMore returns false: clicking an unselected
	 * tag only shows a toast, and clicking a selected one deselects it, leaving seven.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// While canSelectMore() is true, a click toggles the tag either way. Once it is false, only
		// deselecting is allowed.
		if (!dataList.get(position).equals(ADD)) { // 不为加号，即点击按钮背景改变
			boolean selected = map.get(dataList.get(position));
			if (canSelectMore()) { // 不超过
				if(selected) {
					map.put(dataList.get(position), !selected);
				}else {
					map.put(dataList.get(position), selected ? false : true);
				}
				adapter.notifyDataSetChanged();
			}else{
				if (selected) {
					map.put(dataList.get(position), selected ? false : true);
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(MyPersonTagActivity.this, "不能超过8个", Toast.LENGTH_SHORT).show();
				}
			}

		} else { // 加号，出现dialog，自定义内容
			// The add cell opens a dialog with a text field for a custom tag.
			AlertDialog.Builder builder = new AlertDialog.Builder(MyPersonTagActivity.this);
			View layout = LayoutInflater.from(MyPersonTagActivity.this).inflate(R.layout.custom_labels_dialog, null);
			final EditText editext = (EditText) layout.findViewById(R.id.addtag_edit);
			builder.setView(layout);

			builder.setPositiveButton("添加", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String newTag = editext.getText().toString();
					// Empty input only shows a toast, and nothing is added.
					if (newTag.equals("")) {
						Toast.makeText(MyPersonTagActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					} else {
						// Removes the trailing ADD cell, appends the new tag, then re-adds ADD so
						// it stays last. Re-using an existing name adds no second cell and resets
						// that tag to unselected.
						dataList.remove(dataList.size() - 1);
						if (!dataList.contains(newTag)) {
							dataList.add(newTag);
						}
						map.put(newTag, false);
						dataList.add(ADD);
						map.put(dataList.get(dataList.size()-1), false);
						// Passes the same list object back to the adapter, so this amounts to a
						// notifyDataSetChanged.
						adapter.RefreshData(dataList);
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();

		}
	}

	/**
	 * 判断选中个数是否未达到8个
	 * @return 选中不超过7个时为true
	 */
	private boolean canSelectMore() {
		int i = 0;
		for(Map.Entry<String, Boolean> entry : map.entrySet()) {
			if(entry.getValue()) {
				i +=1;
			}
		}
		if(i<=7){
			return true;
		}else{
			return false;
		}
	}

}
