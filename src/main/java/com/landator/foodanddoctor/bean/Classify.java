/*
 * Immutable id and name pair: both are set once in the constructor, and only getters exist.
 */
package com.landator.foodanddoctor.bean;

public class Classify {

	private String id;
	private String name;

	public Classify(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
