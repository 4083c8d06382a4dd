/*
 * Application-wide store for the signed-in user's session data: token, nickname, score, coins,
 * avatar URL, level, a recent-items list and a cache map. Activities read and write it through
 * plain getters and setters. onCreate only starts JPush. Values live in memory only, so they stay
 * null or 0 until something sets them.
 */
package com.zalrilio.ieltsbox;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Map;

public class MyApplication extends Application {

	/**
	 * The fields are public as well as exposed by accessors, so callers can read or write them
	 * without the setters.
	 */
	public String token;
	public String nickname;
	public int score;
	public int coins;
	public String avatarUrl;
	public int level;

	public ArrayList recentItems;
	public Map cacheMap;

	public Map getCacheMap() {
		return this.cacheMap;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRecentItems(ArrayList recentItems) {
		this.recentItems = recentItems;
	}

	public void setCacheMap(Map cacheMap) {
		this.cacheMap = cacheMap;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// Application.onCreate runs once per process, before any activity is created.
		JPushInterface.init(this);

	}

	public int getLevel() {
		return level;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Writes the guest lecture-play count that getCoins reads.
	 */
	public void setPoints(int points) {
		this.coins = points;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getScore() {
		return score;
	}

	public int getCoins() {
		return coins;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getToken() {
		return token;
	}
}
