/*
 * Takes MainActivity through start-up on the Robolectric phone from Phone. It covers the defaults
 * stored and shown on a first run, and the refusals when Bluetooth LE or an adapter is missing or
 * Bluetooth stays off. It also covers binding and scanning once Bluetooth is turned on, switching
 * users from the list, and the QQ button. The screen values are checked against what DeviceUtil
 * holds, read back through new instances.
 */
package com.jalnefen.activity;

import static com.jalnefen.activity.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnefen.dao.DeviceUtil;
import com.jalnefen.dao.Userdata;
import com.jalnefen.dao.Weightdata;
import com.jalnefen.smcbalance.R;
import com.jalnefen.util.Tempdata;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric gives each test a fresh application, so the database starts empty in every one.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartStoresDefaultUserAndFiveSamples() throws Exception {
		MainActivity activity = Phone.start(true).get();
		List<Userdata> users = new DeviceUtil(app).queryAllUserItem();
		assertEquals(1, users.size());
		assertEquals("测试用户", users.get(0).getName());
		assertEquals("175", users.get(0).getHeight());
		List<Weightdata> records = new DeviceUtil(app, "测试用户").queryAllWeightItem();
		assertEquals(5, records.size());
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		for (int i = 0; i < 5; i++) {
			Calendar day = Calendar.getInstance();
			// Passing today through "MM-dd" and back drops the year and the time, so the day steps
			// match the stored dates: i = 0 is five days ago and i = 4 is yesterday.
			day.setTime(format.parse(format.format(new Date())));
			day.add(Calendar.DATE, i - 5);
			assertEquals(format.format(day.getTime()), records.get(i).getDate());
			int weight = Integer.parseInt(records.get(i).getWeight());
			assertTrue(weight >= 50 && weight <= 59);
			// The tolerance lets a BMI rounded to one decimal pass; for example, 55 kg at 175 cm
			// gives 17.96.
			assertEquals(weight * 10000f / (175 * 175), Float.parseFloat(records.get(i).getBMI()), 0.051);
		}
		assertEquals("测试用户", text(activity, R.id.user_name));
		// These figures agree with 10.0 kg at 175 cm: 10 × 10000 / 175² ≈ 3.27, shown as 3.3.
		assertEquals("10.0", text(activity, R.id.weight_value));
		assertEquals("BMI:3.3", text(activity, R.id.bmi_value));
		assertEquals("太瘦了", text(activity, R.id.health_condition));
	}

	@Test
	public void phoneWithoutBluetoothLeFinishes() {
		// Only the feature flag is turned off, and create() alone is enough to show the refusal.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		assertEquals("蓝牙设备不支持", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		controller.destroy();
	}

	@Test
	public void phoneWithoutAdapterFinishes() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// With Bluetooth unsupported the shadow hands out no default adapter, so this test covers
		// the adapter check apart from the feature check.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		assertEquals("蓝牙设备不支持", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
		controller.destroy();
	}

	@Test
	public void bluetoothOffRefusedCloses() {
		MainActivity activity = Phone.start(false).get();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
		// The request code the activity uses for the enable request; a cancelled result under this
		// code ends the app.
		assertEquals(1, request.requestCode);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bluetoothOffAcceptedBindsAndScans() {
		MainActivity activity = Phone.start(false).get();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// Nothing scans while Bluetooth is off.
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		// The adapter is switched on before the OK result is delivered, as the system would do.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		Phone.idle();
		assertFalse(activity.isFinishing());
		// This is the same instance Phone.start registered for bindService, so the bind went
		// through.
		assertEquals(Phone.service, activity.mBluetoothLeService);
		assertEquals("开始搜索", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
	}

	@Test
	public void userListSwitchesUser() {
		DeviceUtil users = new DeviceUtil(app);
		users.addUser("甲", " ", "男", "180", "30");
		users.addUser("乙", " ", "女", "160", "25");
		new DeviceUtil(app, "乙").addWeight("01-02", "50.0", "19.5");
		// Both users exist before the start, and the screen opens on 甲, the first one stored, even
		// though Phone.start put another name in Tempdata.name.
		MainActivity activity = Phone.start(true).get();
		assertEquals("甲", text(activity, R.id.user_name));
		activity.findViewById(R.id.user_change_re).performClick();
		ListView list = (ListView) activity.pw.getContentView();
		assertEquals(2, list.getAdapter().getCount());
		TextView current = (TextView) list.getAdapter().getView(0, null, list);
		// The current user's row is drawn in this blue.
		assertEquals(Color.rgb(68, 192, 252), current.getCurrentTextColor());
		list.performItemClick(null, 1, 0);
		Phone.idle();
		assertEquals("乙", text(activity, R.id.user_name));
		assertEquals("160", Tempdata.height);
		// 3.9 agrees with 10.0 kg at 160 cm: 10 × 10000 / 160² ≈ 3.91.
		assertEquals("BMI:3.9", text(activity, R.id.bmi_value));
		assertEquals(1, Tempdata.weightlist.size());
		assertEquals("50.0", Tempdata.weightlist.get(0).getWeight());
	}

	@Test
	public void qqButtonFiresGroupIntent() {
		MainActivity activity = Phone.start(true).get();
		activity.findViewById(R.id.qqtest).performClick();
		String address = shadowOf(activity).getNextStartedActivity().getDataString();
		assertTrue(address.startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
		assertTrue(address.endsWith("YOUR_QQ_GROUP_KEY"));
		// Makes Robolectric refuse intents that no activity handles, so the join fails and returns
		// false.
		shadowOf(app).checkActivities(true);
		assertFalse(activity.joinQQGroup("key"));
	}
}
