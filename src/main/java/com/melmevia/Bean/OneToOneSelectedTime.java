/*
 * Holds one chosen time slot as a date string with integer start and end times. It is the element
 * type of the selected time list in OrderDetailsBean.
 */
package com.melmevia.Bean;

import java.io.Serializable;

public class OneToOneSelectedTime implements Serializable {

    public String Date;

    public int StartTime;

    public int EndTime;

    public String getDate() {
        return Date;
    }

    public int getStartTime() {
        return StartTime;
    }

    public int getEndTime() {
        return EndTime;
    }
}
