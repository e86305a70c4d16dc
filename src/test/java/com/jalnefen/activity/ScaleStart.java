/*
 * Starts the app, plays one scale reading against it, and prints the main screen's fields.
 */
package com.jalnefen.activity;

import android.widget.TextView;

import com.jalnefen.smcbalance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, on the phone and scale that Robolectric plays; kept out of the plain test run
 * and started by the README's start command. Options: -Dscale=El or AM (the scale's name), and
 * -Dbytes="02 58" (the weight characteristic's value, in hex).
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleStart {

	@Test
	public void start() {
		MainActivity activity = Phone.start(true).get();
		// Runs of spaces split the value, so "02  58" gives the two bytes 0x02 and 0x58.
		String[] hex = System.getProperty("bytes", "02 58").trim().split(" +");
		byte[] value = new byte[hex.length];
		for (int i = 0; i < hex.length; i++) {
			// Parsed as an int and then cast, so "FF" becomes -1.
			value[i] = (byte) Integer.parseInt(hex[i], 16);
		}
		// With no option set, the name is El-scale.
		Phone.scale(System.getProperty("scale", "El") + "-scale", value);
		for (int id : new int[] { R.id.user_name, R.id.weight_value, R.id.unit, R.id.bmi_value, R.id.health_condition, R.id.health_suggestion }) {
			// Each line reads like "[screen] user_name: 测试用户".
			System.out.println("[screen] " + activity.getResources().getResourceEntryName(id) + ": " + ((TextView) activity.findViewById(id)).getText());
		}
	}
}
