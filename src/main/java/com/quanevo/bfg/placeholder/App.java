/*
 * Sets up the Android application: it records itself in a static field and, on the main process
 * only, loads native libraries and registers the default notification channel. onCreate hands off
 * to a static SafeDK hook method, which sets the static reference before calling the superclass
 * onCreate, so getApp returns this instance from then on. The DMA, ROI and analytics systems are
 * not started during onCreate; other code starts them later through initDMASystem,
 * initROI360System and initAnalyticsSystem. onDestroy stops the two ROI builders that
 * initROI360System creates. Secondary processes return early and skip all native and notification
 * setup.
 */
package com.quanevo.bfg.placeholder;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.quanevo.analytics.AnalyticsConfig;
import com.quanevo.analytics.AnalyticsWrapper;
import com.quanevo.analytics.dma.AppsFlyerDmaImpl;
import com.quanevo.analytics.dma.DmaBuilder;
import com.quanevo.analytics.roi.AppsFlyerRoiImpl;
import com.quanevo.analytics.roi.RoiBuilder;
import com.quanevo.analytics.roi.ads.AppsFlyerAdsAppLovinImpl;
import com.quanevo.bfg.placeholder.support.ZohoDesk.ZohoDeskManager;
import com.quanevo.cc5.R;
import com.quanevo.common.NativeLibLoader;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class App extends MultiDexApplication implements DefaultLifecycleObserver {

    /**
     * Holds the single application instance, assigned in the onCreate path. It stays null until
     * then, so getApp returns null before onCreate runs.
     */
    protected static App app;
    private DmaBuilder mDmaBuilder;
    private RoiBuilder mRoiBuilder;
    /**
     * A second ROI builder, separate from mRoiBuilder, that carries the ads dependency. Both
     * builders stay null until initROI360System runs on a Google Play build.
     */
    private RoiBuilder mRoiBuilderAds;

    public static App getApp() {
        return app;
    }

    public RoiBuilder getRoiBuilderAds() {
        return mRoiBuilderAds;
    }

    public RoiBuilder getRoiBuilder() {
        return mRoiBuilder;
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/quanevo/bfg/placeholder/App;->onCreate()V");
        // The SafeDK bridge runs its hook before any of the app's own setup in the static method
        // below.
        DexBridge.appClassOnCreateBefore(this);

            safedk_App_onCreate_719b6f1093babfc7cee876230285082f(this);
    }

    public static void safedk_App_onCreate_719b6f1093babfc7cee876230285082f(App instance) {
        // The static field is assigned before super.onCreate, so any code reached during
        // superclass startup can already call getApp.
        app = instance;
        instance.super$onCreate();

        Log.d("App", "onCreate");
        // Проверяем, что мы в главном процессе
        final boolean isNotMainProcess = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? !instance.getPackageName().equals(getProcessName())
                : !instance.checkMainProcess();

        if (isNotMainProcess) {
            Log.d("App", "onCreate() запущен НЕ в главном процессе, пропускаем");
            return;
        }

        // Native libraries load only after the main-process check, so secondary processes never
        // load them.
        NativeLibLoader.INSTANCE.loadLibraries();

        NotificationManagerCompat.from(instance).areNotificationsEnabled();
        instance.createNotificationChannel();
    }

    // Lets the static SafeDK entry point reach the superclass onCreate()
    private void super$onCreate() {
        super.onCreate();
    }

    /**
     * Registers channel id "main_channel" at default importance, with its name and description
     * taken from string resources. On releases without notification channels the compat call does
     * nothing. Registering the same id on a later launch updates the existing channel rather than
     * adding a duplicate.
     */
    private void createNotificationChannel() {
        final String name = this.getString(R.string.notification_channel_name);
        final String description = this.getString(R.string.notification_channel_description);
        NotificationChannelCompat channel = new NotificationChannelCompat
                .Builder("main_channel", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(name)
                .setDescription(description)
                .build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Only Google Play builds get a DMA builder; on other platforms mDmaBuilder stays null. isDma
     * is passed straight to start, together with a fixed true flag.
     */
    public void initDMASystem(boolean isDma) {
        if (StorePlatform.INSTANCE.getGooglePlay()) {
            mDmaBuilder = new DmaBuilder.Builder()
                    .addDependency(new AppsFlyerDmaImpl())
                    .build();

            mDmaBuilder.start(this, isDma, true);
        }
    }

    /**
     * Only on Google Play builds, creates and starts two independent ROI builders, each with one
     * dependency and a false start flag. onDestroy stops both of them.
     */
    public void initROI360System() {
        if (StorePlatform.INSTANCE.getGooglePlay()) {
            mRoiBuilder = new RoiBuilder.Builder()
                    .addDependency(new AppsFlyerRoiImpl())
                    .build();

            mRoiBuilder.start(this, false);
            mRoiBuilderAds = new RoiBuilder.Builder()
                    .addDependency(new AppsFlyerAdsAppLovinImpl())
                    .build();

            mRoiBuilderAds.start(this, false);
        }
    }

    /**
     * The config is fixed: debug is off and the store platform is always "GOOGLE_PLAY", whatever
     * StorePlatform reports. activity may be null and is passed through unchanged to
     * AnalyticsWrapper.init. The ZohoDeskManager instance is fetched only after analytics init.
     */
    public void initAnalyticsSystem(@Nullable Activity activity) {
        AnalyticsConfig analyticsConfig =  new AnalyticsConfig();
        analyticsConfig.setDEBUG(false);
        analyticsConfig.setSTORE_PLATFORM("GOOGLE_PLAY");
        analyticsConfig.setAPPSFLYER_KEY("APPSFLYER_DEV_KEY_PLACEHOLDER");
        AnalyticsWrapper.init(this, analyticsConfig, activity);
        ZohoDeskManager.Companion.getInstance();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Stops both ROI builders before the default observer handling runs.
        mRoiBuilder.stop();
        mRoiBuilderAds.stop();
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    /**
     * Finds this process's entry in the running-process list by pid and compares its name with the
     * package name. A missing ActivityManager, or no entry with a matching pid, returns false,
     * which onCreate treats as not the main process.
     */
    private boolean checkMainProcess() {
        int pid = android.os.Process.myPid();
        String mainProcessName = this.getPackageName();
        ActivityManager manager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return mainProcessName.equals(info.processName);
            }
        }
        return false;
    }
}
