/*
 * Carries one gas station's listing data and moves it between Android components as a Parcelable.
 * writeToParcel writes the fields in one fixed order and CREATOR.createFromParcel reads them back
 * in that same order through the setters, so both sides must change together whenever a field is
 * added, removed or moved. Scalars travel as strings and ints, and the three lists travel as
 * length-prefixed value arrays that come back as new ArrayList objects. The getters and setters do
 * no checking or conversion.
 */
package com.melmevia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GasStation implements Parcelable{

	private String brand;// 品牌 id+类型
	private int discount; // 现金折扣
	private int discount1; // 加油卡折扣
	private String discountdesc; // 折扣的描述
	private String stationLevel; // 星级 5 颗星
	private String jingdu; // 经度
	private String weidu; // 纬度
	private String stationName; // 加油站名称
	private String stationAddress; // 加油站地址
	private String juli; // 距离 1.5公里
	private ArrayList<String> gasTypeList; // 可以加的汽油类型 90,93,97
	private ArrayList<String> priceList; // 对应类型的价格 7.50,7.74,8.04
	private ArrayList<String> serviceTypeList; // 便利店 无 带洗
	private String id;
	private String gasNo;
	private String stationPrice1;// 0#柴油
	private String stationPrice2;// 90#汽油
	private String user;
	private String createDate;
	private String comment;
	
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getDiscount() {
		return discount;
	}
	
	public int getDiscount1() {
		return discount1;
	}

	public void setDiscount1(int discount1) {
		this.discount1 = discount1;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getDiscountdesc() {
		return discountdesc;
	}

	public void setDiscountdesc(String discountdesc) {
		this.discountdesc = discountdesc;
	}

	public String getStationLevel() {
		return stationLevel;
	}

	public void setStationLevel(String stationLevel) {
		this.stationLevel = stationLevel;
	}

	public ArrayList<String> getGasTypeList() {
		return gasTypeList;
	}

	public void setGasTypeList(ArrayList<String> gasTypeList) {
		this.gasTypeList = gasTypeList;
	}

	public ArrayList<String> getPriceList() {
		return priceList;
	}

	public void setPriceList(ArrayList<String> priceList) {
		this.priceList = priceList;
	}

	public ArrayList<String> getServiceTypeList() {
		return serviceTypeList;
	}

	public void setServiceTypeList(ArrayList<String> serviceTypeList) {
		this.serviceTypeList = serviceTypeList;
	}

	public String getJingdu() {
		return jingdu;
	}

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}

	public String getWeidu() {
		return weidu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationAddress() {
		return stationAddress;
	}

	public void setStationAddress(String stationAddress) {
		this.stationAddress = stationAddress;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getGasNo() {
		return gasNo;
	}

	public void setGasNo(String gasNo) {
		this.gasNo = gasNo;
	}

	public String getStationPrice1() {
		return stationPrice1;
	}

	public void setStationPrice1(String stationPrice1) {
		this.stationPrice1 = stationPrice1;
	}

	public String getStationPrice2() {
		return stationPrice2;
	}

	public void setStationPrice2(String stationPrice2) {
		this.stationPrice2 = stationPrice2;
	}

	/**
	 * Returning 0 declares that no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(brand);
		dest.writeInt(discount);
		dest.writeInt(discount1);
		dest.writeString(discountdesc);
		dest.writeString(stationLevel);
		dest.writeString(jingdu);
		dest.writeString(weidu);
		dest.writeString(stationName);
		dest.writeString(stationAddress);
		dest.writeString(juli);
		dest.writeString(gasNo);
		dest.writeString(stationPrice1);
		dest.writeString(stationPrice2);
		// Precondition: gasTypeList, priceList and serviceTypeList must be non-null here, since
		// toArray is called on each; an empty list writes a zero length and reads back as an empty
		// list.
		dest.writeArray(gasTypeList.toArray());
		dest.writeArray(priceList.toArray());
		dest.writeArray(serviceTypeList.toArray());
		dest.writeString(user);
		dest.writeString(createDate);
		dest.writeString(comment);
	}
	
	/**
	 * Required by Parcelable: the platform looks up this public static CREATOR field by name to
	 * rebuild instances.
	 */
	public static final Parcelable.Creator<GasStation> CREATOR = new Creator<GasStation>() {

		@Override
		public GasStation[] newArray(int size) {
			return new GasStation[size];
		}

		@Override
		public GasStation createFromParcel(Parcel source) {
			// Each read must mirror the matching write in writeToParcel; for example, skipping the
			// brand read would leave brand's string to be read as the first discount int and shift
			// every field after it.
			GasStation gas = new GasStation();
			gas.setId(source.readString());
			gas.setBrand(source.readString());
			gas.setDiscount(source.readInt());
			gas.setDiscount1(source.readInt());
			gas.setDiscountdesc(source.readString());
			gas.setStationLevel(source.readString());
			gas.setJingdu(source.readString());
			gas.setWeidu(source.readString());
			gas.setStationName(source.readString());
			gas.setStationAddress(source.readString());
			gas.setJuli(source.readString());
			gas.setGasNo(source.readString());
			gas.setStationPrice1(source.readString());
			gas.setStationPrice2(source.readString());
			// readArrayList returns an untyped list that is stored as ArrayList<String> unchecked;
			// it holds strings only because writeToParcel put strings in, and the class loader is
			// passed for readValue though String values do not need it.
			gas.setGasTypeList(source.readArrayList(GasStation.class.getClassLoader()));
			gas.setPriceList(source.readArrayList(GasStation.class.getClassLoader()));
			gas.setServiceTypeList(source.readArrayList(GasStation.class.getClassLoader()));
			gas.setUser(source.readString());
			gas.setCreateDate(source.readString());
			gas.setComment(source.readString());
			return gas;
		}
	};

}
