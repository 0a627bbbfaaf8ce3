// Stand-in for the loader of the native game engine, which is not part of this build: it loads nothing and logs the call.
package com.quanevo.common;

import android.util.Log;

public final class NativeLibLoader {
    public static final NativeLibLoader INSTANCE = new NativeLibLoader();

    public void loadLibraries() {
        Log.d("NativeLibLoader", "loadLibraries: the native engine is not part of this build");
    }
}
