package com.zalrilio.ielts.bean;

/**
 * Mutable holder for an article's title, content, author, time and url, each a string with a
 * getter and setter and no checks.
 */
public class Article {
    private String title;
    private String content;
    private String author;
    /**
     * time is stored as text, so any formatting or parsing is up to whoever sets or reads it.
     */
    private String time;
    private String url;
    

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
