/*
 * Helpers for display text, JSON lookup, URL encoding and date conversion. The JSON helpers parse
 * the whole string on each call and fall back to "" or 0 when parsing fails. The date helpers use
 * the device's default locale and time zone. getDateStrBeforeNow delegates to timeStamp2Date,
 * which turns the stamp into a number through NumberConvert. Failures are printed and replaced by
 * a default value, never rethrown.
 */
package com.melmevia.util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringTools {
	
	/**
	 * Callback type with confirm, carrying a string, and cancle, carrying nothing.
	 */
	public interface OnDataBack{
		public void confirm(String cons);
		public void cancle();
	}
	
	static  String back_msg ="error";
	
	/**
	 * 设置TextView显示的内容
	 * @param txtView
	 * @param retStr
	 */
	public static void setNoNullText (TextView txtView,String retStr){
		// Null, whitespace-only text and the literal string "null" all clear the view instead of
		// being shown.
		if(retStr==null ||retStr.trim().equals("")||retStr.equals("null")){
			txtView.setText("");
		}else{
			txtView.setText(retStr);
		}
	}
	
	public static boolean startWith(String params){
		 boolean flag = false;
		 // The first character is upper-cased, so "apple" and "Apple" both give true. An empty
		 // string throws from charAt(0).
		 char ch=params.toUpperCase().charAt(0);
		 if(ch>='A'&&ch<='Z')flag=true;
		 return flag;
	}
	
	/**
	 * optString yields "" for a missing key; malformed JSON also yields "" after the trace is
	 * printed.
	 */
	public static String getJson2Str(String rstStr,String key){
		String ret_str="";
		JSONObject object;
		try{
			object=new JSONObject(rstStr);
			ret_str=object.optString(key, "");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ret_str;
	}
	
	
	/**
	 * A missing key or malformed JSON both give 0, so a stored 0 cannot be told apart from
	 * failure.
	 */
	public static int getJson2Int(String rstStr,String key){
		int ret_int=0;
		JSONObject object;
		try{
			object=new JSONObject(rstStr);
			ret_int=object.optInt(key, 0);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return ret_int;
	}
	
	/**
	 * Copies each entry into a new JSONObject, casting keys to String. A JSONException stops the
	 * loop, keeping the entries already put.
	 */
	public static JSONObject returnStr2JsonObj(HashMap<String, Object> thisMap){
		JSONObject reqestJsonObject = new JSONObject();
		try {
			Iterator entriesIterator = thisMap.entrySet().iterator();
			Map.Entry mapentry;
			while (entriesIterator.hasNext()) {
				mapentry = (Map.Entry) entriesIterator.next();
				reqestJsonObject.put((String) mapentry.getKey(),
						mapentry.getValue());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	   return reqestJsonObject;
   } 
	
	 /**
	  * Ignores both arguments and returns an empty string.
	  */
	 public static String CommonMSG(Context context ,String jsonDs){
	 return "";
	}
	 
	 
	 /**
	  * 编码普通字符串信息包含中文
	  * @param jsonDs 待编码的字符串
	  * @return 编码后的字符串
	  */
	  public static  String urlEncode(String jsonDs){
	  	    // Space becomes %20 and other ASCII passes through unchanged, including & and =. Any
	  	    // other character (a surrogate pair taken whole) becomes its UTF-8 bytes as %XX, e.g. 'é'
	  	    // gives C3 A9, so the output is "%C3%A9".
	  	    StringBuffer  sb = new StringBuffer();
	      	int             ci;
	        byte[]          utf8;
	        byte            b;

	        int length=jsonDs.length();
	        // i advances one char at a time; for a supplementary code point, the charCount
	        // adjustment below also skips its low surrogate.
	        for (int i = 0; i < length; i++){
	            ci = jsonDs.codePointAt(i);

	            if (ci == ' ') sb.append("%20");
	            else if ((ci < 128)) sb.append((char) ci);
	            else{
	            	// If getBytes throws, utf8 stays empty and nothing is appended for that
	            	// character.
	            	utf8 = new byte[0];
	            	try {
	            		utf8 = new String(Character.toChars(ci)).getBytes("UTF-8");
	            		i += Character.charCount(ci) - 1;
	            	} catch (UnsupportedEncodingException e) {
	            		e.printStackTrace();
	            	}

	                for (int jj = 0; jj < utf8.length; jj++){
	                    sb.append('%');
	                    // Emits the high nibble then the low nibble. Masking with 0xF0 before
	                    // shifting keeps a negative byte's sign bits out, e.g. byte 0xC3 gives 'C'
	                    // then '3'.
	                    sb.append("0123456789ABCDEF".charAt(((b = utf8[jj]) & 0xF0) >> 4));
	                    sb.append("0123456789ABCDEF".charAt(b & 0x0F));
	                }
	            }
	        }
	 return sb.toString();
	    }
	    
	  /**
	   * 将原始信息进行URL编码
	   * @param cons 待编码的字符串
	   * @return 编码后的字符串
	   */
	  public static String EncodeString(String cons){
		  
		  String  contents=cons;
		try {
			// Form encoding: a space becomes "+" here, unlike the "%20" from urlEncode. On
			// failure, the input is returned unchanged.
			contents=URLEncoder.encode(cons,"utf-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 return contents;
	  }
	  
	  public static String DecodeString( String cons){
		  
		  String  contents=cons;
		try {
			// Catching Exception also covers the IllegalArgumentException thrown for malformed %
			// sequences; the input is then returned as is.
			contents=URLDecoder.decode(cons,"utf-8");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return contents;
	  }
	  
	  /**
	   * 时间戳转换成字符窜
	   * @param timeStamp 时间戳
	   * @param format 格式
	   * @return
	   */
	  public static String timeStamp2Date(String timeStamp,String format) {
		  
		  Log.e("http","time="+timeStamp);
		  String str_date="";
		  // "yyyy-MM-dd" applies only when format is null.
		  SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",java.util.Locale.getDefault());
		  if(format!=null){
			  sdf=new SimpleDateFormat(format, java.util.Locale.getDefault());
		  }
		   
		   // The stamp is read as milliseconds. If NumberConvert reports its invalid value, the
		   // epoch is formatted instead, e.g. "1970-01-01" in UTC.
		   long myCurrentTimeMillis=NumberConvert.stringToLong(timeStamp);	   
		   if(myCurrentTimeMillis == NumberConvert.INVALID_VALUE){
			  myCurrentTimeMillis=0;
		    }
		  str_date = sdf.format(new Date(myCurrentTimeMillis));
		  System.out.println("str_date="+str_date);
		 return str_date ;
	   }
	    
	  public static long DateStr2TimeStamp(String str_date) {  
		  long time=0;
	        try { 
	        	
	            // The input must match this pattern in the default time zone; a parse failure
	            // returns 0.
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",java.util.Locale.getDefault());  
	            time = sdf.parse(str_date).getTime();  
	            
	     
	        } catch (ParseException e) {  
	            e.printStackTrace();  
	        }
			return time;  
	    }
	  /**
	   * 获取几天前的时间
	   * @param count
	   * @return
	   */
	  public static String getDateStrBeforeNow(int count,long timeStamp){		  
		  // Casting to long before multiplying avoids int overflow: count 30 gives 2,592,000,000
		  // ms, beyond int's maximum.
		  long beforeStamp = (long) count*24*60*60*1000;
		  return timeStamp2Date(""+(timeStamp-beforeStamp),null);
	  }
	 
}
