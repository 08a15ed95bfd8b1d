/*
 * Counts each Android activity lifecycle callback in static counters and keeps a static list of
 * live activities. An activity is added on creation and removed on destruction. Foreground state
 * comes from comparing the resume and pause counts, not from tracking each activity. Each pause
 * also posts a string event to the default EventBus. finishActivity drops an activity from the
 * list and finishes it in one call.
 */
package cn.galsaren.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.galsaren.app.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;

/**
 * 全局的app切换前后台监听
 */
@SuppressWarnings("SpellCheckingInspection") public class ActivityLifecycleHandler implements
    Application.ActivityLifecycleCallbacks {

  /**
   * Static, so every handler instance shares them; only resumedCount and pausedCount are read, by
   * isInForeground, and the rest are only incremented.
   */
  private static int createdCount, startedCount, resumedCount, pausedCount, stoppedCount, destroyedCount;

  /**
   * Public and mutable, and it holds strong references until onActivityDestroyed or finishActivity
   * removes an entry; adding does not check for duplicates, and removal drops only the first
   * match.
   */
  public static LinkedList<Activity> activityStack = new LinkedList<>();

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    ActivityLifecycleHandler.createdCount++;
    addActivity(activity);
    Logger.logError("ActivityLifesycleHandler", activity.getLocalClassName() + ".onActivityCreated");
  }

  @Override public void onActivityStarted(Activity activity) {
    ActivityLifecycleHandler.startedCount++;
    Logger.logError("ActivityLifesycleHandler", activity.getLocalClassName() + ".onActivityStarted");
  }

  @Override public void onActivityResumed(Activity activity) {
    ActivityLifecycleHandler.resumedCount++;
    Logger.logError("ActivityLifesycleHandler", activity.getLocalClassName() + ".onActivityResumed");
  }

  @Override public void onActivityPaused(Activity activity) {
    // With one activity resumed once and then paused, both counts are 1, so isInForeground turns
    // false until the next resume raises resumedCount again.
    ActivityLifecycleHandler.pausedCount++;

    ActivityLifecycleHandler.isInForeground();

    EventBus.getDefault().post("ApplicationInForeground");

    Logger.logError("ActivityLifesycleHandler", activity.getLocalClassName() + ".onActivityPaused");
  }

  @Override public void onActivityStopped(Activity activity) {
    ActivityLifecycleHandler.stoppedCount++;
    Logger.logError("ActivityLifesycleHandler", activity.getLocalClassName() + ".onActivityStopped");
  }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    Logger.logError("ActivityLifesycleHandler", activity.getLocalClassName() + ".onActivitySaveInstanceState");
  }

  @Override public void onActivityDestroyed(Activity activity) {
    ActivityLifecycleHandler.destroyedCount++;
    if (activityStack != null) {
      activityStack.remove(activity);
    }

    Logger.logError("ActivityLifesycleHandler", activity.getLocalClassName() + ".onActivityDestroyed");
  }

  /**
   * Checks whether the app is currently in foreground.
   * 
   * @return True if app is in foreground, false otherwise.
   */
  public static boolean isInForeground() {
    // Returns boolean true if app is in foreground.
    return ActivityLifecycleHandler.resumedCount > ActivityLifecycleHandler.pausedCount;
  }

  /**
   * 添加当前Activity
   */
  public void addActivity(Activity activity) {
    if (activityStack != null) {
      activityStack.add(activity);
    }
  }

  public static void finishActivity(Activity activity) {
    if (activityStack != null
        && activity != null) {
      // indexOf finds only the first occurrence, so a duplicate entry stays listed; an activity
      // that is not in the list is still finished below.
      int index = activityStack.indexOf(activity);
      if (index >= 0) {
        activityStack.remove(index);
      }

      // Skips activities that are already finishing, so finish is not called a second time on
      // them.
      if (!activity.isFinishing()) {
        activity.finish();
      }
    }
  }
}
