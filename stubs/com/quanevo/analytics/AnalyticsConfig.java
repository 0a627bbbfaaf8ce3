// Stand-in for the maker's analytics config (AppsFlyer, an outside service).
package com.quanevo.analytics;

public class AnalyticsConfig {
    private boolean debug;
    private String storePlatform;
    private String appsFlyerKey;

    public void setDEBUG(boolean debug) {
        this.debug = debug;
    }

    public void setSTORE_PLATFORM(String storePlatform) {
        this.storePlatform = storePlatform;
    }

    public void setAPPSFLYER_KEY(String appsFlyerKey) {
        this.appsFlyerKey = appsFlyerKey;
    }

    @Override
    public String toString() {
        return "key=" + appsFlyerKey + " store=" + storePlatform + " debug=" + debug;
    }
}
