/*
 * Keeps a brightness level and an auto-brightness flag on top of the shared setting fields, and
 * adds both to the JSON that Setting.fromJson reads back.
 */
package com.torvilor.battery.save.setting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调节屏幕亮度.
 */
public class BrightnessSetting extends Setting {
    /**
     * 是否自动调整亮度.
     */
    private boolean autoBrightness = false;

    /**
     * 亮度值.
     */
    private int brightness;

    public BrightnessSetting() {
        super(Setting.TYPE_BRIGHTNESS, "Brightness");
    }

    public boolean isAutoBrightness() {
        return autoBrightness;
    }

    public void setAutoBrightness(boolean autoBrightness) {
        this.autoBrightness = autoBrightness;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public JSONObject toJson() {
        // Starts from the base object so the shared keys are present. The keys auto_brightness and
        // brightness must match the ones fromJson reads, or a loaded setting gets false and 0.
        JSONObject json = super.toJson();
        try {
            json.put("auto_brightness", isAutoBrightness());
            json.put("brightness", getBrightness());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
