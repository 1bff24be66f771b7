/*
 * Parses strings into numbers. When parsing throws NumberFormatException, each method prints the
 * stack trace and returns INVALID_VALUE, widened to the return type.
 */
package com.melmevia.util;

public class NumberConvert {
	/**
	 * A real input of "-2147483648" parses to this same value, so callers cannot tell it apart
	 * from a failed parse.
	 */
	public static final int INVALID_VALUE = Integer.MIN_VALUE;

	public static double stringToDouble(String str){
		double val = INVALID_VALUE;
		try{
			val = Double.valueOf(str);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return val;
	}

	public static int stringToInt(String str){
		int val = INVALID_VALUE;
		try{
			val = Integer.valueOf(str);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return val;
	}

	public static long stringToLong(String str){
		long val = INVALID_VALUE;
		try{
			val = Long.valueOf(str);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return val;
	}

	public static float stringToFloat(String str){
		float val = INVALID_VALUE;
		try{
			val = Float.parseFloat(str);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return val;
	}
}
