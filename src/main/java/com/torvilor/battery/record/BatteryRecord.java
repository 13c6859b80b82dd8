/*
 * Learns how many minutes the battery takes to fall through each level band and combines those
 * timings with current device settings into an estimate of the remaining minutes. onBatteryChanged
 * sends plug transitions to handlePlugState and level transitions to handleLevelChange. Those
 * handlers store the plug time and level in shared preferences, flag bands that charging
 * interrupted, and post runnables built with this instance. Band timings are kept as running
 * averages in preferences; estimateBatteryRemaining sums them, and estimateTotalRemaining adds
 * settings and task-count terms and clamps the result. While the device sits plugged at 100%, a
 * one-minute repeating alarm aimed at BatteryService runs alongside fullTimeRecordStep, which
 * counts up to 10 minutes of trickle time.
 */
package com.torvilor.battery.record;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.base.init.AppContext;
import com.common.log.Logger;
import com.torvilor.battery.AppState;
import com.torvilor.battery.core.BatteryListener;
import com.torvilor.battery.core.BatteryService;
import com.torvilor.battery.core.DeviceManager;
import com.torvilor.battery.core.DeviceMonitor;
import com.torvilor.battery.database.ChargeRecordDao;
import com.torvilor.battery.model.BatteryStatus;
import com.torvilor.battery.model.ChargeRecord;
import com.torvilor.battery.prefs.PrefsHelper;
import com.torvilor.battery.setting.AirplaneModeSetting;
import com.torvilor.battery.setting.BluetoothSetting;
import com.torvilor.battery.setting.BrightnessSetting;
import com.torvilor.battery.setting.LocationSetting;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.RingerManager;
import com.torvilor.battery.setting.ScreenTimeoutManager;
import com.torvilor.battery.setting.WifiController;
import com.torvilor.battery.task.TaskManager;
import com.torvilor.battery.util.UIUtils;

/**
 * A single shared instance: the timing maps and estimate caches are static, and only
 * lastEventLevel and lastPlugged belong to the instance. In-memory state lasts only as long as the
 * process, while samples and plug data persist in preferences.
 */
public class BatteryRecord implements BatteryListener {
    private static BatteryRecord instance;
    /**
     * Millisecond timestamp of when each tracked level (0-9 and the multiples of 10) was last
     * reached; recordLevelChange times an interval by reading the entry for the level above.
     */
    private static SparseArray<Long> levelTimes = new SparseArray();
    /**
     * True for the upper level of a band during which the device was plugged in, so the timing
     * that would end that band is discarded; recordLevelChange resets the flag to false.
     */
    private static SparseBooleanArray levelReached = new SparseBooleanArray();
    /**
     * Starts at 0, so the first event with any nonzero level is treated as a level change.
     */
    private int lastEventLevel = 0;
    /**
     * Starts false, so a first event that reports plugged runs the plug handling.
     */
    private boolean lastPlugged = false;
    private static float batteryJuice;
    /**
     * Caches for estimateTotalRemaining: the learned-time term, the settings term, the last
     * clamped total and the level it was computed for.
     */
    private static float batteryRemaining = 0.0f;
    private static float hardwareRemaining = 0.0f;
    private static float lastTotalRemaining = 0.0f;
    private static int lastLevel = 0;
    /**
     * Holds the resolved capacity, which is always positive once set, so a value of 0 means it has
     * not been looked up yet.
     */
    private static int capacityCache;

    @Override
    public void onBatteryChanged(BatteryStatus batteryStatus) {
        // Plug changes are handled before level changes, so when both change in one event the plug
        // time and level are already stored when the level handling runs.
        if (this.lastPlugged != batteryStatus.isPlugged()) {
            handlePlugState(batteryStatus);
            this.lastPlugged = batteryStatus.isPlugged();
        }
        if (this.lastEventLevel != batteryStatus.level) {
            handleLevelChange(batteryStatus);
            this.lastEventLevel = batteryStatus.level;
        }
    }

    @Override
    public boolean shouldNotifyOnChange() {
        return false;
    }

    /**
     * Level-scaled share of the 136 minutes that computeHardwareRemaining adds when Wi-Fi is off,
     * matching how estimateTotalRemaining scales that sum by level percent; zero while charging.
     * At level 50 this gives 0.5 * 136 = 68.
     */
    public static float wifiDrain(int level, boolean charging) {
        if (charging) {
            return 0.0f;
        }
        return 0.0f + (level * 0.01f) * 136.0f;
    }

    /** The same for the 129 of the Bluetooth-off term. */
    public static float bluetoothDrain(int level, boolean charging) {
        if (charging) {
            return 0.0f;
        }
        return 0.0f + (level * 0.01f) * 129.0f;
    }

    /** The same for the 145 of the mobile-data-off term. */
    public static float mobileDataDrain(int level, boolean charging) {
        if (charging) {
            return 0.0f;
        }
        return 0.0f + (level * 0.01f) * 145.0f;
    }

    /**
     * Five minutes per unit of multiplier, scaled by level percent; estimateTotalRemaining passes
     * the task kill count. Level 80 with multiplier 3 gives 0.8 * 5 * 3 = 12; while charging the
     * result is 0 for any multiplier.
     */
    public static float scaledDrain(int level, boolean charging, int multiplier) {
        float drain;
        if (charging) {
            drain = 0.0f;
        } else {
            drain = 0.0f + (level * 0.01f) * 5.0f;
        }
        return drain * multiplier;
    }

    /**
     * Counts only for a timeout of at least 60000 ms, mirroring the 132 added for timeouts under
     * a minute.
     */
    public static float timeDrain(int level, int timeout) {
        if (timeout >= 60000) {
            return level * 0.01f * 132.0f;
        }
        return 0.0f;
    }

    /**
     * Mirrors the manual-brightness term of computeHardwareRemaining scaled by level percent,
     * mapping brightness linearly from 0-255 onto 0-155. Level 100 at brightness 255 gives 155;
     * level 50 at brightness 102 gives 0.5 * 62 = 31.
     */
    public static float brightnessDrain(int level, boolean charging, int brightness) {
        if (charging) return 0.0f;

        float drain = level * 0.01f;
        drain *= brightness * 155f / 255f;
        return 0.0f + drain;
    }

    // Remaining minutes at the given level, capped at 5760
    public static float estimateTotalRemaining(int level, boolean recompute) {
        // A cached total is reused only for the same level when recompute is false. recompute
        // forces the settings-based term to be recomputed.
        if (lastLevel == level && lastTotalRemaining > 0.0f && !recompute) {
            return lastTotalRemaining;
        }
        // Level 0 returns 0 without touching the cached total, but resetting lastLevel makes the
        // next nonzero level refresh the learned-time term.
        if (level == 0) {
            lastLevel = 0;
            return 0.0f;
        }
        // The learned-time term depends only on the level and stored samples, so it is reused
        // until the level changes.
        if (lastLevel != level || batteryRemaining <= 0.0f) {
            batteryRemaining = estimateBatteryRemaining(level);
        }
        // The settings term can be negative because brightness and volume subtract from it; in
        // that case it is recomputed on every call that misses the cache.
        if (recompute || hardwareRemaining <= 0.0f) {
            hardwareRemaining = computeHardwareRemaining();
        }
        int killCount = TaskManager.getInstance().getKillCount(false);
        // The settings term is scaled by level percent. Example: learned term 600, settings term
        // 400, level 50, kill count 2 gives 600 + 200 + 5 = 805 minutes.
        lastTotalRemaining = batteryRemaining + (hardwareRemaining * level * 0.01f) + scaledDrain(level, false, killCount);
        // Clamped to 0-5760 minutes, which is 96 hours.
        if (lastTotalRemaining < 0.0f) {
            lastTotalRemaining = 0.0f;
        } else if (lastTotalRemaining > 5760f) {
            lastTotalRemaining = 5760f;
        }

        Logger.i("BatteryRecord", "total remaining: %.2f, battery_remaining: %.2f, hardware_remaining: %.2f",
                lastTotalRemaining, batteryRemaining, hardwareRemaining);
        lastLevel = level;
        return lastTotalRemaining;
    }

    /**
     * Slot 0 holds the sum of the single-level timings for levels 0-9, and slot i (1-9) holds the
     * timing recorded for level 10*i, the minutes taken to fall from 10*i+10 to 10*i. Summing
     * slots below the level, plus part of the band the level sits in, gives the minutes from the
     * current level down to empty.
     */
    private static float estimateBatteryRemaining(int level) {
        float[] roughRemaining = new float[10];
        float estimated = 0.0f;
        int areaIndex = level / 10;
        int mod = level % 10;
        float juice = getBatteryJuice(AppContext.getContext());
        // getBatteryJuice is treated as the minutes for a full 0-100 drop, so a tenth of it stands
        // in for each unmeasured ten-percent band.
        float juicePerTenPercent = juice * 0.1f;
        // Levels 0-9 are recorded one by one and summed into the first slot
        for (int i = 0; i < 10; i++) {
            float recordJuice = getRecordJuice(i);
            if (recordJuice <= 0.0f)
                recordJuice = juicePerTenPercent * 0.1f * 0.5f;
            roughRemaining[0] = roughRemaining[0] + recordJuice;
        }
        for (int i = 10; i < 100; i += 10) {
            float recordJuice = getRecordJuice(i);
            if (recordJuice <= 0.0f) recordJuice = juicePerTenPercent;
            roughRemaining[i / 10] = recordJuice;
        }
        // Whole bands strictly below the current band.
        for (int i = 0; i < areaIndex; i++)
            estimated += roughRemaining[i];

        // Adds the fraction of the current band. With the default juice 1217.6892 and no samples,
        // level 45 gives 60.88 + 3 * 121.77 + 0.5 * 121.77 ≈ 487.08. Level 100 has areaIndex 10
        // and mod 0, so all ten slots are summed and no partial is added.
        if (mod > 0 && areaIndex < 10)
            estimated += roughRemaining[areaIndex] * 0.1f * (float) mod;

        return estimated > 5760f ? 5760f : estimated;
    }

    private static boolean isLevelReached(int level) {
        Boolean bl = levelReached.get(level);
        // A level with no entry counts as not interrupted.
        return bl != null ? bl.booleanValue() : false;
    }

    /**
     * Adds minutes for settings that save power and subtracts them for manual brightness and for
     * ring volume. With only Wi-Fi off and the ring volume at maximum the result is 136 - 50 = 86,
     * before any scaling for screens over 6 inches.
     */
    private static float computeHardwareRemaining() {
        float estimated = 0.0f;
        if (AirplaneModeSetting.getInstance().isAirplaneModeOn()) {
            estimated += 300f;
        }
        if (!BrightnessSetting.getInstance().isAutoBrightness()) {
            // Manual brightness subtracts up to 155 minutes, scaled from the 0-255 range.
            estimated -= (155f * BrightnessSetting.getInstance().getBrightness(77)) / 255f;
        }
        if (ScreenTimeoutManager.getInstance().getTimeout() < 60000) {
            estimated += 132f;
        }
        if (!MobileDataSetting.getInstance().refreshEnabled()) {
            estimated += 145f;
        }
        if (!WifiController.getInstance().isWifiEnabled()) {
            estimated += 136f;
        }
        if (!LocationSetting.getInstance().isLocationEnabled()) {
            estimated += 200f;
        }
        AudioManager audioManager = (AudioManager)
                AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Notification volume is used when ring is silent, but both are divided by the ring
        // maximum.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        if (volume <= 0) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        }
        // Example: ring 0, notification 5, ring maximum 7 gives 5 / 7 * 50 ≈ 35.71 minutes
        // subtracted.
        estimated = estimated - (((float) volume) / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)) * 50f;
        if (!BluetoothSetting.getInstance().isEnabled()) {
            estimated += 129f;
        }
        if (!DeviceManager.isMasterSyncAutomatically()) {
            estimated += 127f;
        }
        if (!RingerManager.getInstance().isVibrateEnabled()) {
            estimated += 50f;
        }
        if (!DeviceManager.isHapticFeedbackEnabled(AppContext.getContext())) {
            estimated += 50f;
        }
        double screenDiagonal = UIUtils.getScreenDiagonal(AppContext.getContext());
        // Larger screens shrink the whole sum by 4 / diagonal; an 8-inch diagonal halves it.
        if (screenDiagonal > 6.0d) {
            estimated = (float) (estimated * (4.0d / screenDiagonal));
        }
        return estimated;
    }

    /**
     * Example with capacity 3000, plug type 0, level 40: (150 + 1500 / 12) * 0.6 = 165. An AC
     * charger (plug type 1) lowers the base to 130.
     */
    public static int estimateMinutes(int level, int plugType) {
        // With the fallback capacity of 1500 this term is zero, giving 150 minutes (130 on AC)
        // times the missing fraction; the int cast truncates.
        int capacity = getBatteryCapacity(AppContext.getContext()) - 1500;
        return (int) ((150 - (plugType == BatteryManager.BATTERY_PLUGGED_AC ? 20 : 0) + capacity / 12.0f) * ((100.0f - level) / 100.0f));
    }

    public static int getStoredCapacity() {
        return PrefsHelper.getPrefs(AppContext.getContext()).getInt("battery_capacity", 0);
    }

    public static int getBatteryCapacity(Context context) {
        if (capacityCache > 0) {
            return capacityCache;
        }
        int capacity = getStoredCapacity();
        // A stored 0 means the capacity was never determined.
        if (capacity == 0) {
            capacity = ModeAssetLoader.loadCapacity(context);
            if (capacity == 0) {
                // Storing -1 marks the lookup as done, so later calls skip the loader and fall
                // back to 1500.
                capacity = -1;
            }
            saveBatteryCapacity(capacity);
        }
        Logger.i("BatteryRecord", "battery capacity: %d", capacity);
        capacityCache = capacity > 0 ? capacity : 1500;
        return capacityCache;
    }

    private static float getSavedJuice() {
        return PrefsHelper.getPrefs(AppContext.getContext()).getFloat("battery_juice", 0.0f);
    }

    public static float getBatteryJuice(Context context) {
        // Only a positive value is cached, and a saved value is positive after the defaults below
        // are applied.
        if (batteryJuice > 0.0f) return batteryJuice;

        float juice = getSavedJuice();
        if (juice <= 0.0f) {
            juice = ModeAssetLoader.loadJuice(context);
            // Fallback when neither preferences nor the loader give a positive value.
            if (juice <= 0.0f) juice = 1217.6892f;
            double screenDiagonal = UIUtils.getScreenDiagonal(context);
            // The scaled value is saved, so the screen adjustment is applied only once; an 8-inch
            // screen turns the default into about 608.84.
            if (screenDiagonal > 6.0d) {
                juice *= (float) (4.0d / screenDiagonal);
            }

            saveBatteryJuice(juice);
        }

        Logger.i("BatteryRecord", "battery juice: %f", juice);
        batteryJuice = juice;
        return batteryJuice;
    }

    public static BatteryRecord getInstance() {
        if (instance == null) {
            // Created on the first call.
            instance = new BatteryRecord();
        }
        return instance;
    }

    private BatteryRecord() {
    }

    private static void saveBatteryJuice(float juice) {
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(AppContext.getContext()).edit();
        edit.putFloat("battery_juice", juice);
        PrefsHelper.applyEditor(edit);
    }

    private static void saveBatteryCapacity(int capacity) {
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(AppContext.getContext()).edit();
        edit.putInt("battery_capacity", capacity);
        PrefsHelper.applyEditor(edit);
    }

    /**
     * The key record_juice_<level> holds the running average of minutes that the drop ending at
     * that level took; 0 means no sample yet.
     */
    public static float getRecordJuice(int level) {
        return PrefsHelper.getPrefs(AppContext.getContext())
                .getFloat("record_juice_" + level, 0.0f);
    }

    /**
     * Takes the time in minutes; a negative level or a non-positive time stores nothing.
     */
    private void recordLevelTime(int level, float time) {
        float recorded;
        float clamped = 20.0f;
        if (level >= 0 && time > 0.0f) {
            double screenDiagonal = UIUtils.getScreenDiagonal(AppContext.getContext());
            // On screens of 6 inches or more, a single-level sample below 10 is capped at 20
            // minutes, while other samples pass unchanged.
            if (screenDiagonal >= 6.0d) {
                if (level >= 10 || !(time > 20.0f)) {
                    clamped = time;
                }
            } else if (level < 10 && time < 30.0f) {
                clamped = 30.0f;
            } else {
                clamped = time;
            }
            // No sample exceeds 600 minutes.
            if (clamped > 600.0f) clamped = 600.0f;

            recorded = getRecordJuice(level);
            // Samples far off the running average are dropped
            if (!(recorded > 0.0f) || (clamped <= recorded * 2.0f && (clamped >= recorded * 0.33333f))) {
                int count = getRecordCount(level);
                // Running mean over all accepted samples: average 40 from 3 samples plus a sample
                // of 50 gives (50 + 120) / 4 = 42.5.
                float corrected = (clamped + (recorded * ((float) count))) / ((float) (count + 1));
                saveRecordJuice(level, corrected);
                saveRecordCount(level, count + 1);

                Logger.i("BatteryRecord", "record time level: %d, count: %d, time: %f",
                        level, count + 1, corrected);
            }
        }
    }

    public static void saveRecordJuice(int level, float juice) {
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(AppContext.getContext()).edit();
        edit.putFloat("record_juice_" + level, juice);
        PrefsHelper.applyEditor(edit);
    }

    public static int getRecordCount(int level) {
        return PrefsHelper.getPrefs(AppContext.getContext())
                .getInt("record_count_" + level, 0);
    }

    public static void saveRecordCount(int level, int count) {
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(AppContext.getContext()).edit();
        edit.putInt("record_count_" + level, count);
        PrefsHelper.applyEditor(edit);
    }

    /**
     * 0 when the level has not been reached since the process started.
     */
    private static long getLevelTime(int level) {
        Long l = levelTimes.get(level);
        return l != null ? l.longValue() : 0;
    }

    private long getPluggedTime() {
        return PrefsHelper.getPrefs(AppContext.getContext()).getLong("plugged_time", 0);
    }

    private void savePluggedTime(long time) {
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(AppContext.getContext()).edit();
        edit.putLong("plugged_time", time);
        PrefsHelper.applyEditor(edit);
    }

    private void saveUnpluggedTime(long time) {
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(AppContext.getContext()).edit();
        edit.putLong("un_plugged_time", time);
        PrefsHelper.applyEditor(edit);
    }

    private long getUnpluggedTime() {
        return PrefsHelper.getPrefs(AppContext.getContext()).getLong("un_plugged_time", 0);
    }

    /**
     * Sessions shorter than AppState.minChargeSeconds, or with no stored plug time, are not
     * stored. The checks run in order, so overcharge (over 32400 seconds, 9 hours, ending at 100)
     * wins over a full charge from 20 or below. Type 2 covers anything else over 10 seconds.
     */
    final void saveChargeRecord(final int level) {
        final long pluggedTime = getPluggedTime();
        final long unpluggedTime = getUnpluggedTime();
        int pluggedLevel = getPluggedLevel();
        if (pluggedTime != 0) {
            // The millisecond difference is cast to int before dividing, so 7,200,000 ms gives
            // 7200 seconds.
            int deltaSeconds = (int) (unpluggedTime - pluggedTime) / 1000;
            if (deltaSeconds >= AppState.minChargeSeconds) {
                ChargeRecord chargeRecord = new ChargeRecord();
                chargeRecord.setStartChargeTime(pluggedTime);
                chargeRecord.setEndChargeTime(unpluggedTime);
                // Example: a 10-hour session that ends at 100 is stored as type 0 even if charging
                // began at or below 20.
                if (deltaSeconds > 32400 && level == 100) {
                    Logger.i("BatteryRecord", "execute save Overcharge");
                    chargeRecord.setType(0);
                    ChargeRecordDao.insert(AppContext.getContext(), chargeRecord);
                    return;
                } else if (level == 100 && pluggedLevel <= 20) {
                    chargeRecord.setType(1);
                    ChargeRecordDao.insert(AppContext.getContext(), chargeRecord);
                    Logger.i("BatteryRecord", "execute save Fullcharge");
                    return;
                } else if (deltaSeconds > 10) {
                    chargeRecord.setType(2);
                    ChargeRecordDao.insert(AppContext.getContext(), chargeRecord);
                    Logger.i("BatteryRecord", "execute saveNormalRecord");
                    return;
                }
            }
            return;
        }
        return;
    }

    private int getPluggedLevel() {
        return PrefsHelper.getPrefs(AppContext.getContext()).getInt("plugged_level", 0);
    }

    private void savePluggedLevel(int level) {
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(AppContext.getContext()).edit();
        edit.putInt("plugged_level", level);
        PrefsHelper.applyEditor(edit);
    }

    static void saveLastBattery(int battery) {
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(AppContext.getContext()).edit();
        edit.putInt("last_battery", battery);
        PrefsHelper.applyEditor(edit);
    }

    /**
     * Minutes spent plugged at 100%, counted by fullTimeRecordStep and capped at 10.
     */
    public float getTrickleTime() {
        return PrefsHelper.getPrefs(AppContext.getContext()).getFloat("trickle_time", 0.0f);
    }

    private void setTrickleTime(float minutes) {
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(AppContext.getContext()).edit();
        edit.putFloat("trickle_time", minutes);
        PrefsHelper.applyEditor(edit);
    }

    private long getFullRecordStart() {
        return PrefsHelper.getPrefs(AppContext.getContext()).getLong("start_full_record_time", 0);
    }

    private void setFullRecordStart(long time) {
        SharedPreferences.Editor edit = PrefsHelper.getPrefs(AppContext.getContext()).edit();
        edit.putLong("start_full_record_time", time);
        PrefsHelper.applyEditor(edit);
    }

    private void startFullTimeRecord() {
        // A nonzero start time marks a running session, so repeated calls at 100 neither
        // reschedule the alarm nor broadcast again.
        if (getTrickleTime() < 10.0f) {
            long currentTimeMillis = System.currentTimeMillis();
            if (getFullRecordStart() <= 0) {
                Logger.i("BatteryRecord", "startFullTimeRecord");
                setFullRecordStart(currentTimeMillis);
                ((AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE))
                        .setRepeating(AlarmManager.RTC_WAKEUP, currentTimeMillis + 60000,
                                60000, createFullTimeIntent());
                sendTrickleBroadcast();
            }
        }
    }

    private PendingIntent createFullTimeIntent() {
        Intent intent = new Intent(AppContext.getContext(), BatteryService.class);
        intent.putExtra("action", "fulltime_record_action");
        // stopFullTimeRecord builds the same intent and request code, so cancel matches this
        // alarm.
        return PendingIntent.getService(AppContext.getContext(), 10001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void sendTrickleBroadcast() {
        // The broadcast carries no extras; the trickle state itself is kept in the trickle_time
        // preference.
        Intent intent = new Intent("com.torvilor.battery.action.TRICKLE_STATE");
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    public void stopFullTimeRecord() {
        Logger.i("BatteryRecord", "stopFullTimeRecord");
        ((AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE))
                .cancel(createFullTimeIntent());
        // trickle_time is kept, so a later startFullTimeRecord resumes from the minutes already
        // counted.
        setFullRecordStart(0);
    }

    private void clearFullTimeRecord() {
        Logger.i("BatteryRecord", "clearFullTimeRecord");
        // Resets the start time and the counted minutes together, so the next session at 100
        // starts from zero.
        setFullRecordStart(0);
        setTrickleTime(0.0f);
    }

    private void handlePlugState(BatteryStatus batteryStatus) {
        if (batteryStatus.isPlugged()) {
            savePluggedTime(System.currentTimeMillis());
            savePluggedLevel(batteryStatus.level);
            // Mark the level interrupted by charging so its duration is not recorded
            if (batteryStatus.level < 10) {
                levelReached.put(batteryStatus.level, true);
            } else {
                // Flags the upper end of the current band: plugging in at 45 flags 50, so the
                // 50-to-40 timing is discarded; below 10 the level itself is flagged, so plugging
                // in at 7 discards the 7-to-6 timing.
                levelReached.put((batteryStatus.level / 10) * 10 + 10, true);
            }
            // Plugging in when already full starts trickle timing here, because no level change
            // may follow.
            if (batteryStatus.level == 100) {
                startFullTimeRecord();
                return;
            }
            return;
        }
        // Unplugging stops the alarm but keeps the counted trickle minutes.
        stopFullTimeRecord();
        sendTrickleBroadcast();
        // The unplug time is stored before the runnable is posted, so anything it runs later sees
        // this session's end time.
        saveUnpluggedTime(System.currentTimeMillis());
        UIUtils.post(new PlugRunnable(this, batteryStatus.level));
    }

    private void handleLevelChange(BatteryStatus batteryStatus) {
        int level = batteryStatus.level;
        boolean hasCharger = batteryStatus.isPlugged();
        UIUtils.post(new LevelRunnable(this, level));
        // At 100 and unplugged, the trickle state is left as it is.
        if (level == 100 && hasCharger) {
            startFullTimeRecord();
            return;
        } else if (level < 100) {
            // Any level below 100 ends the session and discards the trickle minutes.
            stopFullTimeRecord();
            clearFullTimeRecord();
            return;
        } else {
            return;
        }
    }

    /**
     * Times only levels 0-9 and the multiples of 10; other levels return without storing anything.
     */
    final void recordLevelChange(int level) {
        long currentTimeMillis = System.currentTimeMillis();
        long levelTime;
        if (level < 10) {
            // Reaching level 6 measures the minutes since level 7 was reached.
            levelTime = getLevelTime(level + 1);
            // With no start time in this process, or a band that charging interrupted, no sample
            // is stored, and the flag is cleared so the next band is timed normally.
            if (levelTime <= 0 || isLevelReached(level + 1)) {
                levelReached.put(level + 1, false);
            } else {
                recordLevelTime(level, ((float) (currentTimeMillis - levelTime)) / 60000.0f);
            }
            // The timestamp is stored in every case so it starts the next interval down.
            levelTimes.put(level, currentTimeMillis);
        } else if (level % 10 == 0) {
            // Reaching 40 measures the minutes since 50; reaching 100 reads 110, which is never
            // stored, so only the timestamp is kept.
            levelTime = getLevelTime(level + 10);
            if (levelTime <= 0 || isLevelReached(level + 10)) {
                if (level < 100) {
                    levelReached.put(level + 10, false);
                }
            } else {
                recordLevelTime(level, ((float) (currentTimeMillis - levelTime)) / 60000.0f);
            }
            levelTimes.put(level, currentTimeMillis);
        } else {
            return;
        }
    }

    public void fullTimeRecordStep() {
        Logger.i("BatteryRecord", "fullTimeRecordStep");
        long fullRecordStart = getFullRecordStart();
        // Ends the session when there is no start time or the level has dropped below 100.
        if (fullRecordStart <= 0 || DeviceMonitor.getInstance().getLevel() < 100) {
            stopFullTimeRecord();
            clearFullTimeRecord();
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        float trickleTime = getTrickleTime();
        // Adds the minutes since the last step to the total and clamps it to 0-10: a total of 5.0
        // plus a step 60000 ms later gives 6.0. Math.abs keeps a clock that moved backwards from
        // subtracting time.
        float newTrickleTime = Math.max(0.0f, Math.min(10.0f, Math.abs(currentTimeMillis - fullRecordStart) / 60000.0f + trickleTime));
        setTrickleTime(newTrickleTime);
        Logger.i("BatteryRecord", "set trickle time: %f", newTrickleTime);
        // At 10 minutes the alarm is cancelled and the start time is zeroed; startFullTimeRecord
        // does not restart while the total stays at 10, which lasts until clearFullTimeRecord
        // runs.
        if (newTrickleTime >= 10.0f) {
            stopFullTimeRecord();
            Logger.i("BatteryRecord", "trickle finished");
        } else {
            // Moving the start to now makes the next step add only the newly elapsed time.
            setFullRecordStart(currentTimeMillis);
        }
        sendTrickleBroadcast();
    }
}
