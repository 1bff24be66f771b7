/*
 * Collects the fields of a one-to-one order request: lesson, student and teacher ids, position
 * mode, chosen time section ids, unit and total price, subject, grade, lesson count and address.
 * Every field has a setter and none has a getter. Callers therefore only write the object, and its
 * values are read by reflection or by Java serialization. Unset numbers stay 0 and unset strings
 * and the list stay null.
 */
package com.melmevia.Bean;

import java.io.Serializable;
import java.util.List;

public class OneToOneOrderInfoBean implements Serializable {
    public long LessonId;                   //课程Id（必需）
    private int PositionMode;               //上课方式 1出师上门 2邀约上课 3协商
    private long StudentId;                 //学生Id（必需）
    private long TeacherId;                 //教师Id（必需）
    private List<Long> TimeSecIdList;       //老师可用时间Id列表（必需），与时间段列表参数至少需要填一个写一个，有时间段列表时就不需要可用时间Id列表
    public double Price;                    //单价(元)（必需）
    /**
     * TotalPrice is set independently of Price and LessonNum. Nothing here computes it or checks
     * it against them, so the caller is responsible for a matching total.
     */
    private double TotalPrice;              //总价(元)
    private int SubjectId;                  //科目Id
    private String SubjectName;             //科目名称
    private int GradeId;                    //年级Id
    private String GradeName;               //年级名称
    private int LessonNum;                  //课时数量
    private String ClassAddress;            //上课地点


    public void setLessonId(long lessonId) {
        LessonId = lessonId;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setPositionMode(int positionMode) {
        PositionMode = positionMode;
    }

    public void setStudentId(long studentId) {
        StudentId = studentId;
    }

    public void setTeacherId(long teacherId) {
        TeacherId = teacherId;
    }

    /**
     * The given list is stored as is, not copied. Later changes the caller makes to that list
     * therefore show up in this object.
     */
    public void setTimeSecIdList(List<Long> timeSecIdList) {
        TimeSecIdList = timeSecIdList;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public void setLessonNum(int lessonNum) {
        LessonNum = lessonNum;
    }

    public void setClassAddress(String classAddress) {
        ClassAddress = classAddress;
    }
}
