/*
 * Routes audio to or away from Bluetooth headsets through the system AudioManager, switching A2DP
 * and SCO on only when the adapter reports at least one bonded device. A Context must be stored
 * with setContext before changeBluetooth does anything; checkBluetoothState needs no context and
 * decides the "on" branch.
 */
package com.valrenia.sdk.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioManager;

import java.util.Iterator;
import java.util.Set;

public class Bluetooth {

    private static Context context = null;

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static void changeBluetooth(boolean state) {
        if (context == null)
            return;
        AudioManager audioManager;
        try {

            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Mode is reset to normal before either branch, so any call or communication mode set
            // elsewhere is dropped.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (!state) {
                audioManager.setBluetoothA2dpOn(false);
                audioManager.stopBluetoothSco();
            } else {
                // Asking for "on" with no bonded device falls through to the same steps as "off",
                // so SCO is never started without a paired device.
                if (checkBluetoothState()) {
                    audioManager.setBluetoothA2dpOn(true);
                    audioManager.startBluetoothSco();
                } else {
                    audioManager.setBluetoothA2dpOn(false);
                    audioManager.stopBluetoothSco();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * @return 是否有已配对的设备
     */
    public static boolean checkBluetoothState() {
        // Stays false when there is no adapter, no bonded device, or any exception is thrown while
        // reading the bonded set.
        boolean flg = false;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                if (devices.size() > 0) {
                    for (Iterator<BluetoothDevice> iterator = devices.iterator(); iterator.hasNext(); ) {
                        BluetoothDevice device = iterator.next();
                        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                            flg = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return flg;
    }
}
