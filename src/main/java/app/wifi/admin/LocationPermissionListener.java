/*
 * Dialog listener that starts the fine-location permission request for the held activity through
 * ActivityCompat, whatever button it is set on. ActivityCompat delivers the user's answer back to
 * that activity.
 */
package app.wifi.admin;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.dravero.easyanyrouteradmin193.MainActivity;

/**
 * Asks for the location permission with request code 789, which
 * MainActivity.onRequestPermissionsResult handles.
 */
public class LocationPermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public LocationPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 789);
    }
}
