/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only
 * the members this app calls. Every load completes later on the main looper with a blank ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Does nothing, so no clicks or impressions are tracked and the media and icon views stay
     * blank, unlike the SDK.
     */
    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickable) {
    }
}
