/*
 * Keeps users and their weight records in the SQLite file smcbalance.db, in two tables joined only
 * by the name column. Every public method opens a new connection with open(), runs one statement
 * or query, and closes it again, so no connection stays open between calls. An instance built with
 * a name limits every weight read, insert and delete to that name, while the user methods ignore
 * it.
 */
package com.jalnefen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The users, and with a user name the weight records of that user, on the phone's SQLite. It is
 * made in field initializers, before the activity has its base context, so the database is opened
 * only when a query runs, and closed after it.
 */
public class DeviceUtil {
	Context context;
	/**
	 * The owner of every weight row this instance reads, adds or deletes. It is null after the
	 * one-argument constructor, so the weight methods need the two-argument one.
	 */
	String name;

	public DeviceUtil(Context context) {
		this.context = context;
	}

	public DeviceUtil(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/**
	 * Makes a new helper on each call. onCreate runs only when the file doesn't exist yet, and
	 * creates both tables with every value, numbers included, stored as TEXT.
	 */
	SQLiteDatabase open() {
		return new SQLiteOpenHelper(context, "smcbalance.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, password TEXT, sex TEXT, height TEXT, age TEXT)");
				db.execSQL("CREATE TABLE weight (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, weight TEXT, bmi TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/**
	 * Every user, in the order they were stored.
	 */
	public List<Userdata> queryAllUserItem() {
		List<Userdata> list = new ArrayList<Userdata>();
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery("SELECT name, password, sex, height, age FROM user ORDER BY _id", null);
		while (c.moveToNext()) {
			// The column indexes follow the SELECT list, which matches the order of the Userdata
			// constructor's arguments.
			list.add(new Userdata(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
		}
		c.close();
		db.close();
		return list;
	}

	public void addUser(String name, String password, String sex, String height, String age) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("password", password);
		values.put("sex", sex);
		values.put("height", height);
		values.put("age", age);
		SQLiteDatabase db = open();
		db.insert("user", null, values);
		db.close();
	}

	public void delete(String name) {
		SQLiteDatabase db = open();
		// Removes every user row with this name, so duplicates go too; the weight rows filed under
		// that name are left in place.
		db.delete("user", "name=?", new String[] { name });
		db.close();
	}

	/**
	 * This user's records, in the order they were stored.
	 */
	public List<Weightdata> queryAllWeightItem() {
		List<Weightdata> list = new ArrayList<Weightdata>();
		SQLiteDatabase db = open();
		// Ordering by _id gives insertion order, not date order: storing 12-02 and then 12-01
		// returns 12-02 first.
		Cursor c = db.rawQuery("SELECT date, weight, bmi FROM weight WHERE name=? ORDER BY _id", new String[] { name });
		while (c.moveToNext()) {
			Weightdata data = new Weightdata();
			data.setDate(c.getString(0));
			data.setWeight(c.getString(1));
			data.setBMI(c.getString(2));
			list.add(data);
		}
		c.close();
		db.close();
		return list;
	}

	public void creatWeightItem(Weightdata data) {
		// The record has no name of its own, so it is filed under this instance's name.
		addWeight(data.getDate(), data.getWeight(), data.getBMI());
	}

	public void addWeight(String date, String weight, String bmi) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("date", date);
		values.put("weight", weight);
		values.put("bmi", bmi);
		SQLiteDatabase db = open();
		db.insert("weight", null, values);
		db.close();
	}

	public void deleteweight(String date) {
		SQLiteDatabase db = open();
		// Matches on both name and date, so another user's record for the same day stays, and
		// every record of this user on that day goes.
		db.delete("weight", "name=? AND date=?", new String[] { name, date });
		db.close();
	}

	public void deleteAll() {
		SQLiteDatabase db = open();
		db.delete("weight", "name=?", new String[] { name });
		db.close();
	}
}
