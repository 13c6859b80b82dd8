/*
 * Central event hub: holds one BatteryStatus and the current screen state, and fans out battery,
 * charging, screen, Wi-Fi, Bluetooth and update events to registered listeners. Package-private
 * entry points such as onBatteryIntent, onScreenOn and notifyChargingChanged update the stored
 * state first. They then call each listener in registration order while holding that list's lock.
 * getInstance builds the single instance and runs init, which wires the app's core managers in
 * without an initial callback. getLastLevel and getLevelState let a listener compare the new
 * battery data with the previous level during its callback.
 */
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

public class DeviceMonitor {

    private static DeviceMonitor instance;

    private final Context context;

    /**
     * Listeners are handed this same object on every callback, and each intent updates it in
     * place.
     */
    private final BatteryStatus batteryInfo;

    /**
     * Each list is also its own lock. Registration, removal and dispatch for one event kind are
     * serialized on it.
     */
    private final List batteryListeners;
    private final List screenListeners;
    private final List wifiStateListeners;
    private final List updateListeners;
    private final List bluetoothStateListeners;
    private final List chargingListeners;
    /**
     * 0 means screen off, 1 means screen on but locked, and 2 means unlocked. This field is set
     * here and in the three screen handlers.
     */
    private int screenState;
    /**
     * Holds the battery level from just before the most recent intent; getLastLevel exposes it.
     */
    private int previousLevel;

    private DeviceMonitor()
    {
        this.batteryInfo = new BatteryStatus();
        this.batteryListeners = new ArrayList();
        this.screenListeners = new ArrayList();
        this.wifiStateListeners = new ArrayList();
        this.updateListeners = new ArrayList();
        this.bluetoothStateListeners = new ArrayList();
        this.chargingListeners = new ArrayList();
        this.context = AppContext.getContext();
        PowerManager powerManager = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
        // Seeds the state from the live power and keyguard status, so getScreenState is correct
        // before any screen event arrives.
        if (powerManager.isScreenOn())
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
            // instance is assigned before init runs, so any getInstance call made during init
            // returns this object instead of building another.
            instance = new DeviceMonitor();
            instance.init();
        }
        return instance;
    }

    private void addBatteryListenerWithNotify(BatteryListener listener, boolean shouldNotify)
    {
        synchronized (this.batteryListeners)
        {
            // Null and duplicate listeners (by equals) are ignored, so an immediate notification
            // happens only on the first add.
            if ((listener != null) && (!this.batteryListeners.contains(listener)))
            {
                this.batteryListeners.add(listener);
                if(shouldNotify){
                    listener.onBatteryChanged(this.batteryInfo);
                }
            }
            return;
        }
    }

    void onBatteryIntent(Intent intent)
    {
        // The old level is saved before update overwrites it. Example: 57 followed by an intent
        // with 57 skips change-only listeners, while 57 followed by 56 notifies everyone.
        int lastLevel = this.previousLevel = this.batteryInfo.level;
        this.batteryInfo.update(intent);
        // Callbacks run while the list's lock is held, so listeners added or removed from
        // another thread wait for the dispatch to end.
        synchronized (this.batteryListeners)
        {
            if (this.batteryListeners.size() > 0)
            {
                // A listener must not add or remove battery listeners from inside its callback:
                // the same thread re-enters the lock, and the ArrayList iterator would then throw
                // ConcurrentModificationException.
                Iterator iterator = this.batteryListeners.iterator();
                while (iterator.hasNext())
                {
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

    public void addBatteryListener(BatteryListener listener)
    {
        // Public registration always delivers the current status right away, even if no battery
        // intent has arrived yet.
        addBatteryListenerWithNotify(listener, true);
    }

    public void addBluetoothStateListener(BluetoothStateListener listener)
    {
        synchronized (this.bluetoothStateListeners)
        {
            if ((listener != null) && (!this.bluetoothStateListeners.contains(listener)))
                this.bluetoothStateListeners.add(listener);
            return;
        }
    }

    public void addUpdateListener(UpdateListener listener)
    {
        synchronized (this.updateListeners)
        {
            if ((listener != null) && (!this.updateListeners.contains(listener)))
                this.updateListeners.add(listener);
            return;
        }
    }

    public void addChargingListener(ChargingListener listener)
    {
        synchronized (this.chargingListeners)
        {
            if ((listener != null) && (!this.chargingListeners.contains(listener)))
                this.chargingListeners.add(listener);
            return;
        }
    }

    public void addScreenListener(ScreenListener listener)
    {
        synchronized (this.screenListeners)
        {
            if ((listener != null) && (!this.screenListeners.contains(listener)))
                this.screenListeners.add(listener);
            return;
        }
    }

    public void addWifiStateListener(WifiStateListener listener)
    {
        synchronized (this.wifiStateListeners)
        {
            if ((listener != null) && (!this.wifiStateListeners.contains(listener)))
                this.wifiStateListeners.add(listener);
            return;
        }
    }

    void notifyWifiStateChanged(int state)
    {
        synchronized (this.wifiStateListeners)
        {
            Iterator iterator = this.wifiStateListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return;
                ((WifiStateListener) iterator.next()).onWifiStateChanged(state);
            }
        }
    }

    void notifyChargingChanged(boolean charging)
    {
        synchronized (this.chargingListeners)
        {
            Iterator iterator = this.chargingListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return;
                ((ChargingListener) iterator.next()).onChargingChanged(charging);
            }
        }
    }

    public void init()
    {
        // Core managers are added without an initial callback, so they never see the status as
        // constructed before the first intent. Their order here is the order in which each event
        // reaches them.
        addBatteryListenerWithNotify(BatteryRecord.getInstance(), false);
        addBatteryListenerWithNotify(CoreManager.getInstance(), false);
        addBatteryListenerWithNotify(ChargeAlertManager.getInstance(), false);
        addBatteryListenerWithNotify(ModeCenter.getInstance(), false);
        addChargingListener(CoreManager.getInstance());
        addChargingListener(ChargeAlertManager.getInstance());
        addScreenListener(ChargeAlertManager.getInstance());
        addScreenListener(ModeCenter.getInstance());
    }

    void notifyBluetoothStateChanged(int state)
    {
        synchronized (this.bluetoothStateListeners)
        {
            Iterator iterator = this.bluetoothStateListeners.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return;
                ((BluetoothStateListener) iterator.next()).onBluetoothStateChanged(state);
            }
        }
    }

    public void removeBatteryListener(BatteryListener listener)
    {
        synchronized (this.batteryListeners)
        {
            // Removing a listener that is not registered does nothing.
            this.batteryListeners.remove(listener);
            return;
        }
    }

    public void removeBluetoothStateListener(BluetoothStateListener listener)
    {
        synchronized (this.bluetoothStateListeners)
        {
            this.bluetoothStateListeners.remove(listener);
            return;
        }
    }

    public void removeUpdateListener(UpdateListener listener)
    {
        synchronized (this.updateListeners)
        {
            this.updateListeners.remove(listener);
            return;
        }
    }

    public void removeWifiStateListener(WifiStateListener listener)
    {
        synchronized (this.wifiStateListeners)
        {
            this.wifiStateListeners.remove(listener);
            return;
        }
    }

    public boolean isCharging()
    {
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
        // 0 means unplugged; 1 means plugged and below 100; 2 means plugged at 100 with a trickle
        // time under 10; 3 means plugged at 100 with a trickle time of 10 or more. Example:
        // plugged at 100 with a trickle time of 12.5 gives 3.
        int levelState;
        if (!this.batteryInfo.isPlugged())
            levelState = 0;
        else if (this.batteryInfo.level < 100)
        {
            levelState = 1;
        }
        else
        {
            if (BatteryRecord.getInstance().getTrickleTime() < 10.0F)
                levelState = 2;
            else
                levelState = 3;
        }

        return levelState;
    }

    public int getScreenState()
    {
        return this.screenState;
    }

    void onScreenOn()
    {
        Logger.debug("DeviceMonitor", "handleScreenOn");
        // The state is set before dispatch, so a listener that calls getScreenState sees 1 during
        // its callback.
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
        // Set to 2 before listeners run, which matches the value the constructor uses for an
        // unlocked screen.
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
        // Set to 0 before listeners run. ChargeAlertManager's screen-off handling therefore runs
        // with the state already off.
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
        // Each registered UpdateListener runs in order while this list's lock is held.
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
