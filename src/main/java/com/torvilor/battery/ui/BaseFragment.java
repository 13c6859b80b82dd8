package com.torvilor.battery.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps view and foreground state in flags that subclasses can check before touching their views.
 */
public class BaseFragment extends Fragment {
	protected boolean viewCreated = false;
	protected boolean resumed = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewCreated = true;
		// No view is returned here. Subclasses create it and must call super so viewCreated is
		// set.
		return null;
	}
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}
	
	@Override
	public void b() {
		super.b();
	}

	// 视图销毁
	@Override
	public void e() {
		super.e();
		viewCreated = false;
	}
	
	  
	  // 进入前台
	  @Override
	  public void l() {
			super.l();
			// Stays true until m() runs.
			resumed = true;
		}
		
		// 离开前台
		@Override
		public void m() {
			super.m();
			resumed = false;
		}


	
	@Override
	public void n() {
		super.n();
	}
	

}
