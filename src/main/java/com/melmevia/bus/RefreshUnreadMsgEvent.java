package com.melmevia.bus;

/**
 * 刷新未读消息数量
 * 
 * 
 */
public class RefreshUnreadMsgEvent {

}
