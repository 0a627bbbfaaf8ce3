/*
 * Covers purchases, ads and consent with the helpers from GameActivityTest. The BillingService
 * shown answers every purchase as unpaid, and the VideoAdsManager shown has no video and shows an
 * interstitial only once per load; both log each call, so the tests compare log lines and the
 * unlock state kept in preferences.
 */
package com.quanevo.bfg.placeholder;

import static com.quanevo.bfg.placeholder.GameActivityTest.click;
import static com.quanevo.bfg.placeholder.GameActivityTest.launch;
import static com.quanevo.bfg.placeholder.GameActivityTest.log;
import static com.quanevo.bfg.placeholder.GameActivityTest.nextStartedUri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchasesAdsConsentTest {
    @Test
    public void consentAnswerStartsDma() {
        launch();
        JProxy.showGDPR();
        // The positive button is Agree, so the DMA setup gets true.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("start AppsFlyerDmaImpl dma=true enabled=true\n", log("DmaBuilder"));
    }

    @Test
    public void unlockStateIsKeptAndTheStoreLeavesItLocked() {
        launch();
        assertTrue(JProxy.isGoogleStore());
        // The unpaid answer arrives inside the call, so the state is still 0 right after it.
        JProxy.unlockGame("full_game");
        assertTrue(log("BillingService").contains("purchase full_game replacing null: not paid"));
        assertEquals(0, JProxy.getGameUnlockState());
        JProxy.saveUnlockState(1);
        // Each relaunch reloads the state from preferences, which shows that both the save and the
        // reset were stored.
        launch();
        assertEquals(1, JProxy.getGameUnlockState());
        JProxy.resetPurchase();
        launch();
        assertEquals(0, JProxy.getGameUnlockState());
    }

    @Test
    public void onlyAPaidAnswerForTheUnlockItemUnlocks() {
        GameActivity activity = launch().get();
        JProxy.unlockGame("full_game");
        // A paid answer for an item other than the one unlockGame asked for leaves the game
        // locked.
        activity.onPurchaseResult("gems", true);
        assertEquals(0, JProxy.getGameUnlockState());
        activity.onPurchaseResult("full_game", true);
        launch();
        assertEquals(1, JProxy.getGameUnlockState());
    }

    @Test
    public void purchaseCallsReachTheStore() {
        launch();
        // The test expects the ids to be split at ; with the empty part between the two separators
        // dropped.
        JProxy.requestPurchaseItemInfo("gems;;coins");
        JProxy.startPurchaseItem("gems", "coins");
        JProxy.consumePurchaseItem("token1");
        JProxy.acknowledgePurchaseItem("token2");
        assertEquals("requestDetails [gems, coins] inapp: no details\n"
                + "purchase gems replacing coins: not paid\n"
                + "consume token1: no purchase\n"
                + "acknowledge token2: no purchase\n", log("BillingService"));
    }

    @Test
    public void adsLoadAndShow() {
        launch();
        JProxy.loadInterstitialAds();
        JProxy.showInterstitialAds("level_end");
        // The first show used up the load, so this one has nothing to show; showing without a
        // campaign logs "no campaign".
        JProxy.showInterstitialAds();
        JProxy.showVideoAds("trailer");
        assertEquals("interstitial loaded\ninterstitial shown: level_end\n"
                + "no interstitial loaded: no campaign\nno video to show: trailer\n", log("VideoAdsManager"));
        assertEquals("SerialBanner", JProxy.acceptAdsOffer(JProxy.AdsType.SerialBanner));
    }

    @Test
    public void adsOfferActsOnItsKind() {
        GameActivity activity = launch().get();
        assertEquals("MoreGames", JProxy.acceptAdsOffer(JProxy.AdsType.MoreGames));
        // MoreGames searches with this app's package as the referrer.
        assertEquals("market://search?q=pub:QuaneVo&referrer=com.quanevo.cc5", nextStartedUri(activity));
        assertEquals("Trailer", JProxy.acceptAdsOffer(JProxy.AdsType.Trailer));
        JProxy.loadInterstitialAds();
        assertEquals("GameEndRegistered", JProxy.acceptAdsOffer(JProxy.AdsType.GameEndRegistered));
        assertTrue(log("VideoAdsManager").endsWith("no video to show: Trailer\ninterstitial loaded\ninterstitial shown: GameEndRegistered\n"));
        // Id 0 matches no ad kind and gets an empty string.
        assertEquals("", JProxy.acceptAdsOffer(0));
    }
}
