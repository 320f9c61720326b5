/*
 * Order data: number, date, state, total, contact details and its Cart items, all through plain
 * accessors; id can only be set.
 */
package com.landator.foodanddoctor.bean;

import java.util.List;

public class Order {

	private String id;
	private String orderNo;
	private String date;
	/**
	 * OrderAdapter treats only "1" as paid.
	 */
	private String state;
	/**
	 * Kept as a String and parsed to a float by OrderAdapter.
	 */
	private String totalPrice;
	private String name;
	private String tel;
	private String address;
	/**
	 * OrderAdapter reads it row by row, so it must be non-null there.
	 */
	private List<Cart> carts;

	public void setId(String id) {
		this.id = id;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public List<Cart> getCarts() {
		return carts;
	}
	public void setCarts(List<Cart> carts) {
		this.carts = carts;
	}
}
