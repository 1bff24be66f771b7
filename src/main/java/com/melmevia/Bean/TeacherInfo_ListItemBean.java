/*
 * Holds one teacher entry of a list: id, name, head image, taught state, subject list, minimum
 * price, signature, distance, last change time, sex and a confirmation count. It is Serializable,
 * all fields are public, and each getter and setter reads or assigns one field with no conversion.
 */
package com.melmevia.Bean;

import java.io.Serializable;
import java.util.List;

public class TeacherInfo_ListItemBean  implements Serializable {

    /**
     * Id, price and distance are all kept as strings, so callers sorting or comparing by them must
     * parse first. For example, as strings "9" sorts after "10".
     */
    public String TeacherId;
    public String TeacherName;
    public String HeadImage;
    public String HaveTeach;
    /**
     * The setter stores the given list reference, so the caller and the bean share one list.
     */
    public List<String> SubjuctList;
    public String MinPrice;
    public String Signature;
    public String Distance;
    public String LastModifyTime;
    public String TeacherSex;
    /**
     * The only numeric field, and 0 when not set.
     */
    public int HasConfirmNum;

    public String getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(String teacherId) {
        TeacherId = teacherId;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getHaveTeach() {
        return HaveTeach;
    }

    public void setHaveTeach(String haveTeach) {
        HaveTeach = haveTeach;
    }

    public List<String> getSubjuctList() {
        return SubjuctList;
    }

    public void setSubjuctList(List<String> subjuctList) {
        SubjuctList = subjuctList;
    }

    public String getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(String minPrice) {
        MinPrice = minPrice;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        LastModifyTime = lastModifyTime;
    }

    public String getTeacherSex() {
        return TeacherSex;
    }

    public void setTeacherSex(String teacherSex) {
        TeacherSex = teacherSex;
    }

    public int getHasConfirmNum() {
        return HasConfirmNum;
    }

    public void setHasConfirmNum(int hasConfirmNum) {
        this.HasConfirmNum = hasConfirmNum;
    }
}
