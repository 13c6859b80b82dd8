/*
 * Plain on/off setting that adds only its type flag and default name.
 */
package com.torvilor.battery.save.setting;

/**
 * 数据开关设置.
 */
public class DataSetting extends Setting {
    public DataSetting() {
        super(Setting.TYPE_DATA, "Data");
    }
}
