/*
 * Holds one message with an int id, a title and a content string, stored in underscore-named
 * fields that have matching getters and setters.
 */
package com.ixdelia.alex.bean;

public class MessageBean {

	private int title_id;
	
	private String title_title;
	
	private String title_content;
	
	public String getTitle_content() {
		return title_content;
	}
	public void setTitle_content(String title_content) {
		this.title_content = title_content;
	}
	public String getTitle_title() {
		return title_title;
	}
	public void setTitle_title(String title_title) {
		this.title_title = title_title;
	}
	public int getTitle_id() {
		return title_id;
	}
	public void setTitle_id(int title_id) {
		this.title_id = title_id;
	}
	
	
}
