// Stand-in for the Android Support Library's v7 AlertDialog, which no registry here serves: its
// Builder hands on to the framework's AlertDialog.Builder, and create() gives the framework dialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /**
         * Unlike the library's Builder, this gives no v7 AlertDialog.
         */
        public android.app.AlertDialog create() {
            return builder.create();
        }
    }
}
