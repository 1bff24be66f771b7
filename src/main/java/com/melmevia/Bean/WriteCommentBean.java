/*
 * Carries a comment to be written for a purchase: ids of the comment, the purchase, the student
 * and the teacher, the text, the IsHidName flag and a list of CommentsTagsBean tags. It is
 * Serializable, with plain getters and setters.
 */
package com.melmevia.Bean;

import java.io.Serializable;
import java.util.List;

public class WriteCommentBean implements Serializable {

    /**
     * ID and BuyListId are boxed Long, so they may be null, while StudentId and TeacherId are ints
     * that default to 0. Unboxing a null ID into a long throws NullPointerException.
     */
    private Long ID;
    private Long BuyListId;
    private int StudentId;
    private int TeacherId;
    private String Evaluation;
    private int IsHidName;
    private List<CommentsTagsBean> LabelList;

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public Long getBuyListId() {
        return BuyListId;
    }

    public void setBuyListId(Long buyListId) {
        BuyListId = buyListId;
    }

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public int getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(int teacherId) {
        TeacherId = teacherId;
    }

    public String getEvaluation() {
        return Evaluation;
    }

    public void setEvaluation(String evaluation) {
        Evaluation = evaluation;
    }

    public int getIsHidName() {
        return IsHidName;
    }

    public void setIsHidName(int isHidName) {
        IsHidName = isHidName;
    }

    public List<CommentsTagsBean> getLabelList() {
        return LabelList;
    }

    public void setLabelList(List<CommentsTagsBean> labelList) {
        LabelList = labelList;
    }

}
