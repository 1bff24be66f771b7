/*
 * Holds the full detail of one student demand: who posted it, grade and subject as both id and
 * name, price bounds, place from province down to area with coordinates, the time span, order
 * state, teacher requirements and a nested StudentParentItemVo. Only getters exist and there is no
 * constructor, so within the shown code the fields keep their defaults (null, 0, false) until they
 * are set from outside the class. Each getter returns its field directly, with no parsing or
 * fallback.
 */
package com.melmevia.Bean;

import com.melmevia.pojo.StudentParentItemVo;

public class StudentsDemandDetailBean {

    /**
     * Nested object that getStudentInfo returns as is. It stays null when no student data was
     * supplied, so callers reading its members must check it first.
     */
    private StudentParentItemVo studentInfo;
    private int id;
    private int userId;
    private String username;
    private String OrderNo;
    /**
     * Grade, subject, province, city and area each come as an id plus a display name in separate
     * fields, and nothing in the class keeps each pair consistent.
     */
    private int gradeId;
    private String gradeName;
    private int subjectId;
    private String subjectName;
    private int StudentNum;
    /**
     * Prices are whole ints here, so a fractional amount cannot be held, unlike the double prices
     * in StudentRequestSearchItemBean.
     */
    private int price;
    private int minPrice;
    private int positionMode;
    private String title;
    private int ProvinceId;
    private String LocationProvince;
    private int cityId;
    private String locationCity;
    private int AreaId;
    private String LocationArea;
    private String location;
    private String startTime;
    private String endTime;
    private String startTimeStr;
    private String endTimeStr;
    private String lessonDescript;
    /**
     * Read through isHasOrder, following the boolean getter convention. It is false both when
     * there is no order and when the value was never set.
     */
    private boolean HasOrder;
    private String createTime;
    private String creatTimeStr;
    private int CustomerNum;
    private int status;
    /**
     * Coordinates are kept as text, so callers must parse them into numbers and handle null or
     * malformed strings before using them for distance.
     */
    private String latitude;
    private String longitude;
    private int AddressZ;
    private String teacherSex;
    private int min_workyears;
    private String Rank;
    private int RanksId;
    private int start_leve;
    private int HonestyScore;
    private String ImgUrl;
    private String WeekDays;
    /**
     * Token and result_code sit beside the demand data, and their getters return them unchanged.
     */
    private String Token;
    private String result_code;
    private String IntroduceSelf;
    private String Signature;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getStudentNum() {
        return StudentNum;
    }

    public int getPrice() {
        return price;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getPositionMode() {
        return positionMode;
    }

    public int getProvinceId() {
        return ProvinceId;
    }

    public String getLocationProvince() {
        return LocationProvince;
    }

    public int getCityId() {
        return cityId;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public int getAreaId() {
        return AreaId;
    }

    public String getLocationArea() {
        return LocationArea;
    }

    public String getLocation() {
        return location;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getLessonDescript() {
        return lessonDescript;
    }

    public boolean isHasOrder() {
        return HasOrder;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatTimeStr() {
        return creatTimeStr;
    }

    public int getCustomerNum() {
        return CustomerNum;
    }

    public int getStatus() {
        return status;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getAddressZ() {
        return AddressZ;
    }

    public String getTeacherSex() {
        return teacherSex;
    }



    public int getMin_workyears() {
        return min_workyears;
    }

    public int getRanksId() {
        return RanksId;
    }

    public String getRank() {
        return Rank;
    }

    public int getStart_leve() {
        return start_leve;
    }

    public int getHonestyScore() {
        return HonestyScore;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getWeekDays() {
        return WeekDays;
    }

    public String getToken() {
        return Token;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getIntroduceSelf() {
        return IntroduceSelf;
    }

    public String getTitle() {
        return title;
    }


    public StudentParentItemVo getStudentInfo() {
        return studentInfo;
    }

    public String getSignature() {
        return Signature;
    }
}
