/*
 * Volume setting with one integer, saved under the volume key; Setting.fromJson restores it from
 * that key and uses 0 when the key is missing.
 */
package com.torvilor.battery.save.setting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统音量设置.
 */
public class VolumeSetting extends Setting {

    private int volume;

    public VolumeSetting() {
        super(Setting.TYPE_VOLUME, "Volume");
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("volume", getVolume());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
