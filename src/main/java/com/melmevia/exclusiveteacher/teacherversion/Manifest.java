/*
 * Holds the custom permission name for JPush messages as a string constant.
 */
package com.melmevia.exclusiveteacher.teacherversion;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.melmevia.exclusiveteacher.teacherversion.permission.JPUSH_MESSAGE";
    }
}
