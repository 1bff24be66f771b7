/*
 * Describes one one-to-one lesson setting: id, title, grade and subject as id and name pairs,
 * description, class address, three prices and a last-modify time. It implements Serializable, and
 * every field is a primitive or a String, so the whole object goes through Java serialization
 * without extra types. Most fields have both a getter and a setter. Several fields are also
 * public, so callers can bypass the accessors.
 */
package com.melmevia.Bean;

import java.io.Serializable;

public class Model1v1ClassSettingBean implements Serializable{
    private int id;
    private String LessonTitle;
    /**
     * GradeId and GradeName, and likewise SubjectId and SubjectName, are separate fields with
     * separate setters. Nothing keeps each pair consistent, so a caller changing the id must also
     * set the matching name.
     */
    public int GradeId;
    public String GradeName;
    public int SubjectId;
    public String SubjectName;
    public String Description;
    public String ClassAddress;
    /**
     * Three prices sit side by side, one for each pricing case named by the fields. Each is a
     * double, so amounts carry binary rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double PriceOfTeacherDropIn;
    public double PriceOfStudentDropIn;
    public double PriceOfNegotiate;
    /**
     * LastModifyTime has a getter but no setter, so it is filled only by reflection and never
     * changed through this class's methods.
     */
    private String LastModifyTime;

    public int getGradeId() {
        return GradeId;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLessonTitle() {
        return LessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        LessonTitle = lessonTitle;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getClassAddress() {
        return ClassAddress;
    }

    public void setClassAddress(String classAddress) {
        ClassAddress = classAddress;
    }

    public double getPriceOfTeacherDropIn() {
        return PriceOfTeacherDropIn;
    }

    public void setPriceOfTeacherDropIn(double priceOfTeacherDropIn) {
        PriceOfTeacherDropIn = priceOfTeacherDropIn;
    }

    public double getPriceOfStudentDropIn() {
        return PriceOfStudentDropIn;
    }

    public void setPriceOfStudentDropIn(double priceOfStudentDropIn) {
        PriceOfStudentDropIn = priceOfStudentDropIn;
    }

    public double getPriceOfNegotiate() {
        return PriceOfNegotiate;
    }

    public void setPriceOfNegotiate(double priceOfNegotiate) {
        PriceOfNegotiate = priceOfNegotiate;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }
}
