/*
 * Night action (type 8) holding a start value, an end value, a delay and an optional array of
 * repeat days. toJson writes them all under keys that Action.fromJson reads back.
 */
package com.torvilor.battery.save.action;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NightAction extends Action {
    private int nightStart;
    private int nightEnd;
    private long delay;
    /**
     * May be null. toJson then omits repeat_days, and fromJson leaves it null when that key is
     * absent.
     */
    private int[] repeatDays;

    public NightAction() {
        super(8, "Night Action");
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();
        try {
            object.put("night_start", getNightStart());
            object.put("night_end", getNightEnd());
            object.put("delay", getDelay());
            int[] repeatDays = getRepeatDays();
            if (repeatDays != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < repeatDays.length; i++) {
                    array.put(repeatDays[i]);
                }
                object.put("repeat_days", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Keeps the caller's array itself, so later edits to that array change this action.
     */
    public void setRepeatDays(int[] repeatDays) {
        this.repeatDays = repeatDays;
    }

    public void setNightStart(int nightStart) {
        this.nightStart = nightStart;
    }

    public void setNightEnd(int nightEnd) {
        this.nightEnd = nightEnd;
    }

    public int getNightStart() {
        return nightStart;
    }

    public int getNightEnd() {
        return nightEnd;
    }

    /**
     * Returns the stored array itself, so edits by the caller change this action.
     */
    public int[] getRepeatDays() {
        return repeatDays;
    }

    public long getDelay() {
        return delay;
    }
}
