/*
 * Lists how long the remaining battery would last for each of fifteen fixed entries. While the
 * screen is resumed it listens to DeviceMonitor. Each battery change takes the level, asks
 * BatteryRecord for the total remaining minutes, scales a fixed base time per entry by that total,
 * formats the results and sets a new adapter on the ListView. The title bar's left button closes
 * the screen with a scale-down transition.
 */
package com.torvilor.battery.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torvilor.battery.core.BatteryListener;
import com.torvilor.battery.core.DeviceMonitor;
import com.torvilor.battery.record.BatteryRecord;
import com.torvilor.battery.model.BatteryStatus;
import com.torvilor.battery.ui.view.TitleButtonListener;
import com.torvilor.battery.ui.view.TitleView;

import ikey.ayukyo.shengdian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电量可用时间.
 */
public class BatteryAvailableActivity extends BaseActivity implements BatteryListener,
        TitleButtonListener {
    private ListView listView;

    /**
     * icons, titleIds and baseMinutes are parallel arrays read by the same index, so they must
     * keep the same length and order; results is sized by titleIds and items by icons. Each row
     * map uses the keys icon, title and result that showItems binds to the row views.
     */
    private List buildItems(float minutes) {
        int[] icons = {R.drawable.call_2g, R.drawable.call_3g, R.drawable.internet_3g,
                R.drawable.wifi_internet, R.drawable.play_movie, R.drawable.play_music, R.drawable.bluetooth,
                R.drawable.gps, R.drawable.game_3d, R.drawable.game_2d, R.drawable.reading,
                R.drawable.internet_movie, R.drawable.take_photos, R.drawable.voice, R.drawable.record_video};

        int[] titleIds = {R.string.call_2g, R.string.call_3g, R.string.internet_3g, R.string.wifi,
                R.string.movies, R.string.music, R.string.bluetooth, R.string.gps,
                R.string.game_3d, R.string.game_2d, R.string.reading, R.string.online_video,
                R.string.take_photos, R.string.voice_memos, R.string.record_video};

        float[] baseMinutes = {507f, 443.7f, 344.6f, 474.8f, 464.8f, 916.9f, 739.4f, 197.9f, 242.4f,
                296.2f, 739.4f, 359.2f, 270.1f, 633.9f, 252.1f};

        // 各项基准时长按总可用时间与 1500 分钟的比例缩放
        float timesFactor = minutes / 1500f;
        String results[] = new String[titleIds.length];
        // Example: 750 remaining minutes gives a factor of 0.5, so a base of 507 becomes 253.5
        // minutes, shown as 4h 13m.
        for (int i = 0; i < results.length; i++) {
            results[i] = formatTime(baseMinutes[i] * timesFactor);
        }

        List items = new ArrayList(icons.length);
        for (int i = 0; i < icons.length; i++) {
            Map item = new HashMap(3);
            item.put("icon", icons[i]);
            item.put("title", getString(titleIds[i]));
            item.put("result", results[i]);
            items.add(item);
        }
        return items;
    }

    private void showItems(int batteryLevel, boolean charging) {
        // BatteryRecord turns the level and charging flag into the total minutes that buildItems
        // scales; every call builds a fresh adapter.
        float minutes = BatteryRecord.estimateTotalRemaining(batteryLevel, charging);
        SimpleAdapter adapter = new SimpleAdapter(this, buildItems(minutes), R.layout.battery_info_item,
                new String[]{"icon", "title", "result"}, new int[]{R.id.icon, R.id.title, R.id.result});
        listView.setAdapter(adapter);
    }

    /**
     * Truncates rather than rounds. 253.5 gives 4 hours and 13 minutes, "4h 13m"; an exact 120
     * gives "2h " with no minutes part; anything under one minute, including 0, gives "0m".
     */
    private String formatTime(float minutes) {
        int hour = (int) (minutes / 60f);
        int min = (int) (minutes % 60);
        StringBuilder sb = new StringBuilder();
        if (hour > 0) sb.append(hour).append("h ");
        if (min > 0 || hour <= 0) sb.append(min).append("m");
        return sb.toString();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the scale-down animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.activity_scale_down_enter, R.anim.activity_scale_down_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available);
        listView = (ListView) findViewById(R.id.available_list);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.battery_available_title);
        titleView.setLeftIcon(R.drawable.title_back_normal);
        titleView.setTitleButtonClickListener(this);
    }

    @Override
    public void onBatteryChanged(BatteryStatus battery) {
        // Rebuilds the whole list from the new level, with charging passed as false.
        showItems(battery.level, false);
    }

    @Override
    public void onLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the add in onResume, so the list updates only while the screen is in the
        // foreground.
        DeviceMonitor.getInstance().removeBatteryListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceMonitor.getInstance().addBatteryListener(this);
    }

    @Override
    public void onRightButtonClick(View v) {

    }

    @Override
    public boolean shouldNotifyOnChange() {
        return true;
    }
}
