/*
 * Drives GameActivity through JProxy's static calls under Robolectric and checks what can be seen
 * afterwards: started intents, dialogs, views, files, preferences and the lines the helper classes
 * log. The static helpers at the top are shared with PurchasesAdsConsentTest. Each launch creates
 * a new activity, and the tests expect JProxy to act on the newest one, so a test may launch twice
 * to read back what an earlier activity saved.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.quanevo.bfg.placeholder.support.ZohoDesk.ZohoDeskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * setup takes the activity through create, start and resume, so onCreate has run and the
     * static instance is set.
     */
    static ActivityController<GameActivity> launch() {
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * ShadowLog keeps every line logged since the test began, so the text grows across calls, and
     * tests use contains or endsWith where earlier lines exist.
     */
    static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            text.append(item.msg).append('\n');
        return text.toString();
    }

    /**
     * The button's listener is delivered through the main looper, so idle runs it before the
     * caller asserts.
     */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextStartedUri(GameActivity activity) {
        // getNextStartedActivity takes the intent off the queue, so each call gives the next one.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * Makes <storage>/android/obb/com.quanevo.cc5/1024.pak and returns the folder path, which the
     * tests expect getExternalResourcesPath to report.
     */
    static String putGameData(String storage) throws Exception {
        File obb = new File(storage, "android/obb/com.quanevo.cc5");
        obb.mkdirs();
        new File(obb, "1024.pak").createNewFile();
        return obb.getPath();
    }

    @Before
    public void clearCachedPaths() {
        // Static fields keep their values between tests in this runner; resetting them makes each
        // test look up the paths afresh.
        JProxy.m_srDocumentsPath = "";
        JProxy.m_srExternalResourcesPath = "";
    }

    @Test
    public void launcherStartsTheGameScreen() {
        App app = App.getApp();
        // commit writes before the launch, so onCreate reads 1 from the file that getPreferences
        // opens for this class.
        app.getSharedPreferences(GameActivity.class.getName(), Context.MODE_PRIVATE).edit().putInt("unlock_state", 1).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, launcher).setup().get();
        assertSame(activity, GameActivity.getGameActivity());
        assertSame(activity.mView, activity.getWindow().getCurrentFocus());
        assertEquals(1, JProxy.getGameUnlockState());
    }

    @Test
    public void analyticsStartWithTheConfig() {
        launch();
        ZohoDeskManager helpDesk = ZohoDeskManager.Companion.getInstance();
        // The second launch makes a new activity, and the help desk instance taken between the two
        // launches must still be the one returned afterwards.
        launch();
        assertTrue(log("AnalyticsWrapper").contains("init key=APPSFLYER_DEV_KEY_PLACEHOLDER store=GOOGLE_PLAY debug=false"));
        assertSame(helpDesk, ZohoDeskManager.Companion.getInstance());
    }

    @Test
    public void roiTrackingStartsAndStopsWithTheGameScreen() {
        ActivityController<GameActivity> controller = launch();
        // An exact match: the two trackers start in this order, and nothing else logs under
        // RoiBuilder.
        assertEquals("start AppsFlyerRoiImpl debug=false\nstart AppsFlyerAdsAppLovinImpl debug=false\n", log("RoiBuilder"));
        controller.pause().stop().destroy();
        assertTrue(log("RoiBuilder").endsWith("stop AppsFlyerRoiImpl\nstop AppsFlyerAdsAppLovinImpl\n"));
    }

    @Test
    public void appFilesAreFound() throws Exception {
        App app = App.getApp();
        assertEquals(app.getApplicationInfo().sourceDir, JProxy.getApkPath());
        assertEquals(app.getFilesDir().getAbsolutePath(), JProxy.getDocumentsPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/QuaneVo/com.quanevo.cc5/logs/", JProxy.getLogsPath());
    }

    @Test
    public void logsFolderThatCannotBeWrittenIsPassedOver() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A plain file takes the place of the folder under Downloads, so the logs path must fall
        // back to <files>/logs/.
        new File(downloads, "QuaneVo").createNewFile();
        assertEquals(App.getApp().getFilesDir() + "/logs/", JProxy.getLogsPath());
        File files = App.getApp().getFilesDir();
        // The logs folder is deleted first because File.delete fails on a folder that is not
        // empty; the files folder then becomes a plain file, so no logs folder can be made.
        new File(files, "logs").delete();
        files.delete();
        files.createNewFile();
        assertThrows(Exception.class, JProxy::getLogsPath);
    }

    @Test
    public void gameDataIsFoundOrDownloaded() throws Exception {
        GameActivity activity = launch().get();
        File storage = Environment.getExternalStorageDirectory();
        // With versionCode 1, the main obb is named main.1.<package>.obb and sits under
        // Android/obb/<package>.
        assertEquals(storage + "/Android/obb/com.quanevo.cc5/main.1.com.quanevo.cc5.obb", JProxy.getExternalResourcesPathMainObb());
        // No data exists yet, so checkAssets shows the download dialog, whose button opens this
        // app's store page.
        JProxy.checkAssets();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.quanevo.cc5", nextStartedUri(activity));

        assertEquals(putGameData(storage.getPath()), JProxy.getExternalResourcesPath());
    }

    @Test
    public void gameDataRules() throws Exception {
        launch();
        // An existing folder does not count: checkIfFileExist must be false for the storage root.
        assertFalse(JProxy.checkIfFileExist(Environment.getExternalStorageDirectory().getPath()));
        File mainObb = new File(JProxy.getExternalResourcesPathMainObb());
        mainObb.getParentFile().mkdirs();
        mainObb.createNewFile();
        // With the main obb file in place and no data folder found, checkAssets shows no dialog.
        JProxy.checkAssets();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // The root of the first app-specific files folder, cut at /Android/ as StorageUtils does;
        // data there must be found too.
        String second = App.getApp().getExternalFilesDirs(null)[0].getPath().split("/Android/")[0];
        assertEquals(putGameData(second), JProxy.getExternalResourcesPath());
    }

    @Test
    public void pictureGoesToTheGallery() throws Exception {
        launch();
        String folder = JProxy.getExternalImagesPath();
        assertTrue(new File(folder).isDirectory());
        // Only the first 2 of the 3 bytes are written, and the scanner is handed the same path.
        JProxy.setImageToGallery(folder + "shot.png", new byte[] {1, 2, 3}, 2);
        assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(new File(folder + "shot.png").toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(folder + "shot.png"));
    }

    @Test
    public void deviceFactsAreReported() {
        GameActivity activity = launch().get();
        assertTrue(JProxy.getSystemInfo().contains("\"api_level\": \"35\""));
        assertEquals("en", JProxy.getSystemLanguage());
        assertSame(activity.getAssets(), JProxy.getAssetManager());
        assertTrue(JProxy.hasConnection());
    }

    @Test
    public void linksOpenTheirPages() {
        GameActivity activity = launch().get();
        JProxy.showPage("https://example.com/");
        assertEquals("https://example.com/", nextStartedUri(activity));
        JProxy.showDominiAppPage("com.example.game");
        assertEquals("market://details?id=com.example.game", nextStartedUri(activity));
        // The referrer cc5 needs no encoding, so it appears unchanged.
        JProxy.showMoreGames("cc5");
        assertEquals("market://search?q=pub:QuaneVo&referrer=cc5", nextStartedUri(activity));
        JProxy.sendMail("help@example.com");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
    }

    @Test
    public void rateButtonRatesTheApp() {
        GameActivity activity = launch().get();
        JProxy.rateDialog();
        // Opening the dialog does not rate the app; only the positive button does, and the later
        // launch shows that the flag was saved.
        assertFalse(JProxy.isAppRated());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.quanevo.cc5", nextStartedUri(activity));
        assertTrue(launch().get().isAppRated());
    }

    @Test
    public void exitFinishesTheGame() {
        GameActivity activity = launch().get();
        JProxy.ExitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sleepTimerKeepsTheScreenOn() {
        GameActivity activity = launch().get();
        // Disabling the sleep timer means keeping the screen on, and enabling it clears that.
        JProxy.DisableSleepTimer();
        assertTrue(activity.mView.getKeepScreenOn());
        JProxy.EnableSleepTimer();
        assertFalse(activity.mView.getKeepScreenOn());
    }

    @Test
    public void keyboardShowsAndHides() {
        GameActivity activity = launch().get();
        // Robolectric's activity reports only the focus that the host sets.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        JProxy.showVirtualKeyboard(true);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        JProxy.showVirtualKeyboard(false);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void loadingScreenCoversTheGameOnce() {
        GameActivity activity = launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        JProxy.showLoadingScreen();
        JProxy.showLoadingScreen();
        // Two children, mView and one spinner, since the second show adds nothing.
        assertEquals(2, content.getChildCount());
        JProxy.removeLoadingScreen();
        assertEquals(1, content.getChildCount());
        assertSame(activity.mView, content.getChildAt(0));
    }
}
