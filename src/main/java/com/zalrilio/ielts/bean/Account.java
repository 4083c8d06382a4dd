/*
 * Holds a user's token, nickname, avatar and email as plain strings with no validation. The first
 * three have getters and setters, while email can only be set.
 */
package com.zalrilio.ielts.bean;

public class Account {
    private String token;
    private String nickname;
    private String avatar;
    private String email;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
