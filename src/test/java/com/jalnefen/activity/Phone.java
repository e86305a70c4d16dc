/*
 * Sets up the Robolectric phone and scale that the activity tests share. start resets the Tempdata
 * statics and fakes Bluetooth LE support and the adapter state. It then creates a real
 * BluetoothLeService, registers its binder so that MainActivity's bindService receives it, builds
 * MainActivity and runs the main looper's pending tasks. scale then plays a found scale against
 * that same service, so it must come after start.
 */
package com.jalnefen.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.jalnefen.util.BluetoothLeService;
import com.jalnefen.util.Tempdata;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * The phone and the scale that Robolectric plays, for the tests and the start: Bluetooth LE, an
 * adapter, and bindService handing over the real BluetoothLeService.
 */
class Phone {
	/**
	 * The service bound by the latest start; scale and the tests reach its GATT connection through
	 * it.
	 */
	static BluetoothLeService service;

	static ActivityController<MainActivity> start(boolean bluetoothOn) {
		// Static values outlive a single screen, so each start sets them again and nothing left by
		// an earlier test carries over.
		Tempdata.name = "测试用户";
		Tempdata.sex = "男";
		Tempdata.age = "22";
		Tempdata.height = "175";
		Tempdata.type = "ti";
		Tempdata.isedit = false;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
		service = Robolectric.setupService(BluetoothLeService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle() {
		// Runs the main-looper tasks that are due now, such as delivered broadcasts; delayed tasks
		// keep waiting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A scale of that name shows up in the scan; after the one-second delay it is connected and
	 * offers the weight characteristic holding the value.
	 */
	static BluetoothGattCharacteristic scale(String name, byte[] value) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName(name);
		// Iterates over a copy of the list, because a callback may stop the scan and remove itself
		// while the loop runs.
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
			callback.onLeScan(device, -50, new byte[0]);
		}
		// The delayed connect has to run first, or service.mBluetoothGatt would still be null
		// below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		BluetoothGattService gattService = new BluetoothGattService(BluetoothLeService.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(BluetoothLeService.UUID_WEIGHT,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		characteristic.setValue(value);
		// No 2902 descriptor is added, so the read in BluetoothLeService delivers the value once
		// and notifications are never turned on.
		gattService.addCharacteristic(characteristic);
		shadowOf(service.mBluetoothGatt).addDiscoverableService(gattService);
		// Reports the connection, which starts discovery and then the broadcasts the activity acts
		// on.
		shadowOf(service.mBluetoothGatt).notifyConnection(device.getAddress());
		idle();
		return characteristic;
	}
}
