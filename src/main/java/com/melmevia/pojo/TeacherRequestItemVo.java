/*
 * Holds one record of teacher, lesson, order and location data as plain mutable fields with a
 * getter and setter each. A few getters return "" or "0" in place of null. getSex and
 * getTearcherSex each fall back on the other field when their own one is empty. toString, equals
 * and hashCode all read the raw fields rather than the getters, so those defaults and fallbacks
 * never affect how two instances compare or hash. No call order is needed: any field can be set at
 * any time.
 */
package com.melmevia.pojo;

import com.ta.utdid2.android.utils.StringUtils;

/**
 * No constructor is declared, so the default no-argument one is used and every field starts at its
 * Java default: 0 for ints, 0.0f for floats, false for booleans and null for String and
 * StudentRequestItemVo.
 */
public class TeacherRequestItemVo {

	/**
	 * id is the first field equals compares and the seed value of hashCode, so two instances with
	 * different ids return from equals at that first check.
	 */
	private int id;// "id": 0,
	private int lessionId;// "lessionId": 0,
	private String userId;// "userId": "",
	/**
	 * name has no default on write, but getName reads a null name back as "", so a caller cannot
	 * tell an unset name from an empty one through the getter.
	 */
	private String name;
	private String sex;
	private int workYears;
	private String ranksId;
	private boolean hideName;
	private String gradeId;
	private String gradeName;
	private String subjectId;
	private String subjectName;
	/**
	 * studentNum is kept as a String, not a number, and its getter turns null into the text "0",
	 * not the int 0.
	 */
	private String studentNum;
	/**
	 * price is stored as float while getPrice returns double, so readers get the widened float
	 * value, not a decimal.
	 */
	private float price;
	private String currAddress;
	private float awayBy;
	/**
	 * imgUrl, like most String fields here, is returned as stored; a null set here comes back as
	 * null.
	 */
	private String imgUrl;
	private String honesty;
	private int levelScore;
	private int honestyScore;
	private int honestyLevel;
	private int confirmLevelScore;
	private String publishTypeName;
	/**
	 * publishType and publishTypeName are two separate fields; no code here keeps the int and the
	 * name in step, so each must be set on its own.
	 */
	private int publishType;
	private String showName;
	private String lessonDescript;
	private String location;
	private String locationCity;
	private String cityId;
	private boolean allowTeamBuy;
	private String createTime;
	private String status;
	private String statusName;
	/**
	 * latitude and longitude are held as Strings and nothing here parses or range-checks them; any
	 * numeric use happens in the code that reads them.
	 */
	private String latitude;
	private String longitude;
	private String addressZ;

	/**
	 * These confirm…Status ints take any int through their setters with no range check; each one
	 * is compared in equals, hashed and printed by toString.
	 */
	private int confirmQualificationStatus;
	private int confirmHonorStatus;
	private int confirmRankStatus;
	private int confirmEducationStatus;
	private int confirmVideoStatus;
	private int confirmStudentHonorStatus;
	private int confirmCertificateStatus;
	private int confirmDegreeStatus;
	private int confirmOthersStatus;

    /**
     * confirmIDCardStatus belongs with the other confirm…Status ints and is handled the same way
     * in equals, hashCode and toString.
     */
    private int confirmIDCardStatus;

	private int educationId;
	private String introduceSelf;
	private String signature;

	/**
	 * Twenty-one flags named by two digits, the first running 1 to 7 and the second 1 to 3; each
	 * has its own is/set pair, and equals and hashCode check all of them one by one.
	 */
	private boolean weekDay1_1;
	private boolean weekDay1_2;
	private boolean weekDay1_3;
	private boolean weekDay2_1;
	private boolean weekDay2_2;
	private boolean weekDay2_3;
	private boolean weekDay3_1;
	private boolean weekDay3_2;
	private boolean weekDay3_3;
	private boolean weekDay4_1;
	private boolean weekDay4_2;
	private boolean weekDay4_3;
	private boolean weekDay5_1;
	private boolean weekDay5_2;
	private boolean weekDay5_3;
	private boolean weekDay6_1;
	private boolean weekDay6_2;
	private boolean weekDay6_3;
	private boolean weekDay7_1;
	private boolean weekDay7_2;
	private boolean weekDay7_3;
	private String startTimeStr;
	private String endTimeStr;

	private String orderNo;//订单编号
	private String lessonversion;//年级版本

	private boolean hasOrder;//是否抢过订单
	private int levelStar;
	/**
	 * lefNum is used as it stands; it is a plain int with no bounds enforced here.
	 */
	private int lefNum;
	private String workExperience;
	/**
	 * tearcherSex and sex are read by each other's getters as fallbacks, so setting one can change
	 * what the other getter returns.
	 */
	private String tearcherSex;
	private String graduateSchool;
	private String teacherName;
	private String teacherTel;
	private String buyOrderNo;
	/**
	 * realPrice is a float next to price; nothing here derives one from the other, and each is set
	 * and compared on its own.
	 */
	private float realPrice;
	private int lessionNum;
	private int orderStatus;
	private String orderName;
	private String orderTel;
	private String beginDateStr;
	private String endDateStr;
	private String orderid;
	private String publicTimeStr;//创建时间显示
	private int studentEvalNum;//学生评价老师课程的条数
    /**
     * This field is named isVirsual, its getter is isVirsual() and its setter is setIsVirsual;
     * code that finds accessors by name must use these exact names.
     */
    private boolean isVirsual;//线上：true  线下：false

	private String teacherRemark;//老师备注

	/**
	 * studentRequestId and studentRequest are stored on their own: setting the object does not
	 * update the id or the reverse, and equals checks both.
	 */
	private int studentRequestId;//学生的id
	private StudentRequestItemVo studentRequest;//学生的详情


	/**
	 * Null is read back as "", so callers may use the result without a null check; the field
	 * itself keeps null.
	 */
	public String getUserId() {
		return userId==null?"":userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name==null?"":name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGradeName() {
		return gradeName==null?"":gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getSubjectName() {
		return subjectName==null?"":subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	/**
	 * The float field is widened on return, so a stored 0.1f comes back as 0.10000000149011612
	 * rather than 0.1.
	 */
	public double getPrice() {
		return price;
	}

    public int getLessionId() {
        return lessionId;
    }

    public void setLessionId(int lessionId) {
        this.lessionId = lessionId;
    }

    // falls back to tearcherSex when sex is empty
    public String getSex() {
		// sex wins when StringUtils.isEmpty says it is not empty; for example sex "a" with
		// tearcherSex "b" returns "a".
		if (!StringUtils.isEmpty(sex))
			return sex;
		else {
			// Reached only when sex is empty; with tearcherSex "b" the result is "b", and with
			// both empty the result is "".
			if (StringUtils.isEmpty(tearcherSex)) {
				return "";
			} else {
				return tearcherSex;
			}
		}
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getWorkYears() {
		return workYears;
	}

	public void setWorkYears(int workYears) {
		this.workYears = workYears;
	}

	public String getRanksId() {
		return ranksId;
	}

	public void setRanksId(String ranksId) {
		this.ranksId = ranksId;
	}

	public boolean isHideName() {
		return hideName;
	}

	public void setHideName(boolean hideName) {
		this.hideName = hideName;
	}

	/**
	 * With the field unset this returns the string "0", so parsing the result with
	 * Integer.parseInt gives 0 for an unset count.
	 */
	public String getStudentNum() {
		return studentNum==null?"0":studentNum;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
	}

	public String getCurrAddress() {
		return currAddress;
	}

	public void setCurrAddress(String currAddress) {
		this.currAddress = currAddress;
	}

	public float getAwayBy() {
		return awayBy;
	}

	public void setAwayBy(float awayBy) {
		this.awayBy = awayBy;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getHonesty() {
		return honesty;
	}

	public void setHonesty(String honesty) {
		this.honesty = honesty;
	}

	public String getPublishTypeName() {
		return publishTypeName;
	}

	public void setPublishTypeName(String publishTypeName) {
		this.publishTypeName = publishTypeName;
	}

	public int getPublishType() {
		return publishType;
	}

	public void setPublishType(int publishType) {
		this.publishType = publishType;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	/**
	 * The setter takes a float while getPrice returns double, so writing back a value read from
	 * getPrice needs a cast to float.
	 */
	public void setPrice(float price) {
		this.price = price;
	}

	public String getLessonDescript() {
		return lessonDescript;
	}

	public void setLessonDescript(String lessonDescript) {
		this.lessonDescript = lessonDescript;
	}

	public int getConfirmQualificationStatus() {
		return confirmQualificationStatus;
	}

	public void setConfirmQualificationStatus(int confirmQualificationStatus) {
		this.confirmQualificationStatus = confirmQualificationStatus;
	}

	public int getConfirmHonorStatus() {
		return confirmHonorStatus;
	}

	public void setConfirmHonorStatus(int confirmHonorStatus) {
		this.confirmHonorStatus = confirmHonorStatus;
	}

	public int getConfirmRankStatus() {
		return confirmRankStatus;
	}

	public void setConfirmRankStatus(int confirmRankStatus) {
		this.confirmRankStatus = confirmRankStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Each weekDay flag has its own getter and setter; nothing in this class links one flag to
	 * another or to startTimeStr and endTimeStr.
	 */
	public boolean isWeekDay1_1() {
		return weekDay1_1;
	}

	public void setWeekDay1_1(boolean weekDay1_1) {
		this.weekDay1_1 = weekDay1_1;
	}

	public boolean isWeekDay1_2() {
		return weekDay1_2;
	}

	public void setWeekDay1_2(boolean weekDay1_2) {
		this.weekDay1_2 = weekDay1_2;
	}

	public boolean isWeekDay1_3() {
		return weekDay1_3;
	}

	public void setWeekDay1_3(boolean weekDay1_3) {
		this.weekDay1_3 = weekDay1_3;
	}

	public boolean isWeekDay2_1() {
		return weekDay2_1;
	}

	public void setWeekDay2_1(boolean weekDay2_1) {
		this.weekDay2_1 = weekDay2_1;
	}

	public boolean isWeekDay2_2() {
		return weekDay2_2;
	}

	public void setWeekDay2_2(boolean weekDay2_2) {
		this.weekDay2_2 = weekDay2_2;
	}

	public boolean isWeekDay2_3() {
		return weekDay2_3;
	}

	public void setWeekDay2_3(boolean weekDay2_3) {
		this.weekDay2_3 = weekDay2_3;
	}

	public boolean isWeekDay3_1() {
		return weekDay3_1;
	}

	public void setWeekDay3_1(boolean weekDay3_1) {
		this.weekDay3_1 = weekDay3_1;
	}

	public boolean isWeekDay3_2() {
		return weekDay3_2;
	}

	public void setWeekDay3_2(boolean weekDay3_2) {
		this.weekDay3_2 = weekDay3_2;
	}

	public boolean isWeekDay3_3() {
		return weekDay3_3;
	}

	public void setWeekDay3_3(boolean weekDay3_3) {
		this.weekDay3_3 = weekDay3_3;
	}

	public boolean isWeekDay4_1() {
		return weekDay4_1;
	}

	public void setWeekDay4_1(boolean weekDay4_1) {
		this.weekDay4_1 = weekDay4_1;
	}

	public boolean isWeekDay4_2() {
		return weekDay4_2;
	}

	public void setWeekDay4_2(boolean weekDay4_2) {
		this.weekDay4_2 = weekDay4_2;
	}

	public boolean isWeekDay4_3() {
		return weekDay4_3;
	}

	public void setWeekDay4_3(boolean weekDay4_3) {
		this.weekDay4_3 = weekDay4_3;
	}

	public boolean isWeekDay5_1() {
		return weekDay5_1;
	}

	public void setWeekDay5_1(boolean weekDay5_1) {
		this.weekDay5_1 = weekDay5_1;
	}

	public boolean isWeekDay5_2() {
		return weekDay5_2;
	}

	public void setWeekDay5_2(boolean weekDay5_2) {
		this.weekDay5_2 = weekDay5_2;
	}

	public boolean isWeekDay5_3() {
		return weekDay5_3;
	}

	public void setWeekDay5_3(boolean weekDay5_3) {
		this.weekDay5_3 = weekDay5_3;
	}

	public boolean isWeekDay6_1() {
		return weekDay6_1;
	}

	public void setWeekDay6_1(boolean weekDay6_1) {
		this.weekDay6_1 = weekDay6_1;
	}

	public boolean isWeekDay6_2() {
		return weekDay6_2;
	}

	public void setWeekDay6_2(boolean weekDay6_2) {
		this.weekDay6_2 = weekDay6_2;
	}

	public boolean isWeekDay6_3() {
		return weekDay6_3;
	}

	public void setWeekDay6_3(boolean weekDay6_3) {
		this.weekDay6_3 = weekDay6_3;
	}

	public boolean isWeekDay7_1() {
		return weekDay7_1;
	}

	public void setWeekDay7_1(boolean weekDay7_1) {
		this.weekDay7_1 = weekDay7_1;
	}

	public boolean isWeekDay7_2() {
		return weekDay7_2;
	}

	public void setWeekDay7_2(boolean weekDay7_2) {
		this.weekDay7_2 = weekDay7_2;
	}
	public boolean isWeekDay7_3() {
		return weekDay7_3;
	}

	public void setWeekDay7_3(boolean weekDay7_3) {
		this.weekDay7_3 = weekDay7_3;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getLessonversion() {
		return lessonversion;
	}

	public void setLessonversion(String lessonversion) {
		this.lessonversion = lessonversion;
	}

	/**
	 * gradeId and subjectId read null back as "", unlike ranksId and cityId, which return null
	 * unchanged.
	 */
	public String getGradeId() {
		return gradeId==null?"":gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getSubjectId() {
		return subjectId==null?"":subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * location, locationCity and cityId are stored on their own; no getter here builds one from
	 * the others.
	 */
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isAllowTeamBuy() {
		return allowTeamBuy;
	}

	public void setAllowTeamBuy(boolean allowTeamBuy) {
		this.allowTeamBuy = allowTeamBuy;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddressZ() {
		return addressZ;
	}

	public void setAddressZ(String addressZ) {
		this.addressZ = addressZ;
	}

	public boolean isHasOrder() {
		return hasOrder;
	}

	public void setHasOrder(boolean hasOrder) {
		this.hasOrder = hasOrder;
	}

	public int getLevelStar() {
		return levelStar;
	}

	public void setLevelStar(int levelStar) {
		this.levelStar = levelStar;
	}

	public int getLefNum() {
		return lefNum;
	}

	public void setLefNum(int lefNum) {
		this.lefNum = lefNum;
	}

	public String getWorkExperience() {
		return workExperience;
	}

	public void setWorkExperience(String workExperience) {
		this.workExperience = workExperience;
	}

	// falls back to sex when tearcherSex is empty
	public String getTearcherSex() {
		// Mirror of getSex with the roles swapped: sex "a" and tearcherSex "b" give "b" here but
		// "a" from getSex, while tearcherSex empty and sex "a" give "a" from both.
		if (!StringUtils.isEmpty(tearcherSex))
			return tearcherSex;
		else {
			if (StringUtils.isEmpty(this.sex)) {
				return "";
			} else {
				return this.sex;
			}
		}

	}

	public void setTearcherSex(String tearcherSex) {
		this.tearcherSex = tearcherSex;
	}

	public String getGraduateSchool() {
		return graduateSchool;
	}

	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}

	public int getLevelScore() {
		return levelScore;
	}

	public void setLevelScore(int levelScore) {
		this.levelScore = levelScore;
	}

	public int getHonestyScore() {
		return honestyScore;
	}

	public void setHonestyScore(int honestyScore) {
		this.honestyScore = honestyScore;
	}

	public int getHonestyLevel() {
		return honestyLevel;
	}

	public void setHonestyLevel(int honestyLevel) {
		this.honestyLevel = honestyLevel;
	}

	public int getConfirmLevelScore() {
		return confirmLevelScore;
	}

	public void setConfirmLevelScore(int confirmLevelScore) {
		this.confirmLevelScore = confirmLevelScore;
	}

	public int getConfirmEducationStatus() {
		return confirmEducationStatus;
	}

	public void setConfirmEducationStatus(int confirmEducationStatus) {
		this.confirmEducationStatus = confirmEducationStatus;
	}

	public int getConfirmVideoStatus() {
		return confirmVideoStatus;
	}

	public void setConfirmVideoStatus(int confirmVideoStatus) {
		this.confirmVideoStatus = confirmVideoStatus;
	}

	public int getConfirmStudentHonorStatus() {
		return confirmStudentHonorStatus;
	}

	public void setConfirmStudentHonorStatus(int confirmStudentHonorStatus) {
		this.confirmStudentHonorStatus = confirmStudentHonorStatus;
	}

	public int getConfirmCertificateStatus() {
		return confirmCertificateStatus;
	}

	public void setConfirmCertificateStatus(int confirmCertificateStatus) {
		this.confirmCertificateStatus = confirmCertificateStatus;
	}

	public int getConfirmDegreeStatus() {
		return confirmDegreeStatus;
	}

	public void setConfirmDegreeStatus(int confirmDegreeStatus) {
		this.confirmDegreeStatus = confirmDegreeStatus;
	}

	public int getConfirmOthersStatus() {
		return confirmOthersStatus;
	}

	public void setConfirmOthersStatus(int confirmOthersStatus) {
		this.confirmOthersStatus = confirmOthersStatus;
	}

	public int getConfirmIDCardStatus() {
		return confirmIDCardStatus;
	}

	public void setConfirmIDCardStatus(int confirmIDCardStatus) {
		this.confirmIDCardStatus = confirmIDCardStatus;
	}

	public int getEducationId() {
		return educationId;
	}

	public void setEducationId(int educationId) {
		this.educationId = educationId;
	}

	/**
	 * Returns "" for a null introduction, so the result can be shown or measured without a null
	 * check.
	 */
	public String getIntroduceSelf() {

		return introduceSelf==null?"":introduceSelf;
	}

	public void setIntroduceSelf(String introduceSelf) {
		this.introduceSelf = introduceSelf;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getBuyOrderNo() {
		return buyOrderNo;
	}

	public void setBuyOrderNo(String buyOrderNo) {
		this.buyOrderNo = buyOrderNo;
	}

	public float getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(float realPrice) {
		this.realPrice = realPrice;
	}

	public int getLessionNum() {
		return lessionNum;
	}

	public void setLessionNum(int lessionNum) {
		this.lessionNum = lessionNum;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderTel() {
		return orderTel;
	}

	public void setOrderTel(String orderTel) {
		this.orderTel = orderTel;
	}

	public String getBeginDateStr() {
		return beginDateStr;
	}

	public void setBeginDateStr(String beginDateStr) {
		this.beginDateStr = beginDateStr;
	}

	public String getEndDateStr() {
		return endDateStr;
	}

	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}

	public int getStudentEvalNum() {
		return studentEvalNum;
	}

	public void setStudentEvalNum(int studentEvalNum) {
		this.studentEvalNum = studentEvalNum;
	}

	public String getPublicTimeStr() {
		return publicTimeStr;
	}

	public void setPublicTimeStr(String publicTimeStr) {
		this.publicTimeStr = publicTimeStr;
	}

	/**
	 * Only the getter maps null to ""; setTeacherTel stores whatever it is given, null included.
	 */
	public String getTeacherTel() {
        return teacherTel==null?"":teacherTel;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setTeacherTel(String teacherTel) {
        this.teacherTel = teacherTel;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

	public String getLocationCity() {
		return locationCity;
	}

	public String getCityId() {
        return cityId;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Returns the field as set by setIsVirsual, which defaults to false until that setter is
     * called.
     */
    public boolean isVirsual() {
        return isVirsual;
    }

    public String getTeacherRemark() {
        return teacherRemark;
    }

    public int getStudentRequestId() {
        return studentRequestId;
    }

    /**
     * Returns the same StudentRequestItemVo reference that was passed to setStudentRequest, or
     * null if none was set.
     */
    public StudentRequestItemVo getStudentRequest() {
        return studentRequest;
    }

    public void setIsVirsual(boolean virsual) {
        isVirsual = virsual;
    }

    public void setTeacherRemark(String teacherRemark) {
        this.teacherRemark = teacherRemark;
    }

    public void setStudentRequestId(int studentRequestId) {
        this.studentRequestId = studentRequestId;
    }

    /**
     * Stores the reference as given, so later changes to that StudentRequestItemVo also change
     * this object's equals and hashCode results.
     */
    public void setStudentRequest(StudentRequestItemVo studentRequest) {
        this.studentRequest = studentRequest;
    }


    /**
     * Prints every field straight from storage, not through the getters, so an unset name prints
     * as name='null' even though getName returns ""; string concatenation turns a null
     * studentRequest into "null" and otherwise calls its toString.
     */
    @Override
	public String toString() {
		return "TeacherRequestItemVo{" +
				"id=" + id +
				", lessionId=" + lessionId +
				", userId='" + userId + '\'' +
				", name='" + name + '\'' +
				", sex='" + sex + '\'' +
				", workYears=" + workYears +
				", ranksId='" + ranksId + '\'' +
				", hideName=" + hideName +
				", gradeId='" + gradeId + '\'' +
				", gradeName='" + gradeName + '\'' +
				", subjectId='" + subjectId + '\'' +
				", subjectName='" + subjectName + '\'' +
				", studentNum='" + studentNum + '\'' +
				", price=" + price +
				", currAddress='" + currAddress + '\'' +
				", awayBy=" + awayBy +
				", imgUrl='" + imgUrl + '\'' +
				", honesty='" + honesty + '\'' +
				", levelScore=" + levelScore +
				", honestyScore=" + honestyScore +
				", honestyLevel=" + honestyLevel +
				", confirmLevelScore=" + confirmLevelScore +
				", publishTypeName='" + publishTypeName + '\'' +
				", publishType=" + publishType +
				", showName='" + showName + '\'' +
				", lessonDescript='" + lessonDescript + '\'' +
				", location='" + location + '\'' +
				", allowTeamBuy=" + allowTeamBuy +
				", createTime='" + createTime + '\'' +
				", status='" + status + '\'' +
				", statusName='" + statusName + '\'' +
				", latitude='" + latitude + '\'' +
				", longitude='" + longitude + '\'' +
				", addressZ='" + addressZ + '\'' +
				", locationCity='" + locationCity + '\'' +
				", cityId='" + cityId + '\'' +
				", confirmQualificationStatus=" + confirmQualificationStatus +
				", confirmHonorStatus=" + confirmHonorStatus +
				", confirmRankStatus=" + confirmRankStatus +
				", confirmEducationStatus=" + confirmEducationStatus +
				", confirmVideoStatus=" + confirmVideoStatus +
				", confirmStudentHonorStatus=" + confirmStudentHonorStatus +
				", confirmCertificateStatus=" + confirmCertificateStatus +
				", confirmDegreeStatus=" + confirmDegreeStatus +
				", confirmOthersStatus=" + confirmOthersStatus +
				", confirmIDCardStatus=" + confirmIDCardStatus +
				", educationId=" + educationId +
				", introduceSelf='" + introduceSelf + '\'' +
				", signature='" + signature + '\'' +
				", weekDay1_1=" + weekDay1_1 +
				", weekDay1_2=" + weekDay1_2 +
				", weekDay1_3=" + weekDay1_3 +
				", weekDay2_1=" + weekDay2_1 +
				", weekDay2_2=" + weekDay2_2 +
				", weekDay2_3=" + weekDay2_3 +
				", weekDay3_1=" + weekDay3_1 +
				", weekDay3_2=" + weekDay3_2 +
				", weekDay3_3=" + weekDay3_3 +
				", weekDay4_1=" + weekDay4_1 +
				", weekDay4_2=" + weekDay4_2 +
				", weekDay4_3=" + weekDay4_3 +
				", weekDay5_1=" + weekDay5_1 +
				", weekDay5_2=" + weekDay5_2 +
				", weekDay5_3=" + weekDay5_3 +
				", weekDay6_1=" + weekDay6_1 +
				", weekDay6_2=" + weekDay6_2 +
				", weekDay6_3=" + weekDay6_3 +
				", weekDay7_1=" + weekDay7_1 +
				", weekDay7_2=" + weekDay7_2 +
				", weekDay7_3=" + weekDay7_3 +
				", startTimeStr='" + startTimeStr + '\'' +
				", endTimeStr='" + endTimeStr + '\'' +
				", orderNo='" + orderNo + '\'' +
				", lessonversion='" + lessonversion + '\'' +
				", hasOrder=" + hasOrder +
				", levelStar=" + levelStar +
				", lefNum=" + lefNum +
				", workExperience='" + workExperience + '\'' +
				", tearcherSex='" + tearcherSex + '\'' +
				", graduateSchool='" + graduateSchool + '\'' +
				", teacherName='" + teacherName + '\'' +
				", teacherTel='" + teacherTel + '\'' +
				", buyOrderNo='" + buyOrderNo + '\'' +
				", realPrice=" + realPrice +
				", lessionNum=" + lessionNum +
				", orderStatus=" + orderStatus +
				", orderName='" + orderName + '\'' +
				", orderTel='" + orderTel + '\'' +
				", beginDateStr='" + beginDateStr + '\'' +
				", endDateStr='" + endDateStr + '\'' +
				", orderid='" + orderid + '\'' +
				", publicTimeStr='" + publicTimeStr + '\'' +
				", studentEvalNum=" + studentEvalNum +
                ", isVirsual=" + isVirsual +
				", teacherRemark='" + teacherRemark + '\'' +
				", studentRequestId=" + studentRequestId +
				", studentRequest=" + studentRequest +
				'}';
	}

	/**
	 * Compares every field of the two objects, primitives first and then the reference fields,
	 * stopping at the first difference; this field-by-field match is what lets hashCode stay
	 * consistent with it.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass is compared rather than instanceof, so an instance of a subclass is never equal
		// to a plain TeacherRequestItemVo even when all fields match.
		if (o == null || getClass() != o.getClass()) return false;

		TeacherRequestItemVo that = (TeacherRequestItemVo) o;

		if (id != that.id) return false;
		if (lessionId != that.lessionId) return false;
		if (workYears != that.workYears) return false;
		if (hideName != that.hideName) return false;
		// Float.compare differs from ==: it treats two NaN values as equal and 0.0f and -0.0f as
		// different, so a price of -0.0f does not equal a price of 0.0f.
		if (Float.compare(that.price, price) != 0) return false;
		if (Float.compare(that.awayBy, awayBy) != 0) return false;
		if (levelScore != that.levelScore) return false;
		if (honestyScore != that.honestyScore) return false;
		if (honestyLevel != that.honestyLevel) return false;
		if (confirmLevelScore != that.confirmLevelScore) return false;
		if (publishType != that.publishType) return false;
		if (allowTeamBuy != that.allowTeamBuy) return false;
		if (confirmQualificationStatus != that.confirmQualificationStatus)
			return false;
		if (confirmHonorStatus != that.confirmHonorStatus) return false;
		if (confirmRankStatus != that.confirmRankStatus) return false;
		if (confirmEducationStatus != that.confirmEducationStatus) return false;
		if (confirmVideoStatus != that.confirmVideoStatus) return false;
		if (confirmStudentHonorStatus != that.confirmStudentHonorStatus)
			return false;
		if (confirmCertificateStatus != that.confirmCertificateStatus)
			return false;
		if (confirmDegreeStatus != that.confirmDegreeStatus) return false;
		if (confirmOthersStatus != that.confirmOthersStatus) return false;
		if (confirmIDCardStatus != that.confirmIDCardStatus) return false;
		if (educationId != that.educationId) return false;
		if (weekDay1_1 != that.weekDay1_1) return false;
		if (weekDay1_2 != that.weekDay1_2) return false;
		if (weekDay1_3 != that.weekDay1_3) return false;
		if (weekDay2_1 != that.weekDay2_1) return false;
		if (weekDay2_2 != that.weekDay2_2) return false;
		if (weekDay2_3 != that.weekDay2_3) return false;
		if (weekDay3_1 != that.weekDay3_1) return false;
		if (weekDay3_2 != that.weekDay3_2) return false;
		if (weekDay3_3 != that.weekDay3_3) return false;
		if (weekDay4_1 != that.weekDay4_1) return false;
		if (weekDay4_2 != that.weekDay4_2) return false;
		if (weekDay4_3 != that.weekDay4_3) return false;
		if (weekDay5_1 != that.weekDay5_1) return false;
		if (weekDay5_2 != that.weekDay5_2) return false;
		if (weekDay5_3 != that.weekDay5_3) return false;
		if (weekDay6_1 != that.weekDay6_1) return false;
		if (weekDay6_2 != that.weekDay6_2) return false;
		if (weekDay6_3 != that.weekDay6_3) return false;
		if (weekDay7_1 != that.weekDay7_1) return false;
		if (weekDay7_2 != that.weekDay7_2) return false;
		if (weekDay7_3 != that.weekDay7_3) return false;
		if (hasOrder != that.hasOrder) return false;
		if (levelStar != that.levelStar) return false;
		if (lefNum != that.lefNum) return false;
		if (Float.compare(that.realPrice, realPrice) != 0) return false;
		if (lessionNum != that.lessionNum) return false;
		if (orderStatus != that.orderStatus) return false;
		if (studentEvalNum != that.studentEvalNum) return false;
        if (isVirsual != that.isVirsual) return false;
        if (studentRequestId != that.studentRequestId) return false;
		// Each String field uses the same null-safe pattern: both null counts as a match, one null
		// does not. Raw fields are compared, so a null userId and an empty userId are unequal even
		// though getUserId returns "" for both.
		if (userId != null ? !userId.equals(that.userId) : that.userId != null)
			return false;
		if (name != null ? !name.equals(that.name) : that.name != null)
			return false;
		// sex is compared raw, without the getSex fallback: sex null with tearcherSex "b" and sex
		// "b" with tearcherSex null give "b" from getSex on both objects, yet equals returns
		// false.
		if (sex != null ? !sex.equals(that.sex) : that.sex != null)
			return false;
		if (ranksId != null ? !ranksId.equals(that.ranksId)
				: that.ranksId != null)
			return false;
		if (gradeId != null ? !gradeId.equals(that.gradeId)
				: that.gradeId != null)
			return false;
		if (gradeName != null ? !gradeName.equals(that.gradeName)
				: that.gradeName != null)
			return false;
		if (subjectId != null ? !subjectId.equals(that.subjectId)
				: that.subjectId != null)
			return false;
		if (subjectName != null ? !subjectName.equals(that.subjectName)
				: that.subjectName != null)
			return false;
		if (studentNum != null ? !studentNum.equals(that.studentNum)
				: that.studentNum != null)
			return false;
		if (currAddress != null ? !currAddress.equals(that.currAddress)
				: that.currAddress != null)
			return false;
		if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null)
			return false;
		if (honesty != null ? !honesty.equals(that.honesty)
				: that.honesty != null)
			return false;
		if (publishTypeName != null ? !publishTypeName
				.equals(that.publishTypeName) : that.publishTypeName != null)
			return false;
		if (showName != null ? !showName.equals(that.showName)
				: that.showName != null)
			return false;
		if (lessonDescript != null ? !lessonDescript
				.equals(that.lessonDescript) : that.lessonDescript != null)
			return false;
		if (location != null ? !location.equals(that.location)
				: that.location != null)
			return false;
		if (createTime != null ? !createTime.equals(that.createTime)
				: that.createTime != null)
			return false;
		if (status != null ? !status.equals(that.status) : that.status != null)
			return false;
		if (statusName != null ? !statusName.equals(that.statusName)
				: that.statusName != null)
			return false;
		if (latitude != null ? !latitude.equals(that.latitude)
				: that.latitude != null)
			return false;
		if (longitude != null ? !longitude.equals(that.longitude)
				: that.longitude != null)
			return false;
		if (addressZ != null ? !addressZ.equals(that.addressZ)
				: that.addressZ != null)
			return false;
		if (locationCity != null ? !locationCity.equals(that.locationCity)
				: that.locationCity != null)
			return false;
		if (cityId != null ? !cityId.equals(that.cityId) : that.cityId != null)
			return false;
		if (introduceSelf != null ? !introduceSelf
				.equals(that.introduceSelf) : that.introduceSelf != null)
			return false;
		if (signature != null ? !signature.equals(that.signature)
				: that.signature != null)
			return false;
		if (startTimeStr != null ? !startTimeStr.equals(that.startTimeStr)
				: that.startTimeStr != null)
			return false;
		if (endTimeStr != null ? !endTimeStr.equals(that.endTimeStr)
				: that.endTimeStr != null)
			return false;
		if (orderNo != null ? !orderNo.equals(that.orderNo)
				: that.orderNo != null)
			return false;
		if (lessonversion != null ? !lessonversion.equals(that.lessonversion)
				: that.lessonversion != null)
			return false;
		if (workExperience != null ? !workExperience.equals(that.workExperience)
				: that.workExperience != null)
			return false;
		if (tearcherSex != null ? !tearcherSex.equals(that.tearcherSex)
				: that.tearcherSex != null)
			return false;
		if (graduateSchool != null ? !graduateSchool
				.equals(that.graduateSchool) : that.graduateSchool != null)
			return false;
		if (teacherName != null ? !teacherName.equals(that.teacherName)
				: that.teacherName != null)
			return false;
		if (teacherTel != null ? !teacherTel.equals(that.teacherTel)
				: that.teacherTel != null)
			return false;
		if (buyOrderNo != null ? !buyOrderNo.equals(that.buyOrderNo)
				: that.buyOrderNo != null)
			return false;
		if (orderName != null ? !orderName.equals(that.orderName)
				: that.orderName != null)
			return false;
		if (orderTel != null ? !orderTel.equals(that.orderTel)
				: that.orderTel != null)
			return false;
		if (beginDateStr != null ? !beginDateStr.equals(that.beginDateStr)
				: that.beginDateStr != null)
			return false;
		if (endDateStr != null ? !endDateStr.equals(that.endDateStr)
				: that.endDateStr != null)
			return false;
		if (orderid != null ? !orderid.equals(that.orderid)
				: that.orderid != null)
			return false;
		if (publicTimeStr != null ? !publicTimeStr
				.equals(that.publicTimeStr) : that.publicTimeStr != null)
			return false;
		if (teacherRemark != null ? !teacherRemark
				.equals(that.teacherRemark) : that.teacherRemark != null)
			return false;
		// The last check hands off to StudentRequestItemVo.equals, so the result depends on how
		// that class defines equality for the nested request.
		return studentRequest != null ? studentRequest.equals(that.studentRequest) : that.studentRequest == null;

	}

	/**
	 * Folds each field into result as 31 * result + fieldHash, in the same set of fields equals
	 * checks, so equal objects always hash alike. The int arithmetic wraps on overflow, which is
	 * expected and harmless here. Because every field feeds the hash, changing any field of an
	 * instance used as a HashMap key or HashSet entry leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		// Seeding with id means id 1 and lessionId 2 give 31 * 1 + 2 = 33 after the second step.
		int result = id;
		result = 31 * result + lessionId;
		// A null reference contributes 0, matching equals, which treats two nulls as equal.
		result = 31 * result + (userId != null ? userId.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (sex != null ? sex.hashCode() : 0);
		result = 31 * result + workYears;
		result = 31 * result + (ranksId != null ? ranksId.hashCode() : 0);
		// Booleans add 1 for true and 0 for false, so flipping one flag changes the running total
		// by exactly 1 at that step.
		result = 31 * result + (hideName ? 1 : 0);
		result = 31 * result + (gradeId != null ? gradeId.hashCode() : 0);
		result = 31 * result + (gradeName != null ? gradeName.hashCode() : 0);
		result = 31 * result + (subjectId != null ? subjectId.hashCode() : 0);
		result = 31 * result
				+ (subjectName != null ? subjectName.hashCode() : 0);
		result = 31 * result + (studentNum != null ? studentNum.hashCode() : 0);
		// The test price != +0.0f is false for both 0.0f and -0.0f, so both add 0; any other value
		// adds its Float.floatToIntBits pattern, for example 1.0f adds 1065353216.
		result = 31 * result + (price != +0.0f ? Float.floatToIntBits(price) : 0);
		result = 31 * result + (currAddress != null ? currAddress.hashCode() : 0);
		result = 31 * result + (awayBy != +0.0f ? Float.floatToIntBits(awayBy) : 0);
		result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
		result = 31 * result + (honesty != null ? honesty.hashCode() : 0);
		result = 31 * result + levelScore;
		result = 31 * result + honestyScore;
		result = 31 * result + honestyLevel;
		result = 31 * result + confirmLevelScore;
		result = 31 * result
				+ (publishTypeName != null ? publishTypeName.hashCode() : 0);
		result = 31 * result + publishType;
		result = 31 * result + (showName != null ? showName.hashCode() : 0);
		result = 31 * result
				+ (lessonDescript != null ? lessonDescript.hashCode() : 0);
		result = 31 * result + (location != null ? location.hashCode() : 0);
		result = 31 * result + (allowTeamBuy ? 1 : 0);
		result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
		result = 31 * result + (status != null ? status.hashCode() : 0);
		result = 31 * result
				+ (statusName != null ? statusName.hashCode() : 0);
		result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
		result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
		result = 31 * result + (addressZ != null ? addressZ.hashCode() : 0);
		result = 31 * result
				+ (locationCity != null ? locationCity.hashCode() : 0);
		result = 31 * result + (cityId != null ? cityId.hashCode() : 0);
		result = 31 * result + confirmQualificationStatus;
		result = 31 * result + confirmHonorStatus;
		result = 31 * result + confirmRankStatus;
		result = 31 * result + confirmEducationStatus;
		result = 31 * result + confirmVideoStatus;
		result = 31 * result + confirmStudentHonorStatus;
		result = 31 * result + confirmCertificateStatus;
		result = 31 * result + confirmDegreeStatus;
		result = 31 * result + confirmOthersStatus;
		result = 31 * result + confirmIDCardStatus;
		result = 31 * result + educationId;
		result = 31 * result
				+ (introduceSelf != null ? introduceSelf.hashCode() : 0);
		result = 31 * result + (signature != null ? signature.hashCode() : 0);
		result = 31 * result + (weekDay1_1 ? 1 : 0);
		result = 31 * result + (weekDay1_2 ? 1 : 0);
		result = 31 * result + (weekDay1_3 ? 1 : 0);
		result = 31 * result + (weekDay2_1 ? 1 : 0);
		result = 31 * result + (weekDay2_2 ? 1 : 0);
		result = 31 * result + (weekDay2_3 ? 1 : 0);
		result = 31 * result + (weekDay3_1 ? 1 : 0);
		result = 31 * result + (weekDay3_2 ? 1 : 0);
		result = 31 * result + (weekDay3_3 ? 1 : 0);
		result = 31 * result + (weekDay4_1 ? 1 : 0);
		result = 31 * result + (weekDay4_2 ? 1 : 0);
		result = 31 * result + (weekDay4_3 ? 1 : 0);
		result = 31 * result + (weekDay5_1 ? 1 : 0);
		result = 31 * result + (weekDay5_2 ? 1 : 0);
		result = 31 * result + (weekDay5_3 ? 1 : 0);
		result = 31 * result + (weekDay6_1 ? 1 : 0);
		result = 31 * result + (weekDay6_2 ? 1 : 0);
		result = 31 * result + (weekDay6_3 ? 1 : 0);
		result = 31 * result + (weekDay7_1 ? 1 : 0);
		result = 31 * result + (weekDay7_2 ? 1 : 0);
		result = 31 * result + (weekDay7_3 ? 1 : 0);
		result = 31 * result
				+ (startTimeStr != null ? startTimeStr.hashCode() : 0);
		result = 31 * result + (endTimeStr != null ? endTimeStr.hashCode() : 0);
		result = 31 * result + (orderNo != null ? orderNo.hashCode() : 0);
		result = 31 * result
				+ (lessonversion != null ? lessonversion.hashCode() : 0);
		result = 31 * result + (hasOrder ? 1 : 0);
		result = 31 * result + levelStar;
		result = 31 * result + lefNum;
		result = 31 * result
				+ (workExperience != null ? workExperience.hashCode() : 0);
		result = 31 * result
				+ (tearcherSex != null ? tearcherSex.hashCode() : 0);
		result = 31 * result
				+ (graduateSchool != null ? graduateSchool.hashCode() : 0);
		result = 31 * result
				+ (teacherName != null ? teacherName.hashCode() : 0);
		result = 31 * result
				+ (teacherTel != null ? teacherTel.hashCode() : 0);
		result = 31 * result + (buyOrderNo != null ? buyOrderNo.hashCode() : 0);
		// realPrice is hashed the same way as price and awayBy, so 0.0f and -0.0f hash alike here
		// even though equals tells them apart.
		result = 31 * result + (realPrice != +0.0f ? Float.floatToIntBits(realPrice) : 0);
		result = 31 * result + lessionNum;
		result = 31 * result + orderStatus;
		result = 31 * result + (orderName != null ? orderName.hashCode() : 0);
		result = 31 * result + (orderTel != null ? orderTel.hashCode() : 0);
		result = 31 * result
				+ (beginDateStr != null ? beginDateStr.hashCode() : 0);
		result = 31 * result + (endDateStr != null ? endDateStr.hashCode() : 0);
		result = 31 * result + (orderid != null ? orderid.hashCode() : 0);
		result = 31 * result
				+ (publicTimeStr != null ? publicTimeStr.hashCode() : 0);
		result = 31 * result + studentEvalNum;
		result = 31 * result + (isVirsual?1:0);
		result = 31 * result + (teacherRemark != null ? teacherRemark.hashCode() : 0);
		result = 31 * result + studentRequestId;
		// The nested request's own hashCode is folded in last, so the result depends on how
		// StudentRequestItemVo computes it.
		result = 31 * result + (studentRequest != null ? studentRequest.hashCode() : 0);
		return result;
	}
}
