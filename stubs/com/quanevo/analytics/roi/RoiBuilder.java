// Stand-in for the maker's ROI tracking over AppsFlyer, an outside service: logs each start and stop.
package com.quanevo.analytics.roi;

import android.content.Context;
import android.util.Log;

public class RoiBuilder {
    private final String name;

    private RoiBuilder(Object dependency) {
        name = dependency.getClass().getSimpleName();
    }

    public void start(Context context, boolean debug) {
        Log.d("RoiBuilder", "start " + name + " debug=" + debug);
    }

    public void stop() {
        Log.d("RoiBuilder", "stop " + name);
    }

    public static class Builder {
        private Object dependency;

        public Builder addDependency(Object dependency) {
            this.dependency = dependency;
            return this;
        }

        public RoiBuilder build() {
            return new RoiBuilder(dependency);
        }
    }
}
