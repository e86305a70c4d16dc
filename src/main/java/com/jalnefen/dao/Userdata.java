/*
 * Holds one user row as DeviceUtil.queryAllUserItem reads it; the constructor takes the five
 * columns in table order, and name, sex, height and age can be read back.
 */
package com.jalnefen.dao;

/**
 * One stored user; all values are kept as the strings the screens show.
 */
public class Userdata {
	String name;
	String password;
	String sex;
	String height;
	String age;

	public Userdata(String name, String password, String sex, String height, String age) {
		this.name = name;
		this.password = password;
		this.sex = sex;
		this.height = height;
		this.age = age;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getHeight() {
		return height;
	}

	public String getAge() {
		return age;
	}
}
