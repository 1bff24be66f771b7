/*
 * Groups the time sections of one weekday: a weekday number and its list of ItemBena entries. It
 * is the day element of the weekly lists in OneToOneUsableTime and OrderDetailsBean.
 */
package com.melmevia.Bean;

import java.io.Serializable;
import java.util.List;

public class DayTimeSec implements Serializable {

    private int WeekDay;

    private List<ItemBena> TimeSecList;

    public int getWeekDay() {
        return WeekDay;
    }

    public void setWeekDay(int weekDay) {
        WeekDay = weekDay;
    }

    public List<ItemBena> getTimeSecList() {
        return TimeSecList;
    }

    public void setTimeSecList(List<ItemBena> timeSecList) {
        TimeSecList = timeSecList;
    }
}
