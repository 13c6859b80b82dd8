/*
 * Wraps a BatterySipper with the label, icon and package name shown in the rank list. Construction
 * resolves them at once through the fragment, and run does the package lookup when the resolver
 * executes it.
 */
package com.torvilor.battery.ui;

import android.graphics.drawable.Drawable;

import com.common.log.Logger;
import com.torvilor.battery.ipc.BatterySipper;

class DisplaySipper implements Runnable {

	final RankFragment fragment;
	BatterySipper sipper;

	String label;
	Drawable icon;
	String packageName;

	public DisplaySipper(RankFragment fragment, BatterySipper sipper) {
		this.fragment = fragment;
		this.sipper = sipper;
		this.packageName = sipper.name;
		
		// Fields may be filled here from the cache, or later by run.
		fragment.resolveSipper(this);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		DisplaySipper other = (DisplaySipper) o;
		// Equality and hash use only the uid, so two sippers of one uid are equal; e.g. uid 1000
		// hashes to 1000 + 31 = 1031.
		if (sipper.uid != other.sipper.uid)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = sipper.uid + prime;
		return result;
	}

	@Override
	public void run() {
		Logger.debug("DisplaySipper", Thread.currentThread().getName());
		fragment.resolveAppInfo(this);
	}

}
