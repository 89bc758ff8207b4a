/*
 * Finishes activities on local broadcasts. onActivityCreated builds a receiver for each activity,
 * and the receiver registers itself for two actions taken from BaseActivity. onActivityDestroyed
 * removes that receiver from the static map and unregisters it. The two calls must be paired for
 * every activity, because the map holds each activity until its destroy call.
 */
package com.cymemex.eboxlibrary.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cymemex.eboxlibrary.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 帮助BaseActivity实现退出功能
 * 
 */
public class ExitAppBroadcastHelper {

	public static void onActivityCreated(Activity activity) {
		map.put(activity, new ExitAppBroadcastReceiver(activity));
	}

	public static void onActivityDestroyed(Activity activity) {
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(
				map.remove(activity));
	}

	/**
	 * Keyed by activity instance; an entry is removed only in onActivityDestroyed.
	 */
	private static final Map<Activity, ExitAppBroadcastReceiver> map = new HashMap<Activity, ExitAppBroadcastReceiver>();

	static class ExitAppBroadcastReceiver extends BroadcastReceiver {
		private final String ACTION_EXIT_ALL;
		private final String ACTION_FINISH;
		private final Activity activity;

		public ExitAppBroadcastReceiver(Activity activity) {
			this.activity = activity;
			ACTION_EXIT_ALL = BaseActivity.getExitAllAction(activity);
			// The finish action comes from the activity's class, so every live instance of the
			// same class receives it.
			ACTION_FINISH = BaseActivity.getFinishAction(activity.getClass());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_EXIT_ALL);
			intentFilter.addAction(ACTION_FINISH);
			LocalBroadcastManager.getInstance(activity).registerReceiver(this,
					intentFilter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The finish action is per activity class, so it finishes every live instance of that
			// class. The other registered action finishes all activities except classes in the
			// BaseActivity.KEY_EXCEPT extra.
			if (intent.getAction().equals(ACTION_FINISH)) {
				activity.finish();
			} else {
				// The extra is cast to a Class array. The match below uses exact class equality,
				// so a subclass of an excepted class is still finished.
				Class<?>[] clz = (Class[]) intent
						.getSerializableExtra(BaseActivity.KEY_EXCEPT);
				boolean should = true;
				if (!(clz == null || clz.length == 0)) {
					Class<? extends Activity> me = activity.getClass();
					for (Class<?> exceptClass : clz) {
						if (exceptClass.equals(me)) {
							should = false;
							break;
						}
					}
				}
				if (should)
					activity.finish();
			}
		}
	}
}
