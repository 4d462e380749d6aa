// Stand-in for EasyPermissions (pub.devrel.easypermissions) in the old API the app was written
// for (AppSettingsDialog.Builder(Activity, String)), which no registry serves; holds only the
// members the app calls.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Asks the user to grant a permission in the app's settings screen: the positive button opens
 * that screen for a result with the request code, the negative one calls its listener.
 */
public class AppSettingsDialog {
    private final Activity activity;
    private final String rationale;
    private final String title;
    private final String positiveButton;
    private final String negativeButton;
    private final DialogInterface.OnClickListener negativeListener;
    private final int requestCode;

    private AppSettingsDialog(Builder b) {
        this.activity = b.activity;
        this.rationale = b.rationale;
        this.title = b.title;
        this.positiveButton = b.positiveButton;
        this.negativeButton = b.negativeButton;
        this.negativeListener = b.negativeListener;
        this.requestCode = b.requestCode;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton != null ? positiveButton : activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(negativeButton != null ? negativeButton : activity.getString(android.R.string.cancel), negativeListener)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * When setRequestCode is never called, this stays 0, so the settings screen reports back
         * with request code 0. The library instead falls back to its own default settings request
         * code.
         */
        private int requestCode;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
