/*
 * Serializable holder for a user's personal, contact, study and display details: eighteen string
 * fields and one int, age. phone, email, zip, birthday, school, major, grade, memo, photo and
 * remark have setters only, yet default serialization still writes them with the rest.
 */
package com.zalrilio.ielts.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or changing members changes the computed
 * one and older serialized profiles no longer read back.
 */
public class UserProfile implements Serializable {
    private String name;
    private String phone;
    private String email;
    private String address;
    private String city;
    private String zip;
    /**
     * Being an int, an unset age reads as 0, the same as an age explicitly set to 0.
     */
    private int age;
    private String gender;
    /**
     * birthday is free text; nothing here keeps it consistent with age.
     */
    private String birthday;
    private String level;
    private String school;
    private String major;
    private String grade;
    private String code;
    private String memo;
    private String photo;
    private String nickname;
    private String remark;
    private String language;
    
    public String getNickname() {
		return nickname;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getLanguage() {
		return language;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCode() {
		return code;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getName() {
		return name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAddress() {
		return address;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCity() {
		return city;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getAge() {
		return age;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGender() {
		return gender;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getLevel() {
		return level;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
