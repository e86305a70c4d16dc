/*
 * Static fields are shared process-wide as the current user's profile and app state. The popup's
 * item click overwrites the profile fields.
 */
package com.jalnefen.util;

import com.jalnefen.dao.Weightdata;

import java.util.List;

public class Tempdata {
	public static String name = "测试用户";
	public static String sex = "男";
	public static String age = "22";
	public static String height = "175";
	static boolean auto = true;
	public static List<Weightdata> weightlist;
	static String password;
	public static String type = "ti";
	public static boolean isedit = false;

}
