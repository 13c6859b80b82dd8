package com.torvilor.battery.ui;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.a.c;

/**
 * Base for app screens. Subclasses overriding onPause or onResume must call super to keep c.a and
 * c.b paired.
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
    	c.a(this);
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	c.b(this);
	}
}
