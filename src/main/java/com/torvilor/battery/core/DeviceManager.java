/*
 * Static helpers that read and write device settings: rotation, haptics, account sync, mobile
 * data, brightness, screen timeout, airplane mode, GPS, vibration and keyguard state. Most reads
 * go through Settings.System; when a read throws, the error is logged and a fallback value or
 * false is returned. Hidden platform methods for mobile data and maximum brightness are found by
 * reflection and kept in static fields, so a successful lookup is reused, and the brightness
 * maximum also remembers a failed lookup. Settings screens are opened with NEW_TASK intents,
 * falling back to the general settings screen.
 */
package com.torvilor.battery.core;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.common.app.DeviceInfo;
import com.common.log.Logger;
import com.torvilor.battery.util.UIUtils;

import java.lang.reflect.Method;

public class DeviceManager {

    private static int brightnessCache = -1;
    private static int timeoutCache = -1;
    /**
     * -1 means not yet looked up, -2 means the reflective lookup failed, and a positive value is
     * the platform maximum.
     */
    private static int maxBrightness = -1;
    private static Method mobileDataGetter;// 获取数据开关的Method
    private static Method mobileDataSetter;// 设置数据开关的Method

    /**
     * 屏幕方向
     */
    public static boolean isAccelerometerRotationEnabled(Context context) {
        // Only a stored value of 1 counts as enabled. A missing setting or any exception gives
        // false.
        boolean enabled = false;
        try {
            int status = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
            if (status == 1) {
                enabled = true;
            }
        } catch (Exception e) {
            Logger.error("DeviceManager", "isAccelerometerRotation()", e);
        }

        return enabled;
    }

    public static void setAccelerometerRotation(Context context, boolean enabled) {
        try {
            // Writes 1 or 0. Any exception is logged and swallowed, so the caller gets no result
            // to check.
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);

        } catch (Exception e) {
            Logger.error("DeviceManager", "setAccelerometerRotation()", e);
        }
    }

    /**
     * 触感反馈状态
     */
    public static boolean isHapticFeedbackEnabled(Context context) {
        boolean enabled = false;
        try {
            // Only SettingNotFoundException is caught here; any other exception reaches the
            // caller.
            int status = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.HAPTIC_FEEDBACK_ENABLED);
            if (status == 1) {
                enabled = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            Logger.error("DeviceManager", "isHapticFeedbackEnable()", e);
        }

        return enabled;
    }

    public static void setMasterSyncAutomatically(boolean sync) {
        // Writes only when the requested value differs from the current one, which avoids a
        // redundant system change.
        if (ContentResolver.getMasterSyncAutomatically() != sync)
            ContentResolver.setMasterSyncAutomatically(sync);
    }

    public static boolean isMasterSyncAutomatically() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static boolean isNetworkConnected(Context context) {
        // Looks only at the mobile network's NetworkInfo, so a Wi-Fi connection alone returns
        // false.
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                // Don't use CONNECTING, only fully CONNECTED.
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMobileDataConnected(Context context) {
        TelephonyManager mgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int state = mgr.getDataState();
        // Unlike isNetworkConnected, a connection that is still being set up already counts as
        // connected here.
        if (state == TelephonyManager.DATA_CONNECTED
                || state == TelephonyManager.DATA_CONNECTING) {
            return true;
        } else {
            return false;
        }
    }

    public static Method getMobileDataMethod() {
        // The lookup is retried on every call until it succeeds, because a failure leaves the
        // field null.
        if (mobileDataGetter == null) {
            try {
                mobileDataGetter = ConnectivityManager.class
                        .getMethod("getMobileDataEnabled");
                mobileDataGetter.setAccessible(true);
            } catch (Exception e) {
                Logger.error("DeviceManager", "methodGetMobileDataEnabled()", e);
            }
        }

        return mobileDataGetter;
    }

    /**
     * 检测移动数据是否开启
     *
     * @return true-移动网络开启, 反之
     */
    public static boolean isMobileDataEnabled(Context context, ConnectivityManager mgr) {
        // The reflective getter is tried first. If mgr is null, the method is missing or the call
        // throws, the result falls back to isNetworkConnected, which reports the mobile connection
        // state rather than the data switch itself.
        if (mgr != null) {
            try {
                Method m = getMobileDataMethod();
                if (null != m) {
                    return (Boolean) m.invoke(mgr);
                }
            } catch (Exception e) {
                Logger.error("DeviceManager", "isMobileDataEnable()", e);
            }
        }
        Logger.warn("DeviceManager", "isMobileDataEnable() failed in reflect");
        // 用不了反射的方式获取移动数据开关 ,考虑从API层获取
        return isNetworkConnected(context);
    }

    public static boolean setMobileDataEnabled(Context context,
                                               ConnectivityManager mgr, boolean ifEnable) {
        // mgr is only checked for null; the setter is invoked on the TelephonyManager taken from
        // context. The method returns true when the call completes without throwing, and false on
        // every other path.
        if (mgr != null) {
            boolean returnValue = true;
            try {
                Method m = getSetMobileDataMethod();
                if (null != m) {
                    m.invoke(context.getSystemService(Context.TELEPHONY_SERVICE), ifEnable);
                    return returnValue;
                }
            } catch (Exception e) {
                Logger.error("DeviceManager", "setMobileDataEnable()", e);
            }
        }
        Logger.warn("DeviceManager", "setMobileDataEnable() failed");
        return false;
    }

    public static boolean setMobileDataEnableFroyo(Context context,
                                                   boolean enable) {
        // Reaches the internal telephony object through getITelephony, then switches the "default"
        // APN type and the data connectivity together, in that order. Any missing method or failed
        // call returns false.
        try {
            final TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            final Object ITelephony = getITelephony.invoke(telephonyService);
            if (enable) {
                Method setDataEnabled = ITelephony.getClass().getDeclaredMethod("enableApnType", String.class);
                Method setEnabled = ITelephony.getClass().getDeclaredMethod("enableDataConnectivity");
                setDataEnabled.invoke(ITelephony, "default");
                setEnabled.invoke(ITelephony);
            } else {
                Method setDataEnabled = ITelephony.getClass().getDeclaredMethod("disableApnType", String.class);
                Method setEnabled = ITelephony.getClass().getDeclaredMethod("disableDataConnectivity");
                setDataEnabled.invoke(ITelephony, "default");
                setEnabled.invoke(ITelephony);
            }
        } catch (Exception e) {
            Logger.error("DeviceManager", "setMobileDataEnableFroyo", e);
            return false;
        }
        return true;
    }

    public static Method getSetMobileDataMethod() {
        if (mobileDataSetter == null) {
            try {
                // Looks up TelephonyManager.setDataEnabled(boolean) once and reuses it; a failed
                // lookup leaves the field null so the next call tries again.
                mobileDataSetter = TelephonyManager.class.getMethod(
                        "setDataEnabled", boolean.class);
                mobileDataSetter.setAccessible(true);
            } catch (Exception e) {
                Logger.error("DeviceManager", "methodSetMobileDataEnabled()", e);
            }
        }

        return mobileDataSetter;
    }

    public static int getBrightnessMode(Context context) {
        // Manual mode is the value returned when the setting cannot be read.
        int brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {
            brightnessMode = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Logger.error("DeviceManager", "getBrightnessMode()", e);
        }

        return brightnessMode;
    }

    public static boolean isAutoBrightnessEnabled(Context context) {
        int brightnessMode = getBrightnessMode(context);
        // Only the automatic mode constant gives true; manual or an unreadable setting gives
        // false.
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return true;
        } else {
            return false;
        }
    }

    public static void setBrightnessMode(Context context, int brightnessMode) {
        try {
            final ContentResolver resolver = context.getContentResolver();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
            // notifyChange tells observers registered on this setting's URI that it was rewritten.
            resolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), null);
        } catch (Exception e) {
            Logger.error("DeviceManager", "setBrightnessMode()", e);
        }
    }

    public static int getScreenBrightness(Context context, int defaultValue) {
        // defaultValue is returned only when the read throws.
        int brightness = defaultValue;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            Logger.error("DeviceManager", "getScreenBrightness()", e);
        }

        return brightness;
    }

    public static int getMaxScreenBrightness(Context context, int defaultValue) {
        // The reflective call runs at most once per process. Example: if it yields 1023, every
        // later call returns 1023; if it throws, maxBrightness becomes -2 and every later call
        // returns the caller's defaultValue without trying again.
        if (maxBrightness == -1) {
            try {
                final PowerManager powerMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                final Method getMaximumScreenBrightnessSetting = PowerManager.class.getDeclaredMethod("getMaximumScreenBrightnessSetting");
                getMaximumScreenBrightnessSetting.setAccessible(true);
                maxBrightness = (Integer) getMaximumScreenBrightnessSetting.invoke(powerMgr);
            } catch (Exception e) {
                Logger.warn("DeviceManager", "Can not getMaximumScreenBrightness()");
                maxBrightness = -2;
            }
        }
        return maxBrightness > 0 ? maxBrightness : defaultValue;
    }

    public static void setScreenBrightness(Context context, int brightness) {
        final ContentResolver resolver = context.getContentResolver();
        // Storing the setting and notifying observers happens on every SDK. On API 16 and lower,
        // the new value is also applied to the screen through a posted applyScreenBrightness call.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
        //API 16及以下需要通过窗口专门刷新亮度
        if (DeviceInfo.getSdkVersion() <= Build.VERSION_CODES.JELLY_BEAN) {
            UIUtils.post(new Runnable() {

                @Override
                public void run() {
                    applyScreenBrightness(context, brightness);
                }
            });
        }
    }

    // 参数brightness--亮度的取值范围从0-255
    static synchronized void applyScreenBrightness(Context context,
                                                   int brightness) {
        // Adds a zero-size toast-type window that carries the brightness in its layout params,
        // then removes it at once. The value is scaled from 0–255 to 0–1; for example, 128 becomes
        // about 0.502. The method synchronizes on the class, so concurrent calls do not overlap.
        WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = 0;//设置了view的长和宽全部为0。
        params.height = 0;
        float windowBrightness = brightness * (1 / 255F);
        params.screenBrightness = windowBrightness;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;//使用Toast类型的窗口
        View view = new View(context);
        windowService.addView(view, params);
        //在添加了view之后马上移除。
        windowService.removeView(view);
    }

    public static int getScreenTimeout(Context context, int defaultValue) {
        // defaultValue is returned only when the timeout cannot be read.
        int timeout = defaultValue;
        try {
            timeout = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            Logger.error("DeviceManager", "getScreenTimeout()", e);
        }

        return timeout;
    }

    public static void setScreenTimeout(Context context, int timeout) {
        // There is no try/catch here, so a failed write throws to the caller, unlike the other
        // setters.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    public static boolean isAirplaneModeEnabled(Context context) {
        // Only a stored 1 counts as on; a read failure gives false.
        boolean enable = false;
        try {
            int status = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON);
            if (status == 1) {
                enable = true;
            }
        } catch (Exception e) {
            Logger.error("DeviceManager", "isAirplaneModeEnable()", e);
        }

        return enable;
    }

    public static boolean isGpsEnabled(Context context) {
        // Treats GPS as on when the comma-separated provider list contains "gps"; a null list
        // gives false.
        String allowedProviders = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (allowedProviders != null) {
            return allowedProviders.contains(LocationManager.GPS_PROVIDER);
        } else {
            return false;
        }
    }

    /**
     * 系统设置页面引导
     */
    public static boolean launchAirplaneModeSetting(Context context) {
        // Returns true only if the airplane-mode screen itself started. When the fallback general
        // settings screen opens instead, the result is still false, and a failing fallback is
        // ignored.
        boolean launched = false;
        try {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            launched = true;
        } catch (Exception e) {
            Logger.error("DeviceManager", "launchAirplaneModeSetting()", e);
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {

            }
        }

        return launched;
    }

    public static boolean launchGpsSetting(Context context) {
        boolean launched = false;
        // Same contract as launchAirplaneModeSetting, except that the error is logged after the
        // fallback is tried.
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            launched = true;
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {

            }
            Logger.error("DeviceManager", "launchGpsSetting()", e);
        }

        return launched;
    }

    public static boolean isVibrateModeOn(Context context) {
        boolean isOpen = false;
        AudioManager audioMan = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioMan.getRingerMode();

        // Vibrate ringer mode counts as on. In normal mode, either the ringer or the notification
        // vibrate setting being ON counts. Silent mode always gives false.
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            isOpen = true;
        } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            int vibrateRing = audioMan
                    .getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
            int vibrateSetting = audioMan
                    .getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);
            if (vibrateSetting == AudioManager.VIBRATE_SETTING_ON
                    || vibrateRing == AudioManager.VIBRATE_SETTING_ON) {
                isOpen = true;
            }
        }

        return isOpen;
    }

    public static void setVibrateMode(Context context, boolean isOpen) {
        AudioManager audioMan = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioMan.getRingerMode();

        // Normal mode changes both vibrate settings. Silent mode only moves to vibrate when isOpen
        // is true, and vibrate mode only moves to silent when isOpen is false; any other
        // combination changes nothing.
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            audioMan.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, isOpen
                    ? AudioManager.VIBRATE_SETTING_ON
                    : AudioManager.VIBRATE_SETTING_OFF);
            audioMan.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, isOpen
                    ? AudioManager.VIBRATE_SETTING_ON
                    : AudioManager.VIBRATE_SETTING_OFF);
        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            if (isOpen) {
                audioMan.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            if (!isOpen) {
                audioMan.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        }
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardMan = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, which is how DeviceMonitor tells a locked
        // screen from an unlocked one.
        return keyguardMan.inKeyguardRestrictedInputMode();
    }

}
