/*
 * Lets a teacher view and edit available teaching hours for the current week and the following
 * week, on a grid of seven days by three time bands, and posts the result to the server. On
 * creation it builds the grid and two empty working models, one 7x3 set of placeholder slots per
 * week, then requests the saved schedule; the handler fills the current week when the reply
 * arrives. A checkbox switches the grid between the two weeks, and the shared calendar, isnextweek
 * and the two model lists decide which week each redraw and edit touches. Each cell opens a
 * two-time picker, whose result is checked against that cell's band and written into the displayed
 * week's model. Saving drops empty and already-used slots from both models and posts them together
 * with the weekly auto-copy flag.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melmevia.Bean.DayTimeSec;
import com.melmevia.Bean.ItemBena;
import com.melmevia.Bean.OneToOneUsableTime;
import com.melmevia.Bean.QueryUsableTimeBean;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.kstTool.KstDialogUtil;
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
import com.melmevia.util.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row index in the grids is weekday minus one, with Monday first. Column index is the band: 0
 * morning, 1 afternoon and 2 evening, matching the ZaoShangClick arguments in init and the bands
 * fillCurrWeekData sorts server slots into.
 */
public class SetTeachtimeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final String TAG = SetTeachtimeActivity.class.getSimpleName();

    private TextView WeekDay1_1;
    private TextView WeekDay1_2;
    private TextView WeekDay1_3;
    private TextView WeekDay2_1;
    private TextView WeekDay2_2;
    private TextView WeekDay2_3;
    private TextView WeekDay3_1;
    private TextView WeekDay3_2;
    private TextView WeekDay3_3;
    private TextView WeekDay4_1;
    private TextView WeekDay4_2;
    private TextView WeekDay4_3;
    private TextView WeekDay5_1;
    private TextView WeekDay5_2;
    private TextView WeekDay5_3;
    private TextView WeekDay6_1;
    private TextView WeekDay6_2;
    private TextView WeekDay6_3;
    private TextView WeekDay7_1;
    private TextView WeekDay7_2;
    private TextView WeekDay7_3;
    /**
     * textViews[row][column] holds the 21 cells in the same order as the WeekDay fields.
     * initTextViews builds it, so it is null until init reaches that call, and every method that
     * indexes it must run after that.
     */
    private TextView[][] textViews;
    private TextView day1;
    private TextView day2;
    private TextView day3;
    private TextView day4;
    private TextView day5;
    private TextView day6;
    private TextView day7;
    /**
     * The seven header labels that setcurrweekday rewrites whenever the displayed week changes.
     */
    private TextView[] days;

    private Button left_btn;
    private Button right_btn;
    private TextView tv_title;

    /**
     * setweektime_rb switches between the two weeks and everyweek_settime carries the auto-copy
     * flag; both report to onCheckedChanged.
     */
    private CheckBox setweektime_rb,everyweek_settime;

    /**
     * setToFirstDay puts calendar on this week's Monday and each setcurrweekday call advances it
     * seven days, so between calls it points at the Monday after the displayed week.
     * calendargethour is reset to now only to read the current hour, which leaves calendar's
     * position alone.
     */
    private Calendar calendar,calendargethour;
    private SimpleDateFormat dataformat;
    /**
     * Calendar.MONDAY makes Monday the grid's first column; from a Thursday, setToFirstDay steps
     * back three days to reach it.
     */
    private static final int FIRST_DAY = Calendar.MONDAY;
    /**
     * isClick[i] tells whether day row i is today or later in the current week. markClickableDays
     * rebuilds it and setTextViewEnable reads it.
     */
    private boolean[] isClick;//true 可以设置

    /**
     * Working model for the current week: seven DayTimeSec with weekDay 1..7, each holding three
     * ItemBena, one per band. A startTime of -1 marks an empty band, and iscCheck marks a slot the
     * server reported as used. allData_nextweek has the same shape for the following week; both
     * are edited in place and posted on save.
     */
    private List<DayTimeSec> allData = new ArrayList<DayTimeSec>();
    private List<DayTimeSec> allData_nextweek = new ArrayList<DayTimeSec>();

    /**
     * Server reply from queryUsableTime. It stays null until handler case 1, and it supplies the
     * slots both fill methods read and the MondayDate sent on save.
     */
    private OneToOneUsableTime oneToOneUsableTime;

    /**
     * Selects which week's model itemsettime and changeAllData write to, so it must be set before
     * any fill or edit of a week.
     */
    private boolean isnextweek = false;
    /**
     * True until fillNextWeekData has loaded next week's server slots once. After that the
     * next-week grid is redrawn from allData_nextweek, so unsaved edits survive switching weeks.
     */
    private boolean isfirstclick = true;

    /**
     * Posted as 1 or 0 with the save. It follows everyweek_settime, including when handler case 1
     * sets the box from the server value and setChecked fires onCheckedChanged.
     */
    private int IsAutoCopyToNextWeek=0;//是否每周自动设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_teachtime);

        AppManager.getAppManager().addActivity(this);
        // init runs before queryUsableTime because the reply handler reads the checkboxes, the
        // save button and the grid cells that init looks up.
        init();
        queryUsableTime();
    }

    /**
     * Looks up the views and binds each of the 21 cells to a ZaoShangClick that carries its
     * 1-based weekday and its band. It also prepares the calendar, the arrays and the two empty
     * week models before the first query reply can arrive.
     */
    private void init() {
        left_btn=(Button)findViewById(R.id.left_btn);
        right_btn=(Button)findViewById(R.id.right_btn);
        tv_title=(TextView)findViewById(R.id.tv_title);

        // The title bar's right button is relabeled as save; left_btn closes the screen through
        // onClick.
        left_btn.setVisibility(View.VISIBLE);
        right_btn.setText("保存");
        tv_title.setText("设置可授课时间");

        left_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);

        day1=(TextView)findViewById(R.id.day1);
        day2=(TextView)findViewById(R.id.day2);
        day3=(TextView)findViewById(R.id.day3);
        day4=(TextView)findViewById(R.id.day4);
        day5=(TextView)findViewById(R.id.day5);
        day6=(TextView)findViewById(R.id.day6);
        day7=(TextView)findViewById(R.id.day7);

        WeekDay1_1=(TextView)findViewById(R.id.WeekDay1_1);
        // Each cell gets its own listener with the 1-based weekday, which changeAllData matches
        // against DayTimeSec.getWeekDay, and the 0-based band, so WeekDay3_2 edits Wednesday
        // afternoon.
        WeekDay1_1.setOnClickListener(new ZaoShangClick(1,0,WeekDay1_1));
        WeekDay1_2=(TextView)findViewById(R.id.WeekDay1_2);
        WeekDay1_2.setOnClickListener(new ZaoShangClick(1,1,WeekDay1_2));
        WeekDay1_3=(TextView)findViewById(R.id.WeekDay1_3);
        WeekDay1_3.setOnClickListener(new ZaoShangClick(1,2,WeekDay1_3));

        WeekDay2_1=(TextView)findViewById(R.id.WeekDay2_1);
        WeekDay2_1.setOnClickListener(new ZaoShangClick(2,0,WeekDay2_1));
        WeekDay2_2=(TextView)findViewById(R.id.WeekDay2_2);
        WeekDay2_2.setOnClickListener(new ZaoShangClick(2,1,WeekDay2_2));
        WeekDay2_3=(TextView)findViewById(R.id.WeekDay2_3);
        WeekDay2_3.setOnClickListener(new ZaoShangClick(2,2,WeekDay2_3));

        WeekDay3_1=(TextView)findViewById(R.id.WeekDay3_1);
        WeekDay3_1.setOnClickListener(new ZaoShangClick(3,0,WeekDay3_1));
        WeekDay3_2=(TextView)findViewById(R.id.WeekDay3_2);
        WeekDay3_2.setOnClickListener(new ZaoShangClick(3,1,WeekDay3_2));
        WeekDay3_3=(TextView)findViewById(R.id.WeekDay3_3);
        WeekDay3_3.setOnClickListener(new ZaoShangClick(3,2,WeekDay3_3));

        WeekDay4_1=(TextView)findViewById(R.id.WeekDay4_1);
        WeekDay4_1.setOnClickListener(new ZaoShangClick(4,0,WeekDay4_1));
        WeekDay4_2=(TextView)findViewById(R.id.WeekDay4_2);
        WeekDay4_2.setOnClickListener(new ZaoShangClick(4,1,WeekDay4_2));
        WeekDay4_3=(TextView)findViewById(R.id.WeekDay4_3);
        WeekDay4_3.setOnClickListener(new ZaoShangClick(4,2,WeekDay4_3));

        WeekDay5_1=(TextView)findViewById(R.id.WeekDay5_1);
        WeekDay5_1.setOnClickListener(new ZaoShangClick(5,0,WeekDay5_1));
        WeekDay5_2=(TextView)findViewById(R.id.WeekDay5_2);
        WeekDay5_2.setOnClickListener(new ZaoShangClick(5,1,WeekDay5_2));
        WeekDay5_3=(TextView)findViewById(R.id.WeekDay5_3);
        WeekDay5_3.setOnClickListener(new ZaoShangClick(5,2,WeekDay5_3));

        WeekDay6_1=(TextView)findViewById(R.id.WeekDay6_1);
        WeekDay6_1.setOnClickListener(new ZaoShangClick(6,0,WeekDay6_1));
        WeekDay6_2=(TextView)findViewById(R.id.WeekDay6_2);
        WeekDay6_2.setOnClickListener(new ZaoShangClick(6,1,WeekDay6_2));
        WeekDay6_3=(TextView)findViewById(R.id.WeekDay6_3);
        WeekDay6_3.setOnClickListener(new ZaoShangClick(6,2,WeekDay6_3));

        WeekDay7_1=(TextView)findViewById(R.id.WeekDay7_1);
        WeekDay7_1.setOnClickListener(new ZaoShangClick(7,0,WeekDay7_1));
        WeekDay7_2=(TextView)findViewById(R.id.WeekDay7_2);
        WeekDay7_2.setOnClickListener(new ZaoShangClick(7,1,WeekDay7_2));
        WeekDay7_3=(TextView)findViewById(R.id.WeekDay7_3);
        WeekDay7_3.setOnClickListener(new ZaoShangClick(7,2,WeekDay7_3));

        setweektime_rb=(CheckBox)findViewById(R.id.setweektime_rb);
        everyweek_settime=(CheckBox)findViewById(R.id.everyweek_settime);
        setweektime_rb.setOnCheckedChangeListener(this);
        everyweek_settime.setOnCheckedChangeListener(this);
        // Enabled only after the query succeeds, in handler case 1, as is the save button, which
        // reads the loaded oneToOneUsableTime.
        setweektime_rb.setEnabled(false);
        everyweek_settime.setEnabled(false);
        right_btn.setEnabled(false);

        // Two calendars are kept so that reading the current hour never moves calendar, whose
        // position tracks the displayed week.
        calendar = Calendar.getInstance();
        calendargethour = Calendar.getInstance();
        dataformat= new SimpleDateFormat("yyyy-MM-dd");
        // Order matters here: calendar is moved to Monday, then the arrays are built, then
        // setcurrweekday labels the headers, which leaves calendar on next Monday.
        setToFirstDay(calendar);
        initTextViews();
        setcurrweekday();
        initAllData();

        try {
            // markClickableDays must run before setTextViewEnable, which reads isClick. An
            // exception here is only printed, leaving the cells as they were.
            markClickableDays(TimeTools.dayForWeek(dataformat.format(new Date())));
            calendargethour.setTime(new Date());
            setTextViewEnable(TimeTools.dayForWeek(dataformat.format(new Date())),calendargethour.get(Calendar.HOUR_OF_DAY));//获取星期几和当前小时数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds both week models fresh, each 7 days by 3 placeholder slots. The fixed three slots per
     * day let itemsettime, changeAllData and filltime reach a band directly with get(page). Both
     * lists are cleared first, so calling this again discards every edit.
     */
    private void initAllData() {
        allData.clear();
        allData_nextweek.clear();
        for (int i=0;i<7;i++)
        {
            DayTimeSec dayTimeSec = new DayTimeSec();
            dayTimeSec.setWeekDay(i+1);

            List<ItemBena> itemBenas = new ArrayList<ItemBena>();
            for (int j=0;j<3;j++)
            {
                ItemBena bean = new ItemBena();
                bean.setId(-1L);
                // A start time of -1 is the empty marker that filltime and the save filter both
                // test.
                bean.setStartTime(-1);
                bean.setEndTime(-1);
                bean.setIscCheck(false);

                itemBenas.add(bean);
            }
            dayTimeSec.setTimeSecList(itemBenas);
            allData.add(dayTimeSec);
        }

        for (int i=0;i<7;i++)
        {
            DayTimeSec dayTimeSec = new DayTimeSec();
            dayTimeSec.setWeekDay(i+1);

            List<ItemBena> itemBenas = new ArrayList<ItemBena>();
            for (int j=0;j<3;j++)
            {
                ItemBena bean = new ItemBena();
                bean.setId(-1L);
                bean.setStartTime(-1);
                bean.setEndTime(-1);
                bean.setIscCheck(false);

                itemBenas.add(bean);
            }
            dayTimeSec.setTimeSecList(itemBenas);
            allData_nextweek.add(dayTimeSec);
        }
    }

    /**
     * Handles both checkboxes. Switching weeks relies on calendar's position: after init it sits
     * on next Monday, so checking labels next week's seven days and leaves calendar two weeks
     * ahead, and unchecking steps back 14 days to this Monday before relabeling. For example, with
     * this Monday on the 3rd, init leaves calendar on the 10th. Checking shows the 10th to the
     * 16th and ends on the 17th, and unchecking shows the 3rd to the 9th and ends on the 10th
     * again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId())
        {
            case R.id.setweektime_rb:
                if(isChecked) {
                    isnextweek = true;
                    setweektime_rb.setText("设置上一周时间");
                    setcurrweekday();
                    // Every day of next week lies in the future, so all 21 cells are enabled
                    // before filling; used slots are greyed afterwards by itemsettime or filltime.
                    inititemdata(1);
                    // The first switch loads the server's next-week slots into allData_nextweek,
                    // which needs isnextweek already true so that itemsettime writes there. Later
                    // switches redraw from the model, so earlier edits are kept.
                    if (isfirstclick) {
                        fillNextWeekData();
                    } else {
                        filltime(allData_nextweek);
                    }
                }else {
                    isnextweek = false;
                    setweektime_rb.setText("设置下一周时间");
                    // Undoes the two seven-day advances: the one made in init and the one made
                    // when this box was checked.
                    calendar.add(Calendar.DATE, -14);
                    setcurrweekday();
                    // Returning to the current week first disables every cell. The day and hour
                    // rules then re-enable the allowed ones, so past days and passed bands stay
                    // locked, and finally allData is redrawn.
                    inititemdata(0);
                    try {
                        // Today and the current hour are read again here, so a screen left open
                        // past a band's end locks that band the next time the user switches back.
                        markClickableDays(TimeTools.dayForWeek(dataformat.format(new Date())));
                        calendargethour.setTime(new Date());
                        setTextViewEnable(TimeTools.dayForWeek(dataformat.format(new Date())), calendargethour.get(Calendar.HOUR_OF_DAY));//获取星期几和当前小时数
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    filltime(allData);
                }

                break;
            case R.id.everyweek_settime:
                if(isChecked) {
                    // The flag only changes the value posted on save; neither week model is
                    // touched.
                    IsAutoCopyToNextWeek=1;
                }else {
                    IsAutoCopyToNextWeek=0;
                }
                break;
        }

    }

    /**
     * Redraws one week model onto the grid and expects inititemdata to have just cleared it. Each
     * band with a start time shows "start:00-end:00", so 8 and 10 give "8:00-10:00", and used
     * slots are disabled and greyed again. Empty bands stay as inititemdata left them. Rows follow
     * list order, so data is expected to hold seven days, Monday first.
     */
    private void filltime(List<DayTimeSec> data) {
        for (int i=0;i<data.size();i++)
        {
            for (int j=0;j<3;j++)
            {
                if(data.get(i).getTimeSecList().get(j).getStartTime()!=-1)
                {
                    textViews[i][j].setText(data.get(i).getTimeSecList().get(j).getStartTime() + ":00-" + data.get(i).getTimeSecList().get(j).getEndTime() + ":00");
                    if(data.get(i).getTimeSecList().get(j).iscCheck()) {
                        textViews[i][j].setEnabled(false);
                        textViews[i][j].setBackgroundColor(getResources().getColor(R.color.minor_txt_boder_bg));
                    }
                }
            }
        }
    }

    /**
     * week is 1-based, and rows from week-1 through the last become settable. For week 3, rows
     * 2..6 are true and rows 0 and 1 stay false; a week of 0 or less would index below the array
     * and throw.
     */
    private void markClickableDays(int week) {
        isClick = new boolean[]{false, false, false, false, false, false, false};

        for (int i=week-1;i<7;i++)
        {
            isClick[i]=true;
        }
    }

    /**
     * Must follow markClickableDays, which builds isClick. Past days are disabled whole, and today
     * loses bands by the current hour. 11..16 disables morning, 17..21 morning and afternoon, and 22
     * or later all three; hours 0..10 leave today fully open.
     */
    private void setTextViewEnable(int week,int hour) {
        for (int i=0;i<7;i++)
        {
            for (int j=0;j<3;j++)
            {
                textViews[i][j].setEnabled(isClick[i]);
            }
        }

        if(rangeInDefined(hour,11,16)) {
            textViews[week-1][0].setEnabled(false);
        }else if(rangeInDefined(hour,17,21)) {
            textViews[week-1][0].setEnabled(false);
            textViews[week-1][1].setEnabled(false);
        }else if(hour>=22) {
            textViews[week-1][0].setEnabled(false);
            textViews[week-1][1].setEnabled(false);
            textViews[week-1][2].setEnabled(false);
        }
    }

    /**
     * Clears every cell's text and sets a white background. A flag of 0 leaves all cells disabled,
     * and the current-week path then re-enables the allowed ones; any other flag enables every
     * cell.
     */
    private void inititemdata(int flag) {
        for (int i=0;i<7;i++)
        {
            for (int j=0;j<3;j++)
            {
                textViews[i][j].setText("");
                if(flag == 0) {
                    textViews[i][j].setEnabled(false);
                }else {
                    textViews[i][j].setEnabled(true);
                }

                textViews[i][j].setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Labels the seven headers starting at calendar's day and advances calendar one day per
     * header, so it ends seven days later. A header reads 今天 in the highlight color when its day
     * of month equals today's, and shows the MM-dd date otherwise; only the day of month is
     * compared.
     */
    private void setcurrweekday() {
        for (int i=0;i<7;i++)
        {
            if (calendar.get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE) ) {
                days[i].setText("今天");
                days[i].setTextColor(getResources().getColor(R.color.x3$__22c1e3));
            }else {
                days[i].setText(printDay(calendar));
                days[i].setTextColor(getResources().getColor(R.color.black));
            }

            // The advance comes after labeling, so the first header shows calendar's starting day.
            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Steps back one day at a time, at most six steps. The time of day is kept and only the date
     * moves.
     */
    private static void setToFirstDay(Calendar calendar) {
        while (calendar.get(Calendar.DAY_OF_WEEK) != FIRST_DAY) {
            calendar.add(Calendar.DATE, -1);
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call; a calendar on 3 March gives "03-03".
     */
    private static String printDay(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Must run after the WeekDay and day fields are looked up, because the arrays copy the
     * references those fields hold at that moment.
     */
    private void initTextViews(){
        days = new TextView[]{day1,day2,day3,day4,day5,day6,day7};
        textViews=new TextView[][] {
            { WeekDay1_1, WeekDay1_2,WeekDay1_3},
                { WeekDay2_1, WeekDay2_2,WeekDay2_3},
                { WeekDay3_1, WeekDay3_2,WeekDay3_3},
                { WeekDay4_1, WeekDay4_2,WeekDay4_3},
                { WeekDay5_1, WeekDay5_2,WeekDay5_3},
                { WeekDay6_1, WeekDay6_2,WeekDay6_3},
                { WeekDay7_1, WeekDay7_2,WeekDay7_3}
        };
    }

    /**
     * Asks the server for the teacher's saved slots around today. The request bean carries the
     * UserId stored in preferences, with "0" and so 0 when it is missing, plus today's yyyy-MM-dd
     * date. getObject makes the blocking request with UserId, token, VersionNo and the JSON as
     * Data, and it reports back only through hander messages.
     */
    private void queryUsableTime() {
        final QueryUsableTimeBean queryUsableTimeBean = new QueryUsableTimeBean();
        queryUsableTimeBean.setTeacherId(Long.valueOf(SharedPreferencesUtils.getInstance().getStringValByKey("UserId","0")));
        queryUsableTimeBean.setCurrDay(dataformat.format(new Date()));

        final Gson gson=new Gson();
        // The query JSON is fixed at this point, and getObject only sends it.
        final String json=gson.toJson(queryUsableTimeBean);

        try
        {
            TaskItem item = new TaskItem();
            item.setListener(new TaskObjectListener() {

                @Override
                public <T> void update(T obj) {
                }

                @Override
                public <T> T getObject() {
                    HttpClientUtil hcu = new HttpClientUtil(UrlUtil.postGetUsableTime(SetTeachtimeActivity.this), HttpClientUtil.METHOD_POST);
                    hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId","0"));
                    hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token","0"));
                    hcu.addParam("VersionNo", TeacherUtils.getVersionName(SetTeachtimeActivity.this));
                    hcu.addParam("Data", json);

                    X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);

                    // Status 1 is taken as a completed exchange, and the body is then checked for
                    // result_code "1". The progress dialog is removed inside getObject on both the
                    // success branch and the failure branch.
                    if(x2HttpResultVo.getStatus()== 1)
                    {
                        KstDialogUtil.getInstance().removeDialog(SetTeachtimeActivity.this);
                        try {
                            JSONObject jobj = new JSONObject(x2HttpResultVo.getResponseString());
                            String result_code = jobj.getString("result_code");
                            if (result_code.equals("1"))
                            {
                                // When result_code is 1 but Data is missing or is not an object,
                                // no message is sent. The checkboxes and save button then stay
                                // disabled and the grid stays empty, which is also what happens
                                // when a JSONException is printed.
                                if(jobj.optJSONObject("Data") != null)
                                {
                                    // The field is assigned before the message is sent, so handler
                                    // case 1 finds it set.
                                    oneToOneUsableTime = gson.fromJson(jobj.getString("Data"), OneToOneUsableTime.class);
                                    hander.sendEmptyMessage(1);
                                }

                            }else {
                                hander.sendEmptyMessage(-2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else
                    {
                        KstDialogUtil.getInstance().removeDialog(SetTeachtimeActivity.this);
                        hander.sendEmptyMessage(-1);
                    }

                    return null;
                }
            });
            Thread paThread = new KstThread(item, hander);
            // The dialog is shown before the thread starts, so the removal inside getObject always
            // has a dialog to act on.
            KstDialogUtil.getInstance().showProgressDialog(SetTeachtimeActivity.this,0, "查询中...");
            paThread.start();
        }catch (Exception e)
        {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Receives outcomes from both tasks. For the query, 1 means loaded, -1 a network failure and
     * -2 a server refusal; for the save, 2 means saved, -3 a network failure and -4 a server
     * refusal. Every save outcome closes the screen, while query failures keep it open and show a
     * toast.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The checkboxes and the save button stay disabled until data arrives,
                    // because switching weeks and saving read oneToOneUsableTime.
                    setweektime_rb.setEnabled(true);
                    everyweek_settime.setEnabled(true);
                    right_btn.setEnabled(true);
                    // setChecked fires onCheckedChanged when the state changes, which copies the
                    // server's auto-copy value into IsAutoCopyToNextWeek.
                    everyweek_settime.setChecked(oneToOneUsableTime.getIsAutoCopyToNextWeek() == 1);
                    // Only the current week is filled here; next week's server slots are loaded on
                    // the first switch.
                    fillCurrWeekData();
                    break;
                case -1:
                    // Save stays disabled after a failed load, since saving reads
                    // oneToOneUsableTime.getMondayDate.
                    right_btn.setEnabled(false);
                    Toast.makeText(SetTeachtimeActivity.this, "网络信号不佳，请返回刷新重试!", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(SetTeachtimeActivity.this, "获取时间失败，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                case -3:
                    // Both save failures close the screen too, so a retry means reopening it; the
                    // toast still appears after finish.
                    finish();
                    Toast.makeText(SetTeachtimeActivity.this, "保存失败，请检查网络重试！", Toast.LENGTH_SHORT).show();
                    break;
                case -4:
                    finish();
                    Toast.makeText(SetTeachtimeActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(SetTeachtimeActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
                    finish();
                    break;

            }
        }
    };

    /**
     * Copies the server's current-week slots into the grid and allData, with list index 0 as
     * Monday. Each slot is placed in a band by its hours: start and end both in 6..12 go to
     * morning, both in 12..18 to afternoon, and anything else to evening. For example, 12-14 fails
     * the morning test on its end and lands in the afternoon, while 10-14 fits neither and lands
     * in the evening.
     */
    private void fillCurrWeekData() {
        for (int i=1;i<8;i++)
        {
            switch (i)
            {
                case 1:
                    // The server's week list is expected to hold seven days. k is the slot's
                    // position in the server's list, while the last argument to itemsettime is the
                    // band cell, so two slots in one band share a cell and the later one's text
                    // and times remain.
                    if(oneToOneUsableTime.getCurrWeek().get(0).getTimeSecList().size()>0) {
                        for (int k=0;k<oneToOneUsableTime.getCurrWeek().get(0).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(0).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(0).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(0,k,WeekDay1_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(0).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(0).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(0,k,WeekDay1_2,1);
                            }else {
                                itemsettime(0,k,WeekDay1_3,2);
                            }
                        }
                    }
                    break;
                case 2:
                    if(oneToOneUsableTime.getCurrWeek().get(1).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getCurrWeek().get(1).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(1).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(1).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(1,k,WeekDay2_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(1).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(1).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(1,k,WeekDay2_2,1);
                            }else {
                                itemsettime(1,k,WeekDay2_3,2);
                            }
                        }
                    }
                    break;
                case 3:
                    if(oneToOneUsableTime.getCurrWeek().get(2).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getCurrWeek().get(2).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(2).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(2).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(2,k,WeekDay3_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(2).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(2).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(2,k,WeekDay3_2,1);
                            }else {
                                itemsettime(2,k,WeekDay3_3,2);
                            }
                        }
                    }
                    break;
                case 4:
                    if(oneToOneUsableTime.getCurrWeek().get(3).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getCurrWeek().get(3).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(3).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(3).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(3,k,WeekDay4_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(3).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(3).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(3,k,WeekDay4_2,1);
                            }else {
                                itemsettime(3,k,WeekDay4_3,2);
                            }
                        }
                    }
                    break;
                case 5:
                    if(oneToOneUsableTime.getCurrWeek().get(4).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getCurrWeek().get(4).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(4).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(4).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(4,k,WeekDay5_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(4).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(4).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(4,k,WeekDay5_2,1);
                            }else {
                                itemsettime(4,k,WeekDay5_3,2);
                            }
                        }
                    }
                    break;
                case 6:
                    if(oneToOneUsableTime.getCurrWeek().get(5).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getCurrWeek().get(5).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(5).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(5).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(5,k,WeekDay6_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(5).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(5).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(5,k,WeekDay6_2,1);
                            }else {
                                itemsettime(5,k,WeekDay6_3,2);
                            }
                        }
                    }
                    break;
                case 7:
                    if(oneToOneUsableTime.getCurrWeek().get(6).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getCurrWeek().get(6).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(6).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(6).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(6,k,WeekDay7_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getCurrWeek().get(6).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getCurrWeek().get(6).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(6,k,WeekDay7_2,1);
                            }else {
                                itemsettime(6,k,WeekDay7_3,2);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Applies the same banding as fillCurrWeekData to the server's next-week list. itemsettime
     * writes into allData_nextweek only because onCheckedChanged sets isnextweek first. Clearing
     * isfirstclick at the end makes later switches redraw from the model instead.
     */
    private void fillNextWeekData() {
        for (int i=1;i<8;i++)
        {
            switch (i)
            {
                case 1:
                    if(oneToOneUsableTime.getNextWeek().get(0).getTimeSecList().size()>0) {
                        for (int k=0;k<oneToOneUsableTime.getNextWeek().get(0).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(0).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(0).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(0,k,WeekDay1_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(0).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(0).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(0,k,WeekDay1_2,1);
                            }else {
                                itemsettime(0,k,WeekDay1_3,2);
                            }
                        }
                    }
                    break;
                case 2:
                    if(oneToOneUsableTime.getNextWeek().get(1).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getNextWeek().get(1).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(1).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(1).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(1,k,WeekDay2_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(1).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(1).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(1,k,WeekDay2_2,1);
                            }else {
                                itemsettime(1,k,WeekDay2_3,2);
                            }
                        }
                    }
                    break;
                case 3:
                    if(oneToOneUsableTime.getNextWeek().get(2).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getNextWeek().get(2).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(2).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(2).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(2,k,WeekDay3_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(2).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(2).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(2,k,WeekDay3_2,1);
                            }else {
                                itemsettime(2,k,WeekDay3_3,2);
                            }
                        }
                    }
                    break;
                case 4:
                    if(oneToOneUsableTime.getNextWeek().get(3).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getNextWeek().get(3).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(3).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(3).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(3,k,WeekDay4_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(3).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(3).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(3,k,WeekDay4_2,1);
                            }else {
                                itemsettime(3,k,WeekDay4_3,2);
                            }
                        }
                    }
                    break;
                case 5:
                    if(oneToOneUsableTime.getNextWeek().get(4).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getNextWeek().get(4).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(4).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(4).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(4,k,WeekDay5_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(4).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(4).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(4,k,WeekDay5_2,1);
                            }else {
                                itemsettime(4,k,WeekDay5_3,2);
                            }
                        }
                    }
                    break;
                case 6:
                    if(oneToOneUsableTime.getNextWeek().get(5).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getNextWeek().get(5).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(5).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(5).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(5,k,WeekDay6_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(5).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(5).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(5,k,WeekDay6_2,1);
                            }else {
                                itemsettime(5,k,WeekDay6_3,2);
                            }
                        }
                    }
                    break;
                case 7:
                    if(oneToOneUsableTime.getNextWeek().get(6).getTimeSecList().size()>0){
                        for (int k=0;k<oneToOneUsableTime.getNextWeek().get(6).getTimeSecList().size();k++)
                        {
                            if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(6).getTimeSecList().get(k).getStartTime(),6,12)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(6).getTimeSecList().get(k).getEndTime(),6,12)) {
                                itemsettime(6,k,WeekDay7_1,0);
                            }else if(rangeInDefined(oneToOneUsableTime.getNextWeek().get(6).getTimeSecList().get(k).getStartTime(),12,18)
                                    && rangeInDefined(oneToOneUsableTime.getNextWeek().get(6).getTimeSecList().get(k).getEndTime(),12,18)) {
                                itemsettime(6,k,WeekDay7_2,1);
                            }else {
                                itemsettime(6,k,WeekDay7_3,2);
                            }
                        }
                    }
                    break;
            }
        }
        isfirstclick = false;
    }

    /**
     * Inclusive range test: the larger of min and current equals the smaller of current and max
     * only when min <= current <= max. With 6 and 12, a current of 12 compares 12 with 12 and
     * returns true, while 5 compares 6 with 5 and returns false. When min exceeds max the result
     * is always false.
     */
    public static boolean rangeInDefined(int current, int min, int max)
    {
        return Math.max(min, current) == Math.min(current, max);
    }

    /**
     * Writes server slot i of the given day into band page of the displayed week's model and shows
     * it on tv as "H:00-H:00". A slot with hasUsed 1 is greyed, disabled and marked iscCheck,
     * which keeps it out of the saved lists and makes filltime lock it again after a week switch.
     */
    public void itemsettime(int weekday,int i,TextView tv,int page)
    {
        if(!isnextweek) {
            if (oneToOneUsableTime.getCurrWeek().get(weekday).getTimeSecList().get(i).getHasUsed() == 1) {
                tv.setBackgroundColor(getResources().getColor(R.color.minor_txt_boder_bg));
                tv.setEnabled(false);

                // iscCheck is set here but never cleared, so a band stays marked once any slot
                // placed into it was used.
                allData.get(weekday).getTimeSecList().get(page).setIscCheck(true);
            }
            tv.setText(oneToOneUsableTime.getCurrWeek().get(weekday).getTimeSecList().get(i).getStartTime() + ":00-" + oneToOneUsableTime.getCurrWeek().get(weekday).getTimeSecList().get(i).getEndTime() + ":00");

            allData.get(weekday).getTimeSecList().get(page).setStartTime(oneToOneUsableTime.getCurrWeek().get(weekday).getTimeSecList().get(i).getStartTime());
            allData.get(weekday).getTimeSecList().get(page).setEndTime(oneToOneUsableTime.getCurrWeek().get(weekday).getTimeSecList().get(i).getEndTime());
        }else {
            if (oneToOneUsableTime.getNextWeek().get(weekday).getTimeSecList().get(i).getHasUsed() == 1) {
                tv.setBackgroundColor(getResources().getColor(R.color.minor_txt_boder_bg));
                tv.setEnabled(false);

                allData_nextweek.get(weekday).getTimeSecList().get(page).setIscCheck(true);
            }
            tv.setText(oneToOneUsableTime.getNextWeek().get(weekday).getTimeSecList().get(i).getStartTime() + ":00-" + oneToOneUsableTime.getNextWeek().get(weekday).getTimeSecList().get(i).getEndTime() + ":00");

            allData_nextweek.get(weekday).getTimeSecList().get(page).setStartTime(oneToOneUsableTime.getNextWeek().get(weekday).getTimeSecList().get(i).getStartTime());
            allData_nextweek.get(weekday).getTimeSecList().get(page).setEndTime(oneToOneUsableTime.getNextWeek().get(weekday).getTimeSecList().get(i).getEndTime());
        }

    }

    //上午设置课时间
    private boolean amsettime(int start_hour,int start_minute,int end_hour,int end_minute,TextView tv)
    {
        // Validates a morning pick by hours only. The end hour must exceed the start hour, the
        // start must lie in 6..12 and the end must be at most 12, so starts effectively run from 6
        // to 11. 7 to 12 is accepted; 8:00 to 8:45 fails the first check because the hours are
        // equal, and 11 to 13 fails the band. On success only tv's text changes, and the caller
        // updates the model when true comes back.
        boolean accepted=false;
        String textString=String.format("%d:%d0-%d:%d0",start_hour,start_minute,end_hour,end_minute);
        if (end_hour - start_hour <= 0) {
            Toast.makeText(SetTeachtimeActivity.this,"结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
        } else if (start_hour >= 6 && start_hour <= 12 && end_hour <= 12) {
            tv.setText(textString);
            accepted = true;
        } else {
            Toast.makeText(SetTeachtimeActivity.this,"上午时间为6到12点", Toast.LENGTH_SHORT).show();
        }

        return accepted;
    }

    //下午设置课时间
    private boolean pmsettime(int start_hour,int start_minute,int end_hour,int end_minute,TextView tv)
    {
        // Afternoon counterpart with the band 12..18. 13 to 17 is accepted, 11 to 14 is refused
        // for starting before 12, and 14 to 19 is refused for ending after 18.
        boolean accepted=false;
        String textString=String.format("%d:%d0-%d:%d0",start_hour,start_minute,end_hour,end_minute);
        if (end_hour - start_hour <= 0) {
            Toast.makeText(SetTeachtimeActivity.this,"结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
        } else if (start_hour >= 12 && start_hour <= 18 && end_hour <= 18) {
            tv.setText(textString);
            accepted = true;
        } else {
            Toast.makeText(SetTeachtimeActivity.this,"下午时间为12到18点", Toast.LENGTH_SHORT).show();
        }

        return accepted;
    }

    //晚上设置课时间
    private boolean nightsettime(int start_hour,int start_minute,int end_hour,int end_minute,TextView tv)
    {
        // The evening check has only a lower bound. Once the end exceeds the start, any start of
        // 18 or later is accepted, as with 19 to 21, while 17 to 20 is refused. No upper limit on
        // the end hour is applied here.
        boolean accepted=false;
        String textString=String.format("%d:%d0-%d:%d0",start_hour,start_minute,end_hour,end_minute);
        if (end_hour - start_hour <= 0) {
            Toast.makeText(SetTeachtimeActivity.this,"结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
        } else if (start_hour < 18) {
            Toast.makeText(SetTeachtimeActivity.this,"晚上时间为18到24点", Toast.LENGTH_SHORT).show();
        } else {
            tv.setText(textString);
            accepted = true;
        }

        return accepted;
    }

    /**
     * Updates band page of the day whose weekDay equals week in the displayed week's model. It
     * writes the hours when set is true and -1 into both times when set is false, which makes
     * filltime leave the cell blank and the save filter drop it. All days are scanned, although
     * initAllData gives each day a distinct weekDay.
     */
    private void changeAllData(int week, int page, boolean set,int startTime,int stopTime)
    {
        if(!isnextweek) {
            for (int i = 0; i < allData.size(); i++) {
                DayTimeSec dayTimeSec = allData.get(i);

                if (dayTimeSec.getWeekDay() == week) {
                    dayTimeSec.getTimeSecList().get(page).setStartTime(set ? startTime : -1);
                    dayTimeSec.getTimeSecList().get(page).setEndTime(set ? stopTime : -1);
                }
            }
        }else {
            for (int i = 0; i < allData_nextweek.size(); i++) {
                DayTimeSec dayTimeSec = allData_nextweek.get(i);

                if (dayTimeSec.getWeekDay() == week) {
                    dayTimeSec.getTimeSecList().get(page).setStartTime(set ? startTime : -1);
                    dayTimeSec.getTimeSecList().get(page).setEndTime(set ? stopTime : -1);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn:

                // Before posting, each day's list in both models is replaced by one that keeps
                // only bands that hold a time and were not marked used. A day with an empty
                // morning and an evening of 19-21 sends just that one entry. The replacement
                // changes the models in place, so afterwards they no longer hold three entries per
                // day.
                for (int i=0;i<allData.size();i++)
                {
                    List<ItemBena> list = new ArrayList<>();
                    for (int k=0;k<allData.get(i).getTimeSecList().size();k++)
                    {
                        if(!allData.get(i).getTimeSecList().get(k).iscCheck())
                        {
                            if(allData.get(i).getTimeSecList().get(k).getStartTime()!=-1) {
                                list.add(allData.get(i).getTimeSecList().get(k));
                            }
                        }
                    }
                    allData.get(i).setTimeSecList(list);
                }

                for (int i=0;i<allData_nextweek.size();i++)
                {
                    List<ItemBena> list = new ArrayList<>();
                    for (int k=0;k<allData_nextweek.get(i).getTimeSecList().size();k++)
                    {
                        if(!allData_nextweek.get(i).getTimeSecList().get(k).iscCheck())
                        {
                            if(allData_nextweek.get(i).getTimeSecList().get(k).getStartTime()!=-1) {
                                list.add(allData_nextweek.get(i).getTimeSecList().get(k));
                            }
                        }
                    }
                    allData_nextweek.get(i).setTimeSecList(list);
                }

                // Counts the kept slots over the seven days of each week. The post goes out when
                // either week has at least one, so 0 current and 2 next still posts both lists,
                // the current one empty.
                int currecords=0;
                int nextrecords=0;
                for (int i=0;i<7;i++)
                {
                    currecords+=allData.get(i).getTimeSecList().size();
                    nextrecords+=allData_nextweek.get(i).getTimeSecList().size();
                }

                if(currecords!=0 || nextrecords!=0) {
                    final OneToOneUsableTime oneToOneUsableTimepost = new OneToOneUsableTime();
                    // MondayDate is cut to its first 10 characters. oneToOneUsableTime is non-null
                    // here because only handler case 1 enables the save button.
                    oneToOneUsableTimepost.setMondayDate(oneToOneUsableTime.getMondayDate().substring(0, 10));
                    oneToOneUsableTimepost.setCurrWeek(allData);
                    oneToOneUsableTimepost.setNextWeek(allData_nextweek);
                    oneToOneUsableTimepost.setIsAutoCopyToNextWeek(IsAutoCopyToNextWeek);
                    Gson gson = new Gson();
                    // The payload is serialized here, before the task starts, so the task posts
                    // the models as they stand at this moment.
                    final String json = gson.toJson(oneToOneUsableTimepost);
                    try {
                        TaskItem item = new TaskItem();
                        item.setListener(new TaskObjectListener() {

                            // update only removes the progress dialog; unlike the query task,
                            // getObject here leaves the dialog alone.
                            @Override
                            public <T> void update(T obj) {
                                KstDialogUtil.getInstance().removeDialog(SetTeachtimeActivity.this);
                            }

                            @Override
                            public <T> T getObject() {

                                String url = UrlUtil.postTeacherUsableTimeList(SetTeachtimeActivity.this);

                                HttpClientUtil hcu = new HttpClientUtil(url, HttpClientUtil.METHOD_POST);
                                hcu.addParam("UserId", SharedPreferencesUtils.getInstance().getStringValByKey("UserId","0"));
                                hcu.addParam("token", SharedPreferencesUtils.getInstance().getStringValByKey("token","0"));
                                hcu.addParam("VersionNo", TeacherUtils.getVersionName(SetTeachtimeActivity.this));
                                hcu.addParam("Data", json);

                                X2HttpResultVo x2HttpResultVo = hcu.syncConnectNew(null);

                                // Uses the same status and result_code checks as the query, mapped
                                // to messages 2, -4 and -3. A body that fails to parse sends no
                                // message at all.
                                if (x2HttpResultVo.getStatus() == 1) {
                                    try {
                                        JSONObject resultjson = new JSONObject(x2HttpResultVo.getResponseString());
                                        String result_code = resultjson.getString("result_code");
                                        if (result_code.equals("1")) {
                                            hander.sendEmptyMessage(2);
                                        } else {
                                            hander.sendEmptyMessage(-4);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    hander.sendEmptyMessage(-3);
                                }

                                return null;
                            }
                        });
                        Thread paThread = new KstThread(item, hander);
                        KstDialogUtil.getInstance().showProgressDialog(SetTeachtimeActivity.this, 0, "正在保存,请稍等...");
                        paThread.start();

                    } catch (Exception e) {
                        LogUtil.e(Log.getStackTraceString(e));
                    }

                }else {
                    // With nothing left to save, no request is made; the screen closes and shows a
                    // prompt instead.
                    finish();
                    Toast.makeText(this, "请设置时间！", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Click handler bound to one grid cell. week is the 1-based weekday and page is the band 0, 1
     * or 2, both fixed when init creates it.
     */
    class ZaoShangClick implements View.OnClickListener
    {
        private int week;
        private int page;
        private TextView tv;

        public ZaoShangClick(int week, int page, TextView tv) {
            this.week = week;
            this.page = page;
            this.tv = tv;
        }

        @Override
        public void onClick(View v) {
            // The picker opens only when General.isFastDoubleClick reports false, and it receives
            // the band as its last argument.
            if(!General.isFastDoubleClick()) {
                new DoubleTimePickerDialog(SetTeachtimeActivity.this,0, new DoubleTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onDateSet(TimePicker startDatePicker, int start_hour, int start_minute, TimePicker endDatePicker, int end_hour, int end_minute) {

                        boolean accepted=false;
                        // A start hour of -1 from the dialog is taken as clearing the cell: the
                        // model band is reset to -1 and the text is emptied, with no band check.
                        // Otherwise the band's validator decides, and the model changes only when
                        // it accepts, so a refused pick leaves both the cell and the model
                        // unchanged.
                        if(start_hour!=-1)
                        {
                            if(page == 0) {
                                accepted = amsettime(start_hour, start_minute, end_hour, end_minute, tv);
                            }else if(page == 1) {
                                accepted = pmsettime(start_hour, start_minute, end_hour, end_minute, tv);
                            }else if(page == 2) {
                                accepted = nightsettime(start_hour, start_minute, end_hour, end_minute, tv);
                            }

                            if(accepted) {
                                // Only hours are stored; the minutes chosen in the picker reach
                                // the displayed text but not the model.
                                changeAllData(week, page, true,start_hour,end_hour);//改变数组时间
                            }
                        }else {
                            changeAllData(week, page, false,start_hour,end_hour);
                            tv.setText("");
                        }
                    }
                }, page).show();
            }
        }
    }
}
