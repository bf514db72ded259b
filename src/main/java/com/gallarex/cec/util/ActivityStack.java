package com.gallarex.cec.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The open activities, in the order they were created.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The activity created last that is still open, or null. */
    public Activity top() {
        return activities.isEmpty() ? null : activities.peek();
    }
}
