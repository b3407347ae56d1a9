/*
 * Shows the WiFi connection's DHCP details in a padded TextView built in onCreateView.
 * onViewCreated fills it once and hooks the activity's reload button to refill it.
 * updateNetworkInfo either reports that WiFi is not connected or formats the current DhcpInfo
 * addresses through ScanFragment.ipToString, one per line. networkText must exist before any
 * refresh, and the lifecycle order of onCreateView before onViewCreated ensures that.
 */
package app.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dravero.easyanyrouteradmin193.R;

import java.util.Objects;

/**
 * Shows the addresses that DHCP gave the WiFi connection.
 */
public class NetworkFragment extends Fragment {
    /**
     * Public so the tests can read the shown text directly.
     */
    public TextView networkText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        networkText = new TextView(getContext());
        networkText.setPadding(40, 40, 40, 40);
        networkText.setTextSize(18);
        return networkText;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        updateNetworkInfo();
        // The reload button lives in the activity layout, not in this fragment's view.
        Objects.requireNonNull(getActivity()).findViewById(R.id.reloadnet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNetworkInfo();
            }
        });
    }

    public void updateNetworkInfo() {
        // Throws when the fragment is not attached to a context.
        Context context = Objects.requireNonNull(getContext());
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            networkText.setText("Not connected to a WiFi network.");
            return;
        }
        DhcpInfo dhcp = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        // The lease duration is printed raw with an "s" suffix, so a one-day lease shows as 86400
        // s.
        networkText.setText("IP address: " + ScanFragment.ipToString(dhcp.ipAddress)
                + "\nGateway: " + ScanFragment.ipToString(dhcp.gateway)
                + "\nNetmask: " + ScanFragment.ipToString(dhcp.netmask)
                + "\nDNS 1: " + ScanFragment.ipToString(dhcp.dns1)
                + "\nDNS 2: " + ScanFragment.ipToString(dhcp.dns2)
                + "\nDHCP server: " + ScanFragment.ipToString(dhcp.serverAddress)
                + "\nLease time: " + dhcp.leaseDuration + " s");
    }
}
