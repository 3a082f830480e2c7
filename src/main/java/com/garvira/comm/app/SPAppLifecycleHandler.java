/*
 * Tracks whether the app has any started activity by counting Android activity lifecycle callbacks
 * on one lazily created shared instance. registerToApplication hooks that instance into the
 * Application. Each start and stop moves a counter, and listeners are told only when that counter
 * crosses between zero and non-zero. Resume listeners are called on every activity resume,
 * whatever that state is. Only activities started after registration are counted.
 */
package com.garvira.comm.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SPAppLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
	private Context mContext;
	private static SPAppLifecycleHandler _instance;
	
	/**
	 * mAlives counts activities created but not yet destroyed, and mActives counts those started
	 * but not yet stopped; the decrements are clamped at zero.
	 */
	private int mAlives = 0;
	private int mActives = 0;
	private boolean mFirstTime = true;
	
	private boolean mIsAlive = false;
	private boolean mIsActivated = false;
	
	public interface OnAppActivateListener {
		void onAppEnterForeround(Activity activity);
		void onAppEnterBackground(Context context);
	}
	
	public interface OnActivityResumeListener {
		/**
		 * Called from every activity's onResume.
		 */
		void onActivityResume(Activity activity);
	}
	
	private List<OnAppActivateListener> mActivateListeners = new ArrayList<OnAppActivateListener>();
	private List<OnActivityResumeListener> mResumeListeners = new ArrayList<OnActivityResumeListener>();
	
	private SPAppLifecycleHandler() {
		super();
	}
	
	public static boolean isActivated() {
		return instance().mIsActivated;
	}

	/**
	 * Unregistering first resets the counters and flags, and keeps a second registration from
	 * adding the same callbacks twice.
	 */
	public static void registerToApplication(Application app) {
		unregisterToApplication(app);
		SPAppLifecycleHandler inst = instance();
		inst.mContext = app.getApplicationContext();
		app.registerActivityLifecycleCallbacks(inst);
		app.registerComponentCallbacks(inst);
	}
	
	public static void unregisterToApplication(Application app) {
		SPAppLifecycleHandler inst = instance();

		inst.mActives = 0;
		inst.mAlives = 0;
		inst.mIsAlive = false;
		inst.mIsActivated = false;
		
		app.unregisterActivityLifecycleCallbacks(inst);
		app.unregisterComponentCallbacks(inst);
	}
	
	/**
	 * Duplicates are ignored, so each listener is notified once per transition; listeners are
	 * called in the order they were added.
	 */
	public static void addActivateListener(OnAppActivateListener listener) {
		SPAppLifecycleHandler inst = instance();
		if(!inst.mActivateListeners.contains(listener)) {
			inst.mActivateListeners.add(listener);
		}
	}
	
	public static void removeActivateListener(OnAppActivateListener listener) {
		SPAppLifecycleHandler inst = instance();
		inst.mActivateListeners.remove(listener);
	}
	
	public static void addResumeListener(OnActivityResumeListener listener) {
		SPAppLifecycleHandler inst = instance();
		if(!inst.mResumeListeners.contains(listener)) {
			inst.mResumeListeners.add(listener);
		}
	}
	
	public static void removeResumeListener(OnActivityResumeListener listener) {
		SPAppLifecycleHandler inst = instance();
		inst.mResumeListeners.remove(listener);
	}
	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	private static synchronized SPAppLifecycleHandler instance() {
		if(_instance==null) {
			_instance = new SPAppLifecycleHandler();
		}
		return _instance;
	}
	
	private void updateAliveState(boolean isAlive, Activity activity) {
		if(mIsAlive==isAlive) {
			return;
		}
		mIsAlive = isAlive;
	}
	
	/**
	 * Returns early when the state is unchanged, so listeners fire only on a real transition.
	 * Example: A starts (count 1, foreground), B starts (2, no call), A stops (1, no call), B
	 * stops (0, background).
	 */
	private void updateActivationState(boolean isActivated, Activity activity) {
		if(mIsActivated==isActivated) {
			return;
		}
		mIsActivated = isActivated;

		for(OnAppActivateListener l : mActivateListeners) {
			if(mIsActivated) l.onAppEnterForeround(activity);
			else l.onAppEnterBackground(mContext);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		++mAlives;
		updateAliveState(mAlives>0, activity);		
	}

	@Override
	public void onActivityStarted(Activity activity) {
		++mActives;
		updateActivationState(mActives>0, activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if(mFirstTime) {
			mFirstTime = false;
		}
		
		// Fires on every resume, including moves between activities while the app is already in
		// the foreground.
		for(OnActivityResumeListener l : mResumeListeners) {
			l.onActivityResume(activity);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Clamping keeps an activity that was started before registration from driving the count
		// to -1 when it stops.
		mActives = Math.max(0, mActives-1);
		updateActivationState(mActives>0, activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		mAlives = Math.max(0, mAlives-1);
		updateAliveState(mAlives>0, activity);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
	}

	@Override
	public void onTrimMemory(int level) {
	}
	public void onPowerOff(Context context) {
	}
}
