/*
 * Holds a link's name and url with getters and setters; id can be set but has no getter.
 */
package com.zalrilio.ielts.bean;

public class Link {
	private String id;
	private String name;
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getName() {
		return name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}

}
