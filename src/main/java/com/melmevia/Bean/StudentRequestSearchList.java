/*
 * Wraps a list of StudentRequestSearchItemBean entries on top of BaseVo, and getData returns null
 * when no list was filled in.
 */
package com.melmevia.Bean;

import com.melmevia.pojo.BaseVo;

import java.util.List;

public class StudentRequestSearchList extends BaseVo {

    private List<StudentRequestSearchItemBean>data;

    public List<StudentRequestSearchItemBean> getData() {
        return data;
    }
}
