/*
 * Holds the filter a student uses to search for teachers: position, quick-find text, grade,
 * subject, distance, sex, teaching years, rank, price range and paging. Fields are public and also
 * have getters and setters. Distance and WorkYears hold codes as Strings, and the price bounds are
 * Strings too, so any numeric use needs parsing by the caller.
 */
package com.melmevia.Bean;

import java.io.Serializable;

/**
 * 搜索老师对象
 */

public class StudentQueryTeacherConditionBean implements Serializable{

    /**
     * Coordinates stay 0.0 when not set, which cannot be told apart from a real position at 0,0.
     */
    public double StudentLongitude;  //学生经度
    public double StudentLatitude; //学生纬度

    public String QuickFind; //搜索定义的条件
    public String Grade;  //年级
    public String Subject;  //科目
    /**
     * Distance holds a code as a String, for example "2", rather than a count of kilometres.
     */
    public String Distance; //距离  0-无限制，1-5千米，2-10千米，3-30千米，4-50千米，5-100千米
    public String Sex;  //教师性别
    public String WorkYears; //教龄 0-无限制，1-1年以下，2-2年，3-3年，4-5年，5-10年，6-10年以上
    public String Rank;  //教师身份认证
    /**
     * The low and high price bounds are separate strings. Nothing here checks that low is not
     * above high, or that either parses as a number.
     */
    public String PriceRange_Low;
    public String PriceRange_High;
    /**
     * PageNo and PageSize stay 0 when not set, and the setters accept any int, including
     * negatives.
     */
    public int    PageNo;
    public int    PageSize;

    public double getStudentLongitude() {
        return StudentLongitude;
    }

    public void setStudentLongitude(double studentLongitude) {
        StudentLongitude = studentLongitude;
    }

    public double getStudentLatitude() {
        return StudentLatitude;
    }

    public void setStudentLatitude(double studentLatitude) {
        StudentLatitude = studentLatitude;
    }

    public String getQuickFind() {
        return QuickFind;
    }

    public void setQuickFind(String quickFind) {
        QuickFind = quickFind;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getWorkYears() {
        return WorkYears;
    }

    public void setWorkYears(String workYears) {
        WorkYears = workYears;
    }

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    public String getPriceRange_Low() {
        return PriceRange_Low;
    }

    public void setPriceRange_Low(String priceRange_Low) {
        PriceRange_Low = priceRange_Low;
    }

    public String getPriceRange_High() {
        return PriceRange_High;
    }

    public void setPriceRange_High(String priceRange_High) {
        PriceRange_High = priceRange_High;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
