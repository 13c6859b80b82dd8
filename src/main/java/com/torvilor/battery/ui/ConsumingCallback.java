/*
 * Collects the sippers that arrive one by one as parcelled bytes between calls to onComplete, then
 * hands the list to the fragment's handler as message 2.
 */
package com.torvilor.battery.ui;

import android.os.Message;
import android.os.Parcel;

import com.common.log.Logger;
import com.torvilor.battery.ipc.BatterySipper;
import com.torvilor.battery.ipc.ConsumingCallbackStub;

import java.util.ArrayList;
import java.util.List;

class ConsumingCallback extends ConsumingCallbackStub {

	final RankFragment fragment;
	
	private List sippers;

	ConsumingCallback(RankFragment f) {
		fragment = f;
	}

	private BatterySipper parseSipper(byte[] data) {
		Parcel p = Parcel.obtain();
		// Rewinding to position 0 after unmarshall is needed, or reading would start at the end of
		// the data.
		p.unmarshall(data, 0, data.length);
		p.setDataPosition(0);
		BatterySipper bs = (BatterySipper) BatterySipper.CREATOR.createFromParcel(p);
		p.recycle();
		return bs;
	}

	@Override
	public void onComplete(boolean cancel) {
		Message message = fragment.handler.obtainMessage(2);
		// A cancelled run sends null, and so does a run with no data, since the list is only
		// created on the first item; setSippers treats null as empty.
		message.obj = cancel ? null : sippers;
		message.sendToTarget();
		// Reset so the next run starts a fresh list.
		sippers = null;
	}

	@Override
	public void onSipperData(byte[] data) {
		if (sippers == null) {
			sippers = new ArrayList();
		}

		try {
			BatterySipper sipper = parseSipper(data);
			if (sipper != null) {
				sippers.add(sipper);
			}
		} catch (Exception e) {
			Logger.error("RankFragment", "getBatterySipper()", e);
		}
	}
}
