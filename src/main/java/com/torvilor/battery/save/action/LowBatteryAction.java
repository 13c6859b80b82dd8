/*
 * Low-battery action (type 2) with an integer threshold. toJson writes it under the threshold key
 * and Action.fromJson restores it, giving 0 when the key is missing.
 */
package com.torvilor.battery.save.action;

import org.json.JSONException;
import org.json.JSONObject;

public class LowBatteryAction extends Action {
    private int threshold;

    public LowBatteryAction() {
        super(2, "Low Battery Action");
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("threshold", getThreshold());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }
}
