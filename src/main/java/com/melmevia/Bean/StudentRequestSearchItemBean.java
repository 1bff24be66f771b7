/*
 * Holds one entry of a student request search result: display name, subject, grade, times, prices,
 * position and distance data. The class has only getters and no constructor or setters, so inside
 * the shown code every field stays at its Java default (null, 0 or 0.0) unless it is filled from
 * outside, for example by reflection-based mapping. StudentRequestSearchList carries a list of
 * these entries.
 */
package com.melmevia.Bean;

public class StudentRequestSearchItemBean {

    private String ShowName;
    private String Signature;
    private int HideName;
    private String LessonDescript;
    private int UserId;
    private int LessionId;

    private String Sex;
    private String GradeName;
    private String SubjectName;
    private String Title;
    private String StudentNum;
    /**
     * Time is kept twice. StartTimeStr/EndTimeStr here and StartTime/EndTime further down are
     * separate strings, and nothing in the class derives one pair from the other, so each pair
     * must be filled on its own.
     */
    private String StartTimeStr;
    private String EndTimeStr;
    private int PositionMode;
    private String CurrAddress;
    private String TeacherSex;
    private String SchoolName;

    /**
     * Prices and coordinates are doubles here, while StudentsDemandDetailBean holds prices as int
     * and coordinates as String, so values moved between the two need a conversion.
     */
    private double MinPrice;
    private double Price;
    private double Longitude;
    private double Latitude;
    private int AwayBy;
    private double Honesty;
    private String ImgUrl;
    private String StartTime;
    private String Name;
    private String EndTime;

    public int getUserId() {
        return UserId;
    }

    public int getLessionId() {
        return LessionId;
    }

    public String getName() {return Name;}

    public String getSex() {
        return Sex;
    }

    public int getHideName() {return HideName;}

    public String getGradeName() {
        return GradeName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getStudentNum() {return StudentNum;}

    public double getPrice() {
        return Price;
    }

    public String getCurrAddress() {return CurrAddress;}

    public double getLatitude() {return Latitude;}

    public double getLongitude() {return Longitude;}

    public int getAwayBy() {return AwayBy;}

    public String getImgUrl() {
        return ImgUrl;
    }

    public double getHonesty() {return Honesty;}

    public String getShowName() {
        return ShowName;
    }

    public String getLessonDescript() {return LessonDescript;}

    public String getTitle() {
        return Title;
    }

    public String getStartTime() {return StartTime;}

    public String getEndTime() {return EndTime;}

    public String getStartTimeStr() {
        return StartTimeStr;
    }

    public String getEndTimeStr() {return EndTimeStr;}

    public double getMinPrice() {
        return MinPrice;
    }

    public String getTeacherSex() {return TeacherSex;}

    public int getPositionMode() {return PositionMode;}

    public String getSignature() {
        return Signature;
    }

    public String getSchoolName() {
        return SchoolName;
    }
}
