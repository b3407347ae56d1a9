package app.wifi;

import android.Manifest;
import android.content.DialogInterface;

/**
 * Asks for the location permission with request code 789 through the settings page, whose
 * onRequestPermissionsResult handles it.
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final RouterSettingsFragment fragment;

    public PermissionRequestListener(RouterSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 789);
    }
}
