/*
 * Keyword with an id, name, body type id and a rank index held as a String.
 */
package com.landator.foodanddoctor.bean;

public class KeyOrder {

	private String id;
	private String name;
	private String bodytypeid;
	/**
	 * AnalyzeOrderAdapter treats null or "0" as unranked.
	 */
	private String index;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setBodytypeid(String bodytypeid) {
		this.bodytypeid = bodytypeid;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
}
