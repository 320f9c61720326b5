/*
 * Holds an id, a receiver's name, telephone and address text, and a default flag as a serializable
 * bean whose fields are each read and written through a plain getter and setter.
 */
package com.landator.foodanddoctor.bean;

import java.io.Serializable;

public class Address implements Serializable{
	
	private String id;
	private String reiceiveName;
	private String reiceiveTel;
	private String reiceiveAddress;
	/**
	 * Being a primitive, this reads false until set.
	 */
	private boolean isDefault;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getReiceiveName() {
		return reiceiveName;
	}
	public void setReiceiveName(String reiceiveName) {
		this.reiceiveName = reiceiveName;
	}
	public String getReiceiveTel() {
		return reiceiveTel;
	}
	public void setReiceiveTel(String reiceiveTel) {
		this.reiceiveTel = reiceiveTel;
	}
	public String getReiceiveAddress() {
		return reiceiveAddress;
	}
	public void setReiceiveAddress(String reiceiveAddress) {
		this.reiceiveAddress = reiceiveAddress;
	}
	/**
	 * The is- prefix makes bean tools report this property as default, not isDefault.
	 */
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
	
	
}
