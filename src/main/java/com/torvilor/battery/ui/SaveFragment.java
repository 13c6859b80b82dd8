/*
 * Main battery-saving screen. It shows the battery level, an estimated remaining time and a
 * pull-down list of battery details, and it drives a SaveController. onCreateView attaches a
 * MenuDrawer into the layout, and onActivityCreated then wires the title bar, drawer and header
 * and creates the controller. Between onResume and onPause the fragment gets BatteryStatus updates
 * from DeviceMonitor and save-state changes from the controller. Each battery update rebuilds the
 * details list, and when the level has changed it also redraws the level and the time estimate.
 * The views and the controller are dropped in onDestroyView and rebuilt in the next
 * onActivityCreated.
 */
package com.torvilor.battery.ui;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.common.log.Logger;
import com.torvilor.battery.core.BatteryListener;
import com.torvilor.battery.core.CoreManager;
import com.torvilor.battery.core.DeviceMonitor;
import com.torvilor.battery.record.BatteryRecord;
import com.torvilor.battery.model.BatteryStatus;
import com.torvilor.battery.ui.font.FontManager;
import com.torvilor.battery.ui.save.SaveController;
import com.torvilor.battery.ui.save.SaveState;
import com.torvilor.battery.ui.save.SaveStateCallback;
import com.torvilor.battery.ui.settings.SettingActivity;
import com.torvilor.battery.ui.view.BatteryView;
import com.torvilor.battery.ui.view.TitleButtonListener;
import com.torvilor.battery.ui.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ikey.ayukyo.shengdian.R;
import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class SaveFragment extends CachedAnimationFragment implements View.OnClickListener, BatteryListener, SaveStateCallback {

	private MenuDrawer drawer;
	private ViewGroup drawerContent;
	private BatteryView batteryView;
	private TextView tipsView;
	private TextView levelView;
	private ListView infoList;
	private SaveController controller;
	/**
	 * Holds the level that was last drawn. It is set to -1 after onResume to force a redraw, and
	 * it is also the level used when the save state changes.
	 */
	private int lastLevel;

	/**
	 * The drawer state listener checks this field for null before swapping its image, because
	 * onDestroyView clears it.
	 */
	ImageView arrowIcon;

	@Override
	public void disableSaving() {
		// Both this method and enableSaving need controller to be set, which is true only between
		// onActivityCreated and onDestroyView.
		controller.setActive(false);
	}

	@Override
	public void enableSaving() {
		controller.setActive(true);
		CoreManager.getInstance().refresh();
	}

	@Override
	public boolean shouldNotifyOnChange() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Logger.debug("SaveFragment", "#onCreateView()");
		View fragmentView = inflater.inflate(R.layout.main_fragment_save, container, false);

		LinearLayout bottomContainer = (LinearLayout) fragmentView.findViewById(R.id.bottom_container);

		// The drawer is attached to the hosting activity with its menu at the top, sliding behind
		// the content. It is then moved into bottom_container at full width and height.
		MenuDrawer menuDrawer = MenuDrawer.attach(getActivity(), 0, Position.TOP, MenuDrawer.Type.BEHIND);
		// setupDrawer finds the drawer later through this id, so the id must be set before the
		// view is returned.
		menuDrawer.setId(R.id.menu_drawer);
		menuDrawer.setTouchMode(2);
		menuDrawer.setContentView(R.layout.main_fragment_save_content);
		menuDrawer.setMenuView(R.layout.toggle_layout_bottom);
		menuDrawer.setInterceptTouchWhenOpen(false);
		menuDrawer.setOffsetMenuEnabled(false);

		bottomContainer.addView(menuDrawer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		return fragmentView;
	}

	@Override
	public void onBatteryChanged(BatteryStatus status) {
		// lastLevel is reset to -1 in onResume(), so the first update after it always redraws the level
		// and remaining time. Later updates redraw them only when the level changes.
		if (lastLevel != status.level) {
			updateBatteryLevel(status);
			showRemainingTime(status.level, true);
			lastLevel = status.level;
		}

		// The details list is rebuilt on every update, even when the level is unchanged, so
		// temperature, voltage and health stay current.
		showBatteryInfo(status);
		CoreManager.getInstance().refresh();
	}

	@Override
	public void onSaveStateChanged(SaveState state) {
		// Redraws the estimate using the last level received in onBatteryChanged.
		showRemainingTime(lastLevel, true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();

		// setupDrawer must run before setupHeader, because setupHeader reads the arrow, the list
		// and the handle from drawerContent, which setupDrawer assigns.
		setupTitleBar(view);
		setupDrawer(view);
		setupHeader(view);

		// The controller is created only here. onResume() and onPause() call it, and onDestroyView()
		// drops it.
		controller = new SaveController(view);
		controller.setMode(1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		drawer = null;
		drawerContent = null;
		arrowIcon = null;
		batteryView = null;
		tipsView = null;
		levelView = null;
		infoList = null;
		controller = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("SaveFragment", "#onResume()");
		// Makes the next onBatteryChanged treat the level as changed.
		lastLevel = -1;

		// Registered here and removed in onPause(), so updates reach this fragment only between the two.
		DeviceMonitor.getInstance().addBatteryListener(this);
		// This needs the controller that onActivityCreated creates. The refresh, start and
		// callback registration here are undone in onPause.
		controller.refresh();
		controller.start();
		controller.addCallback(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		DeviceMonitor.getInstance().removeBatteryListener(this);
		controller.stop();
		controller.removeCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_battery_tips:
				openBatteryAvailable();
				break;

			case R.id.toggle_handle:
				drawer.toggleMenu();
				break;

			case R.id.header_battery_btn:
				startActivity(new Intent(getActivity(), OptimizeActivity.class));
				getActivity().overridePendingTransition(R.anim.activity_scale_up_enter, R.anim.activity_scale_up_exit);
				break;
		}
	}

	private void openBatteryAvailable() {
		startActivity(new Intent(getActivity(), BatteryAvailableActivity.class));
		getActivity().overridePendingTransition(R.anim.activity_scale_up_enter, R.anim.activity_scale_up_exit);
	}

	private void showRemainingTime(int level, boolean remaining) {
		// The estimate is in minutes and is rounded up before it is split. For example, 125.3
		// becomes 126, giving hours = 2 (126 / 60 truncated) and mins = 6 (126 % 60). It is shown
		// as 2 and the hour unit, a space, then 6 and the minute unit.
		float minutes = BatteryRecord.estimateTotalRemaining(level, remaining);
		int hours = (int) (Math.ceil(minutes) / 60.0D);
		int mins = (int) (Math.ceil(minutes) % 60.0D);

		SpannableString hourString = new SpannableString(getText(R.string.short_hour));
		// Only the first character of each unit string gets the half size and the fixed colour, so
		// any further characters stay unstyled.
		hourString.setSpan(new RelativeSizeSpan(0.5F), 0, 1, 0);
		hourString.setSpan(new ForegroundColorSpan(-10658467), 0, 1, 0);

		CharSequence hourDisplay = TextUtils.concat("", String.valueOf(hours), hourString);
		SpannableString minString = new SpannableString(getText(R.string.short_min));
		minString.setSpan(new RelativeSizeSpan(0.5F), 0, 1, 0);
		minString.setSpan(new ForegroundColorSpan(-10658467), 0, 1, 0);

		CharSequence text = TextUtils.concat(hourDisplay, " ", String.valueOf(mins), minString);

		tipsView.setText(text);
	}

	private void setupTitleBar(View container) {
		TitleView title = (TitleView) container.findViewById(R.id.title_view);
		title.setTitle(R.string.app_name);
		title.setRightIcon(R.drawable.ic_settings);
		title.setTitleButtonClickListener(new TitleButtonListener() {
			@Override
			public void onLeftButtonClick(View btn) {
			}

			@Override
			public void onRightButtonClick(View btn) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_scale_up_enter, R.anim.activity_scale_up_exit);
			}
		});
	}

	// Expands the list to the full height of its items
	private void fitListHeight(ListView list) {
		ListAdapter listAdapter = list.getAdapter();

		// With no adapter set, the list height is left as it is.
		if (listAdapter != null) {
			int totalHeight = 0;
			int adapterCount = listAdapter.getCount();
			for (int i = 0; i < adapterCount; i++) {
				// Each row is built fresh, with no recycled view, only so that it can be measured.
				View listItem = listAdapter.getView(i, null, list);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = list.getLayoutParams();
			// Dividers sit only between rows. For example, five rows of 48 px with a 1 px divider
			// give 5*48 + 1*4 = 244 px.
			params.height = totalHeight + list.getDividerHeight() * (listAdapter.getCount() - 1);
			list.setLayoutParams(params);
		}
	}

	private void setupDrawer(View container) {
		drawer = (MenuDrawer) container.findViewById(R.id.menu_drawer);
		drawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
			@Override
			public void onDrawerSlide(float offset, int offsetPixels) {
			}

			@Override
			public void onDrawerStateChange(int oldState, int newState) {
				// States other than open and closed leave the arrow image unchanged.
				if (arrowIcon != null) {
					if (newState == MenuDrawer.STATE_OPEN) {
						arrowIcon.setImageResource(R.drawable.arrow_up);
					} else if (newState == MenuDrawer.STATE_CLOSED) {
						arrowIcon.setImageResource(R.drawable.arrow_bottom);
					}
				}
			}
		});

		// drawer_content lives in the content layout set on the drawer in onCreateView, so it is
		// looked up through the drawer.
		drawerContent = (ViewGroup) drawer.findViewById(R.id.drawer_content);
	}

	private void updateBatteryLevel(BatteryStatus status) {
		// Example: level 57 shows "57" followed by a half-size percent sign. At 100 the digits
		// themselves are also drawn at 0.8 size.
		batteryView.setProgress(status.level);

		SpannableString percentSign = new SpannableString("%");
		percentSign.setSpan(new RelativeSizeSpan(0.5F), 0, 1, 0);

		if (status.level == 100) {
			SpannableString fullLevel = new SpannableString("100");
			fullLevel.setSpan(new RelativeSizeSpan(0.8F), 0, 3, 0);
			levelView.setText(TextUtils.concat(fullLevel, percentSign));
			return;
		}

		levelView.setText(TextUtils.concat(String.valueOf(status.level), percentSign));
	}

	private void setupHeader(View container) {
		LinearLayout headerView = (LinearLayout) container.findViewById(R.id.header_battery_layout);
		headerView.setBackgroundResource(R.drawable.theme_deep_color);

		headerView.findViewById(R.id.header_battery_btn).setOnClickListener(this);

		batteryView = (BatteryView) headerView.findViewById(R.id.battery_view);
		batteryView.setBatteryFrame(getResources().getDrawable(R.drawable.battery_frame_save));

		tipsView = (TextView) headerView.findViewById(R.id.header_battery_tips);
		tipsView.setOnClickListener(this);

		levelView = (TextView) headerView.findViewById(R.id.battery_level);
		FontManager.getInstance().setFont(levelView, "Gotham-Medium.ttf");

		arrowIcon = (ImageView) drawerContent.findViewById(R.id.toggle_arrow);
		infoList = (ListView) drawerContent.findViewById(R.id.battery_info_list);

		drawerContent.findViewById(R.id.toggle_handle).setOnClickListener(this);
		batteryView.setOnClickListener(this);
	}

	private void showBatteryInfo(BatteryStatus status) {
		// A new SimpleAdapter is built on every update. The keys icon, title and result bind to
		// the icon, title and result views in that order, and the list height is then refit to the
		// new rows.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), buildInfoRows(status), R.layout.battery_info_item, new String[]{"icon", "title", "result"}, new int[]{
				  R.id.icon, R.id.title, R.id.result});
		infoList.setAdapter(adapter);
		fitListHeight(infoList);
	}

	private List buildInfoRows(BatteryStatus status) {
		// icons, titles and values are parallel arrays, where index i of each forms row i. All
		// three must keep the same order and length.
		int[] icons = new int[]{R.drawable.ic_health, R.drawable.ic_power, R.drawable.ic_current_power, R.drawable.ic_temperature, R.drawable.ic_voltage};
		int[] titles = new int[]{R.string.battery_info_health, R.string.battery_info_capacity, R.string.battery_info_level, R.string.battery_info_temperature, R.string.battery_info_voltage};

		BatteryRecord.getBatteryCapacity(getActivity());

		int storedCapacity = BatteryRecord.getStoredCapacity();

		CharSequence[] values = new CharSequence[icons.length];

		final String mAH = "mAh";

		values[0] = healthLabel(status);

		// With a stored capacity above 0, the rows show mAh. For example, 3000 at level 57 gives
		// (int)(3000*57*0.01) = 1710 mAh. Otherwise the rows fall back to "100%" and the level as
		// a percent.
		if (storedCapacity > 0) {
			values[1] = String.format("%d%s", storedCapacity, mAH);
			values[2] = String.format("%d%s", (int) (storedCapacity * status.level * 0.01F), mAH);
		} else {
			values[1] = "100%";
			values[2] = status.level + "%";
		}

		// Temperature is scaled by 0.1 and voltage by 0.001, so 312 shows 31.2°C and 3900 shows
		// 3.9V. Both are formatted with the default locale.
		values[3] = String.format("%.1f%s", status.temperature * 0.1F, "°C");
		values[4] = String.format("%.1f%s", status.voltage * 0.001F, "V");

		List dataSet = new ArrayList(icons.length);

		for (int i = 0; i < icons.length; i++) {
			// Each row is a map holding the same three keys the adapter binds.
			Map item = new HashMap(3);
			item.put("icon", icons[i]);
			item.put("title", getString(titles[i]));
			item.put("result", values[i]);
			dataSet.add(item);
		}

		return dataSet;
	}

	private CharSequence healthLabel(BatteryStatus status) {
		int labelId;

		// Any health value not listed here, such as unknown or an unspecified failure, shows the
		// unknown label.
		switch (status.health) {
			case BatteryManager.BATTERY_HEALTH_COLD:
				labelId = R.string.battery_health_cold;
				break;

			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				labelId = R.string.battery_health_overheat;
				break;

			case BatteryManager.BATTERY_HEALTH_GOOD:
				labelId = R.string.battery_health_good;
				break;

			case BatteryManager.BATTERY_HEALTH_DEAD:
				labelId = R.string.battery_health_dead;
				break;

			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				labelId = R.string.battery_health_over_voltage;
				break;

			default:
				labelId = R.string.battery_health_unknown;
		}
		return getString(labelId);
	}
}
