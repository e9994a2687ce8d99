package com.mivorio.dev9808.app228951;

import android.content.Context;

public final class ThemeHelper {
    /** The id of the theme the app runs with, from its manifest. */
    public static int getThemeId(Context context) {
        // 0 when the manifest's application declares no theme.
        return context.getApplicationInfo().theme;
    }
}
