/*
 * Plain holder for a student's name, grade, level, score, type, status and remark, all strings
 * with getters and setters and no checks.
 */
package com.zalrilio.ielts.bean;

public class Student {
    private String name;
    private String grade;
    private String level;
    /**
     * score is text rather than a number, so numeric comparison or sorting needs the caller to
     * parse it, and parsing can fail on non-numeric values.
     */
    private String score;
    private String type;
    private String status;
    private String remark;

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getName() {
		return name;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
