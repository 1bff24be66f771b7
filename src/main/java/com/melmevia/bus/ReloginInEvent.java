package com.melmevia.bus;

/**
 * 重新登陆
 * 
 */
public class ReloginInEvent {

}
