/*
 * Is the leaf of the category tree under SortTwoBean and holds one label string. Its only
 * constructor takes that label, so every instance starts with one.
 */
package com.melmevia.Bean;

import java.io.Serializable;

public class  SortThree implements Serializable{
    private String threeString;

    public SortThree(String threeString) {
        this.threeString = threeString;
    }

    public String getThreeString() {
        return threeString;
    }

    public void setThreeString(String threeString) {
        this.threeString = threeString;
    }
}
