/*
 * Timeout setting with one integer, saved under the timeout key; Setting.fromJson reads that key
 * back and uses 0 when it is absent.
 */
package com.torvilor.battery.save.setting;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeoutSetting extends Setting {
    private int timeout;

    public TimeoutSetting() {
        super(Setting.TYPE_TIMEOUT, "Timeout");
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("timeout", getTimeout());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
