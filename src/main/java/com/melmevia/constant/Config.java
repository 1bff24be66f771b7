/*
 * Compile-time app settings held as static final constants: a debug flag and a default city code
 * and city name.
 */
package com.melmevia.constant;

public class Config {
    /**
     * 是否开启调试模式
     */
    public static final boolean isDebug = true;

    /**
     * 深圳地区代码
     */
    public static final String DEFAULT_CITYCODE = "0755";

    /**
     * 默认城市名
     */
    public static final String DEFAULT_CITYNAME = "深圳";
}
