/*
 * Shows a titled list of modes read from ModeDatabase and hands row taps to ModeItemClickListener.
 * That listener calls back into this fragment either to confirm a switch in a dialog or to open
 * the settings screen. When that screen returns with request code 10, the list is redrawn through
 * the adapter.
 */
package com.torvilor.battery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.common.log.Logger;
import com.torvilor.battery.database.ModeDatabase;
import com.torvilor.battery.ui.dialog.ConfirmDialog;
import com.torvilor.battery.ui.view.TitleView;

import java.util.List;

import ikey.ayukyo.shengdian.R;

public class ModeFragment extends BaseFragment {
    private final String TAG = "ModeFragment";
    private ListView listView;
    List modes;
    ModeAdapter modeAdapter;

    public ModeFragment() {
    }

    private void initTitle() {
        TitleView titleView;
        titleView = (TitleView) getView().findViewById(R.id.title_view);
        titleView.setTitle(getString(R.string.title_saving_mode));

    }

    void showSwitchDialog(int oldmode) {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle(R.string.normal_mode_switch_title);
        dialog.setMessage(R.string.normal_mode_switch_warnings);
        // Cancel and confirm each get their own ModeSelectListener holding the same oldmode; this
        // method does nothing more after showing the dialog.
        dialog.setNegativeButton(R.string.btn_cancel, new ModeSelectListener(this, oldmode));
        dialog.setPositiveButton(R.string.btn_confirm, new ModeSelectListener(this, oldmode));

        dialog.show();
    }

    private void initList() {
        listView = (ListView) getView().findViewById(R.id.list);
        modeAdapter = new ModeAdapter(this, this);
        listView.setAdapter(modeAdapter);
        listView.setOnItemClickListener(new ModeItemClickListener(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.main_fragment_mode, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is the one ModeItemClickListener starts the settings screen with; only
        // the adapter is notified, and modes is not read again.
        if (requestCode == 10) {
            if (modeAdapter != null) {
                modeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        // modes is filled before initList, so it is already set when the adapter is created, and
        // the log line below needs it non-null.
        modes = ModeDatabase.getInstance().getAllModes();
        initList();
        Logger.info(TAG, "Mode Size : " + modes.size());
    }
}
