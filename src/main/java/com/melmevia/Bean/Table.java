/*
 * Describes one class lesson offer: title, subject, grade, place, time span, weekly and total
 * hours, unit and total price, free places, evaluation count and a list of DayTimeSec slots. It
 * implements Serializable, so when an instance goes through Java serialization, the DayTimeSec
 * list and its elements must be serializable too. Most fields have a getter and setter pair that
 * simply reads or assigns the field with no checks, so zero or negative counts and prices are
 * stored as given.
 */
package com.melmevia.Bean;

import java.io.Serializable;
import java.util.List;

public class Table implements Serializable {


    /**
     * Fields from here to GradeName are public, so code can change them directly and bypass the
     * setters. The getters read the same fields, so both paths see one value.
     */
    public String EndTimeStr;
    public String StartTimeStr;
    public String LessonTitle;
    public String SubjectName;
    public int StudentNum;
    public String Location;
    public String LessonDescript;
    public String StartTime;
    public String EndTime;
    public int TotalLessonHours;
    public int LessonHoursOfAWeek;
    public double Price;
    /**
     * TotalPrice is stored independently of Price and TotalLessonHours. For example, setPrice(50)
     * with setTotalLessonHours(10) leaves getTotalPrice at whatever setTotalPrice last stored (0.0
     * if it was never called), not 500.
     */
    public double TotalPrice;
    public String GradeName;
    private long id;
    private int LeftPlaces;
    private List<DayTimeSec> DayTimeSecList;
    /**
     * EvaluationNum has a getter but no setter, so it stays 0 unless it is filled from outside the
     * class.
     */
    private int EvaluationNum;

    public List<DayTimeSec> getDayTimeSecList() {
        return DayTimeSecList;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getDayTimeSecList.
     */
    public void setDayTimeSecList(List<DayTimeSec> dayTimeSecList) {
        DayTimeSecList = dayTimeSecList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLessonTitle() {
        return LessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.LessonTitle = lessonTitle;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.SubjectName = subjectName;
    }

    public int getStudentNum() {
        return StudentNum;
    }

    public void setStudentNum(int studentNum) {
        this.StudentNum = studentNum;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public String getLessonDescript() {
        return LessonDescript;
    }

    public void setLessonDescript(String lessonDescript) {
        this.LessonDescript = lessonDescript;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public int getTotalLessonHours() {
        return TotalLessonHours;
    }

    public void setTotalLessonHours(int totalLessonHours) {
        this.TotalLessonHours = totalLessonHours;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        this.Price = price;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        this.GradeName = gradeName;
    }

    public int getLeftPlaces() {
        return LeftPlaces;
    }

    public void setLeftPlaces(int leftPlaces) {
        LeftPlaces = leftPlaces;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public int getLessonHoursOfAWeek() {
        return LessonHoursOfAWeek;
    }

    public void setLessonHoursOfAWeek(int lessonHoursOfAWeek) {
        LessonHoursOfAWeek = lessonHoursOfAWeek;
    }

    public String getStartTimeStr() {
        return StartTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        StartTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return EndTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        EndTimeStr = endTimeStr;
    }

    public int getEvaluationNum() {
        return EvaluationNum;
    }
}
