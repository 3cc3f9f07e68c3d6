/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: only
 * the members this app calls. Every load completes later on the main looper with a blank ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private final int height;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        height = Math.round(size.heightDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }

    /**
     * Does nothing, so the banner stays empty, while the SDK's loadAd fetches and shows an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
