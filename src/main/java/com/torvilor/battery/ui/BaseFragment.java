/*
 * Gives fragments two lifecycle flags that subclasses can read: viewCreated tracks whether the
 * view exists, and resumed tracks whether the fragment is in the foreground. Both flags are set in
 * the view and resume callbacks and cleared in their matching teardown callbacks.
 */
package com.torvilor.battery.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
	/**
	 * True from onCreateView until onDestroyView.
	 */
	protected boolean viewCreated = false;
	protected boolean resumed = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewCreated = true;
		// Returning null gives this base no view of its own, but viewCreated is still set true.
		return null;
	}
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	// 视图销毁
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared after super so subclasses can tell the view is gone once this returns.
		viewCreated = false;
	}
	
	  
	  // 进入前台
	  @Override
	  public void onResume() {
			super.onResume();
			// Stays true until onPause() runs.
			resumed = true;
		}
		
		// 离开前台
		@Override
		public void onPause() {
			super.onPause();
			resumed = false;
		}


	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

}
