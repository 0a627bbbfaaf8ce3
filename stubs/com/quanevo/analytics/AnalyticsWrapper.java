// Stand-in for the maker's analytics over AppsFlyer, an outside service: logs what it is started with.
package com.quanevo.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AnalyticsWrapper {
    public static void init(Context context, AnalyticsConfig config, Activity activity) {
        Log.d("AnalyticsWrapper", "init " + config + " activity=" + activity);
    }
}
