package com.torvilor.battery.core;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.base.init.AppContext;
import com.common.log.Logger;
import com.torvilor.battery.record.BatteryRecord;
import com.torvilor.battery.save.ModeCenter;
import com.torvilor.battery.model.BatteryStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton that keeps the latest battery status and the listener lists. Its
 * package-private handlers are fed events from within this package.
 */
public class DeviceMonitor {

    /**
     * getInstance does no locking, so the first call is expected to come from a single thread.
     */
    private static DeviceMonitor instance;

    private final Context context;

    private final BatteryStatus batteryInfo;

    private final List batteryListeners;
    private final List screenListeners;
    private final List brightnessListeners;
    private final List updateListeners;
    private final List levelListeners;
    private final List chargingListeners;
    /**
     * 0 = screen off, 1 = on but locked, 2 = on and unlocked.
     */
    private int screenState;
    /**
     * Level before the most recent battery intent. Listeners read it through getLastLevel during
     * their callback.
     */
    private int previousLevel;

    private DeviceMonitor()
    {
        this.batteryInfo = new BatteryStatus();
        this.batteryListeners = new ArrayList();
        this.screenListeners = new ArrayList();
        this.brightnessListeners = new ArrayList();
        this.updateListeners = new ArrayList();
        this.levelListeners = new ArrayList();
        this.chargingListeners = new ArrayList();
        this.context = AppContext.getContext();
        PowerManager localPowerManager = (PowerManager)this.context.getSystemService("power");
        // Seeded from the live screen and keyguard so getScreenState is right before any screen
        // broadcast arrives.
        if (localPowerManager.isScreenOn())
        {
            if (!DeviceManager.isKeyguardLocked(this.context))
                this.screenState = 2;
            else
                this.screenState = 1;
        }
        else
            this.screenState = 0;
    }

    public static DeviceMonitor getInstance()
    {
        if (instance == null)
        {
            // Assigned before init, so a getInstance call made during init returns this object
            // instead of building a second one.
            instance = new DeviceMonitor();
            instance.init();
        }
        return instance;
    }

    private void addBatteryListenerWithNotify(BatteryListener paramBatteryListener,
                                              boolean shouldNotify)
    {
        synchronized (this.batteryListeners)
        {
            // Null and duplicate listeners are ignored. With shouldNotify, the new listener gets
            // the current status at once, while the lock is held.
            if ((paramBatteryListener != null) && (!this.batteryListeners.contains(paramBatteryListener)))
            {
                this.batteryListeners.add(paramBatteryListener);
                if(shouldNotify){
                    paramBatteryListener.onBatteryChanged(this.batteryInfo);
                }
            }
            return;
        }
    }

    void onBatteryIntent(Intent paramIntent)
    {
        // Saved before update so that getLastLevel returns the old level while listeners run.
        int lastLevel = this.previousLevel = this.batteryInfo.level;
        this.batteryInfo.update(paramIntent);
        // Callbacks run while the list's lock is held, so listeners added or removed from
        // another thread wait for the dispatch to end.
        synchronized (this.batteryListeners)
        {
            if (this.batteryListeners.size() > 0)
            {
                Iterator iterator = this.batteryListeners.iterator();
                while (iterator.hasNext())
                {
                    // Listeners returning false from shouldNotifyOnChange get every intent, even when
                    // the level did not change.
                    BatteryListener l = (BatteryListener) iterator.next();
                    // 只关心电量变化的监听者仅在电量改变时通知
                    if (l.shouldNotifyOnChange())
                    {
                        if (lastLevel != this.batteryInfo.level)
                            l.onBatteryChanged(this.batteryInfo);
                    }
                    else
                        l.onBatteryChanged(this.batteryInfo);
                }
            }
        }
    }

    public void addBatteryListener(BatteryListener paramBatteryListener)
    {
        addBatteryListenerWithNotify(paramBatteryListener, true);
    }

    public void addBatteryLevelListener(
            BatteryLevelListener paramBatteryLevelListener)
    {
        synchronized (this.levelListeners)
        {
            if ((paramBatteryLevelListener != null) && (!this.levelListeners.contains(paramBatteryLevelListener)))
                this.levelListeners.add(paramBatteryLevelListener);
            return;
        }
    }

    public void addUpdateListener(UpdateListener paramUpdateListener)
    {
        synchronized (this.updateListeners)
        {
            if ((paramUpdateListener != null) && (!this.updateListeners.contains(paramUpdateListener)))
                this.updateListeners.add(paramUpdateListener);
            return;
        }
    }

    public void addChargingListener(ChargingListener paramChargingListener)
    {
        synchronized (this.chargingListeners)
        {
            if ((paramChargingListener != null) && (!this.chargingListeners.contains(paramChargingListener)))
                this.chargingListeners.add(paramChargingListener);
            return;
        }
    }

    public void addScreenListener(ScreenListener paramScreenListener)
    {
        synchronized (this.screenListeners)
        {
            if ((paramScreenListener != null) && (!this.screenListeners.contains(paramScreenListener)))
                this.screenListeners.add(paramScreenListener);
            return;
        }
    }

    public void addBrightnessListener(BrightnessListener paramBrightnessListener)
    {
        synchronized (this.brightnessListeners)
        {
            if ((paramBrightnessListener != null) && (!this.brightnessListeners.contains(paramBrightnessListener)))
                this.brightnessListeners.add(paramBrightnessListener);
            return;
        }
    }

    void notifyBrightnessChanged(int paramInt)
    {
        // Callbacks run while this list's lock is held.
        synchronized (this.brightnessListeners)
        {
            Iterator iterator = this.brightnessListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return;
                ((BrightnessListener) iterator.next()).onBrightnessChanged(paramInt);
            }
        }
    }

    void notifyChargingChanged(boolean paramBoolean)
    {
        synchronized (this.chargingListeners)
        {
            Iterator iterator = this.chargingListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return;
                ((ChargingListener) iterator.next()).onChargingChanged(paramBoolean);
            }
        }
    }

    public void init()
    {
        // No immediate callback here, because batteryInfo has not received an intent yet. Calling
        // init twice adds nothing, thanks to the duplicate check.
        addBatteryListenerWithNotify(BatteryRecord.getInstance(), false);
        addBatteryListenerWithNotify(CoreManager.getInstance(), false);
        addBatteryListenerWithNotify(ChargeAlertManager.getInstance(), false);
        addBatteryListenerWithNotify(ModeCenter.getInstance(), false);
        addChargingListener(CoreManager.getInstance());
        addChargingListener(ChargeAlertManager.getInstance());
        addScreenListener(ChargeAlertManager.getInstance());
        addScreenListener(ModeCenter.getInstance());
    }

    void notifyBatteryLevel(int paramInt)
    {
        synchronized (this.levelListeners)
        {
            Iterator iterator = this.levelListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return;
                ((BatteryLevelListener) iterator.next()).onLevelChanged(paramInt);
            }
        }
    }

    public void removeBatteryListener(BatteryListener paramBatteryListener)
    {
        synchronized (this.batteryListeners)
        {
            // Removing a null or unregistered listener does nothing.
            this.batteryListeners.remove(paramBatteryListener);
            return;
        }
    }

    public void removeBatteryLevelListener(BatteryLevelListener paramBatteryLevelListener)
    {
        synchronized (this.levelListeners)
        {
            this.levelListeners.remove(paramBatteryLevelListener);
            return;
        }
    }

    public void removeUpdateListener(UpdateListener paramUpdateListener)
    {
        synchronized (this.updateListeners)
        {
            this.updateListeners.remove(paramUpdateListener);
            return;
        }
    }

    public void removeBrightnessListener(BrightnessListener paramBrightnessListener)
    {
        synchronized (this.brightnessListeners)
        {
            this.brightnessListeners.remove(paramBrightnessListener);
            return;
        }
    }

    public boolean isCharging()
    {
        // Means plugged in, including while sitting at 100%.
        return this.batteryInfo.isPlugged();
    }

    public int getLevel()
    {
        return this.batteryInfo.level;
    }

    public BatteryStatus getBatteryInfo()
    {
        return this.batteryInfo;
    }

    public int getLastLevel()
    {
        return this.previousLevel;
    }

    public int getLevelState()
    {
        // 0 = unplugged, 1 = plugged below 100, 2 = full with trickle time under 10, 3 = full with
        // trickle time of 10 or more.
        int i;
        if (!this.batteryInfo.isPlugged())
            i = 0;
        else if (this.batteryInfo.level < 100)
        {
            i = 1;
        }
        else
        {
            if (BatteryRecord.getInstance().getTrickleTime() < 10.0F)
                i = 2;
            else
                i = 3;
        }

        return i;
    }

    public int getScreenState()
    {
        return this.screenState;
    }

    void onScreenOn()
    {
        Logger.debug("DeviceMonitor", "handleScreenOn");
        // State is set before notifying so that listeners calling getScreenState see the new
        // value.
        this.screenState = 1;
        synchronized (this.screenListeners)
        {
            Iterator iterator = this.screenListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return;
                ((ScreenListener) iterator.next()).onScreenOn();
            }
        }
    }

    void onScreenUnlock()
    {
        Logger.debug("DeviceMonitor", "handleScreenUnlock");
        this.screenState = 2;
        synchronized (this.screenListeners)
        {
            Iterator iterator = this.screenListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return;
                ((ScreenListener) iterator.next()).onScreenUnlock();
            }
        }
    }

    void onScreenOff()
    {
        Logger.debug("DeviceMonitor", "handleScreenOff");
        this.screenState = 0;
        synchronized (this.screenListeners)
        {
            Iterator iterator = this.screenListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return;
                ((ScreenListener) iterator.next()).onScreenOff();
            }
        }
    }

    void notifyUpdateListeners()
    {
        synchronized (this.updateListeners)
        {
            Iterator iterator = this.updateListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return;
                ((UpdateListener) iterator.next()).onUpdate();
            }
        }
    }
}
