/*
 * String tags that EventBus.post can attach to an event, so that only subscribers registered for
 * that tag receive it, plus the check EventBus runs before it tags a post. Several values differ
 * from their constant names (Tag_ and TAG_ prefixes, other spellings), so subscribers should refer
 * to the constant and not retype the text.
 */
package com.melmevia.constant;

import com.ta.utdid2.android.utils.StringUtils;

public final class BusTagConstats {
    /**
     * ChangeTabEvent --> Tag
     */
    public static final String TAG_ChangeTabEvent = "ChangeTabEvent";
    /**
     * ChangeChoiceCityEvent --> Tag
     */
    public static final String TAG_ChangeChoiceCityEvent = "ChangeChoiceCityEvent";
    /**
     * ModifyTeacherRequestEvent --> Tag
     */
    public static final String TAG_ModifyTeacherRequestEvent = "ModifyTeacherRequestEvent";
    /**
     * RefreshUnreadMsgEvent --> Tag
     */
    public static final String TAG_RefreshUnreadMsgEvent = "RefreshUnreadMsgEvent";
    /**
     * RefreshStudentReqEvent --> Tag
     */
    public static final String TAG_RefreshStudentReqEvent = "RefreshStudentReqEvent";
    /**
     * RefreshUnreadMsgEventFragment --> Tag
     */
    public static final String TAG_RefreshUnreadMsgEventFragment = "RefreshUnreadMsgEventFragemet";
    /**
     * StudentRequestEvent --> Tag
     */
    public static final String TAG_StudentRequestEvent = "StudentRequestEvent";
    /**
     * RefreshSystemMsgEvent --> Tag
     */
    public static final String TAG_RefreshSystemMsgEvent = "RefreshSystemMsgEvent";
    
    /**
     * 修改了个人信息需要刷新
     */
    
    public static final String TAG_ModifyPersonInfoEvent = "Tag_ModifyPersonInfoEvent";
    /**
     * 重新登陆
     */
    public static final String TAG_ReloginInEvent = "TAG_ReloginInEvent";
    
    /**
     * 修改申请状态
     */
    public static final String TAG_ModifyStudentRequestEvent = "TAG_ModifyStudentRequestEvent";

    
    /**
     * 判断Tag是否存在（任何非空Tag都视为存在）
     * @param tag
     * @return
     */
    public static boolean isExistBusTag(String tag){
    	boolean isExist = false;
    	// Only null or empty input returns false. The constants above are never consulted, so an
    	// unlisted tag such as "Foo" also returns true.
    	if(StringUtils.isEmpty(tag)){
    		return isExist;
    	}else{
    		isExist = true;
    	}
    	return isExist;
    }
}
