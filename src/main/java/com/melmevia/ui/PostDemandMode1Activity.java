/*
 * Lets a teacher fill in and publish a small-class course: title, category, student count, fee,
 * place, description, a date range and weekly time slots, all sent as one JSON table over HTTP.
 * Picking a begin or end date rebuilds allData, which holds one DayTimeSec per day of the range,
 * each with three hour slots (morning, afternoon, evening), and enables only the weekday rows that
 * the range covers. Tapping a cell opens a two-time picker; its accepted hours are written into
 * every day of that weekday and summed into the weekly and total hour labels. The category is
 * chosen in a popup of three linked lists built from the grade, twos and small_grade tables. When
 * an Id extra other than -1 is present, the form is filled from intent extras for editing.
 * Publishing runs on a KstThread and reports back through hander, which shows a toast, finishes on
 * success and rebuilds the empty grid on failure.
 */
package com.melmevia.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmevia.Bean.DayTimeSec;
import com.melmevia.Bean.ItemBena;
import com.melmevia.Bean.SortOneBean;
import com.melmevia.Bean.SortThree;
import com.melmevia.Bean.SortTwoBean;
import com.melmevia.Bean.Table;
import com.melmevia.adapter.Adapter1;
import com.melmevia.adapter.Adapter2;
import com.melmevia.adapter.Adapter3;
import com.melmevia.adapter.SpinnerArrayAdapter;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
import com.melmevia.model.CitiesDBHelper;
import com.melmevia.model.Grade;
import com.melmevia.model.Subject;
import com.melmevia.pojo.KeyValueVo;
import com.melmevia.pojo.TeacherRequestItemVo;
import com.melmevia.pojo.X2HttpResultVo;
import com.melmevia.task.KstThread;
import com.melmevia.task.TaskItem;
import com.melmevia.task.TaskObjectListener;
import com.melmevia.util.AppManager;
import com.melmevia.util.DoubleTimePickerDialog;
import com.melmevia.util.General;
import com.melmevia.util.HttpClientUtil;
import com.melmevia.util.LogUtil;
import com.melmevia.util.SharedPreferencesUtils;
import com.melmevia.util.TeacherUtils;
import com.melmevia.util.TimeTools;
import com.melmevia.util.ToastUtil;
import com.melmevia.util.UrlUtil;
import com.rengwuxian.materialdialog.MaterialDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布课程
 * 
 */
public class PostDemandMode1Activity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = PostDemandMode1Activity.class.getSimpleName();

	private TextView title;
	private Button left_btn;
	private EditText studentnum, post_demand_pay, mContent;
	private String studentCount, pay, content;
	private Button post_demand_btn;

	private SharedPreferences sharedPreferences;
	private String cityName = "";
	private List<KeyValueVo> subjectValueList = new ArrayList<KeyValueVo>();
	private List<KeyValueVo> gradesValueList = new ArrayList<KeyValueVo>();
	private Calendar calendar;

	public static final String DATEPICKER_TAG = "datepicker";
	private TextView fragment_item_search_begin_date,
			fragment_item_search_end_date;
	/**
	 * These are the picked begin and end dates, with the month zero-based as Calendar and
	 * DatePicker give it. onCreate sets both to today before any picker opens, and each picker
	 * opens on its own triple.
	 */
	private int beginYear = -1, endYear = -1;
	private int beginMonth, endMonth;
	private int beginDay, endDay;
	private int maxyear;
	/**
	 * These are set when a picker's date is applied, not when a picker is only opened. The publish
	 * check reads only these flags.
	 */
	private boolean useBegin = false, useENd = false;
	/**
	 * These hold the yyyy-MM-dd text of the applied dates. countday and TimeTools.dayForWeek read
	 * them, so the grid can only be rebuilt after startTime has been set.
	 */
	private String startTime, endTime;

	private TextView WeekDay1_1, WeekDay1_2, WeekDay1_3, WeekDay2_1,
			WeekDay2_2, WeekDay2_3, WeekDay3_1, WeekDay3_2, WeekDay3_3,
			WeekDay4_1, WeekDay4_2, WeekDay4_3, WeekDay5_1, WeekDay5_2,
			WeekDay5_3, WeekDay6_1, WeekDay6_2, WeekDay6_3, WeekDay7_1,
			WeekDay7_2, WeekDay7_3;

	private Map<String, Boolean> maps = new HashMap<String, Boolean>();
	private String strings[] = { "WeekDay1_1", "WeekDay1_2", "WeekDay1_3",
			"WeekDay2_1", "WeekDay2_2", "WeekDay2_3", "WeekDay3_1",
			"WeekDay3_2", "WeekDay3_3", "WeekDay4_1", "WeekDay4_2",
			"WeekDay4_3", "WeekDay5_1", "WeekDay5_2", "WeekDay5_3",
			"WeekDay6_1", "WeekDay6_2", "WeekDay6_3", "WeekDay7_1",
			"WeekDay7_2", "WeekDay7_3" };
	private TextView text;
	private TeacherRequestItemVo teacherRequestItemVo = null;

	Double geoLat = null;
	Double geoLng = null;
	private String address = "";

	private boolean datePickPending = false;
	private boolean falg2 = false;
	/**
	 * Holds one flag per weekday, from index 0 for weekday 1 to index 6 for weekday 7. A true flag
	 * enables all three time cells in that weekday's row of textViews.
	 */
	private boolean[] isClick = { false, false, false, false, false, false,
			false };
	private TextView post_total_price;
	private EditText small_class_title;
	private EditText small_class_adress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_demand);
		AppManager.getAppManager().addActivity(this);
		// init looks up views, so it must follow setContentView. It also disables all 21 time
		// cells, because isClick is still all false at this point.
		init();
		calendar = Calendar.getInstance();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("发布课程（开小班）");
		for (int i = 0; i < strings.length; i++) {
			maps.put(strings[i], false);
		}

		post_demand_btn = (Button) findViewById(R.id.post_demand_btn);
		left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setOnClickListener(this);

		post_demand_btn.setOnClickListener(this);
		studentnum = (EditText) findViewById(R.id.post_demand_people_number);
		post_demand_pay = (EditText) findViewById(R.id.post_total_price);
		mContent = (EditText)findViewById(R.id.post_demand_class_content);

		TextWatcher studentCountWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					studentnum.setError("人数不能为空哦");
				}else{
					// A count above 10 is replaced with 10. That setText fires afterTextChanged
					// again, where "10" passes the check, so the rewrite stops after one round.
					if(Integer.parseInt(s.toString())>10){
						studentnum.setText("10");
					}
				}
			}
		};
		TextWatcher payWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an empty field is flagged here; the text is parsed as a number later, in
				// gotoPublish.
				if (s.length() == 0) {
					post_demand_pay.setError("课酬不能为空哦");
				}
			}
		};

		studentnum.addTextChangedListener(studentCountWatcher);
		post_demand_pay.addTextChangedListener(payWatcher);

		// Both date click listeners capture c and use it as the picker minimum, so days before
		// today cannot be chosen.
		final Calendar c = Calendar.getInstance();
		// From midnight: a min date later in the day than the picker's date makes its calendar throw.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Grade and subject rows from CitiesDBHelper become id/name pairs, with the numeric id
		// turned into text.
		List<Grade> listGrade = CitiesDBHelper.getInstance(this).getAllGrade();
		for (Grade tmpGrade : listGrade) {
			gradesValueList.add(new KeyValueVo(String.valueOf(tmpGrade.getId()),
					tmpGrade.getGradeName()));
		}
		SpinnerArrayAdapter gradesArrayAdapter = new SpinnerArrayAdapter(this,
				R.layout.my_simple_spinner_dropdown_item, gradesValueList);

		List<Subject> listSubject = CitiesDBHelper.getInstance(this)
				.getAllSubject();
		for (Subject tmpSubject : listSubject) {
			subjectValueList.add(new KeyValueVo(String.valueOf(tmpSubject
					.getId()), tmpSubject.getSubjectName()));
		}
		SpinnerArrayAdapter subjectArrayAdapter = new SpinnerArrayAdapter(this,
				R.layout.my_simple_spinner_dropdown_item, subjectValueList);
		// Both ranges start at today, which is where each picker first opens.
		beginYear = endYear = c.get(Calendar.YEAR);
		beginMonth = endMonth = c.get(Calendar.MONTH);
		beginDay = endDay = c.get(Calendar.DAY_OF_MONTH);
		fragment_item_search_begin_date = (TextView) findViewById(R.id.fragment_item_search_begin_date);
		fragment_item_search_end_date = (TextView) findViewById(R.id.fragment_item_search_end_date);

		DatePickerDialog.OnDateSetListener beginDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				// Opening a picker arms datePickPending, so the first onDateSet of that picker applies
				// the date; a second call for the same pick (as some platforms make) is ignored.
				if (datePickPending) {
					datePickPending = false;
					useBegin = true;
					// An applied begin date is not compared with the current end date here; only
					// the end listener checks order and span.
					beginYear = year;
					beginMonth = monthOfYear;
					beginDay = dayOfMonth;
					// The month is stored zero-based, so one is added, and month and day are
					// padded to two digits: month 2 day 5 gives "-03-05".
					StringBuffer sb = new StringBuffer();
					sb.append(beginYear).append("-")
							.append(((beginMonth + 1) < 10) ? "0"
									+ (beginMonth + 1) : (beginMonth + 1))
							.append("-")
							.append((beginDay < 10) ? "0" + beginDay : beginDay);
					startTime = sb.toString();
					fragment_item_search_begin_date.setText(sb.toString());
					try {
						// markClickableDays must run before setTextViewEnable, which reads isClick.
						// If any step throws, it is printed and the later steps are skipped.
						markClickableDays(TimeTools.dayForWeek(startTime), countday());
						setTextViewEnable();
						initAllData(TimeTools.dayForWeek(startTime),
								countday());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					datePickPending = true;
				}
			}
		};

		DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				if (datePickPending) {
					datePickPending = false;
					// The picked date is stored before it is checked. A refused date therefore
					// stays in endYear, endMonth and endDay, and the next end picker opens on it,
					// while endTime and the shown text keep their last accepted value.
					endYear = year;
					endMonth = monthOfYear;
					endDay = dayOfMonth;
					// 结束日期不能早于开始日期，也不能超过开始日期一年
					if (endYear * 10000 + endMonth * 100 + endDay < beginYear * 10000
							+ beginMonth * 100 + beginDay) {
						// The dates are compared as year*10000 + month*100 + day; this keeps their
						// order because a month is below 12 and a day is at most 31. In the same
						// year, an end at month 4 day 30 gives 430, which is below 503 for a begin
						// at month 5 day 3, so the end is refused.
						Toast.makeText(PostDemandMode1Activity.this,
								"结束日期不能早于开始日期", Toast.LENGTH_SHORT).show();
					} else if (endYear - beginYear > 1
							|| (endYear - beginYear == 1 && endMonth
									- beginMonth > 0)
							|| (endYear - beginYear == 1
									&& endMonth - beginMonth == 0 && endDay
									- beginDay > 0)) {
						// Here the end is refused when it is more than one year past the begin
						// date. With begin month 2 day 10, an end on day 11 of the same month a
						// year later is refused, and day 10 is accepted.
						Toast.makeText(PostDemandMode1Activity.this,
								"请选择一年范围内", Toast.LENGTH_SHORT).show();
					} else {
						// The accepted end date is formatted the same way as the begin date.
						StringBuffer sb = new StringBuffer();
						sb.append(endYear)
								.append("-")
								.append(((endMonth + 1) < 10) ? "0"
										+ (endMonth + 1) : (endMonth + 1))
								.append("-")
								.append((endDay < 10) ? "0" + endDay : endDay);
						fragment_item_search_end_date.setText(sb.toString());
						endTime = sb.toString();
						// useENd is set only on this accepted path, so a refused pick never
						// satisfies the publish check.
						useENd = true;
						try {
							// The grid is rebuilt from startTime and the new end date. This also
							// discards any time cells chosen so far, because initAllData clears
							// them.
							markClickableDays(TimeTools.dayForWeek(startTime),
									countday());
							setTextViewEnable();
							initAllData(TimeTools.dayForWeek(startTime),
									countday());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					datePickPending = true;
				}
			}
		};
		fragment_item_search_begin_date
				.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View arg0) {
						// The flag is armed before show, so the first onDateSet from this dialog
						// applies the date.
						datePickPending = true;
						DatePickerDialog datePickerDialog = new DatePickerDialog(
								PostDemandMode1Activity.this,
								beginDateSetListener, beginYear, beginMonth,
								beginDay);
						// The minimum is today's midnight, taken once in onCreate.
						datePickerDialog.getDatePicker().setMinDate(
								c.getTimeInMillis());
						datePickerDialog.show();
					}
				});
		fragment_item_search_end_date
				.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View arg0) {
						datePickPending = true;
						DatePickerDialog datePickerDialog = new DatePickerDialog(
								PostDemandMode1Activity.this,
								endDateSetListener, endYear, endMonth, endDay);
						datePickerDialog.getDatePicker().setMinDate(
								c.getTimeInMillis());
						datePickerDialog.show();
					}
				});
		// Any Id extra other than -1 switches the screen to edit mode. The value -1 and a missing
		// extra both mean a new course.
		if (getIntent().getLongExtra("Id", -1) != -1) {
			// 如果当前是编辑页面，初始化展示数据
			initTeacherRequest();

		}

	}

	/**
	 * Returns the day count passed to markClickableDays and initAllData, taken from
	 * TimeTools.dateDiff over the two dates, each at 00:00:00. It needs both startTime and endTime
	 * to hold yyyy-MM-dd text.
	 */
	private int countday() {
		long[] longTime = TimeTools.dateDiff(startTime + " 00:00:00", endTime
				+ " 00:00:00", "yyyy-MM-dd HH:mm:ss");
		int day = 0;
		// When elements 1 to 3 of the difference are all zero, the count is element 0 plus one;
		// otherwise it is element 0 plus two.
		if (longTime[1] == 0 && longTime[2] == 0 && longTime[3] == 0) {
			day = (int) longTime[0] + 1;
		} else {
			day = (int) longTime[0] + 2;
		}
		return day;
	}

	/**
	 * Marks the weekdays covered by numday days that start on weekday strday (1 to 7). A numday of
	 * zero or less leaves every row disabled.
	 */
	private void markClickableDays(int strday, int numday) {
		isClick = new boolean[] { false, false, false, false, false, false,
				false };
		// More than six days covers every weekday, so all seven rows are enabled.
		if (numday > 6) {
			isClick = new boolean[] { true, true, true, true, true, true, true };
		} else {
			for (int i = 0; i < numday; i++) {
				// strday 6 with numday 3 sets indexes 5, 6 and 0, which are weekdays 6, 7 and 1.
				isClick[(strday + i - 1) % 7] = true;
			}
		}
	}

	/**
	 * Replaces allData with one DayTimeSec per day of the range, starting on weekday strday. Each
	 * entry has three empty slots, and the grid and hour labels are reset to match.
	 */
	private void initAllData(int strday, int numday) {
		// The cells and both hour labels are cleared as well, because every slot in the rebuilt
		// list starts unset.
		allData.clear();
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 3; j++) {
				textViews[i][j].setText("");
			}
		}
		week_lesson.setText("每周已选课时：" + 0 + "小时");
		total_lesson.setText("" + 0);
		for (int i = 0; i < numday; i++) {
			DayTimeSec dayTimeSec = new DayTimeSec();
			// A remainder of 0 means weekday 7: with strday 6, i = 1 gives 7 and i = 2 gives 1.
			// This matches the row markClickableDays enables for the same day.
			if ((strday + i) % 7 != 0) {
				dayTimeSec.setWeekDay((strday + i) % 7);
			} else {
				dayTimeSec.setWeekDay(7);
			}
			List<ItemBena> itemBenas = new ArrayList<ItemBena>();
			// List position j is the slot that changeAllData addresses by page. Start and end of
			// -1 mark a slot as unset.
			for (int j = 0; j < 3; j++) {
				ItemBena bean = new ItemBena();
				bean.setId(-1);
				bean.setStartTime(-1);
				bean.setEndTime(-1);
				itemBenas.add(bean);
			}
			dayTimeSec.setTimeSecList(itemBenas);
			allData.add(dayTimeSec);
		}
	}

	// 课程分类
	private ListView listview1, listview2, listview3;
	private TextView small_class_kc, week_lesson, total_lesson;
	private List<SortOneBean> data;
	private List<SortTwoBean> data2;
	private List<SortThree> data3;
	private Adapter1 adapter1;
	private Adapter2 adapter2;
	private PopupWindow pop;
	private ImageView img;
	private Adapter3 adapter3;

	/**
	 * Binds the form fields and the 21 time cells, then builds the category popup and its three
	 * lists.
	 */
	private void init() {
		small_class_title = (EditText)findViewById(R.id.small_class_title);
		small_class_adress = (EditText)findViewById(R.id.small_class_adress);
		week_lesson = (TextView) findViewById(R.id.week_lesson);
		total_lesson = (TextView) findViewById(R.id.total_lesson);

		WeekDay1_1 = (TextView) findViewById(R.id.WeekDay1_1);
		WeekDay1_1.setOnClickListener(new ZaoShangClick(1, 0, WeekDay1_1));
		WeekDay1_2 = (TextView) findViewById(R.id.WeekDay1_2);
		WeekDay1_2.setOnClickListener(new ZaoShangClick(1, 1, WeekDay1_2));

		WeekDay1_3 = (TextView) findViewById(R.id.WeekDay1_3);
		WeekDay1_3.setOnClickListener(new ZaoShangClick(1, 2, WeekDay1_3));

		WeekDay2_1 = (TextView) findViewById(R.id.WeekDay2_1);
		WeekDay2_1.setOnClickListener(new ZaoShangClick(2, 0, WeekDay2_1));

		WeekDay2_2 = (TextView) findViewById(R.id.WeekDay2_2);
		WeekDay2_2.setOnClickListener(new ZaoShangClick(2, 1, WeekDay2_2));

		WeekDay2_3 = (TextView) findViewById(R.id.WeekDay2_3);
		WeekDay2_3.setOnClickListener(new ZaoShangClick(2, 2, WeekDay2_3));

		WeekDay3_1 = (TextView) findViewById(R.id.WeekDay3_1);
		WeekDay3_1.setOnClickListener(new ZaoShangClick(3, 0, WeekDay3_1));

		WeekDay3_2 = (TextView) findViewById(R.id.WeekDay3_2);
		WeekDay3_2.setOnClickListener(new ZaoShangClick(3, 1, WeekDay3_2));

		WeekDay3_3 = (TextView) findViewById(R.id.WeekDay3_3);
		WeekDay3_3.setOnClickListener(new ZaoShangClick(3, 2, WeekDay3_3));

		WeekDay4_1 = (TextView) findViewById(R.id.WeekDay4_1);
		WeekDay4_1.setOnClickListener(new ZaoShangClick(4, 0, WeekDay4_1));

		WeekDay4_2 = (TextView) findViewById(R.id.WeekDay4_2);
		WeekDay4_2.setOnClickListener(new ZaoShangClick(4, 1, WeekDay4_2));

		WeekDay4_3 = (TextView) findViewById(R.id.WeekDay4_3);
		WeekDay4_3.setOnClickListener(new ZaoShangClick(4, 2, WeekDay4_3));

		WeekDay5_1 = (TextView) findViewById(R.id.WeekDay5_1);
		WeekDay5_1.setOnClickListener(new ZaoShangClick(5, 0, WeekDay5_1));

		WeekDay5_2 = (TextView) findViewById(R.id.WeekDay5_2);
		WeekDay5_2.setOnClickListener(new ZaoShangClick(5, 1, WeekDay5_2));

		WeekDay5_3 = (TextView) findViewById(R.id.WeekDay5_3);
		WeekDay5_3.setOnClickListener(new ZaoShangClick(5, 2, WeekDay5_3));

		WeekDay6_1 = (TextView) findViewById(R.id.WeekDay6_1);
		WeekDay6_1.setOnClickListener(new ZaoShangClick(6, 0, WeekDay6_1));

		WeekDay6_2 = (TextView) findViewById(R.id.WeekDay6_2);
		WeekDay6_2.setOnClickListener(new ZaoShangClick(6, 1, WeekDay6_2));

		WeekDay6_3 = (TextView) findViewById(R.id.WeekDay6_3);
		WeekDay6_3.setOnClickListener(new ZaoShangClick(6, 2, WeekDay6_3));

		WeekDay7_1 = (TextView) findViewById(R.id.WeekDay7_1);
		WeekDay7_1.setOnClickListener(new ZaoShangClick(7, 0, WeekDay7_1));

		WeekDay7_2 = (TextView) findViewById(R.id.WeekDay7_2);
		WeekDay7_2.setOnClickListener(new ZaoShangClick(7, 1, WeekDay7_2));

		WeekDay7_3 = (TextView) findViewById(R.id.WeekDay7_3);
		WeekDay7_3.setOnClickListener(new ZaoShangClick(7, 2, WeekDay7_3));
		// textViews must exist before setTextviewUnclickable walks it.
		initTextViews();
		setTextviewUnclickable();
		View view = LayoutInflater.from(this).inflate(
				R.layout.listview_popupwindow, null);
		pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, false);
		small_class_kc = (TextView) findViewById(R.id.small_class_kc);
		// On older platform versions, a PopupWindow only dismisses on outside touches when it has
		// a background, so an empty BitmapDrawable is set next to the outside-touchable and
		// focusable flags.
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
		// initData must fill data before data.get(0) is read below.
		initData();
		adapter1 = new Adapter1(data, this);
		listview1.setAdapter(adapter1);
		// The second list starts with the children of the first top-level item, which matches the
		// default oneposition of 0.
		data2.addAll(data.get(0).getListTwo());
		adapter2 = new Adapter2(data2, this);
		listview2.setAdapter(adapter2);
		adapter3 = new Adapter3(data3, this);
		listview3.setAdapter(adapter3);
		small_class_kc.setOnClickListener(this);
		small_class_adress.setOnClickListener(this);
		img.setOnClickListener(this);
		listview1.setOnItemClickListener(this);
		listview2.setOnItemClickListener(this);
		listview3.setOnItemClickListener(this);
	}

	/**
	 * Rows are weekdays 1 to 7 (index 0 to 6). Columns are the morning, afternoon and evening
	 * slots, matching the page values in ZaoShangClick.
	 */
	private TextView[][] textViews;

	private void initTextViews() {
		textViews = new TextView[][] { { WeekDay1_1, WeekDay1_2, WeekDay1_3 },
				{ WeekDay2_1, WeekDay2_2, WeekDay2_3 },
				{ WeekDay3_1, WeekDay3_2, WeekDay3_3 },
				{ WeekDay4_1, WeekDay4_2, WeekDay4_3 },
				{ WeekDay5_1, WeekDay5_2, WeekDay5_3 },
				{ WeekDay6_1, WeekDay6_2, WeekDay6_3 },
				{ WeekDay7_1, WeekDay7_2, WeekDay7_3 } };
	}

	/**
	 * Uses the same loop as setTextViewEnable. It is called from init while isClick is still all
	 * false, so every cell starts disabled.
	 */
	private void setTextviewUnclickable() {
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 3; j++) {
				textViews[i][j].setEnabled(isClick[i]);
			}
		}

	}

	/**
	 * Every cell in a row gets that row's flag, so all three slots of a weekday are enabled or
	 * disabled together.
	 */
	private void setTextViewEnable() {
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 3; j++) {
				textViews[i][j].setEnabled(isClick[i]);
			}

		}

	}

	/**
	 * Holds the schedule received from the intent in edit mode; only initTeacherRequest and
	 * itemsettime read it.
	 */
	private List<DayTimeSec> DayTimeSecList;
	/**
	 * Holds "" for a new course; in edit mode it holds the decimal text of the Id extra.
	 */
	private String Id = "";
	/**
	 * Stays true for a new course. In edit mode it takes the iseditable extra, which defaults to
	 * false, and false blocks publishing.
	 */
	private boolean iseditable = true;

	// 更新集合里面的时间数据
	private void changeAllData(int week, int page, boolean set, int startTime,
			int stopTime) {
		// Every entry whose weekday equals week is updated, so in a range longer than a week one
		// pick reaches each matching day. A 15-day range starting on weekday 1 has entries 0, 7
		// and 14 for that weekday. When set is false, -1 is written, which the totals and
		// gotoPublish treat as unset.
		for (int i = 0; i < allData.size(); i++) {
			DayTimeSec dayTimeSec = allData.get(i);
			if (dayTimeSec.getWeekDay() == week) {
				dayTimeSec.getTimeSecList().get(page).setStartTime(set ? startTime : -1);
				dayTimeSec.getTimeSecList().get(page).setEndTime(set ? stopTime : -1);
			}
		}
	}

	/**
	 * Holds the schedule being built, one entry per day of the chosen range, each with three
	 * slots. initAllData creates it, and gotoPublish prunes it before sending.
	 */
	private List<DayTimeSec> allData = new ArrayList<DayTimeSec>();

	/**
	 * One listener is attached to each time cell. week is the weekday (1 to 7) and page is the
	 * slot (0 to 2), matching the cell's row and column in textViews.
	 */
	class ZaoShangClick implements View.OnClickListener {
		private int week;
		private int page;
		private TextView tv;

		public ZaoShangClick(int week, int page, TextView tv) {
			this.week = week;
			this.page = page;
			this.tv = tv;
		}

		public void onClick(View v) {
			// Taps reported by General.isFastDoubleClick are ignored.
			if (!General.isFastDoubleClick()) {
				DoubleTimePickerDialog timePickerDialog = new DoubleTimePickerDialog(
						PostDemandMode1Activity.this, 0,
						new DoubleTimePickerDialog.OnTimeSetListener() {
							@Override
							public void onDateSet(TimePicker startDatePicker,
									int start_hour, int start_minute,
									TimePicker endDatePicker, int end_hour,
									int end_minute) {
								boolean state = false;
								// A start_hour of -1 from the dialog takes the clearing branch
								// below instead of validation.
								if (start_hour != -1) {
									if (page == 0) {
										state = amsettime(start_hour,
												start_minute, end_hour,
												end_minute, tv);
									} else if (page == 1) {
										state = pmsettime(start_hour,
												start_minute, end_hour,
												end_minute, tv);
									} else if (page == 2) {
										state = nightsettime(start_hour,
												start_minute, end_hour,
												end_minute, tv);
									}
									// Only an accepted range reaches allData, and only its hours
									// are stored, so minutes never affect the totals.
									if (state) {
										changeAllData(week, page, true,
												start_hour, end_hour);
										weekchoosedlesson();
										totalchoosedlesson();
									}

								} else {
									// 清除该时间段
									changeAllData(week, page, false, start_hour,
											end_hour);
									// The totals are recomputed after the slot has been reset to
									// -1, which drops its hours from both counts.
									weekchoosedlesson();
									totalchoosedlesson();
									tv.setText("");
								}
							}
						}, page);
				timePickerDialog.show();
			}
		}
	}

	/**
	 * 上午的时间段设定
	 * 
	 * @return 设置成功返回true
	 */
	private boolean amsettime(int start_hour, int start_minute, int end_hour,
			int end_minute, TextView tv) {
		// Accepts a morning range and writes it into tv. The minute is printed followed by a
		// literal 0: start 8 minute 3 and end 10 minute 0 give "8:30-10:00".
		boolean accepted = false;
		String textString = String.format("%d:%d0-%d:%d0", start_hour,
				start_minute, end_hour, end_minute);
		// Only the hours decide the order, so two times in the same hour are refused even when the
		// minutes differ.
		if ((end_hour - start_hour) <= 0) {
			Toast.makeText(this, "结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
		} else {
			// A start of 12 can never pass, since the end must exceed it but stay at most 12.
			if (start_hour < 6 || start_hour > 12 || end_hour > 12) {
				Toast.makeText(this, "上午时间为6到12点", Toast.LENGTH_SHORT).show();
			} else {
				tv.setText(textString);
				accepted = true;
			}
		}
		return accepted;
	}

	/**
	 * 下午的时间段设定
	 * 
	 * @return 设置成功返回true
	 */
	private boolean pmsettime(int start_hour, int start_minute, int end_hour,
			int end_minute, TextView tv) {
		// Accepts an afternoon range with the same format and the same order check.
		boolean accepted = false;
		String textString = String.format("%d:%d0-%d:%d0", start_hour,
				start_minute, end_hour, end_minute);
		if ((end_hour - start_hour) <= 0) {
			Toast.makeText(this, "结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
		} else {
			// A start of 18 can never pass, for the same reason as 12 in the morning check.
			if (start_hour < 12 || start_hour > 18 || end_hour > 18) {
				Toast.makeText(this, "下午时间为12到18点", Toast.LENGTH_SHORT).show();
			} else {
				tv.setText(textString);
				accepted = true;
			}
		}
		return accepted;
	}

	/**
	 * 晚上时间段设定
	 * 
	 * @return 设置成功返回true
	 */
	private boolean nightsettime(int start_hour, int start_minute,
			int end_hour, int end_minute, TextView tv) {
		// Accepts an evening range with the same format and order check.
		boolean accepted = false;
		String textString = String.format("%d:%d0-%d:%d0", start_hour,
				start_minute, end_hour, end_minute);
		if ((end_hour - start_hour) <= 0) {
			Toast.makeText(this, "结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
		} else {
			// Only the start is bounded here; the end only has to be a later hour.
			if (start_hour < 18) {
				Toast.makeText(this, "晚上时间为18到24点", Toast.LENGTH_SHORT).show();
			} else {
				tv.setText(textString);
				accepted = true;
			}
		}
		return accepted;
	}

	/**
	 * 计算一周的总课时
	 */
	private void weekchoosedlesson() {
		// Sums end minus start over the first seven day entries, which hold at most one entry per
		// weekday, and skips slots whose start is -1. With fewer than seven entries it sums them
		// all. Weekday 1 set to 8–10 in a 15-day range gives 2.
		int weekTiem = 0;
		if (allData.size() < 7) {
			for (int i = 0; i < allData.size(); i++) {
				List<ItemBena> itemBenas = allData.get(i).getTimeSecList();
				for (int j = 0; j < itemBenas.size(); j++) {
					if (itemBenas.get(j).getStartTime() != -1) {
						weekTiem += itemBenas.get(j).getEndTime()
								- itemBenas.get(j).getStartTime();
					}
				}
			}
		} else {
			for (int i = 0; i < 7; i++) {
				List<ItemBena> itemBenas = allData.get(i).getTimeSecList();
				for (int j = 0; j < itemBenas.size(); j++) {
					if (itemBenas.get(j).getStartTime() != -1) {
						weekTiem += itemBenas.get(j).getEndTime()
								- itemBenas.get(j).getStartTime();
					}
				}
			}
		}

		week_lesson.setText("每周已选课时：" + weekTiem + "小时");
	}

	/**
	 * 计算全部总课时
	 */
	private void totalchoosedlesson() {
		// Sums end minus start over every day entry, so the same 8–10 pick on the three weekday-1
		// entries of a 15-day range gives 6.
		int allTiem = 0;
		for (int i = 0; i < allData.size(); i++) {
			List<ItemBena> itemBenas = allData.get(i).getTimeSecList();
			for (int j = 0; j < itemBenas.size(); j++) {
				if (itemBenas.get(j).getStartTime() != -1) {
					allTiem += itemBenas.get(j).getEndTime()
							- itemBenas.get(j).getStartTime();
				}
			}
		}
		// gotoPublish parses this text back into TotalLessonHours, so it must stay a plain
		// integer.
		total_lesson.setText("" + allTiem);
	}

	/**
	 * 初始化编辑数据
	 */
	private void initTeacherRequest() {

		Id = getIntent().getLongExtra("Id", -1) + "";
		// Only the views are filled from the extras. allData, startTime and the date flags are
		// not, so both dates must still be picked before publishing, and picking them rebuilds the
		// grid.
		small_class_title.setText(getIntent().getStringExtra("LessonTitle"));
		small_class_kc.setText(getIntent().getStringExtra("Classname"));
		GradeName = getIntent().getStringExtra("GradeName");
		SubjectName = getIntent().getStringExtra("SubjectName");
		studentnum.setText(getIntent().getStringExtra("StudentNum"));
		post_demand_pay.setText(getIntent().getStringExtra("TotalPrice"));
		small_class_adress.setText(getIntent().getStringExtra("Location"));
		mContent.setText(getIntent().getStringExtra("LessonDescript"));
		// The total is copied as text from the extra, not computed from DayTimeSecList.
		total_lesson.setText(getIntent().getStringExtra("TotalLessonHours"));

		// Entries 0 to 6 are read below as weekdays 1 to 7, so the list must hold at least seven
		// entries.
		DayTimeSecList = (List<DayTimeSec>) getIntent().getSerializableExtra(
				"DayTimeSecList");
		iseditable = getIntent().getBooleanExtra("iseditable", false);
		// 给周时间表赋值

		if (DayTimeSecList.get(0).getTimeSecList().size() > 0) {
			for (int i = 0; i < DayTimeSecList.get(0).getTimeSecList().size(); i++) {
				// A section goes in the morning cell when both hours lie in 6..12, in the
				// afternoon cell when both lie in 12..18, and otherwise in the evening cell. So 12
				// to 14 goes to the afternoon cell and 11 to 13 to the evening cell. Several
				// sections in one slot overwrite the cell, and the last one shows.
				if ((rangeInDefined(DayTimeSecList.get(0).getTimeSecList()
						.get(i).getStartTime(), 6, 12))
						&& (rangeInDefined(DayTimeSecList.get(0).getTimeSecList()
								.get(i).getEndTime(), 6, 12))) {
					itemsettime(0, i, WeekDay1_1);
				} else if ((rangeInDefined(DayTimeSecList.get(0).getTimeSecList()
						.get(i).getStartTime(), 12, 18))
						&& (rangeInDefined(DayTimeSecList.get(0).getTimeSecList()
								.get(i).getEndTime(), 12, 18))) {
					itemsettime(0, i, WeekDay1_2);
				} else {
					itemsettime(0,i,WeekDay1_3);
				}
			}
		}
		// Rows 2 to 7 repeat the same classification for list entries 1 to 6.
		if (DayTimeSecList.get(1).getTimeSecList().size() > 0) {
			for (int i = 0; i < DayTimeSecList.get(1).getTimeSecList().size(); i++) {
				if ((rangeInDefined(DayTimeSecList.get(1).getTimeSecList()
						.get(i).getStartTime(), 6, 12))
						&& (rangeInDefined(DayTimeSecList.get(1).getTimeSecList()
								.get(i).getEndTime(), 6, 12))) {
					itemsettime(1,i,WeekDay2_1);
				} else if ((rangeInDefined(DayTimeSecList.get(1).getTimeSecList()
						.get(i).getStartTime(), 12, 18))
						&& (rangeInDefined(DayTimeSecList.get(1).getTimeSecList()
								.get(i).getEndTime(), 12, 18))) {
					itemsettime(1,i,WeekDay2_2);
				} else {
					itemsettime(1, i, WeekDay2_3);
				}
			}
		}
		if (DayTimeSecList.get(2).getTimeSecList().size() > 0) {
			for (int i = 0; i < DayTimeSecList.get(2).getTimeSecList().size(); i++) {
				if ((rangeInDefined(DayTimeSecList.get(2).getTimeSecList()
						.get(i).getStartTime(), 6, 12))
						&& (rangeInDefined(DayTimeSecList.get(2).getTimeSecList()
								.get(i).getEndTime(), 6, 12))) {
					itemsettime(2, i, WeekDay3_1);
				} else if ((rangeInDefined(DayTimeSecList.get(2).getTimeSecList()
						.get(i).getStartTime(), 12, 18))
						&& (rangeInDefined(DayTimeSecList.get(2).getTimeSecList()
								.get(i).getEndTime(), 12, 18))) {
					itemsettime(2, i, WeekDay3_2);
				} else {
					itemsettime(2, i, WeekDay3_3);
				}
			}
		}
		if (DayTimeSecList.get(3).getTimeSecList().size() > 0) {
			for (int i = 0; i < DayTimeSecList.get(3).getTimeSecList().size(); i++) {
				if ((rangeInDefined(DayTimeSecList.get(3).getTimeSecList()
						.get(i).getStartTime(), 6, 12))
						&& (rangeInDefined(DayTimeSecList.get(3).getTimeSecList()
								.get(i).getEndTime(), 6, 12))) {
					itemsettime(3, i, WeekDay4_1);
				} else if ((rangeInDefined(DayTimeSecList.get(3).getTimeSecList()
						.get(i).getStartTime(), 12, 18))
						&& (rangeInDefined(DayTimeSecList.get(3).getTimeSecList()
								.get(i).getEndTime(), 12, 18))) {
					itemsettime(3, i, WeekDay4_2);
				} else {
					itemsettime(3, i, WeekDay4_3);
				}
			}
		}

		if (DayTimeSecList.get(4).getTimeSecList().size() > 0) {
			for (int i = 0; i < DayTimeSecList.get(4).getTimeSecList().size(); i++) {
				if ((rangeInDefined(DayTimeSecList.get(4).getTimeSecList()
						.get(i).getStartTime(), 6, 12))
						&& (rangeInDefined(DayTimeSecList.get(4).getTimeSecList()
								.get(i).getEndTime(), 6, 12))) {
					itemsettime(4, i, WeekDay5_1);
				} else if ((rangeInDefined(DayTimeSecList.get(4).getTimeSecList()
						.get(i).getStartTime(), 12, 18))
						&& (rangeInDefined(DayTimeSecList.get(4).getTimeSecList()
								.get(i).getEndTime(), 12, 18))) {
					itemsettime(4,i, WeekDay5_2);
				} else {
					itemsettime(4, i, WeekDay5_3);
				}
			}
		}

		if (DayTimeSecList.get(5).getTimeSecList().size() > 0) {
			for (int i = 0; i < DayTimeSecList.get(5).getTimeSecList().size(); i++) {
				if ((rangeInDefined(DayTimeSecList.get(5).getTimeSecList()
						.get(i).getStartTime(), 6, 12))
						&& (rangeInDefined(DayTimeSecList.get(5).getTimeSecList()
								.get(i).getEndTime(), 6, 12))) {
					itemsettime(5,i, WeekDay6_1);
				} else if ((rangeInDefined(DayTimeSecList.get(5).getTimeSecList()
						.get(i).getStartTime(), 12, 18))
						&& (rangeInDefined(DayTimeSecList.get(5).getTimeSecList()
								.get(i).getEndTime(), 12, 18))) {
					itemsettime(5,i, WeekDay6_2);
				} else {
					itemsettime(5, i, WeekDay6_3);
				}
			}
		}

		if (DayTimeSecList.get(6).getTimeSecList().size() > 0) {
			for (int i = 0; i < DayTimeSecList.get(6).getTimeSecList().size(); i++) {
				if ((rangeInDefined(DayTimeSecList.get(6).getTimeSecList()
						.get(i).getStartTime(), 6, 12))
						&& (rangeInDefined(DayTimeSecList.get(6).getTimeSecList()
								.get(i).getEndTime(), 6, 12))) {
					itemsettime(6, i, WeekDay7_1);
				} else if ((rangeInDefined(DayTimeSecList.get(6).getTimeSecList()
						.get(i).getStartTime(), 12, 18))
						&& (rangeInDefined(DayTimeSecList.get(6).getTimeSecList()
								.get(i).getEndTime(), 12, 18))) {
					itemsettime(6,i,WeekDay7_2);
				} else {
					itemsettime(6,i,WeekDay7_3);
				}
			}
		}
	}

	/**
	 * 判断一个数是否在一个范围内
	 * 
	 * @param current
	 *            被判断的数
	 * @param min
	 *            数范围的最小值
	 * @param max
	 *            数范围的最大值
	 */
	public static boolean rangeInDefined(int current, int min, int max) {
		// Returns true when current lies between min and max, both ends included. With min 6 and
		// max 12: 5 gives max 6 and min 5, so false; 12 gives 12 and 12, so true.
		return Math.max(min, current) == Math.min(current, max);
	}

	/**
	 * 初始化开始时间赋值
	 * 
	 * @param Week
	 * @param i
	 * @param tv
	 */
	public void itemsettime(int Week, int i,  TextView tv) {
		// Shows whole hours only: start 8 and end 10 give "8:00-10:00". Week is the zero-based
		// index into DayTimeSecList.
		tv.setText(DayTimeSecList
				.get(Week).getTimeSecList().get(i)
				.getStartTime()
				+ ":00"
				+ "-"
				+ DayTimeSecList
						.get(Week).getTimeSecList()
						.get(i).getEndTime()
				+ ":00");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.small_class_kc:
			// A tap on the category field toggles the popup below it.
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAsDropDown(v);
			}
			break;
		case R.id.small_class_adress:
			// Request code 0 opens the place picker; onActivityResult reads only the result code.
			startActivityForResult(new Intent(this, PoiselectActivity.class), 0);
			break;

		case R.id.post_demand_btn:

			studentCount = studentnum.getText().toString();
			pay = post_demand_pay.getText().toString();
			content = mContent.getText().toString();
			// The checks run in order, and the first empty field shows its hint and stops the
			// publish; nothing is sent until all pass.
			if (small_class_title.getText().toString().equals("")) {
				showHint("亲！标题不能为空哦");
			} else if (small_class_kc.getText().equals("")) {
				showHint("亲！课程不能为空哦");
			} else if (studentCount.length() == 0) {
				showHint("亲！人数不能为空哦");
			} else if (pay.length() == 0) {
				showHint("亲！课酬不能为空哦");
			} else if (small_class_adress.getText().toString().equals("")) {
				showHint("亲！上课地点不能为空哦");
			} else if (content.length() == 0) {
				showHint("亲！课程内容不能为空哦");
			} else if (!useBegin) {
				showHint("亲！请选择开始时间");
			} else if (!useENd) {
				showHint("亲！请选择结束时间");
			} else{
				// Only an editable course reaches the confirm dialog, and confirming it calls
				// gotoPublish.
				if(iseditable){
					showDialog("您确认要发布吗?");
				}else{
					Toast.makeText(this, "该课程已被预订，无法发布！", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		case R.id.img:
			pop.dismiss();
			break;
		case R.id.left_btn:
			finish();
			break;

		}
	}

	private String cityCode;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.e("====onDestroy===");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	/**
	 * Hides the keyboard after finishing. About 600 ms later it drops every callback and message
	 * still queued on hander, such as a late publish result.
	 */
	@Override
	public void finish() {
		super.finish();
		hideKeyBoard(getWindow().getDecorView());
		hander.postDelayed(new Runnable() {
			@Override
			public void run() {
				hander.removeCallbacksAndMessages(null);
			}
		}, 600L);
	}

	/**
	 * Receives the publish outcome: 1 for success, -1 for a failed request, -2 when the server's
	 * result_code is not "1", and -3 for a poor-network notice.
	 */
	Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Success shows a toast and closes the screen; hander's queue is then cleared by
			// finish.
			case 1:

				ToastUtil.getInstance().makeText(PostDemandMode1Activity.this,
						"发布成功！", Toast.LENGTH_SHORT).show();
				PostDemandMode1Activity.this.finish();
				break;
			// gotoPublish has removed the unset slots from allData, so the per-day lists no longer
			// hold three slots indexed by page. Rebuilding restores the layout changeAllData
			// relies on, but it also clears every chosen cell.
			case -1:
				ToastUtil.getInstance().makeText(PostDemandMode1Activity.this,
						"发布失败，请检查网络", Toast.LENGTH_SHORT).show();
				try {
					initAllData(TimeTools.dayForWeek(startTime), countday());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// This failure is handled like a failed request, with a different message.
			case -2:
				ToastUtil.getInstance().makeText(PostDemandMode1Activity.this,
						"发布失败，请检查时间是否有冲突！", Toast.LENGTH_SHORT).show();
				try {
					initAllData(TimeTools.dayForWeek(startTime), countday());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// This code only shows a toast; the grid and allData are left as they are.
			case -3:
				Toast.makeText(PostDemandMode1Activity.this, "网络信号不佳，请先检查网络！",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * These are set by a third-level category pick or by the edit-mode extras, and are sent in the
	 * Table as they are.
	 */
	private String GradeName;
	private String SubjectName;

	private void gotoPublish() {

		// 去掉未设置的时间段
		for (int i = 0; i < allData.size(); i++) {
			// Each day keeps only the slots whose start is not -1, so the lists sent hold zero to
			// three sections. This changes allData in place.
			List<ItemBena> list = new ArrayList<ItemBena>();
			for (int k = 0; k < allData.get(i).getTimeSecList().size(); k++) {
				if (allData.get(i).getTimeSecList().get(k).getStartTime() != -1) {
					list.add(allData.get(i).getTimeSecList().get(k));
				}
			}
			allData.get(i).setTimeSecList(list);
		}
		Table table = new Table();
		// For a new course Id is still the "" it was declared with, so the table id is -1. In edit
		// mode it is the Id extra parsed back into a long.
		if (Id != "") {
			table.setId(Long.parseLong(Id));
		} else {
			table.setId(-1);
		}

		table.setLessonTitle(small_class_title.getText().toString());
		table.setGradeName(GradeName);
		table.setSubjectName(SubjectName);
		// These parses rely on the publish check having found count and fee non-empty.
		// total_lesson holds an integer written by totalchoosedlesson, initAllData or the
		// edit-mode extras.
		table.setStudentNum(Integer.parseInt(studentnum.getText().toString()));
		table.setLocation(small_class_adress.getText().toString());
		table.setLessonDescript(mContent.getText().toString());
		table.setStartTime(fragment_item_search_begin_date.getText().toString());
		table.setEndTime(fragment_item_search_end_date.getText().toString());
		table.setDayTimeSecList(allData);
		table.setTotalLessonHours(Integer.parseInt(total_lesson.getText().toString()));
		table.setTotalPrice(Double.valueOf(post_demand_pay.getText().toString()));

		Gson gson = new Gson();
		// The JSON includes the pruned allData as the day list, and it is built on the UI thread
		// before the worker starts.
		final String json = gson.toJson(table);
		try {

			TaskItem item = new TaskItem();
			item.setListener(new TaskObjectListener() {
				@Override
				public <T> void update(T obj) {
				}

				// Runs the HTTP POST and turns the outcome into a hander message; it returns null
				// because the result is delivered only through hander.
				@Override
				public <T> T getObject() {
					// 网络请求
					String url = UrlUtil
							.postTeacherClassLesson(PostDemandMode1Activity.this);
					HttpClientUtil hcu = new HttpClientUtil(url,
							HttpClientUtil.METHOD_POST);
					// UserId and token come from SharedPreferencesUtils, and "0" is sent when a
					// key is absent.
					hcu.addParam(
							"UserId",
							SharedPreferencesUtils.getInstance().getStringValByKey(
									"UserId", "0"));
					hcu.addParam(
							"token",
							SharedPreferencesUtils.getInstance().getStringValByKey(
									"token", "0"));
					hcu.addParam("VersionNo", TeacherUtils.getVersionName(PostDemandMode1Activity.this));
					// "Data" is added before the local JSONObject named json is declared below, so
					// it refers to the serialized table string.
					hcu.addParam("Data", json);
					X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);
					// Status 1 means a response arrived, and the progress dialog is removed before
					// the body is parsed.
					if (x2HttpResultVo.getStatus() == 1) {
						KstDialogUtil.getInstance().removeDialog(
								PostDemandMode1Activity.this);
						try {
							JSONObject json = new JSONObject(x2HttpResultVo.getResponseString());

							// Only a result_code of "1" counts as published; any other value is
							// reported as a time conflict.
							if (json.getString("result_code").equals("1")) {
								hander.sendEmptyMessage(1);
							} else {
								hander.sendEmptyMessage(-2);
							}
						} catch (JSONException e) {
							// A body that is not JSON, or that has no result_code, sends no
							// message, so the screen stays open with no toast.
							e.printStackTrace();
						}
					} else {
						// Any other status removes the dialog and reports a network failure.
						KstDialogUtil.getInstance().removeDialog(
								PostDemandMode1Activity.this);
						hander.sendEmptyMessage(-1);
					}
					return null;
				}
			});

			// KstThread receives the task and hander. The progress dialog is shown before start,
			// so it is already visible when the request begins.
			Thread paThread = new KstThread(item, hander);
			KstDialogUtil.getInstance().showProgressDialog(this, 0,
					"正在发布课程,请稍等...");
			paThread.start();
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
		}

	}

	/**
	 * 发布确认弹出框
	 * 
	 * @param conten
	 */
	private void showDialog(String conten) {
		// Shows a yes/no dialog; yes dismisses it and calls gotoPublish, and no only dismisses it.
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setMessage(conten)
				.setPositiveButton(
						getText(android.R.string.yes).toString(),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (PostDemandMode1Activity.this.getIntent()
										.getLongExtra("Id", -1) != -1) {
									// In edit mode, the static isEditor flag of
									// MyPublishListActivity is set before publishing.
									MyPublishListActivity.isEditor = true;
								}
								gotoPublish();
							}
						})
				.setNegativeButton(getText(android.R.string.no).toString(),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
		dialog.show();
	}

	/**
	 * 和谐弹出框，提示填写不合法信息
	 * 
	 * @param content
	 */
	private void showHint(String content) {
		// Shows a single-button dialog with the message from the failed publish check.
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setMessage(content).setPositiveButton(
				getText(android.R.string.yes).toString(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 100 carries the chosen place: coordinates, city and address text, and the
		// address is shown in the field. The request code is not checked.
		if (resultCode == 100) {
			geoLat = data.getDoubleExtra("geoLat", 0.0);
			geoLng = data.getDoubleExtra("geoLng", 0.0);
			cityCode = data.getStringExtra("citycode");
			cityName = data.getStringExtra("cityname");
			address = data.getStringExtra("address");
			small_class_adress.setText(address);
		}
		// Result code 101 shows the network error string.
		if (resultCode == 101) {
			ToastUtil.getInstance().makeText(this,
					this.getText(R.string.error_net), Toast.LENGTH_SHORT)
					.show();

		}
	};
	/**
	 * Holds the top-level category names; twos[i] lists the second level under grade[i].
	 */
	public String[] grade = { "学前教育", "小学", "初中", "高中", "书法美术", "音乐", "舞蹈", "体育",
			"技能活动", "语言学习" };
	public String[][] twos = {
			{ "早教", "幼儿园", "幼升小" },
			{ "小学全部", "小一", "小二", "小三", "小四", "小五", "小六" },
			{ "初中全部", "初一", "初二", "初三", "中考" },
			{ "高中全部", "高一", "高二", "高三", "高考" }, { "书法", "美术" },
			{ "声乐", "乐器", "音乐其它" }, { "舞蹈" }, { "运动项目", "棋牌" }, { "技能", "活动" },
			{ "小语种", "方言" } };
	/**
	 * Each entry pairs a second-level name with its third-level subjects. Entries are found by
	 * name through getPosition, not by index, and every name in twos has an entry here.
	 */
	public String[][][] small_grade = {
			{
					{ "早教" },
					{ "潜能开发", "益智", "启蒙", "语文", "数学", "英语",
							"创意", "手工", "艺术", "咨询", "择校" } },
			{
					{ "幼儿园" },
					{ "潜能开发", "益智", "启蒙", "语文", "数学", "英语",
							"创意", "手工", "艺术", "咨询", "择校" } },
			{
					{ "幼升小" },
					{ "潜能开发", "益智", "启蒙", "语文", "数学", "英语",
							"创意", "手工", "艺术", "咨询", "择校" } },
			{ { "小学全部" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小一" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小二" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小三" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小四" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小五" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{ { "小六" }, { "语文", "数学", "英语", "奥数", "作文" } },
			{
					{ "初中全部" },
					{ "语文", "数学", "英语", "奥数", "地理", "政治", "历史",
							"物理", "化学", "生物", "文综", "理综", "全科",
							"心理辅导" } },
			{
					{ "初一" },
					{ "语文", "数学", "英语", "奥数", "地理", "政治", "历史",
							"物理", "化学", "生物", "文综", "理综", "全科",
							"心理辅导" } },
			{
					{ "初二" },
					{ "语文", "数学", "英语", "奥数", "地理", "政治", "历史",
							"物理", "化学", "生物", "文综", "理综", "全科",
							"心理辅导" } },
			{
					{ "初三" },
					{ "语文", "数学", "英语", "奥数", "地理", "政治", "历史",
							"物理", "化学", "生物", "文综", "理综", "全科",
							"心理辅导" } },
			{
					{ "中考" },
					{ "语文", "数学", "英语", "奥数", "地理", "政治", "历史",
							"物理", "化学", "生物", "文综", "理综", "全科",
							"心理辅导" } },
			{
					{ "高中全部" },
					{ "语文", "数学", "英语", "奥数", "地理", "政治", "历史",
							"物理", "化学", "生物", "文综", "理综", "心理辅导",
							"择校志愿" } },
			{
					{ "高一" },
					{ "语文", "数学", "英语", "奥数", "地理", "政治", "历史",
							"物理", "化学", "生物", "文综", "理综", "心理辅导",
							"择校志愿" } },
			{
					{ "高二" },
					{ "语文", "数学", "英语", "奥数", "地理", "政治", "历史",
							"物理", "化学", "生物", "文综", "理综", "心理辅导",
							"择校志愿" } },
			{
					{ "高三" },
					{ "语文", "数学", "英语", "奥数", "地理", "政治", "历史",
							"物理", "化学", "生物", "文综", "理综", "心理辅导",
							"择校志愿" } },
			{
					{ "高考" },
					{ "语文", "数学", "英语", "奥数", "地理", "政治", "历史",
							"物理", "化学", "生物", "文综", "理综", "心理辅导",
							"择校志愿" } },
			{ { "书法" }, { "钢笔字", "毛笔字" } },
			{ { "美术" }, { "国画", "绘画", "素描", "雕塑", "其他" } },
			{ { "声乐" }, { "流行", "美声", "民族", "其他" } },
			{ { "乐器" }, { "钢琴", "吉他", "尤克里里", "小提琴", "古筝", "电子琴", "萨克斯", "架子鼓", "其他" } },
			{ { "音乐其它" }, { "作曲", "音乐表演", "其他" } },
			{
					{ "舞蹈" },
					{ "拉丁舞", "儿童舞", "街舞", "芭蕾舞", "现代舞", "爵士舞", "民族舞",
							"国标舞", "肚皮舞", "其他" } },
			{
					{ "运动项目" },
					{ "游泳", "健身", "骑行", "足球", "网球", "篮球", "羽毛球", "高尔夫",
							"棒球", "击剑", "拳击", "跆拳道", "太极拳", "散打", "轮滑",
							"滑冰", "滑板", "其他" } },
			{ { "棋牌" }, { "围棋", "象棋", "五子棋", "国际象棋", "其他" } },
			{ { "技能" }, { "手工", "科学实验", "园艺", "布艺", "魔术", "Photoshop", "其他" } },
			{ { "活动" }, { "夏令营", "拓展", "其他" } },
			{
					{ "小语种" },
					{ "韩语", "日语", "西班牙语", "德语", "法语", "意大利语", "葡萄牙语",
							"泰语", "其他" } }, { { "方言" }, { "粤语", "其他" } } };

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The three popup lists share this handler and are told apart by view id.
		switch (parent.getId()) {
		// A first-level pick refills the second list and empties the third. A third-level pick
		// therefore needs a fresh second-level pick, which keeps oneposition and twoposition
		// consistent.
		case R.id.listview1:
			if (data2 != null) {
				data2.clear();
			}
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
			// Shows the subjects of the tapped second-level item and remembers its position for
			// the final pick.
			data3.addAll(data2.get(position).getListThree());
			adapter3.setList(data3);
			adapter2.setSelectedPosition(position);
			twoposition = position;
			break;

		case R.id.listview3:
			adapter3.setSelectedPosition(position);
			pop.dismiss();
			// With oneposition 1, twoposition 2 and position 0, GradeName is "小学->小二",
			// getPosition("小二") returns 5, and SubjectName is "语文".
			GradeName = grade[oneposition] + "->" + twos[oneposition][twoposition];
			SubjectName = small_grade[getPosition(twos[oneposition][twoposition])][1][position];

			small_class_kc.setText(grade[oneposition] + "->"
					+ twos[oneposition][twoposition] + "->"
					+ small_grade[getPosition(twos[oneposition][twoposition])][1][position]);
			break;
		}

	}

	/**
	 * These hold the last first- and second-level positions picked in the popup; listview3 reads
	 * them to build the names.
	 */
	private int oneposition;
	private int twoposition;

	/**
	 * Builds the three-level category tree from grade, twos and small_grade. Each second-level
	 * item gets the subjects of the small_grade entry with the same name.
	 */
	private void initData() {
		for (int i = 0; i < grade.length; i++) {
			SortOneBean oneBean = new SortOneBean();
			oneBean.setOnesort(grade[i]);
			List<SortTwoBean> lisTwoBeans = new ArrayList<SortTwoBean>();
			for (int j = 0; j < twos[i].length; j++) {
				SortTwoBean twoBean = new SortTwoBean();
				twoBean.setTwoString(twos[i][j]);
				List<SortThree> sortThrees = new ArrayList<SortThree>();
				for (int j2 = 0; j2 < small_grade[getPosition(twos[i][j])][1].length; j2++) {
					SortThree sortThree = new SortThree(small_grade[getPosition(twos[i][j])][1][j2]);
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
	 * Searches linearly for the first entry whose name equals s after trimming both strings, and
	 * returns -1 when there is no match.
	 */
	private int getPosition(String s) {
		int i;
		for (i = 0; i < small_grade.length; i++) {
			if (s.trim().equals(small_grade[i][0][0].trim())) {
				return i;
			}
		}
		return -1;
	}
}
