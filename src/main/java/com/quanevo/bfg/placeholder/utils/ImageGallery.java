/*
 * Saves raw bytes to a given path and registers the file with the media scanner.
 */
package com.quanevo.bfg.placeholder.utils;

import android.media.MediaScannerConnection;
import android.util.Log;

import com.quanevo.bfg.placeholder.App;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageGallery {
    /**
     * Writes the first nSize bytes to the file and hands it to the media scanner, so that the
     * gallery shows it. A failed write is logged.
     */
    public static void setImageToGallery(String filePath, byte[] pData, int nSize) {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // nSize must not exceed pData's length; with {1, 2, 3} and 2, only {1, 2} are written,
            // replacing any existing file.
            out.write(pData, 0, nSize);
        } catch (IOException e) {
            Log.e("ImageGallery", "setImageToGallery() can't write " + filePath, e);
            // Skips the scan, so a file that failed to write is not indexed.
            return;
        }
        MediaScannerConnection.scanFile(App.getApp(), new String[] {filePath}, null, null);
    }
}
