package com.mivorio.dev9808.app228951;

import android.support.v4.app.FragmentActivity;

import java.util.Arrays;

/**
 * Base of the app's screens. Each screen says whether it shows ads, which screens belong to the
 * app, how it checks its licence and which layout it shows; setupActivity runs the check and sets
 * the layout.
 */
public abstract class MivorioActivity extends FragmentActivity {

    protected abstract boolean shouldShowAds();

    /** The class names of the app's own screens. */
    public abstract String[] getActivityClasses();

    protected abstract boolean checkLicense();

    protected abstract void initLayout();

    /**
     * Checks the licence and sets the layout. A refused screen finishes before it is ever shown;
     * its layout is still set so that the rest of its onCreate finds its views.
     */
    protected final void setupActivity() {
        // finish() only marks the activity as finishing: onCreate goes on, so initLayout still
        // runs.
        if (!checkLicense()) {
            finish();
        }
        initLayout();
    }

    /**
     * The licence gate. "none" is the licence this app declares (none needed): it passes for the
     * app's own screens, those listed in getActivityClasses(). Any other licence, or any other
     * screen, fails.
     */
    public static class ActivityRouter {
        public boolean check(MivorioActivity activity, String license) {
            // The literal comes first, so a null licence gives false instead of throwing. Screens
            // are matched by their full class name, so a subclass needs its own entry.
            return "none".equals(license)
                    && Arrays.asList(activity.getActivityClasses()).contains(activity.getClass().getName());
        }
    }
}
