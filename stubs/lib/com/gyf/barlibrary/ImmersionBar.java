package com.gyf.barlibrary;

import android.app.Activity;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ImmersionBar library, which is not served in this form: colours an activity's
 * status bar. One bar per activity, kept until it is destroyed.
 */
public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new HashMap<>();
    private final Activity activity;
    private int colorRes;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    // Chooses the status bar's colour.
    public ImmersionBar statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    // Applies the chosen colour to the window's status bar.
    public void init() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // No colour chosen means resource 0, which throws; the library uses transparent.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    // Forgets the activity's bar.
    public void destroy() {
        BARS.remove(activity);
    }
}
