package com.torvilor.battery.ui;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Base for app screens. Subclasses overriding onPause or onResume must call super to keep
 * MobclickAgent.onPause and onResume paired.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// 清除窗口背景
        getWindow().setBackgroundDrawable(null);
    }
    
    // 友盟统计
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
	}
}
