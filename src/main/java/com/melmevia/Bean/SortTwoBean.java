/*
 * Forms the middle level of the category tree: a label plus a list of SortThree leaves, held
 * inside the list of a SortOneBean.
 */
package com.melmevia.Bean;

import java.io.Serializable;
import java.util.List;

public class SortTwoBean implements Serializable{
    private String twoString;
    private List<SortThree> listThree;

    public SortTwoBean(String twoString, List<SortThree> listThree) {

        this.twoString = twoString;
        this.listThree = listThree;
    }

    /**
     * This constructor leaves twoString and listThree null, so both must be set before listThree
     * is iterated.
     */
    public SortTwoBean(){

    }

    public String getTwoString() {
        return twoString;
    }

    public void setTwoString(String twoString) {
        this.twoString = twoString;
    }

    public List<SortThree> getListThree() {
        return listThree;
    }

    public void setListThree(List<SortThree> listThree) {
        this.listThree = listThree;
    }
}
