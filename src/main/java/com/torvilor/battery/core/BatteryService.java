/*
 * Background service that runs commands sent to it as start intents and keeps one dynamic receiver
 * for battery and screen broadcasts. Each start intent's "action" and "value" extras become a
 * ServiceAction that runs at once. onCreate queues InitTask and onStartCommand makes sure the
 * receiver is registered. onDestroy unregisters it, clears the static instance and then starts the
 * service again.
 */
package com.torvilor.battery.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.torvilor.battery.save.NightBeginTask;
import com.torvilor.battery.save.NightResumeTask;
import com.torvilor.battery.save.ScheduleStartTask;
import com.torvilor.battery.save.ScheduleStopTask;
import com.common.log.Logger;

public class BatteryService extends Service {

    /**
     * Static, so the receiver is registered once across all start commands; null means not
     * registered.
     */
    private static ScreenReceiver screenReceiver;

    /**
     * Set in onCreate and cleared in onDestroy; startIfStopped uses it to tell whether a live
     * service exists.
     */
    private static BatteryService instance;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.info("BatteryService", "----------------onCreate()-------------");
        new InitTask(this).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("BatteryService", "----------------onDestroy()-------------");

        unregisterScreenReceiver(this);

        // Must be cleared before startIfStopped runs, or the null check there would see this dying
        // service and skip the restart.
        instance = null;
        // 不应该停止服务
        startIfStopped(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("BatteryService", "----------------onStartCommand()-------------");

        if (intent != null) {
            String act = intent.getStringExtra("action");
            String value = intent.getStringExtra("value");
            // A missing or unknown action gives EmptyAction.EMPTY, so execute is never called on
            // null.
            ServiceAction action = createAction(act, value);
            action.execute(getBaseContext());
        }

        registerScreenReceiver(this);

        // START_STICKY lets the system recreate the service after killing it, possibly with a null
        // intent; that is why the intent is checked before any action runs.
        return START_STICKY;
    }


    /**
     * Only an exact match of one of six action strings gives a real command; anything else,
     * including null, gives EmptyAction.EMPTY.
     */
    private ServiceAction createAction(String action, String value) {
        if ("fulltime_record_action".equals(action)) {
            return new FullTimeRecordAction(action, value);
        } else if ("kill_app".equals(action)) {
            return new KillAppAction(this, action, value);
        } else if ("schedule_task_start".equals(action)) {
            return new ScheduleStopTask(action, value);
        } else if ("schedule_task_end".equals(action)) {
            return new ScheduleStartTask(action, value);
        } else if ("night_start".equals(action)) {
            return new NightBeginTask(action, value);
        } else if ("night_end".equals(action)) {
            return new NightResumeTask(action, value);
        } else {
            return EmptyAction.EMPTY;
        }
    }

    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx, BatteryService.class);
        ctx.startService(intent);
    }

    public static void halt(Context ctx) {
        Intent intent = new Intent(ctx, BatteryService.class);
        ctx.stopService(intent);
    }

    /**
     * Checks only the static instance, so calls made before onCreate has run can each call
     * startService again.
     */
    public static void startIfStopped(Context ctx){
        if (instance == null) {
            launch(ctx);
        }
    }

    /**
     * Registered on the application context, so unregistering must use the application context as
     * well, which unregisterScreenReceiver does.
     */
    private static void registerScreenReceiver(Context ctx) {
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();//动态注册的不能再manifest里面设置
            //注册屏幕点亮熄灭事件
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            Context applicationContext = ctx.getApplicationContext();
            applicationContext.registerReceiver(screenReceiver, intentFilter);
            Logger.info("BatteryService", "register DynamicReceiver");
        }
    }

    /**
     * CoreManager is stopped only when a receiver was actually registered.
     */
    private static void unregisterScreenReceiver(Context ctx) {
        if (screenReceiver != null) {
            ctx.getApplicationContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
            CoreManager.getInstance().stop();
            Logger.info("BatteryService", "unregister DynamicReceiver");
        }
    }
}
