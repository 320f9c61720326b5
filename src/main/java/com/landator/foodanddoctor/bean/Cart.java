/*
 * Serializable cart line with id, name, code, price, count and a selection flag, all read and
 * written through plain accessors.
 */
package com.landator.foodanddoctor.bean;

import java.io.Serializable;

public class Cart implements Serializable {

	private String id;
	private String name;
	private String code;
	/**
	 * The adapters format price to two decimals for display.
	 */
	private float price;
	private int count;
	/**
	 * Defaults to false; CartAdapter flips it on each tap.
	 */
	private boolean select;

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
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
}
