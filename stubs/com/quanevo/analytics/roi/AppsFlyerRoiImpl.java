// Stand-in for the AppsFlyer (an outside service) dependency of the ROI builder.
package com.quanevo.analytics.roi;

public class AppsFlyerRoiImpl {
}
