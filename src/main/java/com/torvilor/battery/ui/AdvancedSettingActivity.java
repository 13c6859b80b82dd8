/*
 * Lets the user view and change the actions and per-setting options of one saved power mode, which
 * onCreate reads from ModeDatabase using the "mode_id" extra. onCreate binds every item view, seek
 * bar and tab controller. loadModeActions then pulls each action out of the mode, along with the
 * wifi, data, bluetooth, sync, brightness and timeout options inside its SmartAction, and stores
 * them in fields. applyMode copies those fields into the widgets. The listeners write user changes
 * back into the same action and setting objects, and the save button stores the mode if it is
 * editable and makes it the selected mode. For a mode whose isEditable() is false, seek bar drags
 * are undone and edit requests open a confirmation dialog. Tab controllers address choices by
 * position, which is twice the index into the static value arrays.
 */
package com.torvilor.battery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvilor.battery.AppState;
import com.torvilor.battery.Settings2;
import com.torvilor.battery.database.ModeDatabase;
import com.torvilor.battery.save.Mode;
import com.torvilor.battery.save.ModeCenter;
import com.torvilor.battery.save.action.Action;
import com.torvilor.battery.save.action.LowBatteryAction;
import com.torvilor.battery.save.action.NightAction;
import com.torvilor.battery.save.action.ScheduleAction;
import com.torvilor.battery.save.action.ScreenAction;
import com.torvilor.battery.save.action.SmartAction;
import com.torvilor.battery.save.action.TrafficAction;
import com.torvilor.battery.save.setting.AutoSyncSetting;
import com.torvilor.battery.save.setting.BluetoothSetting;
import com.torvilor.battery.save.setting.BrightnessSetting;
import com.torvilor.battery.save.setting.DataSetting;
import com.torvilor.battery.save.setting.Setting;
import com.torvilor.battery.save.setting.TimeoutSetting;
import com.torvilor.battery.save.setting.WifiSetting;
import com.torvilor.battery.ui.dialog.ConfirmDialog;
import com.torvilor.battery.ui.view.AdvancedSettingItemView;
import com.torvilor.battery.ui.view.CheckedChangeListener;
import com.torvilor.battery.ui.view.EditModeListener;
import com.torvilor.battery.ui.view.TabController;
import com.torvilor.battery.ui.view.TitleButtonListener;
import com.torvilor.battery.ui.view.TitleView;
import com.torvilor.battery.ui.view.ValueChangeListener;
import com.torvilor.battery.util.DateFormatter;

import ikey.ayukyo.shengdian.R;

/**
 * 高级模式界面
 * 
 */
public class AdvancedSettingActivity extends BaseActivity implements View.OnClickListener, CheckedChangeListener
{
    /**
     * The mode being shown. onCreate loads it from ModeDatabase and finishes the screen if none is
     * found. On save it is written back when editable, then selected and applied through
     * ModeCenter.
     */
    Mode mode;

    /**
     * Copied from mode.isEditable() in applyMode. When a drag ends, the four seek bar listeners
     * read it to choose between keeping the new value and restoring the old one and showing the
     * change-mode dialog. It stays false until applyMode runs.
     */
    boolean editable;

    private TitleView           titleView;

    private ImageView           titleLeftImage;

    // each entry is "traffic/time"
    static String[]             trafficThresholdValues = { "1024/5000", "10240/15000", "102400/30000" };

    /**
     * Choices for the screen timeout tab, compared by exact equality with
     * TimeoutSetting.getTimeout(). Tab position p selects timeoutValues[p / 2], so position 2
     * gives 30000.
     */
    static int[]                timeoutValues          = { 15000, 30000, 60000, 120000 };

    /**
     * Five choices for the sleep schedule interval tab, from five DateFormatter minutes to two
     * DateFormatter hours. Each is matched by exact equality against ScheduleAction.getInterval(),
     * so a stored interval not in this list selects no entry.
     */
    static long[]               scheduleIntervalValues = { DateFormatter.MINUTE * 5, DateFormatter.MINUTE * 15,
                                                               DateFormatter.MINUTE * 30, DateFormatter.HOUR,
                                                               DateFormatter.HOUR * 2                     };

    /**
     * Choices for the sleep schedule duration tab, read from and written to ScheduleAction's
     * connect time. Tab position 8 selects index 4, which is 300000.
     */
    static long[]               scheduleDurationValues = { 15000L, 30000L, 60000L, 120000L, 300000L };

    /**
     * Choices for the night schedule delay tab, one to four DateFormatter hours. They are matched
     * against and written to NightAction's delay.
     */
    static long[]               nightDelayValues       = { DateFormatter.HOUR, DateFormatter.HOUR * 2,
                                                               DateFormatter.HOUR * 3, DateFormatter.HOUR * 4 };

    private AdvancedSettingItemView screenActionItem;

    /**
     * Registered as the screen item's tag view. onCheckedChanged enables or disables it together
     * with the item's switch.
     */
    private View                      screenActionDetail;

    /**
     * Whatever findAction returns for code 1, cast to ScreenAction. It stays null when the mode
     * has no such action. Every use is guarded by a null check, so the item still shows, but its
     * switch is not written anywhere.
     */
    private ScreenAction        screenActionSetting;

    private AdvancedSettingItemView lowBatteryItem;

    private View                   lowBatteryDetail;

    /**
     * Shows the low battery slider value followed by %. It is refreshed on every progress change,
     * including changes made from code.
     */
    TextView                   batteryThresholdText;

    private SeekBar            lowBatterySeekBar;

    /**
     * Low battery action found under code 2. Its threshold drives both the slider and the label in
     * applyMode.
     */
    LowBatteryAction lowBatteryAction;

    private AdvancedSettingItemView      trafficItem;

    private View                   trafficDetail;

    private TabController          trafficThresholdTab;

    /**
     * Traffic action found under code 16. Its traffic and time pair is matched against
     * trafficThresholdValues to pick a tab.
     */
    TrafficAction                      trafficSetting;

    private AdvancedSettingItemView wifiItem;

    private View                   wifiDetail;

    /**
     * One of the six options taken out of the mode's SmartAction. It stays null when the mode has
     * no SmartAction or the option is absent.
     */
    private WifiSetting            wifiSetting;

    private AdvancedSettingItemView      mobileDataItem;

    private View                   mobileDataDetail;

    private DataSetting            mobileDataSetting;

    private AdvancedSettingItemView      bluetoothItem;

    private View                   bluetoothDetail;

    private BluetoothSetting       bluetoothSetting;

    private AdvancedSettingItemView      autoSyncItem;

    private View                   autoSyncDetail;

    private AutoSyncSetting        autoSyncSetting;

    private AdvancedSettingItemView      brightnessItem;

    private View                   brightnessDetail;

    private SeekBar                      brightnessSeekBar;

    TextView                   brightnessThresholdText;

    /**
     * Brightness option from the SmartAction. Its value sets both the 0 to 100 slider and the %
     * label.
     */
    BrightnessSetting              brightnessSetting;

    private AdvancedSettingItemView      timeoutItem;

    private View                   timeoutDetail;

    private TabController          timeoutTab;

    /**
     * Timeout option from the SmartAction. Its timeout is looked up in timeoutValues.
     */
    TimeoutSetting         timeoutSetting;

    private AdvancedSettingItemView      sleepScheduleItem;

    private View                   sleepScheduleDetail;

    private TabController          scheduleIntervalTab;

    private TabController          scheduleDurationTab;

    /**
     * Sleep schedule action found under code 32. It supplies two tab choices: interval and connect
     * time.
     */
    ScheduleAction         sleepScheduleSetting;

    private AdvancedSettingItemView      nightScheduleItem;

    private View                   nightScheduleDetail;

    private SeekBar                startTimeSeekBar;

    /**
     * Label for the night start slider. It shows the slider's half-hour step converted to
     * milliseconds and formatted by DateFormatter.
     */
    TextView                   startTimeText;

    private SeekBar            endTimeSeekBar;

    TextView                   endTimeText;

    private TabController     nightDelayTab;

    /**
     * Night action found under code 8. It holds the start and end times in minutes and a delay
     * from nightDelayValues.
     */
    NightAction       nightScheduleSetting;

    /**
     * onCreate finds this before calling bindViews, because bindViews hands it to the night
     * schedule item. Swapping those two calls would pass null.
     */
    private ScrollView              scrollView;

    /**
     * Linear search that returns the first position holding value, or -1 when none does. applyMode
     * uses it to turn a stored timeout into its tab choice.
     */
    private int indexOf(int[] array, int value)
    {
        for (int i = 0; i < array.length; i++)
        {
            if (value == array[i])
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Long variant for the schedule and night delay arrays. It uses exact equality, so a stored
     * value that falls between two choices yields -1.
     */
    private int indexOf(long[] array, long value)
    {
        for (int i = 0; i < array.length; i++)
        {
            if (value == array[i])
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * String variant for the traffic pairs. It calls equals on the array elements, so a null value
     * matches nothing and the method returns -1.
     */
    private int indexOf(String[] array, String value)
    {
        for (int i = 0; i < array.length; i++)
        {
            if (array[i].equals(value))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Sets the mode's name as the title, shows the left title button with a back arrow image, and
     * routes both title buttons to titleButtonListener. It needs the layout already set, so
     * onCreate calls it after setContentView.
     */
    private void initTitle(Mode mode)
    {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(mode.getName());
        titleView.setTitleButtonClickListener(titleButtonListener);
        titleView.findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
        titleLeftImage = (ImageView) titleView.findViewById(R.id.title_left_img);
        titleLeftImage.setImageResource(R.drawable.title_back_normal);
    }

    /**
     * The left title button ends the screen with RESULT_CANCELED and does not call saveMode. The
     * right title button has no action.
     */
    private TitleButtonListener titleButtonListener = new TitleButtonListener(){

                                                                public void onLeftButtonClick(View v)
                                                                {
                                                                    setResult(Activity.RESULT_CANCELED);
                                                                    finish();
                                                                }

                                                                public void onRightButtonClick(View v)
                                                                {
                                                                }

                                                            };

    /**
     * Looks up each action by its numeric code and casts it to the class this screen uses for that
     * code: 1 screen, 2 low battery, 16 traffic, 4 smart, 32 sleep schedule, 8 night. When an
     * action is missing, its field keeps its previous value, which is null on first load. An
     * object of another class under one of these codes would throw ClassCastException at the cast.
     * Does nothing when mode is null.
     */
    private void loadModeActions(Mode mode)
    {
        if (mode != null)
        {
            Action action = mode.findAction(1);

            if (action != null)
            {
                screenActionSetting = (ScreenAction) action;
            }

            action = mode.findAction(2);

            if (action != null)
            {
                lowBatteryAction = (LowBatteryAction) action;
            }

            action = mode.findAction(16);

            if (action != null)
            {
                trafficSetting = (TrafficAction) action;
            }

            action = mode.findAction(4);

            // The smart action holds six separate options. Each is fetched by its Setting type
            // constant and cast to its own class. A missing option leaves only its own field null,
            // and a missing SmartAction leaves all six null.
            if (action != null)
            {
                SmartAction smartAction = (SmartAction) action;
                Setting setting = smartAction.getOption(Setting.TYPE_WIFI);

                if (setting != null)
                {
                    wifiSetting = (WifiSetting) setting;
                }

                setting = smartAction.getOption(Setting.TYPE_DATA);

                if (setting != null)
                {
                    mobileDataSetting = (DataSetting) setting;
                }

                setting = smartAction.getOption(Setting.TYPE_BLUETOOTH);

                if (setting != null)
                {
                    bluetoothSetting = (BluetoothSetting) setting;
                }

                setting = smartAction.getOption(Setting.TYPE_AUTO_SYNC);

                if (setting != null)
                {
                    autoSyncSetting = (AutoSyncSetting) setting;
                }

                setting = smartAction.getOption(Setting.TYPE_BRIGHTNESS);

                if (setting != null)
                {
                    brightnessSetting = (BrightnessSetting) setting;
                }

                setting = smartAction.getOption(Setting.TYPE_TIMEOUT);

                if (setting != null)
                {
                    timeoutSetting = (TimeoutSetting) setting;
                }
            }

            action = mode.findAction(32);

            if (action != null)
            {
                sleepScheduleSetting = (ScheduleAction) action;
            }

            action = mode.findAction(8);

            if (action != null)
            {
                nightScheduleSetting = (NightAction) action;
            }
        }
    }

    /**
     * Copies the loaded objects into the widgets. Each item's editable flag comes from the mode.
     * The checked state, slider value and tab choice are set only when the matching object was
     * loaded, so a missing action leaves its widget as the layout defines it. This must run after
     * both bindViews and loadModeActions, because it reads the views and the fields they fill.
     */
    private void applyMode(Mode mode)
    {
        if (mode != null)
        {
            editable = mode.isEditable();
            screenActionItem.setEditable(editable);

            if (screenActionSetting != null)
            {
                this.screenActionItem.setChecked(screenActionSetting.isEnabled());
            }

            lowBatteryItem.setEditable(editable);
            // The low battery slider is enabled here whatever the editable flag. For a read-only
            // mode, the slider's listener handles this when the drag ends by restoring the stored
            // threshold.
            lowBatterySeekBar.setEnabled(true);

            if (lowBatteryAction != null)
            {
                lowBatteryItem.setChecked(lowBatteryAction.isEnabled());
                // The label is set directly and also through setProgress. For example, threshold
                // 20 shows "20%" and moves the slider to 20 of its 100.
                batteryThresholdText.setText(lowBatteryAction.getThreshold() + "%");
                lowBatterySeekBar.setProgress(lowBatteryAction.getThreshold());
            }

            this.trafficItem.setEditable(editable);
            trafficThresholdTab.setEnabled(editable);

            if (trafficSetting != null)
            {
                trafficItem.setChecked(trafficSetting.isEnabled());

                // Rebuilds the stored pair as "traffic/time" text to find its entry. Traffic 10240
                // with time 15000 gives "10240/15000", which is index 1 and tab position 2.
                String value = trafficSetting.getTraffic() + "/" + trafficSetting.getTime();
                int index = indexOf(trafficThresholdValues, value);

                // Tab positions are twice the array index, the reverse of the index / 2 done in
                // the tab listeners.
                this.trafficThresholdTab.setSelectedIndex(index * 2);
            }

            wifiItem.setEditable(editable);

            if (wifiSetting != null)
            {
                wifiItem.setChecked(wifiSetting.isEnable());
            }

            mobileDataItem.setEditable(editable);

            if (mobileDataSetting != null)
            {
                mobileDataItem.setChecked(mobileDataSetting.isEnable());
            }

            bluetoothItem.setEditable(editable);

            if (bluetoothSetting != null)
            {
                bluetoothItem.setChecked(bluetoothSetting.isEnable());
            }

            autoSyncItem.setEditable(editable);

            if (autoSyncSetting != null)
            {
                autoSyncItem.setChecked(autoSyncSetting.isEnable());
            }

            brightnessItem.setEditable(editable);
            // Like the low battery slider, this one is enabled whatever the editable flag. Its
            // listener restores the stored brightness when a read-only mode rejects a drag.
            brightnessSeekBar.setEnabled(true);

            if (brightnessSetting != null)
            {
                brightnessItem.setChecked(brightnessSetting.isEnable());
                brightnessThresholdText.setText(brightnessSetting.getBrightness() + "%");
                brightnessSeekBar.setProgress(brightnessSetting.getBrightness());
            }

            timeoutItem.setEditable(editable);
            timeoutTab.setEnabled(editable);

            if (timeoutSetting != null)
            {
                timeoutItem.setChecked(timeoutSetting.isEnable());

                // A timeout of 60000 is index 2, so tab position 4 is selected.
                int index = indexOf(timeoutValues, timeoutSetting.getTimeout());
                timeoutTab.setSelectedIndex(index * 2);
            }

            sleepScheduleItem.setEditable(editable);

            scheduleIntervalTab.setEnabled(editable);
            scheduleDurationTab.setEnabled(editable);

            if (sleepScheduleSetting != null)
            {
                this.sleepScheduleItem.setChecked(sleepScheduleSetting.isEnabled());

                // Interval and connect time are looked up separately, each in its own array. An
                // interval of one DateFormatter hour is index 3, so tab position 6 is selected.
                int index = indexOf(scheduleIntervalValues, sleepScheduleSetting.getInterval());
                this.scheduleIntervalTab.setSelectedIndex(index * 2);

                index = indexOf(scheduleDurationValues, sleepScheduleSetting.getConnectTime());
                scheduleDurationTab.setSelectedIndex(index * 2);
            }

            nightScheduleItem.setEditable(editable);
            // Both night sliders are enabled here whatever the editable flag. Their listeners roll
            // back to the progress at touch start when a drag is rejected.
            endTimeSeekBar.setEnabled(true);
            startTimeSeekBar.setEnabled(true);
            nightDelayTab.setEnabled(editable);

            if (nightScheduleSetting != null)
            {
                nightScheduleItem.setChecked(nightScheduleSetting.isEnabled());

                // times are stored in minutes, the seek bars step in half hours
                int time = nightScheduleSetting.getNightStart();

                // A night start of 1350 minutes is passed to the formatter as 1350 * 60 * 1000 =
                // 81000000 milliseconds and sets the slider to 1350 / 30 = 45. Integer division
                // truncates, so 1345 minutes also lands on step 45.
                startTimeText.setText(DateFormatter.formatTime(time * 60 * 1000));
                startTimeSeekBar.setProgress(time / 30);

                time = nightScheduleSetting.getNightEnd();

                endTimeText.setText(DateFormatter.formatTime(time * 60 * 1000));
                endTimeSeekBar.setProgress(time / 30);

                // A delay of three DateFormatter hours is index 2, which selects tab position 4.
                int index = indexOf(nightDelayValues, nightScheduleSetting.getDelay());
                nightDelayTab.setSelectedIndex(index * 2);
            }
        }
    }

    /**
     * Finds every item, detail view, seek bar and tab in the layout that onCreate set, and wires
     * their listeners. Each item gets its detail view as tag view, this activity as its check
     * listener and editModeListener for edit requests. Each tab gets its own value listener plus
     * the same editModeListener. This must run after setContentView and after scrollView is found.
     */
    private void bindViews()
    {
        screenActionItem = (AdvancedSettingItemView) findViewById(R.id.screen_action);
        screenActionDetail = findViewById(R.id.screen_action_detail);
        screenActionItem.setTagView(screenActionDetail);
        screenActionItem.setCheckedChangeListener(this);
        screenActionItem.setOnToEditModeClickListener(editModeListener);

        timeoutItem = (AdvancedSettingItemView) findViewById(R.id.timeout);
        timeoutDetail = findViewById(R.id.timeout_detail);
        timeoutItem.setTagView(timeoutDetail);
        timeoutItem.setCheckedChangeListener(this);
        timeoutItem.setOnToEditModeClickListener(editModeListener);

        timeoutTab = (TabController) findViewById(R.id.timeout_tab);
        timeoutTab.setOnTabChangeListener(timeoutTabListener);
        timeoutTab.setOnToEditModeClickListener(editModeListener);

        lowBatteryItem = (AdvancedSettingItemView) findViewById(R.id.low_battery);
        lowBatteryDetail = findViewById(R.id.low_battery_detail);
        lowBatteryItem.setTagView(lowBatteryDetail);
        lowBatteryItem.setCheckedChangeListener(this);
        lowBatteryItem.setOnToEditModeClickListener(editModeListener);

        lowBatterySeekBar = (SeekBar) findViewById(R.id.low_battery_seekbar);
        // Range 0 to 100. The progress is stored unchanged as the low battery threshold and shown
        // with a % sign.
        lowBatterySeekBar.setMax(100);
        lowBatterySeekBar.setOnSeekBarChangeListener(lowBatteryProgressListener);
        batteryThresholdText = (TextView) findViewById(R.id.battery_threshold_text);

        trafficItem = (AdvancedSettingItemView) findViewById(R.id.traffic);
        trafficDetail = findViewById(R.id.traffic_detail);
        trafficItem.setTagView(trafficDetail);
        trafficItem.setCheckedChangeListener(this);
        trafficItem.setOnToEditModeClickListener(editModeListener);

        trafficThresholdTab = (TabController) findViewById(R.id.traffic_threshold_tab);
        trafficThresholdTab.setOnTabChangeListener(trafficTabListener);
        trafficThresholdTab.setOnToEditModeClickListener(editModeListener);

        wifiItem = (AdvancedSettingItemView) findViewById(R.id.wifi);
        wifiDetail = findViewById(R.id.wifi_detail);
        wifiItem.setTagView(wifiDetail);
        wifiItem.setCheckedChangeListener(this);
        wifiItem.setOnToEditModeClickListener(editModeListener);

        mobileDataItem = (AdvancedSettingItemView) findViewById(R.id.mobiledata);
        mobileDataDetail = findViewById(R.id.mobiledata_detail);
        mobileDataItem.setTagView(mobileDataDetail);
        mobileDataItem.setCheckedChangeListener(this);
        mobileDataItem.setOnToEditModeClickListener(editModeListener);

        autoSyncItem = (AdvancedSettingItemView) findViewById(R.id.autosync);
        autoSyncDetail = findViewById(R.id.autosync_detail);
        autoSyncItem.setTagView(autoSyncDetail);
        autoSyncItem.setCheckedChangeListener(this);
        autoSyncItem.setOnToEditModeClickListener(editModeListener);

        bluetoothItem = (AdvancedSettingItemView) findViewById(R.id.bluetooth);
        bluetoothDetail = findViewById(R.id.bluetooth_detail);
        bluetoothItem.setTagView(bluetoothDetail);
        bluetoothItem.setCheckedChangeListener(this);
        bluetoothItem.setOnToEditModeClickListener(editModeListener);

        // item with subitems
        sleepScheduleItem = (AdvancedSettingItemView) findViewById(R.id.sleepschedule);
        // The sleep schedule item has two tabs under its detail view, interval and duration, and
        // both follow its switch in onCheckedChanged.
        sleepScheduleDetail = findViewById(R.id.sleepschedule_detail);
        sleepScheduleItem.setTagView(sleepScheduleDetail);
        sleepScheduleItem.setCheckedChangeListener(this);
        sleepScheduleItem.setOnToEditModeClickListener(editModeListener);

        scheduleIntervalTab = (TabController) findViewById(R.id.schedule_interval_tab);
        scheduleIntervalTab.setOnTabChangeListener(scheduleIntervalTabListener);
        scheduleIntervalTab.setOnToEditModeClickListener(editModeListener);

        scheduleDurationTab = (TabController) findViewById(R.id.schedule_duraiton_tab);
        scheduleDurationTab.setOnTabChangeListener(scheduleDurationTabListener);
        scheduleDurationTab.setOnToEditModeClickListener(editModeListener);

        nightScheduleItem = (AdvancedSettingItemView) findViewById(R.id.nightschedule);
        nightScheduleDetail = findViewById(R.id.nightschedule_detail);
        nightScheduleItem.setTagView(nightScheduleDetail);
        nightScheduleItem.setCheckedChangeListener(this);
        // The night schedule item is the only one that receives the scroll view.
        nightScheduleItem.setScrollView(scrollView);
        nightScheduleItem.setOnToEditModeClickListener(editModeListener);

        startTimeSeekBar = (SeekBar) findViewById(R.id.seek_bar_start_time);
        startTimeText = (TextView) findViewById(R.id.start_time_text);
        // 47 is the highest of 48 half-hour steps. Progress 0 is minute 0 and progress 47 is
        // minute 1410, the last half hour before midnight.
        startTimeSeekBar.setMax(47);
        startTimeSeekBar.setOnSeekBarChangeListener(startTimeProgressListener);

        endTimeSeekBar = (SeekBar) findViewById(R.id.seek_bar_end_time);
        endTimeText = (TextView) findViewById(R.id.end_time_text);
        endTimeSeekBar.setMax(47);
        endTimeSeekBar.setOnSeekBarChangeListener(endTimeProgressListener);

        nightDelayTab = (TabController) findViewById(R.id.night_schedule_delay_time_tab);
        nightDelayTab.setOnTabChangeListener(nightDelayTabListener);
        nightDelayTab.setOnToEditModeClickListener(editModeListener);

        brightnessItem = (AdvancedSettingItemView) findViewById(R.id.brightness);
        brightnessDetail = findViewById(R.id.brightness_detail);
        brightnessItem.setTagView(brightnessDetail);
        brightnessItem.setCheckedChangeListener(this);
        brightnessItem.setOnToEditModeClickListener(editModeListener);

        brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
        // Same 0 to 100 range as the low battery slider. The progress is stored unchanged as the
        // brightness and labelled with %.
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessProgressListener);
        brightnessThresholdText = (TextView) findViewById(R.id.brightness_threshold_text);
    }

    /**
     * Copies the slider into the threshold label on every change, but writes the action only when
     * a drag ends. In a read-only mode it resets the slider to the stored threshold and opens the
     * change-mode dialog. Otherwise the final progress becomes the action's threshold.
     */
    private final SeekBar.OnSeekBarChangeListener   lowBatteryProgressListener   = new SeekBar.OnSeekBarChangeListener(){

                                                                                      public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
                                                                                      {
                                                                                          // SeekBar also calls this for setProgress from code,
                                                                                          // so the values applyMode sets and the rollback
                                                                                          // below both refresh the label.
                                                                                          batteryThresholdText.setText(String.valueOf(value) + "%");
                                                                                      }

                                                                                      public void onStartTrackingTouch(SeekBar seekBar)
                                                                                      {
                                                                                      }

                                                                                      public void onStopTrackingTouch(SeekBar seekBar)
                                                                                      {
                                                                                          if (!editable)
                                                                                          {
                                                                                              // Do not allow to modify; a mode without the action goes back
                                                                                              // to the bar's unset 0.
                                                                                              seekBar.setProgress(lowBatteryAction != null ? lowBatteryAction.getThreshold() : 0);
                                                                                              showChangeModeDialog();
                                                                                          }
                                                                                          else
                                                                                          {
                                                                                              // Progress is 0 to 100 because of setMax in
                                                                                              // bindViews. It is written unchanged, so a drag to
                                                                                              // 15 stores threshold 15, and nothing is stored when
                                                                                              // the mode has no low battery action.
                                                                                              int progress = seekBar.getProgress();

                                                                                              if (lowBatteryAction != null)
                                                                                              {
                                                                                                  lowBatteryAction.setThreshold(progress);
                                                                                              }
                                                                                          }
                                                                                      }

                                                                                  };

    /**
     * Same pattern as the low battery listener: the label follows every change, and the brightness
     * option changes only when an editable mode's drag ends.
     */
    private SeekBar.OnSeekBarChangeListener         brightnessProgressListener    = new SeekBar.OnSeekBarChangeListener(){

                                                                                      public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
                                                                                      {
                                                                                          brightnessThresholdText.setText(String.valueOf(value) + "%");
                                                                                      }

                                                                                      public void onStartTrackingTouch(SeekBar seekBar)
                                                                                      {
                                                                                      }

                                                                                      public void onStopTrackingTouch(SeekBar seekBar)
                                                                                      {
                                                                                          if (!editable)
                                                                                          {
                                                                                              // Do not allow to modify; a mode without the option goes back
                                                                                              // to the bar's unset 0.
                                                                                              seekBar.setProgress(brightnessSetting != null ? brightnessSetting.getBrightness() : 0);
                                                                                              showChangeModeDialog();
                                                                                          }
                                                                                          else
                                                                                          {
                                                                                              int progress = seekBar.getProgress();

                                                                                              if (brightnessSetting != null)
                                                                                              {
                                                                                                  // The slider's 0 to 100 value is stored directly as
                                                                                                  // the brightness, matching the % label.
                                                                                                  brightnessSetting.setBrightness(progress);
                                                                                              }
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Unlike the low battery and brightness listeners, this one records the progress when the
     * touch starts and restores that value on rejection, so its rollback does not read the night
     * action.
     */
    private SeekBar.OnSeekBarChangeListener         startTimeProgressListener     = new SeekBar.OnSeekBarChangeListener(){
                                                                                      // Progress when the current touch began. It is set
                                                                                      // in onStartTrackingTouch and read in
                                                                                      // onStopTrackingTouch.
                                                                                      private int lastProgress;

                                                                                      public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
                                                                                      {
                                                                                          // Progress 45 becomes 45 * 30 * 60 * 1000 = 81000000
                                                                                          // milliseconds. The largest, 47, gives 84600000,
                                                                                          // well within int range.
                                                                                          startTimeText.setText(DateFormatter.formatTime(value * 30 * 60 * 1000));
                                                                                      }

                                                                                      public void onStartTrackingTouch(SeekBar seekBar)
                                                                                      {
                                                                                          lastProgress = seekBar.getProgress();
                                                                                      }

                                                                                      public void onStopTrackingTouch(SeekBar seekBar)
                                                                                      {
                                                                                          if(!editable)
                                                                                          {
                                                                                              seekBar.setProgress(lastProgress);
                                                                                              showChangeModeDialog();
                                                                                          }
                                                                                          else
                                                                                          {
                                                                                              // Converts half-hour steps back to minutes, the unit
                                                                                              // applyMode reads back. Progress 13 stores 390.
                                                                                              int start = seekBar.getProgress() * 30;
    
                                                                                              if (nightScheduleSetting != null)
                                                                                              {
                                                                                                  nightScheduleSetting.setNightStart(start);
                                                                                              }
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Works like startTimeProgressListener, but for the night end time. The two sliders are
     * independent, and this code does not relate the end time to the start time.
     */
    private SeekBar.OnSeekBarChangeListener         endTimeProgressListener       = new SeekBar.OnSeekBarChangeListener(){
                                                                                      private int lastProgress;

                                                                                      public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
                                                                                      {
                                                                                          endTimeText.setText(DateFormatter.formatTime(value * 30 * 60 * 1000));
                                                                                      }

                                                                                      public void onStartTrackingTouch(SeekBar seekBar)
                                                                                      {
                                                                                          lastProgress = seekBar.getProgress();
                                                                                      }

                                                                                      public void onStopTrackingTouch(SeekBar seekBar)
                                                                                      {
                                                                                          if(!editable)
                                                                                          {
                                                                                              seekBar.setProgress(lastProgress);
                                                                                              showChangeModeDialog();
                                                                                          }
                                                                                          else
                                                                                          {
                                                                                              // Same step-to-minute conversion as the start
                                                                                              // slider: progress 14 stores 420.
                                                                                              int end = seekBar.getProgress() * 30;
    
                                                                                              if (nightScheduleSetting != null)
                                                                                              {
                                                                                                  nightScheduleSetting.setNightEnd(end);
                                                                                              }
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Splits the chosen "traffic/time" entry at the slash, parses the left part as a long traffic
     * value and the right part as an int time. Position 4 gives index 2, so traffic 102400 and
     * time 30000.
     */
    private ValueChangeListener                     trafficTabListener            = new ValueChangeListener(){
                                                                                      public void onValueSelected(int index, int id)
                                                                                      {
                                                                                          // Integer division maps both positions 2k and 2k+1
                                                                                          // to index k. The range check below drops any result
                                                                                          // outside the array.
                                                                                          index = index / 2;

                                                                                          if (index >= 0 && index < trafficThresholdValues.length)
                                                                                          {
                                                                                              String[] trafficItems = trafficThresholdValues[index].split("/");

                                                                                              if (trafficSetting != null)
                                                                                              {
                                                                                                  trafficSetting.setTraffic(Long.parseLong(trafficItems[0]));
                                                                                                  trafficSetting.setTime(Integer.parseInt(trafficItems[1]));
                                                                                              }
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Writes the chosen timeout to the setting. Position 6 gives index 3, which is 120000.
     * Positions past the array are ignored.
     */
    private ValueChangeListener                     timeoutTabListener            = new ValueChangeListener(){

                                                                                      public void onValueSelected(int index, int id)
                                                                                      {
                                                                                          index = index / 2;

                                                                                          if (index >= 0 && index < timeoutValues.length)
                                                                                          {
                                                                                              int value = timeoutValues[index];

                                                                                              if (timeoutSetting != null)
                                                                                              {
                                                                                                  timeoutSetting.setTimeout(value);
                                                                                              }
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Shared by every item and every tab. Its only response to an edit request is the change-mode
     * dialog.
     */
    private EditModeListener editModeListener = new EditModeListener(){

                                                                                      public void onEditRequested()
                                                                                      {
                                                                                          showChangeModeDialog();
                                                                                      }

                                                                                  };

    /**
     * Writes the chosen interval to the sleep schedule action. Position 0 gives five DateFormatter
     * minutes.
     */
    private ValueChangeListener                     scheduleIntervalTabListener   = new ValueChangeListener(){

                                                                                      public void onValueSelected(int index, int id)
                                                                                      {
                                                                                          index = index / 2;

                                                                                          if (index >= 0 && index < scheduleIntervalValues.length)
                                                                                          {
                                                                                              if (sleepScheduleSetting != null)
                                                                                              {
                                                                                                  sleepScheduleSetting.setInterval(scheduleIntervalValues[index]);
                                                                                              }
                                                                                          }
                                                                                      }

                                                                                  };

    /**
     * Writes the chosen connect time to the sleep schedule action. Position 2 gives index 1, which
     * is 30000.
     */
    private ValueChangeListener                     scheduleDurationTabListener   = new ValueChangeListener(){

                                                                                      public void onValueSelected(int index, int id)
                                                                                      {
                                                                                          index = index / 2;

                                                                                          if (index >= 0 && index < scheduleDurationValues.length)
                                                                                          {
                                                                                              if (sleepScheduleSetting != null)
                                                                                              {
                                                                                                  sleepScheduleSetting.setConnectTime(scheduleDurationValues[index]);
                                                                                              }
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Writes the chosen delay to the night action. Position 6 gives index 3, four DateFormatter
     * hours.
     */
    private ValueChangeListener                     nightDelayTabListener         = new ValueChangeListener(){

                                                                                      public void onValueSelected(int index, int id)
                                                                                      {
                                                                                          index = index / 2;

                                                                                          if (index >= 0 && index < nightDelayValues.length)
                                                                                          {
                                                                                              if (nightScheduleSetting != null)
                                                                                              {
                                                                                                  nightScheduleSetting.setDelay(nightDelayValues[index]);
                                                                                              }
                                                                                          }
                                                                                      }
                                                                                  };

    /**
     * Order matters here: the layout is set before any view lookup, the views are bound before
     * values are applied, and the mode is resolved before the title and actions are filled. An id
     * that ModeDatabase cannot resolve closes the screen at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.advanced_setting);

        scrollView = (ScrollView)findViewById(R.id.scroll);

        bindViews();
        // A missing extra gives 0, which is passed to getMode like any other id.
        final int modeId = this.getIntent().getIntExtra("mode_id", 0);

        // When this is true and AppState.items is set, those items replace the mode's actions
        // before loadModeActions reads them. The screen then shows that list, not the one the
        // database returned.
        final boolean changemode = this.getIntent().getBooleanExtra("changesetting", false);
        
        mode = ModeDatabase.getInstance().getMode(modeId);

        if (mode == null)
        {
            finish();
            // Returning here skips the title and mode setup, which would otherwise use the null
            // mode.
            return;
        }
        else
        {
            if (AppState.items != null && changemode)
            {
                mode.setActions(AppState.items);
            }

            // The mode's type is stored in AppState.editedModeType before the views are filled.
            AppState.editedModeType = mode.getType();
        }

        initTitle(mode);
        // loadModeActions must come before applyMode, because applyMode only fills the widgets
        // whose fields are non-null.
        loadModeActions(mode);
        applyMode(mode);
    }

    /**
     * Builds a new ConfirmDialog on each call and gives the cancel and confirm buttons separate
     * ModeSwitchListener instances for this activity. It is reached from every rejected seek bar
     * drag and every edit request.
     */
    public void showChangeModeDialog()
    {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.change_advanced_mode_title);
        dialog.setMessage(R.string.change_advanced_mode_content);
        dialog.setNegativeButton(R.string.btn_cancel, new ModeSwitchListener(this));
        dialog.setPositiveButton(R.string.btn_confirm, new ModeSwitchListener(this));
        dialog.show();

    }

    /**
     * Dispatches on the item's view id. The detail view, plus any slider or tabs under that item,
     * follows the switch, and the matching action or option, when loaded, gets the same enabled
     * flag. Other ids fall to default and change nothing.
     */
    @Override
    public void onCheckedChanged(AdvancedSettingItemView itemView, boolean checked)
    {
        switch (itemView.getId())
        {
        case R.id.screen_action:
            screenActionDetail.setEnabled(checked);

            if (screenActionSetting != null)
            {
                screenActionSetting.setEnabled(checked);
            }

            break;

        case R.id.low_battery:
            // Here the slider follows the switch, while applyMode enables it whatever the flag.
            lowBatteryDetail.setEnabled(checked);
            this.lowBatterySeekBar.setEnabled(checked);

            if (lowBatteryAction != null)
            {
                lowBatteryAction.setEnabled(checked);

            }

            break;

        case R.id.traffic:
            trafficDetail.setEnabled(checked);
            trafficThresholdTab.setEnabled(checked);

            if (trafficSetting != null)
            {
                trafficSetting.setEnabled(checked);

            }

            break;

        case R.id.wifi:
            wifiDetail.setEnabled(checked);

            if (wifiSetting != null)
            {
                wifiSetting.setEnable(checked);

            }

            break;

        case R.id.bluetooth:
            bluetoothDetail.setEnabled(checked);

            if (bluetoothSetting != null)
            {
                bluetoothSetting.setEnable(checked);

            }

            break;

        case R.id.mobiledata:
            mobileDataDetail.setEnabled(checked);

            if (mobileDataSetting != null)
            {
                mobileDataSetting.setEnable(checked);

            }

            break;

        case R.id.autosync:
            autoSyncDetail.setEnabled(checked);

            if (autoSyncSetting != null)
            {
                autoSyncSetting.setEnable(checked);

            }

            break;

        case R.id.brightness:
            brightnessDetail.setEnabled(checked);
            brightnessSeekBar.setEnabled(checked);

            if (brightnessSetting != null)
            {
                brightnessSetting.setEnable(checked);

            }

            break;

        case R.id.timeout:
            timeoutDetail.setEnabled(checked);
            timeoutTab.setEnabled(checked);

            if (timeoutSetting != null)
            {
                timeoutSetting.setEnable(checked);

            }

            break;

        case R.id.sleepschedule:
            sleepScheduleDetail.setEnabled(checked);
            scheduleIntervalTab.setEnabled(checked);
            scheduleDurationTab.setEnabled(checked);

            if (sleepScheduleSetting != null)
            {
                sleepScheduleSetting.setEnabled(checked);

            }

            break;

        case R.id.nightschedule:
            // The night schedule item has the most dependents: both time sliders and the delay tab
            // follow its switch.
            nightScheduleDetail.setEnabled(checked);
            this.endTimeSeekBar.setEnabled(checked);
            startTimeSeekBar.setEnabled(checked);
            nightDelayTab.setEnabled(checked);

            if (nightScheduleSetting != null)
            {
                nightScheduleSetting.setEnabled(checked);

            }

            break;

        default:
            break;
        }
    }

    /**
     * 10 is also the result code this screen sets after saving, so a result of 10 from an activity
     * started by this one closes this screen too. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 10)
        {
            this.finish();
        }
    }

    /**
     * Cancel closes without setting a result and without saving. Save writes the mode to the
     * database only when it is editable. In either case it records the previous selection, calls
     * restoreNightMode on ModeCenter, selects this mode and applies it, then returns result 10.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_cancel:
            finish();
            break;

        case R.id.btn_save:

            if (mode != null)
            {

                if (mode.isEditable())
                {
                    ModeDatabase.getInstance().saveMode(mode);
                }

                // The old selection must be read and stored before setSelectedMode overwrites it
                // two lines below.
                Settings2.setPreSelectedMode(Settings2.getSelectedMode());
                ModeCenter.getInstance().restoreNightMode();
                Settings2.setSelectedMode(mode.getModeId());
                // Applies the mode object held here, with the edits from this screen, whether or
                // not it was written to the database above.
                ModeCenter.getInstance().setMode(mode, true);
            }
            // Result 10 is set even when mode is null, and it is the same code that
            // onActivityResult treats as a signal to finish.
            setResult(10);
            finish();
            break;

        default:
            break;
        }

    }

}
