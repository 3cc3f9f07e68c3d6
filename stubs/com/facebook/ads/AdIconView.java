/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only
 * the members this app calls. Every load completes later on the main looper with a blank ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    /**
     * Stays blank here, while the SDK fills this view with the ad's icon once the ad is
     * registered.
     */
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
