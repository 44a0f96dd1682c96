// Stand-in for EasyPermissions (pub.devrel; the served 3.0.0 needs AndroidX and has no
// Object-host overload): runtime permissions over the support library's ActivityCompat and
// ContextCompat. Results, forwarded from the activity's onRequestPermissionsResult, are split into
// granted and denied lists for PermissionCallbacks, and when all were granted the receiver's
// @AfterPermissionGranted methods with that request code are run (private ones too).
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the user for perms from an Activity host, first showing the rationale when the system
     * says one is due. Nothing is asked when all are already held, nor from a host that is not an
     * Activity (such as the Application), which has no screen to ask from: then the answer is
     * the permissions' current state, delivered at once to the host's PermissionCallbacks. That
     * direct answer does not run the @AfterPermissionGranted methods, because those are the very
     * methods that ask (running them would ask again, endlessly).
     */
    public static void requestPermissions(Object host, String rationale, final int requestCode, final String... perms) {
        if (!(host instanceof Activity) || hasPermissions((Context) host, perms)) {
            int[] grantResults = new int[perms.length];
            for (int i = 0; i < perms.length; i++) {
                grantResults[i] = ContextCompat.checkSelfPermission((Context) host, perms[i]);
            }
            deliver(requestCode, perms, grantResults, false, host);
            return;
        }
        final Activity activity = (Activity) host;
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] grantResults = new int[perms.length];
                        for (int i = 0; i < perms.length; i++) {
                            grantResults[i] = PackageManager.PERMISSION_DENIED;
                        }
                        deliver(requestCode, perms, grantResults, false, activity);
                    }
                })
                .show();
    }

    /** Called from the activity's onRequestPermissionsResult with the activity as receiver. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        deliver(requestCode, permissions, grantResults, true, receivers);
    }

    private static void deliver(int requestCode, String[] permissions, int[] grantResults, boolean runAnnotated, Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (runAnnotated && !granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation != null && annotation.value() == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (Exception e) {
                        throw new RuntimeException("cannot run " + method, e);
                    }
                }
            }
        }
    }
}
