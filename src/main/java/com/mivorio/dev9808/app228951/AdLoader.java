package com.mivorio.dev9808.app228951;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills a screen's ad layout. No ad network is contacted: the ad is the stand-in AdSlot. Screens
 * whose shouldShowAds() says no get the layout hidden.
 */
public final class AdLoader {
    /**
     * Each call adds one more AdSlot to the layout, so a layout loaded twice shows two slots.
     */
    public static void load(MivorioActivity activity, LinearLayout layout, AdSettings.Placement placement) {
        if (activity.shouldShowAds()) {
            layout.addView(new AdSlot(activity), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the hidden layout takes no room on the screen.
            layout.setVisibility(View.GONE);
        }
    }
}
