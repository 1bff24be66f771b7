/*
 * Holds one time slot with a booked flag and an on-screen check mark, using plain getters and
 * setters.
 */
package com.melmevia.Bean;

import java.io.Serializable;

/**
 * One time slot of a day (hours); -1 marks an unset slot. HasUsed is 1 when the slot is already
 * booked, iscCheck marks such a slot on the screen.
 */
public class ItemBena implements Serializable {

    private long id;
    /**
     * Start and end are plain int hours. Nothing here checks that the end follows the start or
     * that -1 is used only for an unset slot.
     */
    private int StartTime;
    private int EndTime;
    private int HasUsed;
    private boolean iscCheck;

    public void setId(long id) {
        this.id = id;
    }

    public int getStartTime() {
        return StartTime;
    }

    public void setStartTime(int startTime) {
        StartTime = startTime;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int endTime) {
        EndTime = endTime;
    }

    /**
     * There is no setter, so HasUsed stays 0 unless it is filled from outside this class.
     */
    public int getHasUsed() {
        return HasUsed;
    }

    public boolean iscCheck() {
        return iscCheck;
    }

    public void setIscCheck(boolean iscCheck) {
        this.iscCheck = iscCheck;
    }
}
