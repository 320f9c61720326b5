/*
 * Serializable holder for a name, code, float price and int count, the same data a Cart has
 * without id or selection flag.
 */
package com.landator.foodanddoctor.bean;

import java.io.Serializable;

public class Product implements Serializable {

	private String name;
	private String code;
	private float price;
	private int count;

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
}
