/*
 * Counts today's charge records on a background thread, then writes them with today's month and
 * day into a ChargeFragment's text views on the main thread. doInBackground and onPostExecute only
 * forward to queryDailyCounts and applyDailyCounts, which share the five-slot result array.
 */
package com.torvilor.battery.ui;

import android.os.AsyncTask;

import com.base.init.AppContext;
import com.torvilor.battery.database.ChargeRecordDao;
import com.torvilor.battery.util.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DailyStatsTask extends AsyncTask<Integer, Void, Integer[]> {
    final ChargeFragment owner;

    public DailyStatsTask(ChargeFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * Result order is the over, full and normal counts for type codes 0, 1 and 2, then month and
     * day; the date key is today as yyyyMMdd.
     */
    protected Integer[] queryDailyCounts(Integer... params) {
        Calendar cal = Calendar.getInstance();

        // Calendar.MONTH counts from 0, so January becomes 1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        String date = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
        int overCharge = ChargeRecordDao.countRecords(AppContext.getContext(), date, String.valueOf(0));
        int fullCharge = ChargeRecordDao.countRecords(AppContext.getContext(), date, String.valueOf(1));
        int normalCharge = ChargeRecordDao.countRecords(AppContext.getContext(), date, String.valueOf(2));
        return new Integer[]{overCharge, fullCharge, normalCharge, month, day};
    }

    protected void applyDailyCounts(Integer[] result) {
        // Writes only while owner.viewCreated is true; otherwise the result is dropped.
        if (owner.viewCreated) {
            owner.overCountText.setText(String.valueOf(result[0]));
            owner.fullCountText.setText(String.valueOf(result[1]));
            owner.normalCountText.setText(String.valueOf(result[2]));
            owner.monthText.setText(DateFormatter.formatMonth(result[3]));
            owner.dayText.setText(String.valueOf(result[4]));
        }
    }

    @Override
    protected Integer[] doInBackground(Integer... params) {
        return queryDailyCounts(params);
    }

    @Override
    protected void onPostExecute(Integer[] result) {
        applyDailyCounts(result);
    }

    @Override
    protected void onPreExecute() {
    }
}
