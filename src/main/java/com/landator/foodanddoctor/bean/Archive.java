/*
 * Serializable data holder for an archive: ten String fields, each read and written only through
 * its getter and setter, with no checks or conversions.
 */
package com.landator.foodanddoctor.bean;

import java.io.Serializable;

public class Archive implements Serializable {

	private String id;
	/**
	 * archiveName is the label CollectTabAdapter shows; name is a separate field.
	 */
	private String archiveName;
	private String name;
	private String sex;
	/**
	 * age is kept as a String, so no numeric range is checked here.
	 */
	private String age;
	private String work;
	private String province;
	private String city;
	private String address;
	/**
	 * history is a free String with no format imposed by this class.
	 */
	private String history;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getArchiveName() {
		return archiveName;
	}
	public void setArchiveName(String archiveName) {
		this.archiveName = archiveName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getWork() {
		return work;
	}
	public void setWork(String work) {
		this.work = work;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getHistory() {
		return history;
	}
	public void setHistory(String history) {
		this.history = history;
	}
}
