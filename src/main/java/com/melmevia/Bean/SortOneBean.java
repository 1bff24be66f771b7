/*
 * Forms the top level of a three-level category tree. Each SortOneBean holds a label and a list of
 * SortTwoBean, and each SortTwoBean holds SortThree labels. The list is kept by reference, so
 * later changes to the passed list show through.
 */
package com.melmevia.Bean;

import java.io.Serializable;
import java.util.List;

public class SortOneBean implements Serializable{
    private String onesort;
    private List<SortTwoBean> listTwo;

    public SortOneBean(String onesort, List<SortTwoBean> listTwo) {

        this.onesort = onesort;
        this.listTwo = listTwo;
    }

    /**
     * This constructor leaves both fields null, so getListTwo returns null until setListTwo is
     * called.
     */
    public SortOneBean(){

    }

    public String getOnesort() {
        return onesort;
    }

    public void setOnesort(String onesort) {
        this.onesort = onesort;
    }

    public List<SortTwoBean> getListTwo() {
        return listTwo;
    }

    public void setListTwo(List<SortTwoBean> listTwo) {
        this.listTwo = listTwo;
    }
}
