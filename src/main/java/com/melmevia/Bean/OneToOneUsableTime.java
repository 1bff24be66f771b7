/*
 * Describes a teacher's usable time across two weeks: lesson-hour totals for the current and next
 * week, an auto-copy flag, the Monday date string, and a list of DayTimeSec days for each week.
 * Full getters and setters make it a plain mutable holder. The week lists are stored and returned
 * by reference, so edits made through a getter change this object.
 */
package com.melmevia.Bean;

import java.io.Serializable;
import java.util.List;

public class OneToOneUsableTime implements Serializable {

    private int TotalLessonHoursOfCurrWeek;

    private int TotalLessonHoursOfNextWeek;

    /**
     * The auto-copy setting is an int, not a boolean, and the setter accepts any value.
     */
    private int IsAutoCopyToNextWeek;

    /**
     * MondayDate is a plain String, and no date format is enforced here.
     */
    private String MondayDate;

    private List<DayTimeSec> CurrWeek;

    private List<DayTimeSec> NextWeek;

    public int getTotalLessonHoursOfCurrWeek() {
        return TotalLessonHoursOfCurrWeek;
    }

    public void setTotalLessonHoursOfCurrWeek(int totalLessonHoursOfCurrWeek) {
        TotalLessonHoursOfCurrWeek = totalLessonHoursOfCurrWeek;
    }

    public int getTotalLessonHoursOfNextWeek() {
        return TotalLessonHoursOfNextWeek;
    }

    public void setTotalLessonHoursOfNextWeek(int totalLessonHoursOfNextWeek) {
        TotalLessonHoursOfNextWeek = totalLessonHoursOfNextWeek;
    }

    public int getIsAutoCopyToNextWeek() {
        return IsAutoCopyToNextWeek;
    }

    public void setIsAutoCopyToNextWeek(int isAutoCopyToNextWeek) {
        IsAutoCopyToNextWeek = isAutoCopyToNextWeek;
    }

    public String getMondayDate() {
        return MondayDate;
    }

    public void setMondayDate(String mondayDate) {
        MondayDate = mondayDate;
    }

    public List<DayTimeSec> getCurrWeek() {
        return CurrWeek;
    }

    public void setCurrWeek(List<DayTimeSec> currWeek) {
        CurrWeek = currWeek;
    }

    public List<DayTimeSec> getNextWeek() {
        return NextWeek;
    }

    public void setNextWeek(List<DayTimeSec> nextWeek) {
        NextWeek = nextWeek;
    }
}
