/*
 * An Android screen for creating or editing a one-to-one lesson offering. It collects a title, a
 * three-level category, a description, an address and up to three prices. The category tree is
 * built once from the fixed arrays grade, twos and small_grade and shown in a popup with three
 * linked lists: a click in list 1 refills list 2, a click in list 2 refills list 3, and a click in
 * list 3 fixes GradeName and SubjectName. Pressing "完成" validates the fields, serializes the bean
 * with Gson and posts it from a KstThread; the outcome returns as a message to hander, which on
 * success sets a static flag in another activity and finishes. When the launching intent carries
 * an "id" other than -1, the fields are pre-filled and that id is sent; otherwise -1 is sent.
 */
package com.melmevia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmevia.Bean.Model1v1ClassSettingBean;
import com.melmevia.Bean.SortOneBean;
import com.melmevia.Bean.SortThree;
import com.melmevia.Bean.SortTwoBean;
import com.melmevia.adapter.Adapter1;
import com.melmevia.adapter.Adapter2;
import com.melmevia.adapter.Adapter3;
import com.melmevia.exclusiveteacher.teacherversion.R;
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

public class Mode1v1ClassSetting extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private final String TAG = Mode1v1ClassSetting.class.getSimpleName();
	private Button left_btn, right_btn;
	private TextView tv_title;
	private EditText oto_title, oto_course_content, oto_class_adress,
			teacher_visit, student_visit, xs_price;
	private TextView oto_class_kc;
	private Model1v1ClassSettingBean model1v1ClassSettingBean;
	private List<Model1v1ClassSettingBean> otokcdata;
	private ProgressDialog progressDialog;
	private PopupWindow pop;
	private ListView listview1, listview2, listview3;
	private ImageView img;
	private List<SortOneBean> data;
	private List<SortTwoBean> data2;
	private List<SortThree> data3;
	private Adapter1 adapter1;
	private Adapter2 adapter2;
	private Adapter3 adapter3;
	/**
	 * Top-level category names; index i here pairs with row i of twos, and that index is what
	 * oneposition stores.
	 */
	public String[] grade = { "学前教育", "小学", "初中", "高中", "书法美术", "音乐", "舞蹈",
			"体育", "技能活动", "语言学习" };

	/**
	 * Row i holds the second-level names under grade[i]. Each name must also appear as the key of
	 * some small_grade entry, because getPosition finds the leaves by that text.
	 */
	public String[][] twos = { { "早教", "幼儿园", "幼升小" },
			{ "小学全部", "小一", "小二", "小三", "小四", "小五", "小六" },
			{ "初中全部", "初一", "初二", "初三", "中考" },
			{ "高中全部", "高一", "高二", "高三", "高考" }, { "书法", "美术" },
			{ "声乐", "乐器", "音乐其它" }, { "舞蹈" }, { "运动项目", "棋牌" },
			{ "技能", "活动" }, { "小语种", "方言" } };

	/**
	 * Each entry is {{key},{leaves}}: element [0][0] is a second-level name and [1] its
	 * third-level items. Lookup is by name, so this order need not follow twos. For example, "初一"
	 * is entry 11, with 14 leaves.
	 */
	public String[][][] small_grade = { { { "早教" }, { "潜能开发", "益智", "启蒙", "语文",
			"数学", "英语", "创意", "手工", "艺术", "咨询", "择校" } }, { { "幼儿园" }, { "潜能开发",
			"益智", "启蒙", "语文", "数学", "英语", "创意", "手工", "艺术", "咨询", "择校" } },
			{ { "幼升小" },
					{ "潜能开发", "益智", "启蒙", "语文", "数学", "英语", "创意", "手工", "艺术",
							"咨询", "择校" } },

			{ { "小学全部" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小一" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小二" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小三" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小四" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小五" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小六" }, { "语文", "数学", "英语", "奥数", "作文" } },

			{ { "初中全部" }, { "语文", "数学", "英语", "奥数", "地理", "政治", "历史", "物理",
					"化学", "生物", "文综", "理综", "全科", "心理辅导" } },
			{ { "初一" }, { "语文", "数学", "英语", "奥数", "地理", "政治", "历史", "物理", "化学",
					"生物", "文综", "理综", "全科", "心理辅导" } },

			{ { "初二" }, { "语文", "数学", "英语", "奥数", "地理", "政治", "历史", "物理", "化学",
					"生物", "文综", "理综", "全科", "心理辅导" } },

			{ { "初三" }, { "语文", "数学", "英语", "奥数", "地理", "政治", "历史", "物理", "化学",
					"生物", "文综", "理综", "全科", "心理辅导" } },

			{ { "中考" }, { "语文", "数学", "英语", "奥数", "地理", "政治", "历史", "物理", "化学",
					"生物", "文综", "理综", "全科", "心理辅导" } },

			{ { "高中全部" }, { "语文", "数学", "英语", "奥数", "地理", "政治", "历史", "物理",
					"化学", "生物", "文综", "理综", "心理辅导", "择校志愿" } },
			{ { "高一" }, { "语文", "数学", "英语", "奥数", "地理", "政治", "历史", "物理", "化学",
					"生物", "文综", "理综", "心理辅导", "择校志愿" } },
			{ { "高二" }, { "语文", "数学", "英语", "奥数", "地理", "政治", "历史", "物理", "化学",
					"生物", "文综", "理综", "心理辅导", "择校志愿" } },
			{ { "高三" }, { "语文", "数学", "英语", "奥数", "地理", "政治", "历史", "物理", "化学",
					"生物", "文综", "理综", "心理辅导", "择校志愿" } },
			{ { "高考" }, { "语文", "数学", "英语", "奥数", "地理", "政治", "历史", "物理", "化学",
					"生物", "文综", "理综", "心理辅导", "择校志愿" } },

			{ { "书法" }, { "钢笔字", "毛笔字" } }, { { "美术" }, { "国画", "绘画", "素描", "雕塑", "其他" } },
			{ { "声乐" }, { "流行", "美声", "民族", "其他" } },
			{ { "乐器" }, { "钢琴", "吉他", "尤克里里", "小提琴", "古筝", "电子琴", "萨克斯", "架子鼓",
					"其他" } }, { { "音乐其它" }, { "作曲", "音乐表演", "其他" } },
			{ { "舞蹈" }, { "拉丁舞", "儿童舞", "街舞", "芭蕾舞", "现代舞", "爵士舞", "民族舞", "国标舞",
					"肚皮舞", "其他" } },
			{ { "运动项目" }, { "游泳", "健身", "骑行", "足球", "网球", "篮球", "羽毛球", "高尔夫",
					"棒球", "击剑", "拳击", "跆拳道", "太极拳", "散打", "轮滑", "滑冰", "滑板", "其他" } },
			{ { "棋牌" }, { "围棋", "象棋", "五子棋", "国际象棋", "其他" } },
			{ { "技能" }, { "手工", "科学实验", "园艺", "布艺", "魔术", "Photoshop", "其他" } },
			{ { "活动" }, { "夏令营", "拓展", "其他" } },
			{ { "小语种" }, { "韩语", "日语", "西班牙语", "德语", "法语", "意大利语",
					"葡萄牙语", "泰语", "其他" } }, { { "方言" }, { "粤语", "其他" } } };

	/**
	 * Set from the intent when editing, or from a list 3 click, and sent as-is by gotoPublish;
	 * stays null if neither happens.
	 */
	private String GradeName;
	private String SubjectName;
	/**
	 * Last clicked rows in lists 1 and 2, read when a list 3 row is clicked; both start at 0.
	 */
	private int oneposition;
	private int twoposition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mode1v1_class_setting);
		AppManager.getAppManager().addActivity(this);
		init();

		// An id other than -1 means an existing lesson is being edited, so its stored values are
		// copied into the fields.
		if (getIntent().getIntExtra("id", -1) != -1) {
			GradeName = getIntent().getStringExtra("GradeName");
			SubjectName = getIntent().getStringExtra("SubjectName");
			oto_title.setText(getIntent().getStringExtra("LessonTitle"));
			oto_class_kc.setText(getIntent().getStringExtra("GradeName")
					+ "->" + getIntent().getStringExtra("SubjectName"));
			oto_course_content.setText(getIntent()
					.getStringExtra("Description"));
			oto_class_adress.setText(getIntent().getStringExtra("ClassAddress"));
			// A stored price of "0" means that price type is not offered; it is shown blank so
			// gotoPublish turns it back into 0.0 rather than offering it at zero.
			if (getIntent().getStringExtra("PriceOfTeacherDropIn").equals("0")) {
				teacher_visit.setText("");
			} else {
				teacher_visit.setText(getIntent().getStringExtra(
						"PriceOfTeacherDropIn"));
			}
			if (getIntent().getStringExtra("PriceOfStudentDropIn").equals("0")) {
				student_visit.setText("");
			} else {
				student_visit.setText(getIntent().getStringExtra(
						"PriceOfStudentDropIn"));
			}
			if (getIntent().getStringExtra("PriceOfNegotiate").equals("0")) {
				xs_price.setText("");
			} else {
				xs_price.setText(getIntent().getStringExtra("PriceOfNegotiate"));
			}
		}
	}

	/**
	 * Binds the title bar, input fields and popup. initData must run before data.get(0) is read,
	 * so the popup first shows the subgroups of grade[0] in list 2 and an empty list 3.
	 */
	private void init() {
		left_btn = (Button) findViewById(R.id.left_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		left_btn.setVisibility(View.VISIBLE);
		right_btn.setText("完成");
		tv_title.setText("1V1模式课程设置");
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);

		oto_title = (EditText) findViewById(R.id.oto_title);
		oto_course_content = (EditText) findViewById(R.id.oto_course_content);
		oto_class_adress = (EditText) findViewById(R.id.oto_class_adress);
		teacher_visit = (EditText) findViewById(R.id.teacher_visit);
		student_visit = (EditText) findViewById(R.id.student_visit);
		xs_price = (EditText) findViewById(R.id.xs_price);
		model1v1ClassSettingBean = new Model1v1ClassSettingBean();
		otokcdata = new ArrayList<Model1v1ClassSettingBean>();

		View view = LayoutInflater.from(this).inflate(
				R.layout.listview_popupwindow, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		oto_class_kc = (TextView) findViewById(R.id.oto_class_kc);
		// A background drawable is set together with outside-touchable and focusable so a touch
		// outside the popup can close it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		data = new ArrayList<SortOneBean>();
		data2 = new ArrayList<SortTwoBean>();
		data3 = new ArrayList<SortThree>();
		listview1 = (ListView) view.findViewById(R.id.listview1);
		listview2 = (ListView) view.findViewById(R.id.listview2);
		listview3 = (ListView) view.findViewById(R.id.listview3);
		img = (ImageView) view.findViewById(R.id.img);
		initData();
		adapter1 = new Adapter1(data, this);
		listview1.setAdapter(adapter1);
		data2.addAll(data.get(0).getListTwo());
		adapter2 = new Adapter2(data2, this);
		listview2.setAdapter(adapter2);
		adapter3 = new Adapter3(data3, this);
		listview3.setAdapter(adapter3);

		oto_class_kc.setOnClickListener(this);
		img.setOnClickListener(this);
		listview1.setOnItemClickListener(this);
		listview2.setOnItemClickListener(this);
		listview3.setOnItemClickListener(this);

		progressDialog = new ProgressDialog(this);
	}

	// 初始化数据
	private void initData() {
		// Builds the tree one group at a time. Trace i=2 ("初中"), j=1 ("初一"): getPosition returns
		// 11, so that subgroup gets 14 SortThree leaves. A name missing from small_grade yields -1
		// and the array index throws.
		for (int i = 0; i < grade.length; i++) {
			SortOneBean oneBean = new SortOneBean();
			oneBean.setOnesort(grade[i]);
			List<SortTwoBean> lisTwoBeans = new ArrayList<SortTwoBean>();
			for (int j = 0; j < twos[i].length; j++) {
				SortTwoBean twoBean = new SortTwoBean();
				twoBean.setTwoString(twos[i][j]);

				List<SortThree> sortThrees = new ArrayList<SortThree>();
				for (int j2 = 0; j2 < small_grade[getPosition(twos[i][j])][1].length; j2++) {
					SortThree sortThree = new SortThree(
							small_grade[getPosition(twos[i][j])][1][j2]);

					sortThrees.add(sortThree);
				}
				twoBean.setListThree(sortThrees);
				lisTwoBeans.add(twoBean);
			}
			oneBean.setListTwo(lisTwoBeans);
			data.add(oneBean);
		}
	}

	/**
	 * Linear search comparing trimmed text against each entry's key; the first match wins and -1
	 * means no match. It runs once per second-level name while building and again on each list 3
	 * click.
	 */
	private int getPosition(String s) {
		int i = 0;
		for (i = 0; i < small_grade.length; i++) {
			if (s.trim().equals(small_grade[i][0][0].trim())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The image inside the popup only closes it; the category text toggles it open and shut.
		case R.id.img:
			pop.dismiss();
			break;
		case R.id.oto_class_kc:
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAsDropDown(v);
			}
			break;
		case R.id.left_btn:
			finish();
			break;
		// Checks run in order and the first empty field shows its toast and stops. Prices are
		// checked last, and only together.
		case R.id.right_btn:
			if (oto_title.getText().toString().equals("")) {
				Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
			} else if (oto_class_kc.getText().equals("")) {
				Toast.makeText(this, "请选择课程", Toast.LENGTH_SHORT).show();
			} else if (oto_course_content.getText().toString().equals("")) {
				Toast.makeText(this, "请输入课程内容介绍", Toast.LENGTH_SHORT).show();
			} else if (oto_class_adress.getText().toString().equals("")) {
				Toast.makeText(this, "请输入上课地点", Toast.LENGTH_SHORT).show();
			} else if (teacher_visit.getText().toString().equals("")
					&& student_visit.getText().toString().equals("")
					&& xs_price.getText().toString().equals("")) {
				Toast.makeText(this, "至少选择一种价格", Toast.LENGTH_SHORT).show();
			} else {
				gotoPublish();
			}

			break;
		}
	}

	/**
	 * Fills the shared bean from the fields; the success branch of hander uses the same bean.
	 */
	private void gotoPublish() {
		if (getIntent().getIntExtra("id", -1) != -1) {
			// Editing sends the original id, so the request carries either that id or -1.
			model1v1ClassSettingBean.setId(getIntent().getIntExtra("id", -1));
		} else {
			model1v1ClassSettingBean.setId(-1);
		}
		model1v1ClassSettingBean.setLessonTitle(oto_title.getText().toString());
		model1v1ClassSettingBean.setGradeName(GradeName);
		model1v1ClassSettingBean.setSubjectName(SubjectName);
		model1v1ClassSettingBean.setDescription(oto_course_content.getText()
				.toString());
		model1v1ClassSettingBean.setClassAddress(oto_class_adress.getText()
				.toString());
		// A non-empty price field must hold text that Double.valueOf can parse. Otherwise a toast
		// asks for a valid price and nothing is sent.
		try {
			if (teacher_visit.getText().toString().equals("")) {
				model1v1ClassSettingBean.setPriceOfTeacherDropIn(Double
						.valueOf("0.0"));
			} else {
				model1v1ClassSettingBean.setPriceOfTeacherDropIn(Double
						.valueOf(teacher_visit.getText().toString()));
			}
			if (student_visit.getText().toString().equals("")) {
				model1v1ClassSettingBean.setPriceOfStudentDropIn(Double
						.valueOf("0.0"));
			} else {
				model1v1ClassSettingBean.setPriceOfStudentDropIn(Double
						.valueOf(student_visit.getText().toString()));
			}
			if (xs_price.getText().toString().equals("")) {
				model1v1ClassSettingBean.setPriceOfNegotiate(Double.valueOf("0.0"));
			} else {
				model1v1ClassSettingBean.setPriceOfNegotiate(Double.valueOf(xs_price
						.getText().toString()));
			}
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入正确的价格", Toast.LENGTH_SHORT).show();
			return;
		}

		// The JSON is built on the UI thread before the worker starts and captured as a final
		// String, so later edits to the fields do not change what is sent.
		Gson gson = new Gson();
		final String json = gson.toJson(model1v1ClassSettingBean);
		progressDialog.setMessage("保存中...");
		progressDialog.show();

		TaskItem item;
		try {
			item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {

				}

				// Runs off the UI thread and reports back through hander. 1 means result_code "1",
				// 2 means any other result_code or a reply that is not JSON with one, and -1 means
				// the connection status was not 1.
				@Override
				public <T> T getObject() {
					// 连接服务器,查询URL里面的资源

					HttpClientUtil hcu = new HttpClientUtil(
							UrlUtil.getPostTeacher121Lesson(Mode1v1ClassSetting.this),
							HttpClientUtil.METHOD_POST);
					// UserId and token come from shared preferences and fall back to "0" when
					// absent.
					hcu.addParam("UserId", SharedPreferencesUtils.getInstance()
							.getStringValByKey("UserId", "0"));
					hcu.addParam("token", SharedPreferencesUtils.getInstance()
							.getStringValByKey("token", "0"));
					hcu.addParam("VersionNo",
							TeacherUtils.getVersionName(Mode1v1ClassSetting.this));
					hcu.addParam("Data", json);
					// A blocking call; it is fine here because getObject runs on the worker
					// thread.
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					if (x2HttpResultVo.getStatus() == 1) {// 服务器连接成功
						try {
							JSONObject jsonObject = new JSONObject(
									x2HttpResultVo.getResponseString());
							// The server reply must be a JSON object with a string result_code; a
							// missing key throws JSONException and is reported as 2.
							if (jsonObject.getString("result_code").equals("1")) {
								hander.sendEmptyMessage(1);
							} else {
								hander.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							hander.sendEmptyMessage(2);
						}
					} else {
						hander.sendEmptyMessage(-1);
					}
					return null;
				}

			});
			Thread paThread = new KstThread(item, hander);
			paThread.start();// 启动线程
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}
	}

	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch views and the
	 * dialog.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 刷新UI
			switch (msg.what) {
			case -1:
				// 服务器未连接上
				progressDialog.setMessage("保存失败，请检查网络!");
				progressDialog.dismiss();
				break;
			// -2 is not sent by getObject here; it only shows a toast and leaves the progress
			// dialog as it is.
			case -2:
				Toast.makeText(Mode1v1ClassSetting.this, "网络信号不佳，请先检查网络！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// 成功
				Intent it = new Intent();
				it.putExtra("bean", model1v1ClassSettingBean);
				// Whether the intent carries "ispublishEditor" decides which screen's static flag
				// is set: PostDemandMode2Activity.refreshClass1v1 when it is absent,
				// MyPublishListActivity.isEditor when present.
				if (getIntent().getStringExtra("ispublishEditor") == null) {
					PostDemandMode2Activity.refreshClass1v1 = true;
				} else {
					MyPublishListActivity.isEditor = true;
				}
				Toast.makeText(Mode1v1ClassSetting.this, "保存成功，记得去维护时间哦！",
						Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				finish();
				break;
			// A non-"1" result_code or an unreadable reply dismisses the dialog and keeps the
			// screen open so the user can retry.
			case 2:
				progressDialog.setMessage("保存失败,请重试！");
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		// Choosing a group replaces list 2 with its subgroups and empties list 3. A leaf can
		// therefore be picked only after a list 2 click in the current group, which keeps
		// twoposition in step with what list 3 shows.
		case R.id.listview1:
			if (data2 != null) {
				data2.clear();
			}
			// data2 is the same list object the adapter already holds, so it is refilled in place
			// and then handed back to the adapter.
			data2.addAll(data.get(position).getListTwo());
			adapter2.setList(data2);
			adapter1.setSelectedPosition(position);
			oneposition = position;

			if (data3 != null) {
				data3.clear();
			}
			adapter3.setList(data3);

			break;
		case R.id.listview2:
			if (data3 != null) {
				data3.clear();
			}

			// Fills list 3 with the leaves of the subgroup clicked in list 2, taken from the tree
			// built by initData.
			data3.addAll(data2.get(position).getListThree());
			adapter3.setList(data3);
			adapter2.setSelectedPosition(position);
			twoposition = position;
			break;
		case R.id.listview3:
			adapter3.setSelectedPosition(position);
			pop.dismiss();
			// Worked example: clicking "初中" (oneposition 2), then "初一" (twoposition 1), then row 7
			// gives GradeName "初中->初一", SubjectName "物理" and the text "初中->初一->物理".
			GradeName = grade[oneposition] + "->" + twos[oneposition][twoposition];
			SubjectName = 
					small_grade[getPosition(twos[oneposition][twoposition])][1][position];
			oto_class_kc.setText(grade[oneposition] + "->"
					+ twos[oneposition][twoposition] + "->"
					+ small_grade[getPosition(twos[oneposition][twoposition])][1][position]);
			break;
		}
	}

}
