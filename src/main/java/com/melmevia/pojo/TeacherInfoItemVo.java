/*
 * Holds one teacher's profile as flat fields: personal and contact details, work and education
 * data, payout details, int codes for each kind of verified material, scores and levels, photos,
 * labels and counts, and int flags about hiding some details. Almost every accessor reads or
 * writes its field with no checks; only getSex, getWalletAccount and getBankname turn null into an
 * empty string. The hide flags are only stored, and the name, address, unit and ID number getters
 * return their values whatever the flags hold. Lists are handed back exactly as stored, so they
 * can be null.
 */
package com.melmevia.pojo;

import com.melmevia.Bean.PhotoInfoBean;

import java.util.List;

public class TeacherInfoItemVo {
	private String name; //姓名
	private String sex;//性别
	private String alias;//昵称
	private String currUnits;//现任职单位
	private int workYears;//教龄
	/**
	 * Stored as a plain int code; this class does not check or translate it.
	 */
	private int ranksId; //教师职称
	/**
	 * Plain int code; the wallet account and bank name getters below do not depend on it.
	 */
	private int walletType;//支付方式
	private String walletAccount;//第三方账号
	private String introduceSelf;//自我介绍
	private String myPhoto; //个人生活照
	private String signature;//个性签名
	private String workExperience;//教学经历
	private String currAddress;//当前住址
	/**
	 * Coordinates are kept as strings and are never parsed or range-checked here.
	 */
	private String longitude; //经度
	private String latitude; //纬度
	private String idCardNo;//身份证号码
	/**
	 * This field and the other confirm fields down to confirmIDCardStatus are bare int codes with
	 * pass-through accessors; no value range is enforced in this class.
	 */
	private int confirmRankStatus;//认证职称信息
	private int confirmEducationStatus;//认证学历信息 
	private int confirmQualificationStatus;//认证教师资格证
	private int confirmVideoStatus;//认证教学视频 
	private int confirmHonorStatus;//认证教学荣誉
	private int confirmStudentHonorStatus;//认证学生奖项 
	private int confirmCertificateStatus;//认证从业资格证 
	private int confirmOthersStatus;//认证其他资料情况
	private int confirmIDCardStatus;//认证身份证 

	private String graduateSchool;//毕业院校
	private int educationId;//学历
	/**
	 * Same kind of int code as the confirm fields above, but with no label of its own.
	 */
	private int confirmDegreeStatus;
	private int honestyScore;//诚信分
	private int confirmLevelScore;
	private int levelStar;//诚信星级
	private int levelScore;//能力分
	private int honestyLevel;//诚信等级
	private String bankname;//银行名称
	
	/**
	 * Stays null until setPhotoUrlList runs; getPhotoUrlList does not substitute an empty list, so
	 * callers that iterate it must check for null.
	 */
	private List<PhotoInfoBean> PhotoUrlList;
	private List<String> LabelList;
	private int EvaluationNum;
	/**
	 * Read through isHasFavirated, the boolean form of getter.
	 */
	private boolean HasFavirated;
	private int TaughtNum;
	/**
	 * The four hide flags are ints that this class only stores; none of them changes what the
	 * matching getters return.
	 */
	private int hideUnits;
	private int hideAddress;
	private int hideIDCardNo;
	private int hideName;
	
	private String QQ,ClassAddress;
	/**
	 * No method of this class writes these four fields, so their getters return null unless the
	 * fields are filled by other means.
	 */
	private String ClassProvince, ClassCity, ClassArea, ClassStreet;

	public String getClassProvince() {
		return ClassProvince;
	}

	public String getClassCity() {
		return ClassCity;
	}

	public String getClassArea() {
		return ClassArea;
	}

	public String getClassStreet() {
		return ClassStreet;
	}
	
	public String getQQ() {
		return QQ;
	}

	/**
	 * The parameter qQ is assigned to QQ as given, null included.
	 */
	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getClassAddress() {
		return ClassAddress;
	}

	public void setClassAddress(String classAddress) {
		ClassAddress = classAddress;
	}

	public List<PhotoInfoBean> getPhotoUrlList() {
		return PhotoUrlList;
	}

	

	/**
	 * Like getPhotoUrlList, returns null if no list was set.
	 */
	public List<String> getLabelList() {
		return LabelList;
	}

	public void setLabelList(List<String> labelList) {
		LabelList = labelList;
	}

	public int getEvaluationNum() {
		return EvaluationNum;
	}

	public void setEvaluationNum(int evaluationNum) {
		EvaluationNum = evaluationNum;
	}

	public boolean isHasFavirated() {
		return HasFavirated;
	}

	public void setHasFavirated(boolean hasFavirated) {
		HasFavirated = hasFavirated;
	}

	public int getTaughtNum() {
		return TaughtNum;
	}

	public void setTaughtNum(int taughtNum) {
		TaughtNum = taughtNum;
	}

	public String getName() {
		// Returns the stored name even when hideName is set.
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getSex() {
		// A null sex reads back as "", so after setSex(null) getSex() gives an empty string rather
		// than null.
		return sex==null?"":sex;
	}


	public void setSex(String sex) {
		this.sex = sex;
	}


	public String getAlias() {
		return alias;
	}


	public void setAlias(String alias) {
		this.alias = alias;
	}


	public String getGraduateSchool() {
		return graduateSchool;
	}


	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}




	public int getEducationId() {
		return educationId;
	}


	public void setEducationId(int educationId) {
		this.educationId = educationId;
	}


	public int getLevelScore() {
		return levelScore;
	}


	public void setLevelScore(int levelScore) {
		this.levelScore = levelScore;
	}


	public String getCurrUnits() {
		// Returned as is, regardless of hideUnits.
		return currUnits;
	}


	public void setCurrUnits(String currUnits) {
		this.currUnits = currUnits;
	}


	public String getCurrAddress() {
		// Returned as is, regardless of hideAddress.
		return currAddress;
	}


	public void setCurrAddress(String currAddress) {
		this.currAddress = currAddress;
	}


	public String getLongitude() {
		return longitude;
	}


	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}


	public String getLatitude() {
		return latitude;
	}


	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}


	public String getIdCardNo() {
		// Returns the full stored number; hideIDCardNo is not consulted.
		return idCardNo;
	}


	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}


	public int getWorkYears() {
		return workYears;
	}


	public void setWorkYears(int workYears) {
		this.workYears = workYears;
	}


	public int getRanksId() {
		return ranksId;
	}


	public void setRanksId(int ranksId) {
		this.ranksId = ranksId;
	}


	public int getWalletType() {
		return walletType;
	}


	public void setWalletType(int walletType) {
		this.walletType = walletType;
	}


	public String getWalletAccount() {
		// Null becomes "" here, so an unset account reads as an empty string; getWalletType has no
		// such substitution and returns 0 when unset.
		return walletAccount==null?"":walletAccount;
	}


	public void setWalletAccount(String walletAccount) {
		this.walletAccount = walletAccount;
	}


	public String getIntroduceSelf() {
		return introduceSelf;
	}


	public void setIntroduceSelf(String introduceSelf) {
		this.introduceSelf = introduceSelf;
	}


	public String getMyPhoto() {
		return myPhoto;
	}


	public void setMyPhoto(String myPhoto) {
		this.myPhoto = myPhoto;
	}


	public String getSignature() {
		return signature;
	}


	public void setSignature(String signature) {
		this.signature = signature;
	}


	public int getConfirmEducationStatus() {
		return confirmEducationStatus;
	}


	public void setConfirmEducationStatus(int confirmEducationStatus) {
		this.confirmEducationStatus = confirmEducationStatus;
	}


	public int getConfirmRankStatus() {
		return confirmRankStatus;
	}


	public void setConfirmRankStatus(int confirmRankStatus) {
		this.confirmRankStatus = confirmRankStatus;
	}


	public int getConfirmQualificationStatus() {
		return confirmQualificationStatus;
	}


	public void setConfirmQualificationStatus(int confirmQualificationStatus) {
		this.confirmQualificationStatus = confirmQualificationStatus;
	}


	public int getConfirmVideoStatus() {
		return confirmVideoStatus;
	}


	public void setConfirmVideoStatus(int confirmVideoStatus) {
		this.confirmVideoStatus = confirmVideoStatus;
	}


	public int getConfirmHonorStatus() {
		return confirmHonorStatus;
	}


	public void setConfirmHonorStatus(int confirmHonorStatus) {
		this.confirmHonorStatus = confirmHonorStatus;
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


	public String getWorkExperience() {
		return workExperience;
	}


	public void setWorkExperience(String workExperience) {
		this.workExperience = workExperience;
	}


	public int getConfirmDegreeStatus() {
		return confirmDegreeStatus;
	}


	public void setConfirmDegreeStatus(int confirmDegreeStatus) {
		this.confirmDegreeStatus = confirmDegreeStatus;
	}


	public int getHonestyScore() {
		return honestyScore;
	}


	public void setHonestyScore(int honestyScore) {
		this.honestyScore = honestyScore;
	}


	/**
	 * No code links this value to levelScore; each has its own plain accessors.
	 */
	public int getConfirmLevelScore() {
		return confirmLevelScore;
	}


	public void setConfirmLevelScore(int confirmLevelScore) {
		this.confirmLevelScore = confirmLevelScore;
	}


	public int getLevelStar() {
		return levelStar;
	}


	public void setLevelStar(int levelStar) {
		this.levelStar = levelStar;
	}


	public int getHonestyLevel() {
		return honestyLevel;
	}


	public void setHonestyLevel(int honestyLevel) {
		this.honestyLevel = honestyLevel;
	}


	public String getBankname() {
		// Same null-to-empty rule as getWalletAccount: a profile with no bank name returns "".
		return bankname==null?"":bankname;
	}


	public void setBankname(String bankname) {
		this.bankname = bankname;
	}


	
	public void setPhotoUrlList(List<PhotoInfoBean> photoUrlList) {
		// Keeps the caller's list object itself, so later changes the caller makes to that list
		// show up through getPhotoUrlList.
		PhotoUrlList = photoUrlList;
	}


	public int getHideUnits() {
		return hideUnits;
	}


	public void setHideUnits(int hideUnits) {
		this.hideUnits = hideUnits;
	}


	public int getHideAddress() {
		return hideAddress;
	}


	public void setHideAddress(int hideAddress) {
		this.hideAddress = hideAddress;
	}


	public int getHideIDCardNo() {
		return hideIDCardNo;
	}


	public void setHideIDCardNo(int hideIDCardNo) {
		this.hideIDCardNo = hideIDCardNo;
	}


	public int getHideName() {
		return hideName;
	}


	public void setHideName(int hideName) {
		// Only stores the flag; getName keeps returning the real name whatever value is set here.
		this.hideName = hideName;
	}
	
	
	
	
	
}
