/*
 * Serializable holder for one record's id, user, text, timing, status, media, scoring and extra
 * fields, almost all strings plus two ints, type and count. Several fields have setters only, but
 * default serialization still writes every field, so their values travel with the object.
 */
package com.zalrilio.ielts.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and any change
 * to fields or methods stops older serialized instances from being read back.
 */
public class Record implements Serializable {
	private String id;
	private String userName;
	private String userAvatar;
	private String title;
	private String content;
	/**
	 * createTime and updateTime are plain strings; no date format is enforced here.
	 */
	private String createTime;
	private String updateTime;
	private String status;
	/**
	 * ext1 to ext4 and status can be set but not read through this class; they are still written
	 * when the object is serialized.
	 */
	private String ext1;
	private String ext2;
	private String ext3;
	private String ext4;
	private String score;
	private String answer;
	private String comment;
	private String audio;
	private String image;
	private String subject;
	private String note;
	/**
	 * type and count default to 0 when never set; count has a getter but no setter, so a newly
	 * built instance reports 0.
	 */
	private int type;
	private int count;
	
	public String getNote() {
		return note;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getCount() {
		return count;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAnswer() {
		return answer;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getExt3() {
		return ext3;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public int getType() {
		return type;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}
	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}
	
	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}

}
