/*
 * Holds the game's surface, its preferences and one billing and one ad helper, and answers
 * requests for store pages, mail, dialogs, a loading spinner, purchases and ads. onCreate must run
 * first: it publishes the instance through getGameActivity and creates the fields that the other
 * methods use without null checks. The unlock state lives both in the static m_nUnlockState and
 * under "unlock_state" in the activity's preferences; saveUnlockState writes both, and onCreate
 * reloads the field. A purchase goes out through BillingService.purchase, and its answer comes
 * back through onPurchaseResult.
 */
package com.quanevo.bfg.placeholder;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.app.ComponentActivity;

import com.quanevo.ads.VideoAdsManager;
import com.quanevo.billing.BillingService;
import com.quanevo.cc5.R;

/**
 * The game's screen. mView is the surface that the native engine draws on; the engine is not part
 * of this build. JProxy calls come from the engine's thread, so dialogs and views change on the UI
 * thread.
 */
public class GameActivity extends ComponentActivity implements BillingService.Listener {
    private static GameActivity gameActivity;
    /**
     * 0 means locked and 1 unlocked: a paid unlock stores 1 and deUnlockGame stores 0. Being
     * static, it can be read before onCreate, but it matches the preferences only after onCreate
     * has run.
     */
    public static int m_nUnlockState = 0;
    public SurfaceView mView;
    private SharedPreferences mPreferences;
    private BillingService mBillingService;
    private VideoAdsManager mVideoAdsManager;
    private ProgressBar mLoadingView;
    /**
     * Item id from the latest unlockGame call; while it is null, no purchase answer can match it.
     */
    private String m_srUnlockCode;

    public static GameActivity getGameActivity() {
        return gameActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameActivity = this;
        // getPreferences names the file after this activity's class, which here is the full class
        // name; the launch test seeds the file under that name.
        mPreferences = getPreferences(MODE_PRIVATE);
        // Reloaded on each create, so a state saved in an earlier run replaces whatever the static
        // held.
        m_nUnlockState = mPreferences.getInt("unlock_state", 0);
        mBillingService = new BillingService(this);
        mVideoAdsManager = new VideoAdsManager();

        mView = new SurfaceView(this);
        // Focusable in touch mode so that requestFocus below succeeds on a touch screen, and key
        // input and the soft keyboard go to the surface.
        mView.setFocusableInTouchMode(true);
        setContentView(mView);
        mView.requestFocus();

        App.getApp().initAnalyticsSystem(this);
        App.getApp().initROI360System();
        // App then follows this activity's lifecycle; the ROI test expects its trackers to log a
        // stop once the activity is destroyed.
        getLifecycle().addObserver(App.getApp());
    }

    public BillingService getBillingService() {
        return mBillingService;
    }

    public VideoAdsManager getVideoAdsManager() {
        return mVideoAdsManager;
    }

    public String getExternalResourcesPathMainObb() {
        final String pkg = getPackageName();
        final int nVersionCode;
        try {
            nVersionCode = getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // With versionCode 1 and package com.quanevo.cc5, the result is <external
        // storage>/Android/obb/com.quanevo.cc5/main.1.com.quanevo.cc5.obb.
        return Environment.getExternalStorageDirectory() + "/Android/obb/" + pkg + "/main." + nVersionCode + "." + pkg + ".obb";
    }

    public void checkAssets() {
        // The dialog appears only when getExternalResourcesPath gives an empty string and the main
        // obb file is missing; the file check runs only after the folder check finds nothing.
        if (JProxy.getExternalResourcesPath().isEmpty() && !JProxy.checkIfFileExist(getExternalResourcesPathMainObb()))
            showAssetDownLoadUI();
    }

    /**
     * The store downloads the game's data with the game, so the button opens its store page.
     */
    public void showAssetDownLoadUI() {
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setMessage(R.string.assets_missing)
                .setPositiveButton(R.string.download, (dialog, which) -> showDominiAppPage(getPackageName()))
                .show());
    }

    public void showPage(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showDominiAppPage(String pkgName) {
        showPage("market://details?id=" + pkgName);
    }

    public void showMoreGames(String srCurrentGame) {
        showPage("market://search?q=pub:QuaneVo&referrer=" + Uri.encode(srCurrentGame));
    }

    public void sendMail(String address) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    public void rateDialog() {
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, (dialog, which) -> rateApp())
                .setNegativeButton(R.string.later, null)
                .show());
    }

    public void rateApp() {
        // The flag is stored before the store opens, so the app counts as rated even if the user
        // leaves the store page without rating.
        mPreferences.edit().putBoolean("app_rated", true).apply();
        showDominiAppPage(getPackageName());
    }

    public boolean isAppRated() {
        return mPreferences.getBoolean("app_rated", false);
    }

    public void exitGame() {
        finish();
    }

    public void showLoadingScreen() {
        runOnUiThread(() -> {
            // The null check means repeated calls add only one spinner; it sits centered above
            // mView in the content frame.
            if (mLoadingView != null)
                return;
            mLoadingView = new ProgressBar(this);
            addContentView(mLoadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        });
    }

    public void removeLoadingScreen() {
        runOnUiThread(() -> {
            if (mLoadingView == null)
                return;
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
            // Cleared so that the next show adds a fresh spinner. Show and remove both go through
            // runOnUiThread and run in order, so a remove called right after a show still finds
            // its spinner.
            mLoadingView = null;
        });
    }

    public void purchaseInGameStoreItem(String sku, String oldSku) {
        mBillingService.purchase(sku, oldSku);
    }

    /**
     * Buys the item named srUnlockCode. Only the store's paid answer for that item unlocks the game.
     */
    public void unlockGame(String srUnlockCode) {
        // Stored before purchase because an answer may arrive from inside purchase, as it does at
        // once with the BillingService shown, and that answer must be matched against this id.
        m_srUnlockCode = srUnlockCode;
        mBillingService.purchase(srUnlockCode, null);
    }

    @Override
    public void onPurchaseResult(String sku, boolean paid) {
        // An unpaid answer, or one for another item, changes nothing; this path only unlocks and
        // never relocks.
        if (paid && sku.equals(m_srUnlockCode))
            saveUnlockState(1);
    }

    public void saveUnlockState(int unlockState) {
        m_nUnlockState = unlockState;
        // apply writes the file in the background, but the in-memory preferences change at once,
        // so a later getInt or a new launch reads the new value.
        mPreferences.edit().putInt("unlock_state", unlockState).apply();
    }

    public void deUnlockGame() {
        saveUnlockState(0);
    }

    public boolean isGoogleStore() {
        return StorePlatform.INSTANCE.getGooglePlay();
    }

    /**
     * Returns the name of the JProxy.AdsType that was acted on, or "" for an unknown id.
     */
    public String acceptAdsOffer(int adId) {
        // For example, SerialBanner shows an interstitial under that name and returns
        // "SerialBanner"; the name is returned whether or not an ad was available.
        switch (adId) {
            case JProxy.AdsType.MoreGames:
                showMoreGames(getPackageName());
                return "MoreGames";
            case JProxy.AdsType.Trailer:
                mVideoAdsManager.showVideoAds("Trailer");
                return "Trailer";
            case JProxy.AdsType.Banner:
                return showInterstitialAds("Banner");
            case JProxy.AdsType.SerialBanner:
                return showInterstitialAds("SerialBanner");
            case JProxy.AdsType.GameEndRegistered:
                return showInterstitialAds("GameEndRegistered");
            default:
                return "";
        }
    }

    private String showInterstitialAds(String srAdsType) {
        mVideoAdsManager.showInterstitialAds(srAdsType);
        return srAdsType;
    }

    public void showConsentFormIfAvailable() {
        runOnUiThread(() -> mVideoAdsManager.showConsentForm(this, isDma -> App.getApp().initDMASystem(isDma)));
    }
}
