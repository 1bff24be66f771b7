// Stand-in for the Alipay security SDK's LOG: turns a Throwable into its printed stack trace.
package com.alipay.mobilesecuritysdk.deviceID;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LOG {
	public static String getStackString(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
