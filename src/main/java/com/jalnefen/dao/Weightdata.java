/*
 * Carries one weight row between DeviceUtil and the screens; it has no owner field, so the
 * DeviceUtil that stores it supplies the name.
 */
package com.jalnefen.dao;

/**
 * One day's weight record; the date is "MM-dd".
 */
public class Weightdata {
	String date;
	String weight;
	String BMI;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBMI() {
		return BMI;
	}

	public void setBMI(String BMI) {
		this.BMI = BMI;
	}
}
