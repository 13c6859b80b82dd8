/*
 * Builds the white-list screen's app list in the background and hands it to WhiteListActivity.
 * onPreExecute shows the loading view. loadApps marks each user app as selected if its package is
 * in the saved white list and sorts selected apps first. onAppsLoaded then hides the loading view
 * and installs a WhiteListAdapter. The task writes the activity's loadTask, apps and view fields
 * directly, so the activity must have set those views before calling execute.
 */
package com.torvilor.battery.ui;

import android.os.AsyncTask;
import android.view.View;

import com.torvilor.battery.core.AppManager;
import com.torvilor.battery.model.AppInfo;

import java.util.Collections;
import java.util.List;
import java.util.Set;

class LoadAppsTask extends AsyncTask  {
	
	final WhiteListActivity activity;
	
	LoadAppsTask(WhiteListActivity activity) {
		this.activity = activity;
	}

	protected List loadApps(Void... params) {
        AppManager manager = AppManager.getInstance();
        Set whiteList = manager.getWhiteList();
        List allApps = manager.getUserAppInfos();
        // Every app's selected flag is rewritten from the saved white list, so the saved state
        // replaces any earlier toggles.
        for(AppInfo app : (List<AppInfo>) allApps){
            if(whiteList.contains(app.packageName)){
                app.selected = true;
            }else{
                app.selected = false;
            }
        }
        
        // Collections.sort is stable, so within the selected group and within the unselected group
        // the order from getUserAppInfos is kept.
        Collections.sort(allApps, new CheckedFirstComparator(activity));
        return allApps;
	}

	protected void onAppsLoaded(List result) {
		activity.loadingView.setVisibility(View.GONE);
		activity.infoView.setVisibility(View.VISIBLE);
		// Clears the reference so onDestroy does not cancel a task that has already finished.
		activity.loadTask = null;
		activity.apps = result;
		WhiteListAdapter adapter = new WhiteListAdapter(activity, result);
		activity.listView.setAdapter(adapter);

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadApps((Void[])params);
	}

	@Override
	protected void onCancelled() {
		// Runs instead of onPostExecute after cancel, so the list is never installed.
		activity.loadTask = null;
	}

	@Override
	protected void onPostExecute(Object result) {
		onAppsLoaded((List)result);
	}

	@Override
	protected void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.infoView.setVisibility(View.INVISIBLE);
	}
}
