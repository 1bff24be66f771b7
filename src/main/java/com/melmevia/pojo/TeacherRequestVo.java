/*
 * Holds a list of TeacherRequestItemVo with the BaseVo fields; getData gives a new empty list for
 * null, and toString is not overridden here.
 */
package com.melmevia.pojo;

import java.util.ArrayList;
import java.util.List;

public class TeacherRequestVo extends BaseVo {

    private List<TeacherRequestItemVo> data;

    public List<TeacherRequestItemVo> getData() {
        return data == null ? new ArrayList<TeacherRequestItemVo>() : data;
    }

    public void setData(List<TeacherRequestItemVo> data) {
        this.data = data;
    }
}
