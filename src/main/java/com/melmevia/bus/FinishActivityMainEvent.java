package com.melmevia.bus;

/**
 * MainActivity finish all
 * 
 */
public class FinishActivityMainEvent extends BaseEvent {

}
