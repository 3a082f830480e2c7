/*
 * Turns package added, replaced and removed broadcasts into bit-flag actions and hands the bare
 * package name to each listener whose action mask includes that flag. startRecv registers a single
 * receiver on the application context. stopRecv unregisters it and drops every listener, so
 * listeners must be added again after a restart.
 */
package com.garvira.comm.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garvira.PLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SPAppReceiver extends BroadcastReceiver {

	/**
	 * The values are distinct bits, so a listener can subscribe to several actions by OR-ing them
	 * in getAction.
	 */
	public static final int ACTION_APP_ADDED = 0x01;
	public static final int ACTION_APP_REPLACED = 0x02;
	public static final int ACTION_APP_REMOVED = 0x04;
	
	public interface OnAppChangedListener {
		int getAction();
		void onAppChanged(int action, String pkgName);
	}
	
	private static List<OnAppChangedListener> listeners = Collections.synchronizedList(new ArrayList<OnAppChangedListener>());
	private static SPAppReceiver instance = null;
			
	public static synchronized void startRecv(Context ctx) {
		if(instance==null) {
			Context appCtx = ctx.getApplicationContext();
			try {
				instance = new SPAppReceiver();
				IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
				filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
				filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				filter.addDataScheme("package");
				appCtx.registerReceiver(instance, filter);
			} catch (Exception ex) {
				PLog.d(ex);
			}
		}
	}
	
	public static synchronized void stopRecv(Context ctx) {
		if(instance!=null) {
			Context appCtx = ctx.getApplicationContext();
			try {
				appCtx.unregisterReceiver(instance);
			} catch (Exception ex) {
				PLog.d(ex);
			}
			instance = null;
			listeners.clear();
		}
	}
	
	public static void addListener(OnAppChangedListener l) {
		if(!listeners.contains(l)) {
			listeners.add(l);
		}
	}
	
	public static void removeListener(OnAppChangedListener l) {
		listeners.remove(l);
	}
	
	public static void clearListener() {
		listeners.clear();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Stays 0 for any other action, and the check below then skips dispatch.
		int action = 0;
		if("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
			action = ACTION_APP_ADDED;
		}
		else if("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
			action = ACTION_APP_REPLACED;
		}
		else if("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
			action = ACTION_APP_REMOVED;
		}
		
		String pkgname = intent.getDataString();
		if(action>0 && pkgname!=null) {
			// strip the "package:" scheme from the data URI
			int pos = pkgname.indexOf(":");
			if(pos!=-1) {
				pkgname = pkgname.substring(pos+1);
			}
			// Iterates over a copy, so listeners may add or remove themselves during a callback
			// without disturbing this loop.
			for(OnAppChangedListener l : new ArrayList<OnAppChangedListener>(listeners)) {
	        	try {
	        		// Example: a mask of 0x05 (ADDED|REMOVED) matches a removal, since 0x05 & 0x04
	        		// = 4, but not a replace, since 0x05 & 0x02 = 0.
	        		if((l.getAction() & action)>0) {
	        			l.onAppChanged(action, pkgname);
	        		}
	            } catch (Exception ex) {
	                // Logged and swallowed so that one failing listener does not stop the others.
	                PLog.v(ex);
	            }
	        }
		}
	}
}
