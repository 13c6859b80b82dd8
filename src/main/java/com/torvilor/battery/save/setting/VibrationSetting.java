/*
 * Plain on/off setting that adds only its type flag and default name.
 */
package com.torvilor.battery.save.setting;

/**
 * 震动开关设置.
 */
public class VibrationSetting extends Setting {
    public VibrationSetting() {
        super(Setting.TYPE_VIBRATION, "Vibration");
    }
}
