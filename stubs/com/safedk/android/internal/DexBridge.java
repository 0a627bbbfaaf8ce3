// Stand-in for the ad-SDK monitor's hook on Application.onCreate; the monitor is not part of this build.
package com.safedk.android.internal;

import android.app.Application;
import android.util.Log;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
        Log.d("DexBridge", "appClassOnCreateBefore " + application.getClass().getName());
    }
}
