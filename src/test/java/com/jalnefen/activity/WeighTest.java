/*
 * Drives MainActivity under Robolectric against simulated Bluetooth scales and checks the screen,
 * the toasts and the stored weight records. Phone starts the activity and offers a scale, and
 * every test shares its service's GATT: notify feeds later readings through that GATT's callback,
 * and records reads the stored list back after each step.
 */
package com.jalnefen.activity;

import static com.jalnefen.activity.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;

import com.jalnefen.dao.DeviceUtil;
import com.jalnefen.dao.Weightdata;
import com.jalnefen.smcbalance.R;
import com.jalnefen.util.Tempdata;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeighTest {

	/**
	 * Reads the full stored list anew on each call, through a DeviceUtil built from Tempdata.name,
	 * so each assertion sees what the app last saved.
	 */
	List<Weightdata> records(MainActivity activity) {
		return new DeviceUtil(activity, Tempdata.name).queryAllWeightItem();
	}

	/**
	 * Hands the value straight to the GATT callback as a notification, then idles so that work the
	 * app posts to the main looper has run before any assertion.
	 */
	void notify(BluetoothGattCharacteristic weight, byte... value) {
		BluetoothGatt gatt = Phone.service.mBluetoothGatt;
		weight.setValue(value);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, weight);
		Phone.idle();
	}

	@Test
	public void tiScaleReadingIsShownAndStoredOnceADay() {
		MainActivity activity = Phone.start(true).get();
		BluetoothGattCharacteristic weight = Phone.scale("El-scale", new byte[] { 0x02, 0x58 });
		assertTrue(ShadowToast.showedToast("正在连接"));
		assertTrue(ShadowToast.showedToast("连接成功"));
		assertEquals("60.0", text(activity, R.id.weight_value));
		assertEquals("BMI:19.6", text(activity, R.id.bmi_value));
		assertEquals("非常健康", text(activity, R.id.health_condition));
		String today = new SimpleDateFormat("MM-dd").format(new Date());
		// After the first reading there are six records, and today's is the last one; the test
		// expects 0x0258, that is 600, to show as 60.0.
		assertEquals(6, records(activity).size());
		assertEquals(today, records(activity).get(5).getDate());
		assertEquals("60.0", records(activity).get(5).getWeight());

		notify(weight, (byte) 0x02, (byte) 0x6C);
		assertEquals("62.0", text(activity, R.id.weight_value));
		// A second reading on the same day replaces that last record rather than adding one:
		// 0x026C, that is 620, shows as 62.0.
		assertEquals(6, records(activity).size());
		assertEquals("62.0", records(activity).get(5).getWeight());
		assertEquals("20.2", records(activity).get(5).getBMI());

		notify(weight, (byte) 0x64);
		assertEquals("10.0", text(activity, R.id.weight_value));
		assertEquals("太瘦了", text(activity, R.id.health_condition));
		// The one-byte reading 0x64, that is 100, shows as 10.0 but leaves the stored record at
		// 62.0.
		assertEquals(6, records(activity).size());
		assertEquals("62.0", records(activity).get(5).getWeight());
	}

	@Test
	public void amiccomScaleIsTakenFirstAndDecoded() {
		MainActivity activity = Phone.start(true).get();
		BluetoothAdapter.LeScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
		scan.onLeScan(ShadowBluetoothDevice.newInstance("00:00:00:00:00:01"), -50, new byte[0]);
		BluetoothDevice shortName = ShadowBluetoothDevice.newInstance("00:00:00:00:00:02");
		shadowOf(shortName).setName("E");
		scan.onLeScan(shortName, -50, new byte[0]);
		Phone.idle();
		// Neither a device with no name nor one named E leads to a connection.
		assertNull(Phone.service.mBluetoothGatt);
		Phone.scale("AM-scale", new byte[] { 0x04, (byte) 0xB0 });
		// The test expects 0x04B0, that is 1200, to show as 60.0 as well.
		assertEquals("amiccom", Tempdata.type);
		assertEquals("60.0", text(activity, R.id.weight_value));
		assertEquals("60.0", records(activity).get(5).getWeight());
	}

	@Test
	public void noScaleWithinThirtySeconds() {
		Phone.start(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("未发现设备", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void droppedConnectionToasts() {
		Phone.start(true);
		Phone.scale("El-scale", new byte[] { 0x02, 0x58 });
		shadowOf(Phone.service.mBluetoothGatt).notifyDisconnection("00:11:22:33:44:55");
		Phone.idle();
		assertEquals("连接断开", ShadowToast.getTextOfLatestToast());
	}
}
