// Stand-in for the Android Support Library's Fragment, which no registry here serves:
// the framework's Fragment does the work.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
