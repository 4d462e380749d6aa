// Stand-in for EasyPermissions (pub.devrel.easypermissions) in the old API the app was written
// for, which no registry serves; holds only the members the app calls.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Sorts a permission request's result into granted and denied permissions for the callbacks. */
public final class EasyPermissions {

    private EasyPermissions() {
    }

    /** Told which of the requested permissions were granted and which denied. */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Call from onRequestPermissionsResult: each receiver that is a PermissionCallbacks hears of the
     * granted permissions (if any) and then of the denied ones (if any).
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) continue;
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    /**
     * True when one of these permissions is denied and the system will no longer ask for it ("don't
     * ask again"), so only the app's settings screen can grant it.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        if (perms == null) return false;
        for (String perm : perms) {
            boolean denied = ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED;
            if (denied && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) return true;
        }
        return false;
    }
}
