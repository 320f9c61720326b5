/*
 * Serializable keyword with id, name, body type id and a selection flag.
 */
package com.landator.foodanddoctor.bean;

import java.io.Serializable;

public class KeySelect implements Serializable {

	private String id;
	private String name;
	private String bodytypeid;
	/**
	 * The only mutable field; AnalyzeSelectorAdapter flips it on a tap.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getBodytypeid() {
		return bodytypeid;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
