package com.melmevia.bus;

/**
 * 刷新学生，状态有更改的时候
 * 
 */
public class RefreshStudentReqEvent {

}
