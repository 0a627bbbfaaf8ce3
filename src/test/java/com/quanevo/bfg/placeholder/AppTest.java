/*
 * Checks what starting App under Robolectric must leave in place: getApp returns the running
 * application, something is logged under the native loader's tag, and a channel with id
 * main_channel carries the name and description from the string resources.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.quanevo.cc5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appStartLoadsNativeLibrariesAndCreatesTheChannel() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getApp());
        assertFalse(ShadowLog.getLogsForTag("NativeLibLoader").isEmpty());
        // getNotificationChannel gives null when no channel has that id, and the next line then
        // fails on it.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("main_channel");
        assertEquals(app.getString(R.string.notification_channel_name), channel.getName());
        assertEquals(app.getString(R.string.notification_channel_description), channel.getDescription());
    }
}
