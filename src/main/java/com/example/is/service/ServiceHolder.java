/*
 * Process-wide singleton holding one Intent slot that callers set and read; getInstance returns
 * the one eagerly created instance.
 */
package com.example.is.service;

import android.content.Intent;

public class ServiceHolder {
	private static final ServiceHolder holder = new ServiceHolder();
	private Intent hxServiceIntent;

	public Intent getHxServiceIntent() {
		return hxServiceIntent;
	}

	public void setHxServiceIntent(Intent hxServiceIntent) {
		this.hxServiceIntent = hxServiceIntent;
	}

	public static ServiceHolder getInstance() {
		return holder;
	}

}
