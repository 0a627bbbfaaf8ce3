// Stand-in for the maker's DMA consent reporting over AppsFlyer, an outside service: logs what it gets.
package com.quanevo.analytics.dma;

import android.content.Context;
import android.util.Log;

public class DmaBuilder {
    private final Object dependency;

    private DmaBuilder(Object dependency) {
        this.dependency = dependency;
    }

    public void start(Context context, boolean isDma, boolean enabled) {
        Log.d("DmaBuilder", "start " + dependency.getClass().getSimpleName() + " dma=" + isDma + " enabled=" + enabled);
    }

    public static class Builder {
        private Object dependency;

        public Builder addDependency(Object dependency) {
            this.dependency = dependency;
            return this;
        }

        public DmaBuilder build() {
            return new DmaBuilder(dependency);
        }
    }
}
