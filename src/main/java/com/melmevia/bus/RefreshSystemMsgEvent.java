package com.melmevia.bus;

/**
 * 刷新未读的系统消息数
 * 
 * 
 */
public class RefreshSystemMsgEvent {

}
