/*
 * Plain on/off setting that adds only its type flag and default name.
 */
package com.torvilor.battery.save.setting;

/**
 * 蓝牙开关设置.
 */
public class BluetoothSetting extends Setting {
    public BluetoothSetting() {
        super(Setting.TYPE_BLUETOOTH, "Bluetooth");
    }
}
