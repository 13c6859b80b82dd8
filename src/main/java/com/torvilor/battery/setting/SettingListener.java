/*
 * Callback that receives the changed setting and a key-value map describing the change.
 */
package com.torvilor.battery.setting;

import java.util.Map;

public interface SettingListener {
	void onSettingChanged(ObservableSetting stateProvider, Map dataMap);
}
