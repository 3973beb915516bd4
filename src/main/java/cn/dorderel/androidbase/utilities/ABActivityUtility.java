/*
 * Keeps a process-wide list of activities through a lazily created singleton. addActivity ignores
 * an activity already in the list, so each one appears at most once, and removeActivity drops it.
 */
package cn.dorderel.androidbase.utilities;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前打开的界面
 */
public class ABActivityUtility {
    private static ABActivityUtility instance;
    private final List<Activity> activities = new ArrayList<>();

    public static ABActivityUtility getInstance() {
        if (instance == null) {
            instance = new ABActivityUtility();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
