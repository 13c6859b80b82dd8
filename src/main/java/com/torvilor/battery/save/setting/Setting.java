/*
 * Base for every setting that can be saved: it holds the type flag, name, enable and on state, and
 * writes them to a JSON object. fromJson rebuilds the object by choosing the subclass through
 * createByType from the type key. It then fills the shared fields and, by instanceof checks, the
 * extra fields that BrightnessSetting, TimeoutSetting and VolumeSetting add in their toJson
 * overrides. A new subclass therefore needs a case in createByType and, if it has extra state, a
 * fromJson branch that uses the same key names.
 */
package com.torvilor.battery.save.setting;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置.
 */
public abstract class Setting implements Serializable {
    /**
     * Each type is a distinct power of two, from 1 up to 0x0001 << 7 = 128, so no two collide.
     * createByType matches only these exact values, not combinations of them.
     */
    public static final int TYPE_BRIGHTNESS = 0x0001;
    public static final int TYPE_TIMEOUT = 0x0001 << 1;
    public static final int TYPE_DATA = 0x0001 << 2;
    public static final int TYPE_WIFI = 0x0001 << 3;
    public static final int TYPE_BLUETOOTH = 0x0001 << 4;
    public static final int TYPE_AUTO_SYNC = 0x0001 << 5;
    public static final int TYPE_VIBRATION = 0x0001 << 6;
    public static final int TYPE_VOLUME = 0x0001 << 7;

    /**
     * 设置类型.
     */
    private int type;

    /**
     * 设置名称.
     */
    private String name;

    /**
     * 设置是否启用.
     */
    private boolean enable;

    /**
     * 设置状态.
     */
    private boolean on;

    public Setting(int type, String name) {
        this.type = type;
        this.name = name;
        // A new setting starts enabled and off.
        this.enable = true;
    }

    /**
     * Returns null for null or empty text, for text the JSONObject constructor rejects, or for a
     * type with no case in createByType. A missing type key reads as 0, which has no case.
     */
    public static Setting fromJson(String json) {
        Setting setting = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                setting = createByType(jsonObj.optInt("type"));
                if (setting == null) {
                    return null;
                }
                // Missing keys take the opt defaults, not the constructor's: an object without
                // enable loads disabled, and one without name gets an empty name.
                setting.setEnable(jsonObj.optBoolean("enable"));
                setting.setName(jsonObj.optString("name"));
                setting.setOn(jsonObj.optBoolean("on"));
                if (setting instanceof BrightnessSetting) {
                    BrightnessSetting bSetting = (BrightnessSetting) setting;
                    bSetting.setAutoBrightness(jsonObj.optBoolean("auto_brightness"));
                    bSetting.setBrightness(jsonObj.optInt("brightness"));
                } else if (setting instanceof TimeoutSetting) {
                    TimeoutSetting tSetting = (TimeoutSetting) setting;
                    tSetting.setTimeout(jsonObj.optInt("timeout"));
                } else if (setting instanceof VolumeSetting) {
                    VolumeSetting vSetting = (VolumeSetting) setting;
                    vSetting.setVolume(jsonObj.optInt("volume"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return setting;
    }

    public static Setting createByType(int type) {
        Setting setting = null;
        switch (type) {
            case TYPE_AUTO_SYNC:
                setting = new AutoSyncSetting();
                break;
            case TYPE_BLUETOOTH:
                setting = new BluetoothSetting();
                break;
            case TYPE_BRIGHTNESS:
                setting = new BrightnessSetting();
                break;
            case TYPE_DATA:
                setting = new DataSetting();
                break;
            case TYPE_VIBRATION:
                setting = new VibrationSetting();
                break;
            case TYPE_TIMEOUT:
                setting = new TimeoutSetting();
                break;
            case TYPE_VOLUME:
                setting = new VolumeSetting();
                break;
            case TYPE_WIFI:
                setting = new WifiSetting();
                break;
            default:
                break;
        }
        return setting;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType());
            json.put("enable", isEnable());
            json.put("name", getName());
            json.put("on", isOn());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
