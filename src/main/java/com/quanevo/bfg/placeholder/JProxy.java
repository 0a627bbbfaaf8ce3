/*
 * Provides static entry points that forward requests to the app's GameActivity or to the App
 * context. They cover storage paths, device and network info, store and purchase calls, ads,
 * rating, the soft keyboard and the screen-sleep timeout. Most methods look up
 * GameActivity.getGameActivity() and delegate to it, so that activity must exist when they are
 * called; a few use only App.getApp(). Two path lookups cache their result in public static
 * strings that start empty and are filled on the first success. The gallery write and both
 * sleep-timer calls are posted to the UI thread with runOnUiThread.
 */
package com.quanevo.bfg.placeholder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;

import com.quanevo.bfg.placeholder.utils.ImageGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class JProxy {
    /**
     * Cached OBB folder path. While it is empty, getExternalResourcesPath searches again on every
     * call until it finds a match.
     */
    public static String m_srExternalResourcesPath = "";
    /**
     * Cached internal files directory, filled by the first getDocumentsPath call.
     */
    public static String m_srDocumentsPath		= "";

    /**
     * Integer codes for ad kinds, numbered 1 to 5.
     */
    class AdsType {
        public final static int Trailer=1;
        public final static int Banner=2;
        public final static int GameEndRegistered=3;
        public final static int SerialBanner=4;
        public final static int MoreGames=5;
    }

    /**
     * Scans every installed application for the one whose package name matches this app's,
     * ignoring case, and returns its sourceDir, the installed APK path. Returns null if no entry
     * matches.
     */
    public static String getApkPath() {
        final App pContext = App.getApp();
        final PackageManager pkgMngr = pContext.getPackageManager();
        List<ApplicationInfo> applicationList = pkgMngr.getInstalledApplications(0);
        for (ApplicationInfo info : applicationList) {
            if (info.packageName.equalsIgnoreCase(pContext.getPackageName()))
                return info.sourceDir;
        }
        return null;
    }

    /**
     * The first call stores the absolute files directory; later calls return the cached string
     * without touching the context.
     */
    public static String getDocumentsPath() {
        if (!m_srDocumentsPath.isEmpty())
            return m_srDocumentsPath;

        final App pContext = App.getApp();
        m_srDocumentsPath = pContext.getFilesDir().getAbsolutePath();
        return m_srDocumentsPath;
    }

    public static String getExternalResourcesPathMainObb() {
        return GameActivity.getGameActivity().getExternalResourcesPathMainObb();
    }

    /**
     * Creates the Pictures folder first and then the game's own subfolder, because mkdir creates
     * only the last path segment and not missing parents. The returned path always ends with a
     * slash.
     */
    public static String getExternalImagesPath() {
        File dir;
        String path = Environment.getExternalStorageDirectory().toString(); //SD CARD

        dir = new File(path + "/Pictures");
        if (!dir.exists())
            dir.mkdir();

        dir = new File(path + "/Pictures/Hidden - Mind Echoes 2 f2p");
        if (!dir.exists())
            dir.mkdir();

        path += "/Pictures/Hidden - Mind Echoes 2 f2p";
        return path + "/";
    }

    /**
     * Tries the public Downloads folder first, then the app's own files directory. Each candidate
     * is created with mkdirs, and the first one that is both readable and writable is returned.
     * Both candidates end in "/logs/", and if neither qualifies the method throws.
     */
    public static String getLogsPath() throws Exception {
        String srLogsPath = "/QuaneVo/" + App.getApp().getPackageName() + "/logs/";
        String[] acFolderCandidate = new String[] {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + srLogsPath,
                App.getApp().getFilesDir().getPath() + "/logs/",
        };

        for (int i = 0; i < acFolderCandidate.length; ++i) {
            File folder = new File(acFolderCandidate[i]);
            folder.mkdirs();
            if (folder.canWrite() && folder.canRead())
                return acFolderCandidate[i];
        }

        throw new Exception("getLogsPath() is unable to find appropriate logs directory. You should check permissions or something...");
    }

    /**
     * The gallery write runs later on the UI thread. The byte array reference is captured, not
     * copied here, so its contents at run time are what gets written.
     */
    public static void setImageToGallery(final String filePath, final byte[] pImageData, final int nImageDataSize) {
        GameActivity.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageGallery.setImageToGallery(filePath, pImageData, nImageDataSize);
            }
        });
    }

    /**
     * Returns true only for an existing non-directory path; a directory with that name returns
     * false.
     */
    public static boolean checkIfFileExist(String path) {
        File file = new File(path);
        return file.exists() && !file.isDirectory();
    }

    /**
     * Returns the cached path if one was found earlier. Otherwise it checks each storage root in
     * list order for <root>/android/obb/<package>/1024.pak and caches the first folder that
     * contains it. With no match the result is the empty string, and the next call searches again.
     */
    public static String getExternalResourcesPath() {
        if (!m_srExternalResourcesPath.isEmpty()) {
            return m_srExternalResourcesPath;
        }

        final String PACKAGE_NAME = App.getApp().getPackageName();

        //getting list of all possible storages
        List<StorageUtils.StorageInfo> list = StorageUtils.getStorageList();
        //extended way of checking external storage
        for (int i = 0; i < list.size(); i++) {
            String storagePath = list.get(i).path;
            String obbPath = storagePath + "/android/obb/" + PACKAGE_NAME;
            if (checkIfFileExist(obbPath + "/1024.pak")) {
                m_srExternalResourcesPath = obbPath;
                break;
            }
        }

        return m_srExternalResourcesPath;
    }

    /**
     * Builds a JSON-style object by string concatenation, inserting values as they are. A null
     * system property therefore appears as the text null inside quotes, for example "vendor_url":
     * "null".
     */
    public static String getSystemInfo() {
        String ret = "{ \n";

        ret += "\"vendor\": \"" + System.getProperty("java.vendor") + "\",\n";
        ret += "\"vendor_url\": \"" + System.getProperty("java.vendor.url") + "\",\n";
        ret += "\"name\": \"" + System.getProperty("os.name") + "\",\n";
        ret += "\"architecture\": \"" + System.getProperty("os.arch") + "\",\n";
        ret += "\"kernel_version\": \"" + System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ")\",\n";
        ret += "\"codename\": \"" + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE + "\",\n";
        ret +="\"api_level\": \"" + Build.VERSION.SDK_INT + "\",\n";
        ret += "\"manufacturer\": \"" + Build.MANUFACTURER + "\", \n";
        ret += "\"device\": \"" + Build.DEVICE + "\",\n";
        ret +="\"model_product\": \"" + Build.MODEL + " (" + Build.PRODUCT + ")\"\n";
        ret +="}";
        return ret;
    }

    public static AssetManager getAssetManager() {
        return GameActivity.getGameActivity().getAssets();
    }

    /**
     * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected. The
     * last check also covers connections of any other type.
     */
    public static boolean hasConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getApp().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info!=null && info.isConnected()) return true;
        info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info!=null && info.isConnected()) return true;
        info = connectivityManager.getActiveNetworkInfo();
        if (info!=null && info.isConnected()) return true;

        return false;
    }

    public static void showMoreGames(String srCurrentGame) {
        GameActivity.getGameActivity().showMoreGames(srCurrentGame);
    }

    public static void ExitGame() {
        GameActivity.getGameActivity().exitGame();
    }

    public static void rateDialog() {
        GameActivity.getGameActivity().rateDialog();
    }

    public static void rateGame() {
        GameActivity.getGameActivity().rateApp();
    }

    public static void sendMail(String address) {
        GameActivity.getGameActivity().sendMail(address);
    }

    public static void showPage(String url) {
        GameActivity.getGameActivity().showPage(url);
    }

    public static String acceptAdsOffer(int adId) {
        return GameActivity.getGameActivity().acceptAdsOffer(adId);
    }

    public static void showDominiAppPage(String pkgName) {
        GameActivity.getGameActivity().showDominiAppPage(pkgName);
    }

    /**
     * Reads the unlock state from the static GameActivity.m_nUnlockState field rather than through
     * the instance.
     */
    public static int getGameUnlockState() {
        GameActivity.getGameActivity();
        return GameActivity.m_nUnlockState;
    }

    public static boolean isGoogleStore() {
        return GameActivity.getGameActivity().isGoogleStore();
    }

    public static boolean isAppRated() {
        return GameActivity.getGameActivity().isAppRated();
    }

    public static void unlockGame(String srUnlockCode) {
        GameActivity.getGameActivity().unlockGame(srUnlockCode);
    }

    public static void saveUnlockState(int unlockState) {
        GameActivity.getGameActivity().saveUnlockState(unlockState);
    }

    public static void resetPurchase() {
        GameActivity.getGameActivity().deUnlockGame();
    }

    // Item ids arrive as a single ';'-separated string
    public static void requestPurchaseItemInfo(String srItemIds) {
        // StringTokenizer skips empty tokens, so "a;;b;" yields exactly two ids, a and b. The ids
        // are then requested as "inapp" products.
        StringTokenizer stok = new StringTokenizer(srItemIds, ";");
        List<String> list = new ArrayList<String>(stok.countTokens());
        while(stok.hasMoreTokens())
            list.add(stok.nextToken());
        String[] items = list.toArray(new String[list.size()]);

        GameActivity.getGameActivity().getBillingService().requestDetails(items, "inapp");
    }

    public static void startPurchaseItem(String sku, String oldSku) {
        GameActivity.getGameActivity().purchaseInGameStoreItem(sku, oldSku);
    }

    public static void consumePurchaseItem(String purchaseToken) {
        GameActivity.getGameActivity().getBillingService().consume(purchaseToken);
    }

    public static void acknowledgePurchaseItem(String purchaseToken) {
        GameActivity.getGameActivity().getBillingService().acknowledge(purchaseToken);
    }

    public static void loadInterstitialAds() {
        GameActivity.getGameActivity().getVideoAdsManager().loadInterstitialAds();
    }

    public static void showVideoAds(String srAdsCampaign) {
        GameActivity.getGameActivity().getVideoAdsManager().showVideoAds(srAdsCampaign);
    }

    public static void showInterstitialAds(String srAdsCampaign) {
        GameActivity.getGameActivity().getVideoAdsManager().showInterstitialAds(srAdsCampaign);
    }

    public static void showInterstitialAds() {
        GameActivity.getGameActivity().getVideoAdsManager().showInterstitialAds();
    }

    /**
     * Sets keepScreenOn on the game view so the device does not sleep. This runs on the UI thread
     * because view properties are changed there.
     */
    public static void DisableSleepTimer() {
        GameActivity.getGameActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        GameActivity.getGameActivity().mView.setKeepScreenOn(true);
                    }
                });
    }

    /**
     * Clears keepScreenOn, so the normal sleep timeout applies again.
     */
    public static void EnableSleepTimer() {
        GameActivity.getGameActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        GameActivity.getGameActivity().mView.setKeepScreenOn(false);
                    }
                });
    }

    /**
     * Returns only the language part of the default locale, for example "en" for en_US, without
     * the country.
     */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        return  locale.getLanguage();
    }

    /**
     * Showing toggles the soft input with SHOW_FORCED, which hides the keyboard if it is already
     * shown. Hiding uses the window token of the activity's focused view, so some view must hold
     * focus.
     */
    public static void showVirtualKeyboard(Boolean show) {
        InputMethodManager imm = (InputMethodManager) App.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            imm.hideSoftInputFromWindow(GameActivity.getGameActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void checkAssets() {
        GameActivity.getGameActivity().checkAssets();
    }

    public static void showAssetDownLoadUI() {
        GameActivity.getGameActivity().showAssetDownLoadUI();
    }

    public static void showLoadingScreen() {
        GameActivity.getGameActivity().showLoadingScreen();
    }

    public static void removeLoadingScreen() {
        GameActivity.getGameActivity().removeLoadingScreen();
    }

    /**
     * Maps the GDPR request to GameActivity.showConsentFormIfAvailable.
     */
    public static void showGDPR() {
        GameActivity.getGameActivity().showConsentFormIfAvailable();
    }
}
