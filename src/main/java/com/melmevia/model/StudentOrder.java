/*
 * Adds three string fields, each starting empty, to CommenOrder's order data.
 */
package com.melmevia.model;

public class StudentOrder extends CommenOrder {

    public String LessonTimeId = "";
    public String RealPrice = "";
    public String OrderStatus = "";
}
