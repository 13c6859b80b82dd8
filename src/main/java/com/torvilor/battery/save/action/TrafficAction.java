/*
 * Traffic action (type 16) pairing a wait time with a byte threshold. TrafficDetector waits time
 * milliseconds before each sample and compares the bytes received against traffic.
 */
package com.torvilor.battery.save.action;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficAction extends Action {
    private int time;
    private long traffic;

    public TrafficAction() {
        super(16, "Traffic Action");
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("time", getTime());
            object.put("traffic", getTraffic());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public void setTraffic(long traffic) {
        this.traffic = traffic;
    }

    /**
     * The comparison is inclusive: a value equal to the threshold counts as below. Example: with a
     * threshold of 1024, 1024 is below and 1025 is not.
     */
    public boolean isBelowTraffic(long traffic) {
        return traffic <= this.traffic;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public long getTraffic() {
        return traffic;
    }
}
