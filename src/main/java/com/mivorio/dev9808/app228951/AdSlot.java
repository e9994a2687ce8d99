package com.mivorio.dev9808.app228951;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for an ad network's banner: no ad is fetched. It is a solid box with the word "Ad".
 */
public class AdSlot extends TextView {
    public AdSlot(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFE082);
        // 50 dp in pixels, truncated: 150 px at density 3, 75 px at density 1.5.
        setHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
