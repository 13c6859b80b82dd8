/*
 * Schedule action (type 32) with an interval and a connect time, both longs. toJson writes them
 * under interval and connect_time. Action.fromJson reads them with optLong, so missing keys become
 * 0.
 */
package com.torvilor.battery.save.action;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAction extends Action {
    private long interval;
    private long connectTime;

    public ScheduleAction() {
        super(32, "Schedule Action");
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("interval", getInterval());
            object.put("connect_time", getConnectTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public long getInterval() {
        return interval;
    }

    public long getConnectTime() {
        return connectTime;
    }
}
