/*
 * Immutable carrier of a picked city's code and name, posted over the bus. Its tag is the simple
 * class name supplied by BaseEvent.
 */
package com.melmevia.bus;

/**
 * The city picked in the city choice; FragmentHome stores it and reloads.
 */
public class ChangeChoiceCityEvent extends BaseEvent {

	private String cityCode;
	private String cityName;

	public ChangeChoiceCityEvent(String cityCode, String cityName) {
		this.cityCode = cityCode;
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	@Override
	public String toString() {
		return "ChangeChoiceCityEvent [cityCode=" + cityCode + ", cityName=" + cityName + "]";
	}
}
