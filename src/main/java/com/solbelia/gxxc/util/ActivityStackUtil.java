package com.solbelia.gxxc.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 记录应用中正在运行的Activity，用于判断某个界面是否已打开
 */
public class ActivityStackUtil {

    /**
     * Activities from onCreate to onDestroy, oldest first. Filled by the lifecycle callbacks that
     * register() installs, so it must be called from Application.onCreate before the first
     * activity starts.
     */
    private static final ArrayList<Activity> activities = new ArrayList<>();
    private static Application registeredApplication;

    private ActivityStackUtil() {
    }

    /**
     * Registering the same application again does nothing; a new application instance starts
     * with an empty list.
     */
    public static synchronized void register(Application application) {
        if (registeredApplication == application) {
            return;
        }
        registeredApplication = application;
        activities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ActivityStackUtil.class) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityStackUtil.class) {
                    activities.remove(activity);
                }
            }
        });
    }

    /**
     * 界面是否已打开：an activity of the class exists and is not finishing.
     *
     * @param className the full class name, e.g. LoginActivity.class.getName()
     */
    public static synchronized boolean isActivityOpen(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 界面是否在栈中：an activity of the class has been created and not yet destroyed, even if it
     * is finishing.
     */
    public static synchronized boolean isActivityInStack(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
