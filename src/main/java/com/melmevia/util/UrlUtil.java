/*
 * Builds the full addresses of the server's web API endpoints. Each method starts from the shared
 * static base BASE_URL_NEW, appends one fixed "/api/Controller/Action" path and returns the joined
 * string. Because the base is read on every call rather than cached, a change to BASE_URL_NEW
 * affects every later call. The base comes from the "server.url" system property when it is set,
 * and otherwise from DOMAIN and OFFICIAL. Nothing here sends a request, adds parameters or checks
 * the result; callers put whatever body or query they need into their own request to the returned
 * address.
 */
package com.melmevia.util;

import android.content.Context;

public class UrlUtil {

	/**
	 * Ends in a colon, so OFFICIAL, which is appended right after it, becomes the port of the
	 * default base.
	 */
	public static final String DOMAIN = "https://api.tutor-service.example:";
	/**
	 * Kept as a String so it joins directly onto DOMAIN. A value here that starts with a colon or
	 * a slash would produce a malformed base.
	 */
	public static final String OFFICIAL = "9999";
	/**
	 * A compile-time constant, so javac inlines its value into any class that reads it. After
	 * changing it, those classes must be recompiled too, or they keep the old value.
	 */
	public final static boolean IS_TEST = false;
	

	/**
	 * Mutable and shared by every caller in the process. It starts false and keeps the last value
	 * written to it until the process ends.
	 */
	public static boolean SIGN_OUT = false;

	/** The "server.url" setting, when given, replaces both addresses below (a server on this machine). */
	public static final String SERVER_URL = System.getProperty("server.url");

	/**
	 * Chosen once, when the class is initialised: the property wins if present, otherwise DOMAIN +
	 * OFFICIAL is used. The field is not final, so code may replace it at run time, and every
	 * getter here picks up the new value on its next call. A property value is used exactly as
	 * given, so one ending in a slash would produce a double slash before "/api".
	 */
	public static String BASE_URL_NEW = SERVER_URL != null ? SERVER_URL : DOMAIN + OFFICIAL;

	/** The fixed address that FragmentHome falls back to. */
	public static final String FALLBACK_URL = SERVER_URL != null ? SERVER_URL : "https://203.0.113.10:9999";


	/**
	 * 
	 * 获取最新版本
	 */
	public static String getATUpdateInfo(Context context) {
		// Each getter builds a fresh StringBuilder, so no two calls share a builder; the only
		// input they share is BASE_URL_NEW.
		StringBuilder url = new StringBuilder();
		// With no server.url property, the result is DOMAIN, then OFFICIAL as the port, then this
		// path. Every path here starts with a slash, so the base must not end with one.
		url.append(BASE_URL_NEW).append("/api/SystemFunc/GetATUpdateInfo");
		// Each call returns a new String, so callers comparing two results need equals rather than
		// ==.
		return url.toString();
	}
	
	
	/**
	 * 用户退出
	 */
	public static String GetPostLogoutURL(Context context) {
		StringBuilder url = new StringBuilder();
		// The path is appended as written. No query string or session data is attached here, so
		// any logout details must travel in the request the caller builds.
		url.append(BASE_URL_NEW).append("/api/Register/PostLogout");
		return url.toString();
	}
	/**
	 * 提交找回密码验证码
	 */
	public static String postGetBackPwd(Context context) {
		StringBuilder url = new StringBuilder();
		// This is only the endpoint address; the verification code and the new password go in
		// whatever body the caller posts to it.
		url.append(BASE_URL_NEW).append("/api/Register/PostGetBackPwd");
		return url.toString();
	}
	/**
	 * 修改保存相册
	 */
	public static String postPhotoAlbum(Context context) {
		StringBuilder url = new StringBuilder();
		// Album edits go to the FileUpload controller, but postDeletePhoto removes a single photo
		// through the Setting controller, so the two album actions use different controllers.
		url.append(BASE_URL_NEW).append("/api/FileUpload/PostPhotoAlbum");
		return url.toString();
	}
	/**
	 * 加载教师提出的上课要求列表
	 */
	public static String postPagingQueryStudentRequest(Context context) {
		StringBuilder url = new StringBuilder();
		// Nothing here adds page numbers or filters; any paging input must be carried in the
		// caller's request.
		url.append(BASE_URL_NEW).append("/api/Register/PostPagingQueryStudentRequest");
		return url.toString();
	}
	/**
	 * 教师中心 -- 获得教师信息
	 */
	public static String postGetTeacherInfo(Context context) {
		StringBuilder url = new StringBuilder();
		// Teacher data is split across controllers: this method uses Setting, while
		// postGetTeacherDetail uses NewClassManager.
		url.append(BASE_URL_NEW).append("/api/Setting/PostGetTeacherInfo");
		return url.toString();
	}
	/**
	 * 教师中心 -- 获得教师学生列表信息
	 */
	public static String SearchTeacherCenter(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/TeacherClass/SearchTeacherCenter");
		return url.toString();
	}
	
	/**
	 * 获取我发布的需求
	 */
	public static String getPostGetListsUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// Differs from getMyPublishStuListUrl only in the controller segment, Publish versus
		// ClientPublish, so mixing the two up fetches the other kind of posting.
		url.append(BASE_URL_NEW).append("/api/Publish/PostGetLists");
		return url.toString();
	}
	
	/**
	 * 通过ID删除需求
	 */
	public static String getRemoveDataByIdUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// Has the same action name as GetDeleteStuRequestURL but sits under Publish rather than
		// ClientPublish, so the controller segment alone decides which kind of posting is deleted.
		url.append(BASE_URL_NEW).append("/api/Publish/RemoveData");
		return url.toString();
	}
	
	/**
	 * 学生确认订单开课
	 */
	public static String getStuOrderConfirmURL(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/ClassMessage/BeginClass");
		return url.toString();
	}
	
	/**
	 * 教师确认上课
	 */
	public static String getTeacherConfirmClassURL(Context context) {
		StringBuilder url = new StringBuilder();
		// Confirming and refusing a class share the TeacherClass controller and differ only in the
		// final segment, ConfirmClass or RefuseClass.
		url.append(BASE_URL_NEW).append("/api/TeacherClass/ConfirmClass");
		return url.toString();
	}
	
	/**
	 * 教师拒绝上课
	 */
	public static String getTeacherRefuseClassURL(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/TeacherClass/RefuseClass");
		return url.toString();
	}
	/**
	 * 保存订单
	 */
	public static String getPostSaveOrderUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/ClassMessage/SaveOrder");
		return url.toString();
	}
	/**
	 * 保存一对一预约
	 */
	public static String postSave121Order(Context context) {
		StringBuilder url = new StringBuilder();
		// The "121" is part of the action name the server routes on, so editing it changes which
		// endpoint is called.
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostSave121Order");
		return url.toString();
	}
	
	/**
	 * 获取学生发表的需求
	 */
	public static String getMyPublishStuListUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/ClientPublish/PostGetLists");
		return url.toString();
	}
	
	/**
	 * 学生取得我定制课本的内容
	 * @param context
	 * @return
	 */
	public static String getClassMessageSearchClassUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// Has the same action name as getStudentMessagSearchClassUrl but sits under ClassMessage;
		// the controller segment alone separates the two.
		url.append(BASE_URL_NEW).append("/api/ClassMessage/SearchClass");
		return url.toString();
	}
	
	/**
	 * 学生取得基本资料
	 * @param context
	 * @return
	 */
	public static String GetStudentInfoURL(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Setting/GetStudentInfo");
		return url.toString();
	}
	
	/**
	 * 删除一个发表学生需求
	 * @param context
	 * @return
	 */
	public static String GetDeleteStuRequestURL(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/ClientPublish/RemoveData");
		return url.toString();
	}
	
	/**
	 * 学生需求详情
	 * @param context
	 * @return
	 */
	public static String GetStudentReqDetailURL(Context context) {
		StringBuilder url = new StringBuilder();
		// Matches getQueryEditByIdUrl except for the controller, ClientPublish here versus Publish
		// there.
		url.append(BASE_URL_NEW).append("/api/ClientPublish/QueryEditById");
		return url.toString();
	}
	
	/**
	 * 修改常用地址
	 * @param context
	 * @return
	 */
	public static String postAddress(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Setting/PostAddress");
		return url.toString();
	}
	
	/**
	 * 年级科目数据
	 * @param context
	 * @return
	 */
	public static String GetInitDataUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Register/GetInitData");
		return url.toString();
	}
	
	/**
	 * 获取验证码
	 * @param context
	 * @return
	 */
	public static String getCheckCodeUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// Registration and password recovery fetch their codes from two different Register
		// actions, so a flow must pick the getter that matches it.
		url.append(BASE_URL_NEW).append("/api/Register/GetCheckCode");
		return url.toString();
	}
	
	/**
	 * 用于找回密码获取验证码
	 * @param context
	 * @return
	 */
	public static String getCheckCodeForBackPwdUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Register/GetCheckCodeForGetBackPwd");
		return url.toString();
	}
	
	
	/**
	 * 教师首页课程搜索
	 * @param context
	 * @return
	 */
	public static String getTeacherClassBaseCodeUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/TeacherClass/GetBaseCode");
		return url.toString();
	}
	
	/**
	 * 上传头像
	 * @param context
	 * @return
	 */
	public static String getPostFileUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// "fileUpload" starts with a lowercase letter here, while postPhotoAlbum uses
		// "FileUpload". The string is sent exactly as written, so keep its case when editing.
		url.append(BASE_URL_NEW).append("/api/fileUpload/PostFile");
		return url.toString();
	}
	/**
	 * 用于修改密码
	 *  
	 */
	public static String getPostKeyUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Setting/PostKey");
		return url.toString();
	}
	
	/**
	 * 提交教师资料列表
	 *  
	 */
	public static String postStringListKey(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Setting/PostStringListKey");
		return url.toString();
	}
	
	/**
	 * 学生取课程情况
	 * @param context
	 * @return
	 */
	public static String postStudentQueryTeacherList(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostStudentQueryTeacherList");
		return url.toString();
	}
	/**
	 * 用于取121课表
	 *  
	 */
	public static String getPostTeacher121Lesson(Context context) {
		StringBuilder url = new StringBuilder();
		// PostTeacher121Lesson, PostQueryTeacher121Lesson and PostQueryTeacher121LessonList are
		// three separate actions with close names; check the exact segment before reusing a
		// getter.
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostTeacher121Lesson");
		return url.toString();
	}
	
	/**
	 * 用于删除课表(删除课表可以分为删除班级课，删除一个一对一课程，删除未用时间){}
	 *  
	 */
	public static String postDeleteTeacher121Lesson(Context context) {
		StringBuilder url = new StringBuilder();
		// The address is the same for every kind of deletion, so which entry is removed has to be
		// stated inside the request body.
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostDeleteTeacher121Lesson");
		return url.toString();
	}
	
	/**
	 * 用于查询教师时间
	 *  
	 */
	public static String postTeacherUsableTimeList(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostTeacherUsableTimeList");
		return url.toString();
	}
	
	/**
	 * 取得教师可用时间
	 *  
	 */
	public static String postGetUsableTime(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostGetUsableTime");
		return url.toString();
	}
	
	/**
	 * 教师取得受预约学生列表
	 *  
	 */
	public static String postQueryTeacher121LessonList(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostQueryTeacher121LessonList");
		return url.toString();
	}
	/**
	 * 学生进入已定制的课本的展开模式
	 * @param context
	 * @return
	 */
	public static String getClassMessageGetMesageClassUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/ClassMessage/GetMesageClass");
		return url.toString();
	}
	
	/**
	 * 取得教师详细信息
	 *  
	 */
	public static String postGetTeacherDetail(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostGetTeacherDetail");
		return url.toString();
	}
	
	/**
	 * 删除一个班级课程
	 *  
	 */
	public static String postDeleteClassLesson(Context context) {
		StringBuilder url = new StringBuilder();
		// Deleting a class lesson uses its own action, separate from PostDeleteTeacher121Lesson,
		// although both sit under NewClassManager.
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostDeleteClassLesson");
		return url.toString();
	}
	
	/**
	 * 教师班级课查询
	 * @param context
	 * @return
	 */
	public static String postQueryTeacherClassLesson(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostQueryTeacherClassLesson");
		return url.toString();
	}
	
	/**
	 * 教师一对一课查询
	 * @param context
	 * @return
	 */
	public static String postQueryTeacher121Lesson(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostQueryTeacher121Lesson");
		return url.toString();
	}
	
	/**
	 * 新增收藏
	 * @param context
	 * @return
	 */
	public static String postNewMyFavorited(Context context) {
		StringBuilder url = new StringBuilder();
		// Adding, deleting and querying favourites are three NewClassManager actions that differ
		// only in their final segment.
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostNewMyFavorited");
		return url.toString();
	}
	
	
	/**
	 * 取得用户相册
	 * @param context
	 * @return
	 */
	public static String postGetTeacherAlbum(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostGetTeacherAlbum");
		return url.toString();
	}
	
	/**
	 * 删除一张相片
	 * @param context
	 * @return
	 */
	public static String postDeletePhoto(Context context) {
		StringBuilder url = new StringBuilder();
		// Deleting a photo goes through Setting, not through NewClassManager, which
		// postGetTeacherAlbum uses to read the album.
		url.append(BASE_URL_NEW).append("/api/Setting/PostDeletePhoto");
		return url.toString();
	}
	
	/**
	 * 删除收藏
	 * @param context
	 * @return
	 */
	public static String postDeleteMyFavorited(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostDeleteMyFavorited");
		return url.toString();
	}
	
	/**
	 * 查询收藏
	 * @param context
	 * @return
	 */
	public static String postQueryMyFavorited(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostQueryMyFavorited");
		return url.toString();
	}
	
	/**
	 * 学生取得订单定制课本的详情
	 * @param context
	 * @return
	 */
	public static String getClassPayOrderDetailUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// Order details come from the PayOrder controller, unlike most order actions here, which
		// use ClassMessage or NewClassManager.
		url.append(BASE_URL_NEW).append("/api/PayOrder/SearchOrder");
		return url.toString();
	}
	
	/**
	 * 取消班级课下单
	 * @param context
	 * @return
	 */
	public static String postCancelClassLessonOrder(Context context) {
		StringBuilder url = new StringBuilder();
		// Cancelling a class lesson order and cancelling a one-to-one order use two distinct
		// actions, so the getter must match the lesson type.
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostCancelClassLessonOrder");
		return url.toString();
	}
	
	/**
	 * 取消一对一下单
	 * @param context
	 * @return
	 */
	public static String postCancel121LessonOrder(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostCancel121LessonOrder");
		return url.toString();
	}
	
	/**
	 * 添加完地址信息 跳到预约界面 取课程信息
	 * @param context
	 * @return
	 */
	public static String getStudentMessagSearchClassUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// The StudentMessag segment is sent unchanged, so it must stay spelled exactly as written
		// here.
		url.append(BASE_URL_NEW).append("/api/StudentMessag/SearchClass");
		return url.toString();
	}
	
	/**
	 * 添加完地址信息后 取学生地址信息
	 * @param context
	 * @return
	 */
	public static String getStudentMessagPostGetReuestClassUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/StudentMessag/PostGetReuestClass");
		return url.toString();
	}
	
	/**
	 * 添加完地址信息 跳到邀请界面 老师列表
	 * @param context
	 * @return
	 */
	public static String searchStudentRequestPage(Context context) {
		StringBuilder url = new StringBuilder();
		// Unlike its StudentMessag neighbours, this method builds its path under the Register
		// controller.
		url.append(BASE_URL_NEW).append("/api/Register/GetStudentRequestPage");
		return url.toString();
	}
	
	/**
	 * 添加完地址信息后 确认取预约界面课程列表
	 * @param context
	 * @return
	 */
	public static String SearchClass2(Context context) {
		StringBuilder url = new StringBuilder();
		// SearchClass2 is a separate action from SearchClass under the same controller; the
		// trailing digit is part of the route.
		url.append(BASE_URL_NEW).append("/api/StudentMessag/SearchClass2");
		return url.toString();
	}
	
	/**
	 * 我发送给老师的消息
	 */
	public static String getSendMessageRequestPage(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Message/SendMessage");
		return url.toString();
	}
	
	/**
	 * 钱包主页面数据
	 * @param context
	 * @return
	 */
	public static String getMyWalletInfoUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// GetWalletInfo and PostGetWalletInfo (used by the next method) are two distinct Account
		// actions, not aliases of each other.
		url.append(BASE_URL_NEW).append("/api/Account/GetWalletInfo");
		return url.toString();
	}
	
	/**
	 * 获取我的钱包数据
	 * @param context
	 * @return post json数据
	 */
	public static String postgetMyWalletInfoUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Account/PostGetWalletInfo");
		return url.toString();
	}
	
	/**
	 * 老师在线获取生字符
	 * @param context
	 * @return post json数据
	 */
	public static String postLSZ(Context context) {
		StringBuilder url = new StringBuilder();
		// "account" is lowercase here, while the wallet getters above use "Account". The path is
		// sent exactly as written.
		url.append(BASE_URL_NEW).append("/api/account/PostLSZ");
		return url.toString();
	}
	
	/**
	 * 生成购买订单
	 * @param context
	 * @return post json数据
	 */
	public static String postGetBuyOrderNo(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Account/PostGetBuyOrderNo");
		return url.toString();
	}
	
	/**
	 * 发送邀请的消息
	 */
	public static String getSendInviteRequestPageXXX(Context context) {
		StringBuilder url = new StringBuilder();
		// Uses the Message controller like getSendMessageRequestPage, but with the SendInvite
		// action.
		url.append(BASE_URL_NEW).append("/api/Message/SendInvite");
		return url.toString();
	}
	
	/**
	 * 通过ID获取发布单的详情
	 */
	public static String getQueryEditByIdUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Publish/QueryEditById");
		return url.toString();
	}
	
	/**
	 * 发布切磋单
	 */
	public static String getPostNewUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// PostNew exists under both Publish and ClientPublish (see getPostNewStuUrl); only the
		// controller segment selects the kind of posting.
		url.append(BASE_URL_NEW).append("/api/Publish/PostNew");
		return url.toString();
	}
	
	/**
	 * 获取老师课表
	 */
	public static String postTeacherClassLesson(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostTeacherClassLesson");
		return url.toString();
	}
	
	/**
	 * 发布需求
	 */
	public static String getPostNewStuUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/ClientPublish/PostNew");
		return url.toString();
	}
	
	/**
	 * 下预约订单
	 */
	public static String getPostOrderStuUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// Placing a booking order goes through ClientPublish here, while saving other orders uses
		// ClassMessage/SaveOrder or NewClassManager/PostSave121Order.
		url.append(BASE_URL_NEW).append("/api/ClientPublish/PostOrder");
		return url.toString();
	}
	
	/**
	 * 用户注册
	 * @param context
	 * @return
	 */
	public static String postRegisterUrl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Register/PostRegister");
		return url.toString();
	}
	
	/**
	 * 用户登录
	 * @param context
	 * @return
	 */
	public static String postLoginUrl(Context context) {
		StringBuilder url = new StringBuilder();
		// Login and registration share the Register controller and differ only in the final
		// segment.
		url.append(BASE_URL_NEW).append("/api/Register/PostLogin");
		return url.toString();
	}
	
	/**
	 * 取评论列表
	 * @param context
	 * @return
	 */
	public static String getEvaluationListsURL(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Evaluation/GetEvaluationList");
		return url.toString();
	}
	
	/**
	 * 取得教师未回复的评论
	 * @param context
	 * @return
	 */
	public static String postGetLists(Context context) {
		StringBuilder url = new StringBuilder();
		// The action name PostGetLists also appears under Publish, ClientPublish and Client, so
		// the Evaluation segment is what selects unanswered comments.
		url.append(BASE_URL_NEW).append("/api/Evaluation/PostGetLists");
		return url.toString();
	}
	
	/**
	 * 根据课表Ｉｄ取定制课评论
	 * @param context
	 * @return
	 */
	public static String postQueryEvaluationByOrderId(Context context) {
		StringBuilder url = new StringBuilder();
		// Looks up comments by order id; postQueryEvaluationById on the next method takes an
		// evaluation id instead, even though both paths share the same prefix.
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostQueryEvaluationByOrderId");
		return url.toString();
	}
	
	/**
	 * 根据评论Ｉｄ取定制课评论
	 * @param context
	 * @return
	 */
	public static String postQueryEvaluationById(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostQueryEvaluationById");
		return url.toString();
	}
	
	/**
	 * 根据老师Ｉｄ取评论
	 * @param context
	 * @return
	 */
	public static String postPagingQueryTeacherEvaluation(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/NewClassManager/PostPagingQueryTeacherEvaluation");
		return url.toString();
	}
	
	
	/**
	 * 评论回复
	 * @param context
	 * @return
	 */
	public static String teacherReplayURL(Context context) {
		StringBuilder url = new StringBuilder();
		// Replies go to Evaluation/PostReplay, while client-submitted comments go to
		// Client/SaveEvaluation.
		url.append(BASE_URL_NEW).append("/api/Evaluation/PostReplay");
		return url.toString();
	}
	
	/**
	 * 客户端取订单列表
	 * @param context
	 * @return
	 */
	public static String getClientOrderListURL(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Client/PostGetLists");
		return url.toString();
	}
	
	/**
	 * 客户提交评论
	 * @param context
	 * @return
	 */
	public static String publishEvaluationURL(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Client/SaveEvaluation");
		return url.toString();
	}
	/**
	 * 查询是否可以发布评论
	 * @param context
	 * @return
	 */
	public static String canSendEvaluationURLxx(Context context) {
		StringBuilder url = new StringBuilder();
		// Builds exactly the same address as canSendEvaluationURL2, so the two getters always
		// return equal strings.
		url.append(BASE_URL_NEW).append("/api/Client/PGetOptype");
		return url.toString();
	}
	/**
	 * 根据老师的ID从系统中可以发布评论，参数  optype:3 OrderId:TeacherId
	 * @param context
	 * @return
	 */
	public static String canSendEvaluationURL2(Context context) {
		StringBuilder url = new StringBuilder();
		// Its path is identical to canSendEvaluationURLxx; according to the comment above, the
		// request body carries optype and OrderId, since the address itself holds nothing but the
		// path.
		url.append(BASE_URL_NEW).append("/api/Client/PGetOptype");
		return url.toString();
	}
	
	/**
	 * 系统消息
	 * @param context
	 * @return
	 */
	public static String getSystemMsgURL(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Message/QueryMessages");
		return url.toString();
	}
	
	/**
	 * 班级课订单支付成功
	 * @param context
	 * @return
	 */
	public static String payOkURL(Context context) {
		StringBuilder url = new StringBuilder();
		// Payment success for class orders goes through ClassMessage, whereas stored-value payment
		// info goes through the account controller in postSavePayInfo.
		url.append(BASE_URL_NEW).append("/api/ClassMessage/PayOk");
		return url.toString();
	}
	/**
	 * 储值保存支付信息
	 * @param context
	 * @return
	 */
	public static String postSavePayInfo(Context context) {
		StringBuilder url = new StringBuilder();
		// "account" is lowercase here as well, matching postLSZ but not the Account getters. The
		// path is sent unchanged.
		url.append(BASE_URL_NEW).append("/api/account/PostSavePayInfo");
		return url.toString();
	}
	/**
	 * 提交意见
	 * @param context
	 * @return
	 */
	public static String PostSuggestURl(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Client/PostSuggest");
		return url.toString();
	}
	/**
	 * 教师邀请新生接口
	 * @param context
	 * @return
	 */
	public static String PostTeacherInviteURl(Context context) {
		StringBuilder url = new StringBuilder();
		// Both suggestions and teacher invitations are actions on the Client controller.
		url.append(BASE_URL_NEW).append("/api/Client/PostTeacherInvite");
		return url.toString();
	}
	
	/**
	 * 老师评价学生
	 * @param context
	 * @return
	 */
	public static String postTeacherEvaluateStudent(Context context) {
		StringBuilder url = new StringBuilder();
		// The V0102_ prefix is part of the controller name in the route and must be kept, as in
		// the other V0102_ getters below.
		url.append(BASE_URL_NEW).append("/api/V0102_StudentArchives/PostTeacherEvaluateStudent");
		return url.toString();
	}
	
	/**
	 * 学生查询老师指定的课
	 * @param context
	 * @return
	 */
	public static String postQueryRecommend(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/V0102_Recommend/PostQueryRecommend");
		return url.toString();
	}
	
	/**
	 * 判断用户是否存在
	 * @param context
	 * @return
	 */
	public static String postQueryUserExists(Context context) {
		StringBuilder url = new StringBuilder();
		url.append(BASE_URL_NEW).append("/api/Register/PostQueryUserExists");
		return url.toString();
	}
	
	/**
	 * 查询订单
	 * @param context
	 * @return
	 */
	public static String postPagingQueryOrderList(Context context) {
		StringBuilder url = new StringBuilder();
		// Order paging lives under a V0102_ controller, separate from Client/PostGetLists, which
		// getClientOrderListURL uses.
		url.append(BASE_URL_NEW).append("/api/V0102_OrderOptimize/PostPagingQueryOrderList");
		return url.toString();
	}
	
	/**
	 * 保存教师上课地址
	 * @param context
	 * @return
	 */
	public static String postClassAddress(Context context) {
		StringBuilder url = new StringBuilder();
		// "setting" is lowercase here, while the other Setting getters capitalise it. The string
		// is sent exactly as written, so keep its case when editing.
		url.append(BASE_URL_NEW).append("/api/setting/PostClassAddress");
		return url.toString();
	}
}
