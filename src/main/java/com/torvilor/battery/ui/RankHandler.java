/*
 * Runs the fragment's refresh steps by message code: 1 redraws, 2 installs the list and ends the
 * refresh, 3 starts a refresh, 4 ends one, and 5 logs a timeout and ends.
 */
package com.torvilor.battery.ui;

import android.os.Handler;
import android.os.Message;

import com.common.log.Logger;

import java.util.List;

class RankHandler extends Handler {

	final RankFragment fragment;

	RankHandler(RankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
		}
			break;

		case 2: {
			// The list is set before endRefresh so that hideLoading sees the new size when it
			// picks the empty view.
			fragment.setSippers((List) msg.obj);
			fragment.endRefresh();
			// The timeout is cancelled because the refresh is already over.
			removeMessages(5);
		}
			break;

		case 3: {
			fragment.startRefresh();
		}
			break;

		case 4: {
			removeMessages(5);
			fragment.endRefresh();
		}
			break;

		case 5: {
			Logger.warn("RankFragment", "timeout!");
			fragment.endRefresh();
		}
			break;

		default:
			break;

		}
	}
}
