package com.torvilor.battery.util;

import android.content.Context;
import android.media.AudioManager;

import com.base.init.AppContext;

public class VolumeUtil {
    private static AudioManager audioManager = (AudioManager) AppContext.getContext()
            .getSystemService(Context.AUDIO_SERVICE);

    private static int lowLevel = 2;
    private static int highLevel = 4;
    /**
     * Read once when the class loads, so later changes to the maximum are not seen.
     */
    private static int maxLevel = audioManager
            .getStreamMaxVolume(AudioManager.STREAM_RING);

    public static int getVolumeLevel() {
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // When ring is at 0, the notification stream decides the level.
        if (vol == 0) {
            vol = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        }

        int ret = 0;
        // Worked mapping: 0 gives 0, 1-2 give 1, 3-4 give 2, and above 4 gives 3.
        if (vol <= 0)
            ret = 0;
        else if (vol <= lowLevel)
            ret = 1;
        else if (vol <= highLevel)
            ret = 2;
        else
            ret = 3;
        return ret;
    }

    public static void setVolumeLevel(int key) {
        int volume = 0;
        // A key outside 0-3 leaves volume at 0 and takes the mute path.
        switch (key) {
        case 0:
            volume = 0;
            break;
        case 1:
            volume = lowLevel;
            break;
        case 2:
            volume = highLevel;
            break;
        case 3:
            volume = maxLevel;
            break;
        }

        // Get the current volume
        int currVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_RING);

        // Steps the ring stream down once per current ring step, then forces ring and
        // notification to 0.
        if (volume == 0) {
            for (int i = 0; i < currVolume; i++) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
            return;
        }
        
        // A nonzero target equal to the current ring volume changes nothing. For example, from
        // 2 to key 2 (target 4), it raises the ring stream twice and sets notification to 4.
        if (volume != currVolume) {
            // Raise or lower the volume to the desired amount
            int direction = volume > currVolume ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
            for (int i = 0; i < Math.abs(volume - currVolume); i++) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, direction, 0);
            }
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
        }
    }
}
