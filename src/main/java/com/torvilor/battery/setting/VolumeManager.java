/*
 * Sets up a table of ring-stream volume steps and notifies listeners when the system volume-change
 * broadcast arrives. A VolumeReceiver is registered for that broadcast when the first listener is
 * added, and unregistered once the last listener is removed. The constructor scales the step table
 * from the ring stream's maximum volume.
 */
package com.torvilor.battery.setting;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.base.init.AppContext;

public class VolumeManager extends ObservableSetting {
    private static VolumeManager instance;

    public static VolumeManager getInstance() {
        if (instance == null) {
            instance = new VolumeManager();
        }
        return instance;
    }

    private AudioManager audioManager;
    private VolumeReceiver receiver;
    /**
     * Four volume steps; index 0 stays 0, and indexes 1 to 3 are overwritten when the audio
     * service is available. The array is static, so each construction rewrites the shared table.
     */
    private static int[] volumeLevels = new int[] { 0, 2, 4, 7 };
    private int maxVolume; 
    
    public VolumeManager() {
        audioManager = (AudioManager) AppContext.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_RING);
            // The casts truncate: with a maximum of 7, step 1 is (int) 2.1 = 2, step 2 is (int)
            // 4.2 = 4 and step 3 is 7.
            volumeLevels[1] = (int) (0.3f * maxVolume);
            volumeLevels[2] = (int) (0.6f * maxVolume);
            volumeLevels[3] = maxVolume;
        }
    }
    
    @Override
    public synchronized void addListener(SettingListener l) {
        super.addListener(l);
        if (receiver == null && getListenerCount() == 1) {
            receiver = new VolumeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            AppContext.getContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    public synchronized void removeListener(SettingListener l) {
        super.removeListener(l);
        if (getListenerCount() == 0 && receiver != null) {
            AppContext.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
