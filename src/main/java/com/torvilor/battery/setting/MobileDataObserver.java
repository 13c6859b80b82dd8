/*
 * Bridges ContentQueryMap updates to MobileDataSetting, calling notifyChanged(true) so listeners
 * receive is_anim set to true.
 */
package com.torvilor.battery.setting;

import java.util.Observable;
import java.util.Observer;

class MobileDataObserver implements Observer {
	final MobileDataSetting owner;

	MobileDataObserver(MobileDataSetting stateProvider) {
		owner = stateProvider;
	}

	@Override
	public void update(Observable os, Object data) {
		owner.notifyChanged(true);
	}
}
