/*
 * Single app-wide front for org.simple.eventbus's default bus: register, unregister and both post
 * methods forward to it, add log output and ignore null arguments. Callers get the instance from
 * getDefault and register a subscriber before posts can reach it, then unregister it when done.
 */
package com.melmevia.bus;

import java.lang.reflect.Method;

import android.util.Log;

import com.melmevia.constant.BusTagConstats;
import com.melmevia.util.LogUtil;
import com.ta.utdid2.android.utils.StringUtils;

public class EventBus {
	private static EventBus sDefaultBus = null;
	
	/**
	 * 获取默认的EventBus对象
	 * @return
	 */
	public static EventBus getDefault(){
		// Double-checked creation: the outer check skips the lock once the instance exists, and
		// the inner check stops two threads that both passed the outer one from each creating a
		// bus.
		if (sDefaultBus == null) {
			 synchronized (EventBus.class) {
			 	if(sDefaultBus == null){
			 		sDefaultBus = new EventBus();
			 	}
			 }
		}
		return sDefaultBus;
	}
	
	/**
	 * 注册事件
	 * @param subscriber
	 */
	public void register(Object subscriber) {
		if(subscriber != null){
			LogUtil.e("register===="+subscriber);
			org.simple.eventbus.EventBus.getDefault().register(subscriber);
		}
	}

	/**
	 * 注销事件
	 * 
	 * @param subscriber
	 */
	public void unregister(Object subscriber) {
		if(subscriber != null){
			LogUtil.e("unregister===="+subscriber);
			org.simple.eventbus.EventBus.getDefault().unregister(subscriber);
		}
	}

	/**
	 * 发送通知事件（自定义的）不用tag
	 * 
	 * @param msg

	 */
	public void post(Object msg) {
		if (msg != null) {
			if(msg instanceof BaseEvent){
				String tag = null;
				try {
					// For BaseEvent messages the tag is read by reflection only for logging. If
					// getTag is missing or throws, the stack trace is logged and the message is
					// still posted untagged.
					Method getTag = msg.getClass().getMethod("getTag");
					tag = String.valueOf(getTag.invoke(msg));
					
				} catch (Exception e) {
					LogUtil.e(Log.getStackTraceString(e));
				}
				LogUtil.e("a>tag==="+tag);
			}
			org.simple.eventbus.EventBus.getDefault().post(msg);
		}
	}

	/**
	 * 发送通知事件
	 * @param msg
	 *            
	 * @param eventName
	 */
	public void post(Object msg, String eventName) {
		if (msg != null) {
			// isExistBusTag accepts any non-empty string, so a non-empty eventName is always
			// posted under that tag. A null or empty name falls back to an untagged post.
			if(!StringUtils.isEmpty(eventName) && BusTagConstats.isExistBusTag(eventName)){
				LogUtil.e("b1>tag==="+eventName);
				org.simple.eventbus.EventBus.getDefault().post(msg, eventName);
			}else{
				LogUtil.e("b2>tag==="+eventName);
				org.simple.eventbus.EventBus.getDefault().post(msg);
			}
		}
	}
}
