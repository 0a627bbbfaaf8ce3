// Stand-in for the AppsFlyer (an outside service) dependency of the DMA builder.
package com.quanevo.analytics.dma;

public class AppsFlyerDmaImpl {
}
