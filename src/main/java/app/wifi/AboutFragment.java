/*
 * Builds the About page in code as one centred 22sp TextView holding the app name and, on a second
 * line, the installed package's version name.
 */
package app.wifi;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dravero.easyanyrouteradmin193.R;

/**
 * Shows the app's name and version.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays empty if the package lookup throws, so the page then reads "Version " with nothing
        // after it.
        String versionName = "";
        try {
            versionName = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView about = new TextView(getContext());
        about.setGravity(Gravity.CENTER);
        about.setTextSize(22);
        about.setText(getString(R.string.app_name) + "\nVersion " + versionName);
        return about;
    }
}
