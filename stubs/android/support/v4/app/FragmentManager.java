// Stand-in for the Android Support Library's FragmentManager, which no registry here serves:
// it carries the framework's FragmentManager to the pager adapter.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager frameworkManager;

    FragmentManager(android.app.FragmentManager frameworkManager) {
        this.frameworkManager = frameworkManager;
    }
}
