/*
 * Brightness action (type 128) carrying a brightness percentage. toJson writes it under
 * brightness_percent, and Action.fromJson reads it back from that key.
 */
package com.torvilor.battery.save.action;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoBrightnessAction extends Action {
    /**
     * Stored exactly as given; nothing here checks its range.
     */
    private int brightnessPercent;

    public AutoBrightnessAction() {
        super(128, "Auto Brightness");
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("brightness_percent", getBrightnessPercent());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public void setBrightnessPercent(int brightnessPercent) {
        this.brightnessPercent = brightnessPercent;
    }

    public int getBrightnessPercent() {
        return brightnessPercent;
    }
}
