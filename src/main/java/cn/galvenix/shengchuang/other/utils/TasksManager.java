/*
 * Collects the Activity objects the current process holds by reading hidden framework fields
 * through reflection. It goes from the Application's mLoadedApk to that object's mActivityThread,
 * then to the thread's mActivities map, then to the activity field of each map value. The
 * activities come back in the map's iteration order, or the method returns null when any lookup,
 * access or cast fails.
 */
package cn.galvenix.shengchuang.other.utils;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TasksManager {

	public static List<Activity> getActivitiesByApplication(Application application) {
		List<Activity> list = new ArrayList<>();
		try {
			// 通过LoadedApk获取ActivityThread
			Field mLoadedApk = Application.class.getDeclaredField("mLoadedApk");
			mLoadedApk.setAccessible(true);
			Object apk = mLoadedApk.get(application);
			Field mActivityThreadField = apk.getClass().getDeclaredField("mActivityThread");
			mActivityThreadField.setAccessible(true);
			Object activityThread = mActivityThreadField.get(apk);
			// 获取ActivityThread里面原始的 mActivities变量
			Field mActivitiesField = activityThread.getClass().getDeclaredField("mActivities");
			mActivitiesField.setAccessible(true);
			// 获取mActivities数据
			Object mActivitiesObject = mActivitiesField.get(activityThread);
			// If mActivities is not a Map, the method returns an empty list, not null.
			if (mActivitiesObject instanceof Map) {
				Map mActivities = (Map) mActivitiesObject;
				for (Object entry : mActivities.entrySet()) {
					Object activityRecord = ((Map.Entry) entry).getValue();
					Class activityRecordClass = activityRecord.getClass();
					// 获取ActivityRecord中的activity变量
					Field activityField = activityRecordClass.getDeclaredField("activity");
					activityField.setAccessible(true);
					// If an entry's activity field is null, a null element is added to the list.
					Activity activity = (Activity) activityField.get(activityRecord);
					list.add(activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a field that does not exist on the running platform, drops
			// the entries gathered so far, so the caller gets null rather than a partial list.
			list = null;
		}
		return list;
	}
}
