// Stand-in for the Android Support Library's FragmentActivity, which no registry here serves:
// its fragment manager is the framework's.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // Unlike the library, which keeps one manager, each call here makes a new wrapper.
        return new FragmentManager(getFragmentManager());
    }
}
