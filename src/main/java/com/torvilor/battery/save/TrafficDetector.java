/*
 * Watches received network bytes over repeated time windows and lets a subclass react once a
 * window's traffic is at or under a mode's threshold. start schedules a delayed main-thread
 * message that carries the mode as JSON. Each message computes the bytes received since it was
 * scheduled and calls refresh. It then calls shutdownNow, schedules another window, or calls
 * onDetectLimitReached once detectCount reaches getMaxDetectTimes. stop cancels any pending
 * window.
 */
package com.torvilor.battery.save;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torvilor.battery.save.action.Action;
import com.torvilor.battery.save.action.TrafficAction;

import com.common.log.Logger;

public abstract class TrafficDetector {
    /**
     * Total received bytes, sampled when the current window was scheduled. The next tick subtracts
     * it to get that window's traffic.
     */
    long lastRxBytes = 0L;
    int detectCount;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each tick rebuilds the mode from its JSON copy, so changes made to the caller's Mode
            // after scheduling are not seen. Example: with a threshold of 1024 and 800 bytes
            // received in the window, 800 <= 1024, so shutdownNow runs.
            if (msg.what == 6789321) {
                detectCount++;
                String json = msg.getData().getString("save_mode");
                if (!TextUtils.isEmpty(json)) {
                    Mode mode = Mode.fromJson(json);
                    long delta = TrafficStats.getTotalRxBytes() - lastRxBytes;
                    TrafficAction trafficAction = (TrafficAction) mode.findAction(16);
                    refresh(mode);
                    if (trafficAction.isBelowTraffic(delta)) {
                        Logger.log(getClass().getSimpleName(), "[%s] %d < %d, Shutdown Now !", new Object[]{trafficAction.getName(), delta, trafficAction.getTraffic()});
                        shutdownNow(mode);
                    } else if (detectCount < getMaxDetectTimes()) {
                        Logger.log(getClass().getSimpleName(), "[%s] %d > %d, Shutdown Delay !", new Object[]{trafficAction.getName(), delta, trafficAction.getTraffic()});
                        scheduleDetection(mode);
                    } else {
                        Logger.log(getClass().getSimpleName(), "Detect times reach max : %d, quit detecting !", new Object[]{detectCount});
                        onDetectLimitReached(mode, detectCount);
                    }
                } else {
                    // Reached when the message carries no mode, which is what buildMessage
                    // produces for a null mode.
                    TrafficDetector.this.onNoMode();
                }
            }
        }
    };

    private final Message buildMessage(Mode mode) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        if (mode != null) {
            data.putString("save_mode", mode.toJson().toString());
        }
        msg.what = 6789321;
        msg.setData(data);

        return msg;
    }

    final void scheduleDetection(Mode mode) {
        TrafficAction trafficAction = (TrafficAction) mode.findAction(16);
        lastRxBytes = TrafficStats.getTotalRxBytes();
        handler.sendMessageDelayed(buildMessage(mode), trafficAction.getTime());
    }

    /**
     * The default never limits the number of windows. Subclasses override it to cap the retries.
     */
    public int getMaxDetectTimes() {
        return Integer.MAX_VALUE;
    }

    public abstract void shutdownNow(Mode mode);

    public abstract void onDetectLimitReached(Mode mode, int detectCount);

    public abstract void onNoMode();

    public abstract void refresh(Mode mode);

    public void stop() {
        Logger.log(getClass().getSimpleName(), "stop traffic detector!");
        handler.removeMessages(6789321);
    }

    /**
     * Resets the tick counter. With no traffic action (type 16) nothing is scheduled. A disabled
     * one calls shutdownNow at once instead of waiting a window.
     */
    public void start(Mode mode) {
        detectCount = 0;
        Action action = mode.findAction(16);
        if (action != null) {
            TrafficAction queryAction = (TrafficAction) action;
            Logger.log(getClass().getSimpleName(), "start traffic detector in %d !", new Object[]{queryAction.getTime()});
            if (queryAction.isEnabled()) {
                scheduleDetection(mode);
            } else {
                shutdownNow(mode);
            }
        }
    }
}
