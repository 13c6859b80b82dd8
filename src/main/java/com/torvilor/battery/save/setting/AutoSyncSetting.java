/*
 * Setting subclass that only fixes its type flag and default name.
 */
package com.torvilor.battery.save.setting;

/**
 * 自动同步设置.
 */
public class AutoSyncSetting extends Setting {
    public AutoSyncSetting() {
        super(Setting.TYPE_AUTO_SYNC, "Auto Sync");
    }

}
