package com.mivorio.dev9808.app228951;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens that the app's intents name. */
public final class IntentLauncher {
    /**
     * Throws ActivityNotFoundException when no installed activity matches the intent.
     */
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
