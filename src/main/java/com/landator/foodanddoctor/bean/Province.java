/*
 * Province with an int id, name, title and a selection flag, all through plain accessors.
 */
package com.landator.foodanddoctor.bean;

public class Province {

	private int id;
	private String name;
	private String title;
	/**
	 * Defaults to false.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
