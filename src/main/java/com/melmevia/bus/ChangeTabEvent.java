/*
 * Event that carries one int, tabResid, to its subscribers; the no-arg constructor leaves it at
 * zero until setTabResid is called.
 */
package com.melmevia.bus;

public class ChangeTabEvent extends BaseEvent {

	private int tabResid;

	public ChangeTabEvent() {

	}

	public ChangeTabEvent(int tabResid) {
		this.tabResid = tabResid;

	}

	public int getTabResid() {
		return tabResid;
	}

	public void setTabResid(int tabResid) {
		this.tabResid = tabResid;

	}

	@Override
	public String toString() {
		return "ChangeTabEvent [tabResid=" + tabResid + "]";
	}

}
