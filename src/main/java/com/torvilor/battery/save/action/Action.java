/*
 * Base type for a mode's triggers. Each one has a single-bit type code from 1 to 128, a name, an
 * enabled flag and a list of Setting options. createAction maps a code to its subclass. fromJson
 * builds an action through createAction and then fills in the base and subclass-specific fields.
 * toJson writes the base keys, which subclasses extend with their own. The keys read in fromJson
 * match the keys each subclass writes, so the two round-trip.
 */
package com.torvilor.battery.save.action;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torvilor.battery.save.setting.Setting;

public abstract class Action {
    private final int type;
    private String name;
    private boolean enabled;
    /**
     * Created lazily by addOption. It stays null for an action with no options, and toJson then
     * omits the options key.
     */
    private List options;

    /**
     * New actions start enabled; fromJson then overwrites the flag from the JSON.
     */
    public Action(int type, String name) {
        this.type = type;
        this.name = name;
        this.enabled = true;
    }

    /**
     * Returns a fresh action for one of the eight codes. Any other value, including 0 or a
     * combination of bits, gives null.
     */
    public static Action createAction(int type) {
        Action action = null;
        switch (type) {
            case 1:
                action = new ScreenAction();
                break;
            case 2:
                action = new LowBatteryAction();
                break;
            case 4:
                action = new SmartAction();
                break;
            case 8:
                action = new NightAction();
                break;
            case 16:
                action = new TrafficAction();
                break;
            case 32:
                action = new ScheduleAction();
                break;
            case 64:
                action = new ManualAction();
                break;
            case 128:
                action = new AutoBrightnessAction();
                break;
        }

        return action;
    }

    /**
     * Returns null for a null or empty string. Malformed JSON throws JSONException before any
     * action is built; the exception is printed and null is returned.
     */
    public static Action fromJson(String json) {
        Action action = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int type = jsonObject.optInt("type");
                action = createAction(type);
                // optBoolean defaults to false, so JSON without an enable key yields a disabled
                // action, unlike the constructor's default.
                action.setEnabled(jsonObject.optBoolean("enable"));
                action.setName(jsonObject.optString("name"));
                JSONArray optionsJson = jsonObject.optJSONArray("options");
                if (optionsJson != null) {
                    for (int i = 0; i < optionsJson.length(); i++) {
                        JSONObject optionJson = optionsJson.optJSONObject(i);
                        if (optionJson != null) {
                            // Each option is re-parsed from its own JSON text, and addOption drops
                            // any option equal to one already held.
                            action.addOption(Setting.fromJson(optionJson.toString()));
                        }
                    }
                }
                // Subclass fields are read with opt* defaults, so a missing key sets 0. For
                // example, a low-battery action without threshold gets threshold 0.
                if (action instanceof LowBatteryAction) {
                    LowBatteryAction lowBatteryAction = (LowBatteryAction) action;
                    lowBatteryAction.setThreshold(jsonObject.optInt("threshold"));
                } else if (action instanceof TrafficAction) {
                    TrafficAction trafficAction = (TrafficAction) action;
                    trafficAction.setTime(jsonObject.optInt("time"));
                    trafficAction.setTraffic(jsonObject.optInt("traffic"));
                } else if (action instanceof ScheduleAction) {
                    ScheduleAction scheduleAction = (ScheduleAction) action;
                    scheduleAction.setInterval(jsonObject.optLong("interval"));
                    scheduleAction.setConnectTime(jsonObject.optLong("connect_time"));
                } else if (action instanceof NightAction) {
                    NightAction nightAction = (NightAction) action;
                    nightAction.setNightStart(jsonObject.optInt("night_start"));
                    nightAction.setNightEnd(jsonObject.optInt("night_end"));
                    nightAction.setDelay(jsonObject.optLong("delay"));
                    // repeat_days is optional; without it the night action keeps a null array.
                    JSONArray repeatDaysArray = jsonObject.optJSONArray("repeat_days");
                    if (repeatDaysArray != null) {
                        int[] repeatDays = new int[repeatDaysArray.length()];
                        for (int i = 0; i < repeatDaysArray.length(); i++) {
                            repeatDays[i] = repeatDaysArray.optInt(i);
                        }
                        nightAction.setRepeatDays(repeatDays);
                    }
                } else if (action instanceof AutoBrightnessAction) {
                    AutoBrightnessAction autoBrightnessAction = (AutoBrightnessAction) action;
                    autoBrightnessAction.setBrightnessPercent(jsonObject.optInt("brightness_percent"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return action;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", getType());
            jsonObject.put("enable", isEnabled());
            jsonObject.put("name", getName());
            if (options != null) {
                JSONArray jsonArray = new JSONArray();
                for (Object object : options) {
                    Setting setting = (Setting) object;
                    jsonArray.put(setting.toJson());
                }
                jsonObject.put("options", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Duplicates are judged by Setting's equals, so adding an equal setting twice keeps one entry.
     */
    public void addOption(Setting option) {
        if (options == null) {
            options = new ArrayList();
        }
        if (!options.contains(option)) {
            options.add(option);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the first option whose type matches. Returns null when none matches or no option was
     * ever added.
     */
    public Setting getOption(int type) {
        if (options != null) {
            for (Object object : options) {
                Setting setting = (Setting) object;
                if (setting.getType() == type) {
                    return setting;
                }
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
    }
}
