/*
 * Hosts four tabs, indexes 0 to 3, in an AnimFragmentTabHost that is kept in step with a
 * RadioGroup. The selected tab survives recreation through the tab_index entry of the saved state.
 * While resumed, the activity listens to DeviceMonitor and jumps to tab 1 when the device becomes
 * plugged in. On a first back press it may show a confirm dialog instead of leaving, depending on
 * AppPreferences flags, the install date and the open count.
 */
package com.torvilor.battery.ui;

import sdk.agent.Agent;
import sdk.agent.page.PageAgent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.torvilor.battery.AppPreferences;
import com.torvilor.battery.Settings2;
import com.torvilor.battery.core.AppManager;
import com.torvilor.battery.core.BatteryListener;
import com.torvilor.battery.core.BatteryService;
import com.torvilor.battery.core.DeviceMonitor;
import com.torvilor.battery.model.BatteryStatus;
import com.torvilor.battery.ui.dialog.ConfirmDialog;
import com.torvilor.battery.ui.view.AnimFragmentTabHost;
import com.torvilor.battery.util.DateFormatter;

import com.common.init.PackageUtils;
import com.common.log.Logger;

import ikey.ayukyo.shengdian.R;

public class MainActivity extends BaseFragmentActivity {

    AnimFragmentTabHost tabHost;
    RadioGroup radioGroup;
    /**
     * Last plug state seen by batteryListener. Because it starts false, a first callback that
     * reports plugged counts as a change.
     */
    boolean charging = false;
    private String tipPrefix;
    /** The tab index that onSaveInstanceState stored, or -1. */
    private int savedTabIndex = -1;

    /**
     * Tabs are added in index order 0 to 3, which must match tabIdFromIndex and tabIndexFromId.
     * With no saved index (-1) the start tab is 0, or 1 when DeviceMonitor's level state is 1 or
     * 2; otherwise the saved index is used as is.
     */
    private void setupTabs(View rootView, int restoreTabIndex) {
        tabHost = (AnimFragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        tabHost.setup(this, getTabFragmentManager(), android.R.id.tabcontent);
        tabHost.addTab(tabHost.newTabSpec("save").setIndicator(getString(R.string.save)), SaveFragment.class,
                null, 0);
        tabHost.addTab(tabHost.newTabSpec("charge").setIndicator(getString(R.string.charge)),
                ChargeFragment.class, null, 1);
        tabHost.addTab(tabHost.newTabSpec("mode").setIndicator(getString(R.string.mode)), ModeFragment.class,
                null, 2);
        tabHost.addTab(tabHost.newTabSpec("rank").setIndicator(getString(R.string.rank)), RankFragment.class,
                null, 3);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.tab_radiogroup);

        int index = 0;
        if (restoreTabIndex == -1) {
            DeviceMonitor dm = DeviceMonitor.getInstance();
            int levelState = dm.getLevelState();
            // 电量状态为 1 或 2 时默认显示充电页
            if (levelState == 1 || levelState == 2) {
                index = 1;
            }
        } else {
            index = restoreTabIndex;
        }
        Logger.log("MainActivity", "restore index: %d, index: %d", new Object[]{restoreTabIndex, index});
        // The radio is checked before the listener is attached, so this first check never reaches
        // checkedListener; the tab is set directly instead.
        radioGroup.check(tabIdFromIndex(index));
        tabHost.setCurrentTab(index);
        radioGroup.setOnCheckedChangeListener(checkedListener);
    }

    private final RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int index = tabIndexFromId(checkedId);
            tabHost.setCurrentTab(index);
        }
    };

    /* package */final int tabIdFromIndex(int index) {
        // Inverse of tabIndexFromId, where unknown ids give tab 0; any index outside 1 to 3 maps
        // to the save radio.
        int id = R.id.tab_radio_save;
        switch (index) {
            case 1:
                id = R.id.tab_radio_charge;
                break;
            case 2:
                id = R.id.tab_radio_mode;
                break;
            case 3:
                id = R.id.tab_radio_rank;
                break;
            default:
                break;
        }
        return id;
    }

    private int tabIndexFromId(int id) {
        int index = 0;
        switch (id) {
            case R.id.tab_radio_save:
                index = 0;
                break;
            case R.id.tab_radio_charge:
                index = 1;
                break;
            case R.id.tab_radio_mode:
                index = 2;
                break;
            case R.id.tab_radio_rank:
                index = 3;
                break;
            default:
                break;
        }
        return index;
    }

    private void prepare() {
    }

    /**
     * The dialog cannot be cancelled, so one button must be chosen. Left only closes the activity;
     * right sets the exit comment flag, passes this app's package name to PackageUtils.launch,
     * then closes. The check listener sets the flag when which is 1 and clears it otherwise; once
     * the flag is set, shouldShowTip returns false.
     */
    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.tip_title);
        dialog.setMessage(R.string.tip_p_content);
        dialog.setCancelable(false);
        dialog.setCheckVisible(true);
        dialog.setLeftButton(R.string.tip_button_left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setRightButton(R.string.tip_button_right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppPreferences.setExitCommentFlag(true);
                PackageUtils.launch(MainActivity.this, getPackageName());
                finish();
            }
        });
        dialog.setOnCheckListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppPreferences.setExitCommentFlag(which == 1);
            }
        });
        dialog.show();
    }

    /**
     * Needs the exit comment toggle on and the flag off. On the install day, or with no stored
     * install date (0), the tip shows only after more than two opens, with prefix third_; on any
     * other day it shows at once with nextday_.
     */
    private boolean shouldShowTip() {
        boolean show = false;
        if (AppPreferences.getExitCommentToggle()) {
            if (!AppPreferences.getExitCommentFlag()) {
                int today = Integer.valueOf(DateFormatter.formatNow("yyyyMMdd"));
                int installDate = AppPreferences.getInstallDate();
                if (0 == installDate || today == installDate) {
                    if (AppPreferences.getOpenCount() > 2) {
                        tipPrefix = "third_";
                        show = true;
                    }
                } else {
                    tipPrefix = "nextday_";
                    show = true;
                }
            }
        }
        return show;
    }

    @Override
    protected void initContentView() {
        // Inflated without a parent, then swapped in after removeAllViews, so each call replaces
        // the content. setupTabs reads savedTabIndex, which must already be set.
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_main, null);
        setupTabs(rootView, savedTabIndex);
        root.removeAllViews();
        root.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the restored index is in place before the base class runs;
        // a missing key gives -1.
        if (savedInstanceState != null) {
            savedTabIndex = savedInstanceState.getInt("tab_index", -1);
        }
        super.onCreate(savedInstanceState);
        // Grows on every creation, recreation included, and feeds the more-than-two-opens check in
        // shouldShowTip.
        AppPreferences.incrementOpenCount();
        Agent.init(this);
        prepare();
        PageAgent.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("MainActivity", "---------------onDestroy()------------------");
        AppManager.getInstance().clearLabelCache();
        try {
            System.gc();
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted; repeats from a held key, and presses when no
        // tip is due, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (shouldShowTip()) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        prepare();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("MainActivity", "----------------onPause()----------------");
        DeviceMonitor.getInstance().removeBatteryListener(batteryListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("MainActivity", "----------------onResume()----------------");
        BatteryService.startIfStopped(this);
        DeviceMonitor.getInstance().addBatteryListener(batteryListener);
        
        // Times are epoch seconds stored as int. The previous open time becomes the last open
        // time, or now when none is stored (0), and then now becomes the open time; a stored 1000
        // gives last 1000.
        int openAppTime = Settings2.getOpenAppTime();
        Settings2.setLastOpenAppTime(openAppTime == 0 ? (int) (System.currentTimeMillis() / 1000) : openAppTime);
        Settings2.setOpenAppTime((int) (System.currentTimeMillis() / 1000));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // -1 when the tabs were never set up, which setupTabs reads as no saved tab.
        int index = tabHost != null ? tabHost.getCurrentTab() : -1;
        outState.putInt("tab_index", index);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageAgent.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.log("MainActivity", "onTrimMemory: %d", new Object[]{level});
    }

    private BatteryListener batteryListener = new BatteryListener() {
        @Override
        public void onBatteryChanged(BatteryStatus battery) {
            // Acts only when the plug state changes: plugging in switches to tab 1 unless it is
            // already shown, and unplugging only records the new state.
            if (charging != battery.isPlugged()) {
                if (battery.isPlugged() && tabHost.getCurrentTab() != 1) {
                    radioGroup.check(tabIdFromIndex(1));
                    tabHost.setCurrentTab(1);
                }
                charging = battery.isPlugged();
            }
        }

        @Override
        public boolean shouldNotifyOnChange() {
            return false;
        }
    };
}
