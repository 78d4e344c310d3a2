package com.jallavo.dao;

/**
 * One row of the comments table; the list shows its text.
 */
public class Comment {

	String comment;

	@Override
	public String toString() {
		return comment;
	}
}
