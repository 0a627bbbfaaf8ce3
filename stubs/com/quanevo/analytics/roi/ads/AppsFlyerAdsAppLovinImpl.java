// Stand-in for the AppsFlyer (an outside service) dependency that reports AppLovin ad revenue to the ROI builder.
package com.quanevo.analytics.roi.ads;

public class AppsFlyerAdsAppLovinImpl {
}
