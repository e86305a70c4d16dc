/*
 * Runs one GATT connection to the scale and reports each stage as a broadcast. The steps come in a
 * fixed order: initialize fetches the adapter, connect opens the link, and the connected callback
 * starts service discovery. Once discovery succeeds, readCharacteristic can find the weight
 * characteristic; its read answer is broadcast, notifications are then turned on, and every later
 * change is broadcast the same way. The binder hands this instance to an activity bound in the
 * same process, and unbinding closes the link.
 */
package com.jalnefen.util;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * The link to the scale: connects to it over GATT and broadcasts what happens, with the actions
 * that MainActivity listens for.
 */
public class BluetoothLeService extends Service {
	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	/**
	 * The scale's service FFF0 and its weight characteristic FFF4, in the Bluetooth base UUID, for
	 * both scale types.
	 */
	public final static UUID UUID_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public final static UUID UUID_WEIGHT = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
	/**
	 * The standard Client Characteristic Configuration descriptor; writing it makes the scale send
	 * notifications.
	 */
	final static UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	BluetoothAdapter mBluetoothAdapter;
	/**
	 * Public so that a test can reach the connection; null until connect is called, and null again
	 * after onUnbind.
	 */
	public BluetoothGatt mBluetoothGatt;

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		return super.onUnbind(intent);
	}

	/**
	 * Must run before connect, which uses the adapter fetched here.
	 */
	public void initialize() {
		mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	public void connect(String address) {
		// With autoConnect false this is a direct connection attempt; the callbacks below then
		// fire on a binder thread.
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
	}

	/**
	 * Reads the weight characteristic; once the read is answered its notifications are turned on,
	 * so that later readings arrive too.
	 */
	public void readCharacteristic() {
		BluetoothGattService service = mBluetoothGatt.getService(UUID_SERVICE);
		// The service is absent before discovery has finished, so the call then quietly does
		// nothing.
		if (service == null) {
			return;
		}
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_WEIGHT);
		// This only turns on delivery inside the phone; the scale starts sending once the
		// descriptor has been written.
		mBluetoothGatt.setCharacteristicNotification(characteristic, true);
		mBluetoothGatt.readCharacteristic(characteristic);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastData(characteristic);
				// The descriptor write waits for the read's answer because Android's GATT client
				// runs one operation at a time, and a second one issued alongside would be
				// refused.
				BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CLIENT_CONFIG);
				// A characteristic without this descriptor gets only this one read.
				if (descriptor != null) {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(descriptor);
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastData(characteristic);
		}
	};

	/**
	 * The value goes out as two-digit upper-case hex joined by spaces, e.g. "02 58", under the key
	 * that MainActivity decodes for the scale type.
	 */
	void broadcastData(BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(ACTION_DATA_AVAILABLE);
		byte[] value = characteristic.getValue();
		if (value != null && value.length > 0) {
			StringBuilder hex = new StringBuilder();
			for (byte b : value) {
				if (hex.length() > 0) {
					hex.append(' ');
				}
				// A negative byte prints as unsigned, so -1 gives "FF".
				hex.append(String.format("%02X", b));
			}
			// The key is "test2" when the scale type is "amiccom" and "test" for any other type;
			// an empty or null value sends the intent with no extra.
			intent.putExtra(Tempdata.type.equals("amiccom") ? "test2" : "test", hex.toString());
		}
		sendBroadcast(intent);
	}
}
