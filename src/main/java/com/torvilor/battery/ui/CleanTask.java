package com.torvilor.battery.ui;

import android.os.AsyncTask;

import com.torvilor.battery.core.CoreManager;

import ikey.ayukyo.shengdian.R;

/**
 * Disables the clean button while cleaning runs in doInBackground; onCleanFinished gives it back
 * its count of ticked apps and its state, redraws the list and refreshes CoreManager.
 */
class CleanTask extends AsyncTask<Void, Void, Void> {

	final OptimizeAppActivity activity;

	CleanTask(OptimizeAppActivity ctx) {
		activity = ctx;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return cleanInBackground(params);
	}
	
	protected Void cleanInBackground(Void... params) {
		activity.processCleaner.clean(false);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onCleanFinished(result);
	}
	
	protected void onCleanFinished(Void result) {
		activity.onSelectionChanged();
		activity.listAdapter.notifyDataSetChanged();

		CoreManager.getInstance().refresh();
	}

	@Override
	protected void onPreExecute() {
		activity.cleanButton.setText(R.string.cleanning);
		activity.cleanButton.setEnabled(false);
	}

}
