/*
 * Data holder for a collect entry that links to an archive by archId and archName and carries
 * several id and text fields. Every field except id has a getter and setter; id can only be set.
 * No field is checked or converted.
 */
package com.landator.foodanddoctor.bean;

public class Collect {

	private String id;
	private String archId;
	private String archName;
	private String name;
	/**
	 * Stored and returned as given, with no format imposed.
	 */
	private String zhengzhuang;
	private String date;
	private String bodyType;
	private String bodyKey;
	/**
	 * bodyTypeId, diseaseId and classifyId are String ids, separate from the bodyType and bodyKey
	 * text.
	 */
	private String bodyTypeId;
	private String diseaseId;
	private String classifyId;
	/**
	 * Defaults to false when not set.
	 */
	private boolean top;

	public void setId(String id) {
		this.id = id;
	}
	public String getArchId() {
		return archId;
	}
	public void setArchId(String archId) {
		this.archId = archId;
	}
	public String getArchName() {
		return archName;
	}
	public void setArchName(String archName) {
		this.archName = archName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getZhengzhuang() {
		return zhengzhuang;
	}
	public void setZhengzhuang(String zhengzhuang) {
		this.zhengzhuang = zhengzhuang;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getBodyType() {
		return bodyType;
	}
	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}
	public String getBodyKey() {
		return bodyKey;
	}
	public void setBodyKey(String bodyKey) {
		this.bodyKey = bodyKey;
	}
	public String getBodyTypeId() {
		return bodyTypeId;
	}
	public void setBodyTypeId(String bodyTypeId) {
		this.bodyTypeId = bodyTypeId;
	}
	public String getDiseaseId() {
		return diseaseId;
	}
	public void setDiseaseId(String diseaseId) {
		this.diseaseId = diseaseId;
	}
	public String getClassifyId() {
		return classifyId;
	}
	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
	public boolean isTop() {
		return top;
	}
	public void setTop(boolean top) {
		this.top = top;
	}
}
