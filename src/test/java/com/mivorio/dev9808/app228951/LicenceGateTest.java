/*
 * Checks ActivityRouter from both sides. The index screen passes with "none" and fails with any
 * other licence or with null. UnlistedScreen, a MivorioActivity whose class name isn't in the
 * app's screen list, is finished by setupActivity during onCreate.
 */
package com.mivorio.dev9808.app228951;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceGateTest {
    /** A screen that the app's list of screens doesn't name. */
    public static class UnlistedScreen extends MivorioActivity {
        @Override
        protected boolean shouldShowAds() {
            return false;
        }

        @Override
        public String[] getActivityClasses() {
            // The same list of screens that the app uses, which doesn't name this nested class.
            return getResources().getStringArray(R.array.activity_000_classes);
        }

        @Override
        protected boolean checkLicense() {
            // With "none", only the class-name check can refuse.
            return new ActivityRouter().check(this, "none");
        }

        @Override
        protected void initLayout() {
            // This still runs after finish, because setupActivity calls initLayout either way.
            setContentView(R.layout.photo_main);
        }

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setupActivity();
        }
    }

    @Test
    public void theAppsOwnScreensPassWithItsDeclaredLicenceOnly() {
        Gallery15206 index = Robolectric.buildActivity(Gallery15206.class).create().get();
        MivorioActivity.ActivityRouter router = new MivorioActivity.ActivityRouter();

        assertFalse(index.isFinishing());
        assertTrue(router.check(index, "none"));
        assertFalse(router.check(index, "some-other-licence"));
        // "none".equals(null) is false, so a null licence fails without an exception.
        assertFalse(router.check(index, null));
    }

    @Test
    public void anUnlistedScreenIsRefusedAndCloses() {
        // create() is enough, because the check runs in onCreate.
        UnlistedScreen screen = Robolectric.buildActivity(UnlistedScreen.class).create().get();

        assertTrue(screen.isFinishing());
    }
}
