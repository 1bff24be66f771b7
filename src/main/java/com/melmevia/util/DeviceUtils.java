/*
 * Produces a device identifier that is safe to put in a URL, by percent-encoding reserved
 * characters in the id from TCAgent.getDeviceId.
 */
package com.melmevia.util;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

/**
 * 获得设备标识
 */
public class DeviceUtils {
	
	/**
	 * 获得用户标识
	 * @param mContext
	 * @return
	 */
	public static String getDeviceId(Context mContext) {
		return switchSymbol(TCAgent.getDeviceId(mContext));
	}
	
	/**
	 * 将特殊字符转码
	 * @param url
	 * @return
	 */
	public static String switchSymbol(String url) {
		// % comes first so that the % signs added by later replacements are not encoded again; a
		// null url throws NullPointerException at contains.
		String[] symbols = {"%","?","&","|","=","#","/","+"," "};
		String[] symbolsValue = {"%25","%3F","%26","%7C","%3D","%23","%2F","%2B","%20"};
		String result = url;
		// 只转码原字符串中出现过的字符
		for(int i = 0;i < symbols.length;i++) {
			if((url.contains(symbols[i]))) {
				// The backslash makes each symbol match literally as a regex; for example, "a b?c"
				// becomes "a%20b%3Fc".
				result = result.replaceAll("\\"+symbols[i], symbolsValue[i]);
			}
		}
		return result;
	}
}
