/*
 * Asks for one teacher's usable time in one week, identified by the teacher id and a day string.
 * The fields are public and also have accessors.
 */
package com.melmevia.Bean;

public class QueryUsableTimeBean {

    public long TeacherId;  //教师Id
    /**
     * CurrDay is a plain String, so the format noted beside it is not checked here.
     */
    public String CurrDay;    //表示是哪天的周一，格式yyyy-MM-dd

    public long getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(long teacherId) {
        TeacherId = teacherId;
    }

    public String getCurrDay() {
        return CurrDay;
    }

    public void setCurrDay(String currDay) {
        CurrDay = currDay;
    }
}
