/*
 * User data: name and inviteCode can only be set, while level id and name and the start and end
 * dates have getters and setters.
 */
package com.landator.foodanddoctor.bean;

public class User {

	private String name;
	private String inviteCode;
	private String levelID;
	private String levelName;
	private String startDate;
	private String endDate;

	public void setName(String name) {
		this.name = name;
	}
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	public String getLevelID() {
		return levelID;
	}
	public void setLevelID(String levelID) {
		this.levelID = levelID;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
