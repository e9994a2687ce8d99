// Stand-in for the Android Support Library's ContextCompat, which no registry here serves:
// only the member the app calls, handed on to the framework.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Unlike the library, this calls the API 23 method directly, with no fallback for older
        // versions.
        return context.checkSelfPermission(permission);
    }
}
