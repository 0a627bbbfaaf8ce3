/*
 * Builds a new list on each call from Environment and App.getApp(), so App must already exist;
 * paths may repeat when a files folder lies on the primary storage.
 */
package com.quanevo.bfg.placeholder;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the storages that may hold the game's data: the primary external storage first, then the
 * root of each app-specific external files folder.
 */
public class StorageUtils {
    public static class StorageInfo {
        public final String path;

        StorageInfo(String path) {
            this.path = path;
        }
    }

    public static List<StorageInfo> getStorageList() {
        List<StorageInfo> list = new ArrayList<StorageInfo>();
        list.add(new StorageInfo(Environment.getExternalStorageDirectory().getPath()));
        for (File dir : App.getApp().getExternalFilesDirs(null)) {
            if (dir == null)
                continue;
            String path = dir.getPath();
            // Cuts the path at /Android/, so /storage/emulated/0/Android/data/p/files becomes
            // /storage/emulated/0; a path without that part is kept whole.
            int root = path.indexOf("/Android/");
            list.add(new StorageInfo(root < 0 ? path : path.substring(0, root)));
        }
        return list;
    }
}
