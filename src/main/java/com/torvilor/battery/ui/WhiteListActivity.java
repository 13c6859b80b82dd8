/*
 * Lets the user pick which installed apps go on the white list. onCreate binds the views and
 * starts a LoadAppsTask, which fills apps and sets the list adapter. Tapping a row flips that
 * app's selected flag in memory only. The save button writes the package names of all selected
 * apps through AppManager and returns RESULT_OK with their count. Back and cancel return
 * RESULT_CANCELED without saving.
 */
package com.torvilor.battery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvilor.battery.core.AppManager;
import com.torvilor.battery.model.AppInfo;
import com.torvilor.battery.ui.view.TitleButtonListener;
import com.torvilor.battery.ui.view.TitleView;

import ikey.ayukyo.shengdian.R;

import java.util.ArrayList;
import java.util.List;

public class WhiteListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Null until LoadAppsTask delivers its result.
	 */
	List apps;
	ListView listView;
	LayoutInflater inflater;
	View loadingView;
	View infoView;
	/**
	 * Non-null only while a load task is running, because the task clears it when it finishes or
	 * is cancelled.
	 */
	LoadAppsTask loadTask;
	
	private TitleView titleView;
	private ImageView leftImage;
	
	/**
	 * Only the left title button acts, closing the screen as cancelled.
	 */
	private TitleButtonListener titleListener = new TitleButtonListener() {
		
		@Override
		public void onRightButtonClick(View v) {
		}
		
		@Override
		public void onLeftButtonClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}
	};	  

	@Override
	public void finish() {
		super.finish();
		// Every exit path goes through finish, so they all use the same scale-down animation.
		overridePendingTransition(R.anim.activity_scale_down_enter,
				R.anim.activity_scale_down_exit);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_save:
			// 保存编辑，返回
			SelectionFilter filter = new SelectionFilter(this);
			// If the load has not finished, there is nothing to save, and the result is cancelled.
			if (apps != null) {
				List newapps = new ArrayList();
				for (Object o : apps) {
					AppInfo appItem = (AppInfo) o;
					if (filter.isChecked(appItem)) {
						// Only package names are kept, so the saved list holds strings, not
						// AppInfo objects.
						newapps.add(appItem.packageName);
					}
				}


				AppManager.getInstance().saveWhiteList(newapps);
				
				Intent intent = getIntent();
				// The count goes back to the caller on the launching intent.
				if(intent!=null){
					// With one app checked out of ten, the extra is 1.
					intent.putExtra("extra_white_list_count",newapps.size());
				}
				
				setResult(RESULT_OK, intent);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
			break;
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_white_list);
		
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setTitleButtonClickListener(titleListener);
		titleView.findViewById(R.id.title_left_btn).setVisibility(View.VISIBLE);
		leftImage = (ImageView) titleView.findViewById(R.id.title_left_img);
		leftImage.setImageResource(R.drawable.title_back_normal);
		TextView tv = (TextView) findViewById(R.id.title_txt);
		tv.setText(R.string.white_apps);

		inflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.list_view);
		loadingView = findViewById(R.id.loading_info);
		infoView = findViewById(R.id.btn_info);
		// The task reads loadingView, infoView and listView, so it is started only after those
		// fields are set.
		loadTask = new LoadAppsTask(this);
		loadTask.execute(new Void[0]);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels a load still in progress so it does not touch the views after the screen is
		// destroyed.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		if (adapter == null)
			return;
		if (!(adapter instanceof WhiteListAdapter))
			return;
		WhiteListAdapter sAdapter = (WhiteListAdapter) adapter;
		// Ignores positions outside the adapter, such as header or footer rows.
		if (position < 0 || position >= sAdapter.getCount())
			return;
		AppInfo app = sAdapter.getAppItem(position);
		// The change lives only in the AppInfo object until save. Redrawing the list refreshes the
		// check icon.
		app.selected = !app.selected;
		sAdapter.notifyDataSetChanged();
	}
	


}
