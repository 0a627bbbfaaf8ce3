/*
 * Resolves the launcher activity named in the manifest by its class name, takes it through create,
 * start and resume, then prints it with the first child of its content view. It asserts nothing,
 * so it fails only if the start throws.
 */
package com.quanevo.bfg.placeholder;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as the host does: App from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        App app = App.getApp();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        System.out.println("On screen: " + activity + "\nContent view: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }
}
