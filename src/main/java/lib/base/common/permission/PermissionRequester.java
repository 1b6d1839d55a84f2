package lib.base.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted, from an activity or a fragment. When all are granted
 * the handler gets a message whose what is the request code; when one of the denied list stays
 * denied and closeOrExit is set, the screen is closed.
 */
public class PermissionRequester {
    private Activity activity;
    private Fragment fragment;
    private String[] permissions;
    private Handler handler;
    private int requestCode;
    private boolean closeOrExit;
    private List<String> deniedPermissions;
    private boolean notifyGranted;

    public PermissionRequester(Activity activity, Fragment fragment, String[] permissions, Handler handler, int requestCode,
                               boolean closeOrExit, List<String> deniedPermissions, boolean notifyGranted) {
        this.activity = activity;
        this.fragment = fragment;
        this.permissions = permissions;
        this.handler = handler;
        this.requestCode = requestCode;
        this.closeOrExit = closeOrExit;
        this.deniedPermissions = deniedPermissions;
        this.notifyGranted = notifyGranted;
    }

    private Activity host() {
        return activity != null ? activity : (fragment != null ? fragment.getActivity() : null);
    }

    private List<String> notGranted() {
        List<String> missing = new ArrayList<String>();
        Activity host = host();
        if (host != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }

    public void start() {
        List<String> missing = notGranted();
        if (missing.isEmpty()) {
            handleResult();
            return;
        }
        String[] request = missing.toArray(new String[missing.size()]);
        if (fragment != null) {
            fragment.requestPermissions(request, requestCode);
        } else {
            // Straight to the framework (permissions are only missing from API 23 on): support's
            // ActivityCompat takes activity request codes of 8 bits only.
            activity.requestPermissions(request, requestCode);
        }
    }

    public void handleResult() {
        Activity host = host();
        if (host == null) {
            return;
        }
        List<String> missing = notGranted();
        if (missing.isEmpty()) {
            if (notifyGranted && handler != null) {
                handler.sendEmptyMessage(requestCode);
            }
            return;
        }
        if (closeOrExit && deniedPermissions != null) {
            for (String permission : missing) {
                if (deniedPermissions.contains(permission)) {
                    host.finish();
                    return;
                }
            }
        }
    }

    public void release() {
        activity = null;
        fragment = null;
        handler = null;
        deniedPermissions = null;
    }
}
