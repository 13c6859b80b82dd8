/*
 * Reacts to battery, charging and screen events by playing sounds, opening a low-battery screen or
 * asking BatteryService to kill apps, each gated by a user setting from AppSettings. One shared
 * instance is reached through getInstance, and DeviceMonitor.init registers it for all three event
 * kinds. Battery decisions compare the new level with DeviceMonitor's previous level, so a sound
 * or alert fires only on the update that crosses a threshold. Sounds go through the SoundPool held
 * in a field, which is replaced on each play.
 */
package com.torvilor.battery.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.base.init.AppContext;
import com.common.log.Logger;
import com.torvilor.battery.prefs.AppSettings;
import com.torvilor.battery.model.BatteryStatus;
import com.torvilor.battery.ui.settings.LowBatteryNotifyActivity;
import com.torvilor.battery.util.SystemUtil;

import ikey.ayukyo.shengdian.R;

import java.util.Calendar;

public class ChargeAlertManager
        implements BatteryListener, ChargingListener, ScreenListener
{
    private static ChargeAlertManager instance;
    /** The pool of the last sound, released when the next sound is made. */
    private SoundPool soundPool;
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener()
    {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs,
                                              String key)
        {
        }

    };

    public ChargeAlertManager()
    {
        AppSettings.getPreferences().registerOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    private void playSound(int rawId)
    {
        final Context c = AppContext.getContext();
        // A new SoundPool is made per sound with one stream, and the previous one is released.
        // Playback starts only after loading completes.
        if (soundPool != null)
        {
            soundPool.release();
        }
        final SoundPool sp = soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        final int volume = am
                .getStreamVolume(AudioManager.STREAM_RING);
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundpool,
                                       int sampleId, int status)
            {
                // Plays once (loop 0) at normal rate 1f with priority 1, using the ring volume
                // that was read when the sound was requested.
                soundpool.play(sampleId, volume, volume, 1, 0, 1f);
            }
        });
        sp.load(c, rawId, 1);
    }

    public static ChargeAlertManager getInstance()
    {
        if (instance == null)
        {
            instance = new ChargeAlertManager();
        }
        return instance;
    }

    private void playChargeSound()
    {
        boolean isPluggedSound = AppSettings.isPluggedSoundEnabled();

        if (isPluggedSound)
        {
            playSound(R.raw.charge);
        }
    }

    private void playChargeOverSound()
    {
        boolean isChargeOverSound = AppSettings.isChargeOverSoundEnabled();

        if (isChargeOverSound)
        {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // The finish sound plays only from 08:00 to 21:59 local time; for example, hour 7 or
            // hour 22 stays silent.
            if ((hour >= 8) && (hour < 22))
                playSound(R.raw.charge_over);
        }
    }

    private void launchLowBatteryNotify()
    {
        // The notice opens only while the app is in the background. NEW_TASK is needed because the
        // start comes from the application context rather than from an activity.
        if (AppSettings.isLowBatteryNotifyEnabled() && !SystemUtil.isAppInForeground())
        {
            Intent i = new Intent(AppContext.getContext(), LowBatteryNotifyActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(i);
        }
    }

    public void onBatteryChanged(BatteryStatus status)
    {
        // DeviceMonitor saves the level from before the current update into previousLevel, so this
        // is the value that preceded status.level.
        int previousLevel = DeviceMonitor.getInstance().getLastLevel();
        Logger.debug("DodoCenter", "lastLevel=" + previousLevel);

        // Example: a step from 99 to 100 plays the sound once, and a later 100 with a previous
        // level of 100 does not.
        if ((status.level == 100) && (previousLevel < 100))
            playChargeOverSound();

        int chargeState = DeviceMonitor.getInstance().getLevelState();
        int min = AppSettings.getLowBatteryLevel();
        // Fires only on the exact step onto the threshold while unplugged (chargeState 0 is
        // getLevelState's not-plugged value). With a threshold of 15, a step from 16 to 15
        // launches the notice, but 16 to 14 or 15 to 15 does not.
        if ((status.level == min) && (previousLevel > min)
                && (chargeState == 0))
            launchLowBatteryNotify();
    }

    public void onChargingChanged(boolean isPlugged)
    {
        // Unplugging plays nothing; only the plugged edge has a sound.
        if (isPlugged)
            playChargeSound();
    }

    public void onScreenOn()
    {
    }

    @Override
    public void onScreenOff()
    {
        if (AppSettings.isKillAppOnScreenOffEnabled())
        {
            // The work is delegated to BatteryService through an "action" extra set to kill_app.
            Intent intent = new Intent(AppContext.getContext(), BatteryService.class);
            intent.putExtra("action", "kill_app");
            AppContext.getContext().startService(intent);
        }
    }

    @Override
    public void onScreenUnlock()
    {
    }

    @Override
    public boolean shouldNotifyOnChange()
    {
        // False makes DeviceMonitor deliver every battery intent to this object, not only intents
        // that change the level.
        return false;
    }

}
