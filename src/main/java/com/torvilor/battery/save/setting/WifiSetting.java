/*
 * Plain on/off setting that adds only its type flag and default name.
 */
package com.torvilor.battery.save.setting;

/**
 * WIFI开关设置.
 */
public class WifiSetting extends Setting {
    public WifiSetting() {
        super(Setting.TYPE_WIFI, "WIFI");
    }
}
