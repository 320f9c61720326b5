/*
 * Red packet data: money, state, end time, source and application are readable strings; id and
 * type can only be set.
 */
package com.landator.foodanddoctor.bean;

public class RedPacket {

	private String id;
	/**
	 * Kept as a String and shown unformatted by MyPacketListAdapter.
	 */
	private String money;
	private String state;
	private String endTime;
	private String type;
	private String source;
	private String application;

	public void setId(String id) {
		this.id = id;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getApplication() {
		return application;
	}
	public void setApplication(String application) {
		this.application = application;
	}
}
