package com.torvilor.battery.core;

import android.content.Context;

/**
 * Command built from a start intent's "action" and "value" extras. Subclasses do the work in
 * execute.
 */
public abstract class ServiceAction {
	public ServiceAction(String key, String value){
		this.key = key;
		this.value = value;
	}
	public String key;
	public String value;

	public abstract void execute(Context context);
}
