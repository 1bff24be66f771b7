/*
 * Shows a week of class times in a grid of seven rows (one per index 0 to 6 of the passed list) by
 * three columns. onCreate binds the views in init and then fills them in fildata, so init must run
 * first or every field would still be null. fildata reads the begin and end date strings and a
 * serialized DayTimeSec list from the launching Intent. For each time section of each day it uses
 * rangeInDefined to pick a column: inside 6..12, inside 12..18, or neither. It then writes the
 * section into that cell with itemsettime.
 */
package com.melmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmevia.Bean.DayTimeSec;
import com.melmevia.exclusiveteacher.teacherversion.R;
import com.melmevia.util.AppManager;

import java.util.List;

/**
 * 上课时间安排
 */
public class ViewClassTimeActivity extends BaseActivity {
    private Button left_btn;
    private TextView tv_title;
    private TextView viewclasstime_BeginDateStr;//开始日期
    private TextView viewclasstime_EndDateStr;//结束日期
    /**
     * Each WeekDayN_M field is one grid cell: N is list index plus one (1 to 7), M is the column
     * (1 for hours 6..12, 2 for 12..18, 3 for anything else).
     */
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
     * Holds the Intent's DayTimeSec list so itemsettime can look up a section by day index and
     * position without being passed the section itself.
     */
    private List<DayTimeSec> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewclasstime);
        // Adds this activity to the shared AppManager before any view work, so it is registered
        // even if init or fildata throws on bad Intent data.
        AppManager.getAppManager().addActivity(this);
        init();
        fildata();
    }

    private void init() {
        left_btn = (Button) findViewById(R.id.left_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The back button is made visible here and simply finishes this activity, returning to
        // whatever launched it.
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("上课时间");

        viewclasstime_BeginDateStr = (TextView) findViewById(R.id.viewclasstime_BeginDateStr);
        viewclasstime_EndDateStr = (TextView) findViewById(R.id.viewclasstime_EndDateStr);

        // Three cells per row, bound in the same order as the column rule in fildata; a missing id
        // in R.layout.viewclasstime would leave the field null and make fildata fail on setText.
        WeekDay1_1 = (TextView) findViewById(R.id.WeekDay1_1);
        WeekDay1_2 = (TextView) findViewById(R.id.WeekDay1_2);
        WeekDay1_3 = (TextView) findViewById(R.id.WeekDay1_3);

        WeekDay2_1 = (TextView) findViewById(R.id.WeekDay2_1);
        WeekDay2_2 = (TextView) findViewById(R.id.WeekDay2_2);
        WeekDay2_3 = (TextView) findViewById(R.id.WeekDay2_3);

        WeekDay3_1 = (TextView) findViewById(R.id.WeekDay3_1);
        WeekDay3_2 = (TextView) findViewById(R.id.WeekDay3_2);
        WeekDay3_3 = (TextView) findViewById(R.id.WeekDay3_3);


        WeekDay4_1 = (TextView) findViewById(R.id.WeekDay4_1);
        WeekDay4_2 = (TextView) findViewById(R.id.WeekDay4_2);
        WeekDay4_3 = (TextView) findViewById(R.id.WeekDay4_3);

        WeekDay5_1 = (TextView) findViewById(R.id.WeekDay5_1);
        WeekDay5_2 = (TextView) findViewById(R.id.WeekDay5_2);
        WeekDay5_3 = (TextView) findViewById(R.id.WeekDay5_3);


        WeekDay6_1 = (TextView) findViewById(R.id.WeekDay6_1);
        WeekDay6_2 = (TextView) findViewById(R.id.WeekDay6_2);
        WeekDay6_3 = (TextView) findViewById(R.id.WeekDay6_3);

        WeekDay7_1 = (TextView) findViewById(R.id.WeekDay7_1);
        WeekDay7_2 = (TextView) findViewById(R.id.WeekDay7_2);
        WeekDay7_3 = (TextView) findViewById(R.id.WeekDay7_3);

    }

    /**
     * 填充数据
     */
    private void fildata() {
        // Both dates are shown exactly as passed in the Intent extras, with no parsing or
        // formatting.
        viewclasstime_BeginDateStr.setText(getIntent().getStringExtra("BeginDateStr"));
        viewclasstime_EndDateStr.setText(getIntent().getStringExtra("EndDateStr"));
        // Unchecked cast: the extra must be a List of DayTimeSec holding at least seven entries,
        // because indexes 0 to 6 are read below; a shorter list throws IndexOutOfBoundsException
        // and a missing extra gives null and a NullPointerException.
        list = (List<DayTimeSec>) getIntent().getSerializableExtra
                ("DayTimeSecList");
        if (list.get(0).getTimeSecList().size() > 0) {
            for (int i = 0; i < list.get(0).getTimeSecList().size(); i++) {
                // A section goes in column 1 only when both ends lie within 6..12 inclusive. So 8
                // to 10 and 10 to 12 land here, while 11 to 13 fails because 13 is past 12.
                if (rangeInDefined(list.get(0).getTimeSecList().get(i)
                        .getStartTime(), 6, 12) &&
                        rangeInDefined(list.get(0).getTimeSecList().get(i)
                                .getEndTime(), 6, 12)) {
                    itemsettime(0, i, WeekDay1_1);
                } else if (rangeInDefined(list.get(0).getTimeSecList().get(i)
                        .getStartTime(), 12, 18) &&
                        rangeInDefined(list.get(0).getTimeSecList().get(i)
                                .getEndTime(), 12, 18)) {
                    // Reached when the section is not wholly within 6..12 but both ends lie within
                    // 12..18. For example, 12 to 14 fails the first test (14 > 12) and matches
                    // here, since the bounds are inclusive.
                    itemsettime(0, i, WeekDay1_2);
                } else {
                    // Everything else lands in column 3, including sections that cross a boundary
                    // such as 11 to 13 or 17 to 19, as well as evening times like 19 to 21.
                    // Because setText replaces text, a later section in the same cell overwrites
                    // an earlier one.
                    itemsettime(0, i, WeekDay1_3);
                }
            }
        }
        // Same three-way column choice as the block above, repeated for index 1 with the WeekDay2
        // cells; each of the following blocks shifts the index and cell row by one.
        if (list.get(1).getTimeSecList().size() > 0) {
            for (int i = 0; i < list.get(1).getTimeSecList().size(); i++) {
                if (rangeInDefined(list.get(1).getTimeSecList().get(i)
                        .getStartTime(), 6, 12) &&
                        rangeInDefined(list.get(1).getTimeSecList().get(i)
                                .getEndTime(), 6, 12)) {
                    itemsettime(1, i, WeekDay2_1);
                } else if (rangeInDefined(list.get(1).getTimeSecList().get(i)
                        .getStartTime(), 12, 18) &&
                        rangeInDefined(list.get(1).getTimeSecList().get(i)
                                .getEndTime(), 12, 18)) {
                    itemsettime(1, i, WeekDay2_2);
                } else {
                    itemsettime(1, i, WeekDay2_3);
                }
            }
        }
        if (list.get(2).getTimeSecList().size() > 0) {
            for (int i = 0; i < list.get(2).getTimeSecList().size(); i++) {
                if (rangeInDefined(list.get(2).getTimeSecList().get(i)
                        .getStartTime(), 6, 12) &&
                        rangeInDefined(list.get(2).getTimeSecList().get(i)
                                .getEndTime(), 6, 12)) {
                    itemsettime(2, i, WeekDay3_1);
                } else if (rangeInDefined(list.get(2).getTimeSecList().get(i)
                        .getStartTime(), 12, 18) &&
                        rangeInDefined(list.get(2).getTimeSecList().get(i)
                                .getEndTime(), 12, 18)) {
                    itemsettime(2, i, WeekDay3_2);
                } else {
                    itemsettime(2, i, WeekDay3_3);
                }
            }
        }
        if (list.get(3).getTimeSecList().size() > 0) {
            for (int i = 0; i < list.get(3).getTimeSecList().size(); i++) {
                if (rangeInDefined(list.get(3).getTimeSecList().get(i)
                        .getStartTime(), 6, 12) &&
                        rangeInDefined(list.get(3).getTimeSecList().get(i)
                                .getEndTime(), 6, 12)) {
                    itemsettime(3, i, WeekDay4_1);
                } else if (rangeInDefined(list.get(3).getTimeSecList().get(i)
                        .getStartTime(), 12, 18) &&
                        rangeInDefined(list.get(3).getTimeSecList().get(i)
                                .getEndTime(), 12, 18)) {
                    itemsettime(3, i, WeekDay4_2);
                } else {
                    itemsettime(3, i, WeekDay4_3);
                }
            }
        }
        // Index 4 maps to the WeekDay5 row, keeping the offset of one between list index and cell
        // name.
        if (list.get(4).getTimeSecList().size() > 0) {
            for (int i = 0; i < list.get(4).getTimeSecList().size(); i++) {
                if (rangeInDefined(list.get(4).getTimeSecList().get(i)
                        .getStartTime(), 6, 12) &&
                        rangeInDefined(list.get(4).getTimeSecList().get(i)
                                .getEndTime(), 6, 12)) {
                    itemsettime(4, i, WeekDay5_1);
                } else if (rangeInDefined(list.get(4).getTimeSecList().get(i)
                        .getStartTime(), 12, 18) &&
                        rangeInDefined(list.get(4).getTimeSecList().get(i)
                                .getEndTime(), 12, 18)) {
                    itemsettime(4, i, WeekDay5_2);
                } else {
                    itemsettime(4, i, WeekDay5_3);
                }
            }
        }
        if (list.get(5).getTimeSecList().size() > 0) {
            for (int i = 0; i < list.get(5).getTimeSecList().size(); i++) {
                if (rangeInDefined(list.get(5).getTimeSecList().get(i)
                        .getStartTime(), 6, 12) &&
                        rangeInDefined(list.get(5).getTimeSecList().get(i)
                                .getEndTime(), 6, 12)) {
                    itemsettime(5, i, WeekDay6_1);
                } else if (rangeInDefined(list.get(5).getTimeSecList().get(i)
                        .getStartTime(), 12, 18) &&
                        rangeInDefined(list.get(5).getTimeSecList().get(i)
                                .getEndTime(), 12, 18)) {
                    itemsettime(5, i, WeekDay6_2);
                } else {
                    itemsettime(5, i, WeekDay6_3);
                }
            }
        }
        // Last block: index 6 fills the WeekDay7 row, which is why the list needs at least seven
        // entries.
        if (list.get(6).getTimeSecList().size() > 0) {
            for (int i = 0; i < list.get(6).getTimeSecList().size(); i++) {
                if (rangeInDefined(list.get(6).getTimeSecList().get(i)
                        .getStartTime(), 6, 12) &&
                        rangeInDefined(list.get(6).getTimeSecList().get(i)
                                .getEndTime(), 6, 12)) {
                    itemsettime(6, i, WeekDay7_1);
                } else if (rangeInDefined(list.get(6).getTimeSecList().get(i)
                        .getStartTime(), 12, 18) &&
                        rangeInDefined(list.get(6).getTimeSecList().get(i)
                                .getEndTime(), 12, 18)) {
                    itemsettime(6, i, WeekDay7_2);
                } else {
                    itemsettime(6, i, WeekDay7_3);
                }
            }
        }
    }

    /**
     * 判断时间是否满足区间
     *
     * @param value 时间
     * @param min   开始区间时间
     * @param max   结束区间时间
     */
    public static boolean rangeInDefined(int value, int min, int max) {
        // True exactly when min <= value <= max (given min <= max). For value 8 in 6..12,
        // max(6,8)=8 and min(8,12)=8, so they match. For value 5, max(6,5)=6 but min(5,12)=5, so
        // they differ. For value 12 in 6..12, both sides are 12, so the ends are inclusive.
        return Math.max(min, value) == Math.min(value, max);
    }

    /**
     * 设置时间
     */
    public void itemsettime(int weekday, int i, TextView tv) {
        // Hours are ints and are written unpadded with ":00" appended. Start 8 and end 10 show as
        // "8:00-10:00"; start 14 and end 16 show as "14:00-16:00".
        tv.setText(list.get(weekday).getTimeSecList().get(i)
                .getStartTime() +
                ":00-" +
                list.get(weekday).getTimeSecList().get(i)
                        .getEndTime() + ":00");

    }


}
