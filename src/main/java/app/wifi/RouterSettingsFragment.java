/*
 * Keeps up to five router login/password presets, a custom port and several on/off flags in the
 * "routeradmin" SharedPreferences, and lets the user link the Wi-Fi network the device is
 * connected to with a preset. The preferences are opened in onCreateView, so onViewCreated and
 * every handler rely on that having run first. Picking a preset in the spinner loads its
 * credentials and link status. Save and Clear write them back, and refreshPresets then rebuilds
 * the spinner so labelPresets can show linked network names. Each link is stored both ways: key
 * "0" to "4" holds the SSID for a preset, and the SSID used as a key holds the preset index as an
 * int.
 */
package app.wifi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dravero.easyanyrouteradmin193.R;
import com.dravero.easyanyrouteradmin193.password;

import java.util.List;

public class RouterSettingsFragment extends Fragment {
    /**
     * Opened in onCreateView and null before that, so all reads here depend on onCreateView having
     * run.
     */
    public SharedPreferences prefs;
    public Spinner spinner;
    public TextView auto_login_ssid_status;
    public TextView auto_status;
    public EditText editText;
    public Button saveport, clearport;
    /**
     * Declared as TextView but bound to EditText views in onViewCreated; savePreset copies their
     * text into the selected preset.
     */
    public TextView login_text = null;
    public TextView pass_text = null;

    /**
     * Last SSID read by the Save or Clear handler. It is kept in a field because their dialog
     * callbacks run later and read it then. It holds "None" when no network could be found.
     */
    public String ssid = "";


    /**
     * Finds the configured network whose network id matches the current connection and returns its
     * SSID; used on Android 9 and lower. Returns "None" when the list is null, nothing matches,
     * wifiInfo is null, or a NullPointerException is thrown during the lookup.
     */
    public static String getLegacySsid(RouterSettingsFragment fragment, WifiManager wifiManager, WifiInfo wifiInfo)
    {
        try {

            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null)
            {
                for (int i = 0; i < configuredNetworks.size(); i++)
                {
                    WifiConfiguration wcAdjacent = configuredNetworks.get(i);

                    // wifiInfo is checked for each entry, so a null wifiInfo lets the loop run to
                    // the end and fall through to "None".
                    if (wifiInfo != null && wcAdjacent.networkId == wifiInfo.getNetworkId())
                        return wcAdjacent.SSID;
                }
            }
        } catch (NullPointerException e)
        {
        }
        return "None";
    }

    @Override
    public void onViewCreated(View v, Bundle savedState) {
        login_text = (EditText) v.findViewById(R.id.login);
        pass_text = (EditText) v.findViewById(R.id.pass);
        spinner = v.findViewById(R.id.spinner);
        auto_login_ssid_status = v.findViewById(R.id.wifiap);

        Switch fastmode = v.findViewById(R.id.fastmode);
        // Fast mode defaults to on when the key was never written.
        fastmode.setChecked(prefs.getBoolean("fastmode", true));

        editText = v.findViewById(R.id.port);
        saveport = v.findViewById(R.id.save_port);
        clearport = v.findViewById(R.id.clear_port);

        auto_status = v.findViewById(R.id.permissionproblem);

        fastmode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.edit().putBoolean("fastmode", true).apply();
                } else {
                    prefs.edit().putBoolean("fastmode", false).apply();
                }
            }
        });

        // An empty string means the default port, and Clear writes the same value.
        editText.setText(prefs.getString("port","").toString());
        saveport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only entries of two or more characters lead to the confirmation dialog; a
                // one-character entry is ignored.
                if(editText.getText().length()>1){
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Save costume Port")
                            .setMessage("Are you sure you want to use this costume port to access all the routers?\nMake sure this is the correct port or you can't access Router page.\nNote: You can reset to default port anytime.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    prefs.edit().putString("port",editText.getText().toString()).apply();
                                    // Reads back the value just applied. The "8080" fallback only
                                    // shows when the key is absent.
                                    Toast.makeText(getContext(), "Port "+prefs.getString("port","8080")+" saved !", Toast.LENGTH_SHORT).show();
                                    editText.clearFocus();
                                }})
                            .setNegativeButton(android.R.string.cancel,null).setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }
        });

        clearport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores an empty string instead of removing the key, so the default-port meaning
                // used at load time still holds.
                prefs.edit().putString("port","").apply();
                editText.setText("");
                refreshPresets();
                Toast.makeText(getContext(), "Port cleared to default.", Toast.LENGTH_SHORT).show();
            }
        });

        // labelPresets rewrites the array in place before it reaches the adapter, so linked
        // presets show their SSID from the first draw.
        String[] items = getResources().getStringArray(R.array.preset_array);
        labelPresets(items);

        Context c = getContext();
        // Throws NullPointerException here if there is no context, before the adapter is built
        // with it.
        c.getClass();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                c,
                android.R.layout.simple_spinner_dropdown_item,
                items
        );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 4 map to the keys login0/pass0 through login4/pass4, with
                // admin/admin as the fallback. Any other position falls back to preset 0, the same
                // rule savePreset uses when writing.
                switch (position) {
                    case 0:
                        login_text.setText(prefs.getString("login0", "admin"));
                        pass_text.setText(prefs.getString("pass0", "admin"));
                        break;
                    case 1:
                        login_text.setText(prefs.getString("login1", "admin"));
                        pass_text.setText(prefs.getString("pass1", "admin"));
                        break;
                    case 2:
                        login_text.setText(prefs.getString("login2", "admin"));
                        pass_text.setText(prefs.getString("pass2", "admin"));
                        break;
                    case 3:
                        login_text.setText(prefs.getString("login3", "admin"));
                        pass_text.setText(prefs.getString("pass3", "admin"));
                        break;
                    case 4:
                        login_text.setText(prefs.getString("login4", "admin"));
                        pass_text.setText(prefs.getString("pass4", "admin"));
                        break;
                    default:
                        login_text.setText(prefs.getString("login0", "admin"));
                        pass_text.setText(prefs.getString("pass0", "admin"));
                        break;

                }
                // Remembered so that refreshPresets and the next visit reselect this preset.
                prefs.edit().putInt("selected", position).apply();

                // The key is the position as a string, for example "3" for the fourth preset, and
                // it holds the SSID linked to that preset.
                String ap = prefs.getString(spinner.getSelectedItemPosition() + "", "N/A");

                // A link counts only if the stored value is longer than one character and is not
                // the "N/A" fallback.
                if (ap.length() > 1 && !ap.contains("N/A")) {
                    auto_login_ssid_status.setText("Router's Wifi " + ap + " is Linked/saved to this preset");
                    auto_login_ssid_status.setTextColor(getContext().getResources().getColor(R.color.dark_green));
                } else {
                    auto_login_ssid_status.setText("No Wifi linked/saved to this Preset.");
                    auto_login_ssid_status.setTextColor(getContext().getResources().getColor(R.color.black_overlay));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loaded from the unindexed login and pass keys before the saved spinner position is
        // restored.
        login_text.setText(prefs.getString("login", "admin"));
        pass_text.setText(prefs.getString("pass", "admin"));
        // Restores the saved position, starting at the first preset when nothing was saved.
        spinner.setSelection(prefs.getInt("selected", 0));

        Button save_login_btn = v.findViewById(R.id.save), clear_login_btn = v.findViewById(R.id.clear);


        save_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole save is skipped once the activity is finishing.
                if (!getActivity().isFinishing()) {

                    // Read the current Wi-Fi connection
                    WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    wm.getClass();
                    WifiInfo wifiInfo = wm.getConnectionInfo();

                    // Android 9 and lower use the configured-network lookup; newer versions read
                    // the live connection through getCurrentSsid.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        ssid = getLegacySsid(RouterSettingsFragment.this, wm, wifiInfo);
                    } else {
                        ssid = getCurrentSsid(getContext());
                    }

                    // ap is the SSID already linked to the selected preset, or "N/A" when there is
                    // none.
                    String ap = prefs.getString(spinner.getSelectedItemPosition() + "", "N/A");

                    // isSsidSaved also shows a toast for each preset this SSID is already linked
                    // to.
                    boolean exist = isSsidSaved(ssid);

                    if (ap != null && ssid != null) {

                        try {
                            WifiManager manager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            // A network id of -1 means no network is associated, so this is true
                            // only when Wi-Fi is on and connected.
                            boolean isconnected = manager.isWifiEnabled() && manager.getConnectionInfo().getNetworkId() != -1;

                            // The link prompt appears only when four things hold: the device is
                            // connected, the preset is not already linked to this SSID, the SSID
                            // does not contain "unknown", and no preset holds it yet. Otherwise
                            // only the credentials are saved.
                            if (isconnected && (!ap.contains(ssid) && !ssid.contains("unknown")) && !exist) {
                                AlertDialog.Builder alrd;
                                // Lollipop and later get the Material alert theme; older versions
                                // use the default dialog theme.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    alrd = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
                                } else {
                                    alrd = new AlertDialog.Builder(getContext());
                                }

                                alrd
                                        .setTitle("Save Router's Wifi?")
                                        .setMessage("Would you like to link and save this Router's Wifi (" + ssid + ") to the selected login/password preset?," +
                                                "\n\u2713 This mean when this wifi is detected we'll use the linked preset login/pass for autologin." +
                                                "\nYou can clear/unlink that later..")
                                        .setPositiveButton("Yes Link it!", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Checked again at click time. If the SSID is
                                                // already linked, neither mapping is written, but
                                                // the credentials are still saved below.
                                                if(!isSsidSaved(ssid)) {
                                                    // This is the reverse mapping: the SSID is the key
                                                    // and the preset index is the int value, which the
                                                    // Clear handler later compares against.
                                                    prefs.edit().putInt(ssid, spinner.getSelectedItemPosition()).apply();
                                                    // An SSID of one character or fewer is not stored as
                                                    // the preset's link, matching the length rule in
                                                    // labelPresets and onItemSelected.
                                                    if (ssid.length() > 1) {
                                                        prefs.edit().putString(spinner.getSelectedItemPosition() + "", ssid).apply();
                                                    }
                                                }
                                                // savePreset runs after the link writes, so its
                                                // refreshPresets call relabels the spinner with the
                                                // new SSID.
                                                savePreset(spinner.getSelectedItemPosition());
                                                auto_login_ssid_status.setText("Router's Wifi " + ssid + " is Linked/saved to this preset");
                                                auto_login_ssid_status.setTextColor(getContext().getResources().getColor(R.color.dark_green));
                                                Toast.makeText(getContext(), "Login/Password and Wifi are linked and saved to this preset.", Toast.LENGTH_LONG).show();

                                            }
                                        })
                                        .setNegativeButton("Just save Login/Pass", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                savePreset(spinner.getSelectedItemPosition());
                                            }
                                        }).setIcon(android.R.drawable.ic_dialog_info)
                                        .show();
                            } else {
                                // The toast is skipped when the SSID is already linked, because
                                // isSsidSaved has already reported that.
                                if (!exist) {
                                    Toast.makeText(getContext(), "Login/Password saved to this preset.", Toast.LENGTH_LONG).show();
                                }
                                savePreset(spinner.getSelectedItemPosition());
                            }

                        } catch (NullPointerException e) {

                        }
                    }
                }
            }
        });


        clear_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear reads the SSID the same way as Save, so it can drop the reverse mapping
                // when that mapping points to this preset.
                WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    ssid = getLegacySsid(RouterSettingsFragment.this, wm, wifiInfo);
                } else {
                    ssid = getCurrentSsid(getContext());
                }
                AlertDialog.Builder alrd ;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alrd = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    alrd = new AlertDialog.Builder(getContext()) ;
                }
                alrd.setTitle("Clear Preset ?")
                        .setMessage("Are you sure you want to clear selected preset to default admin/admin and delete it's linked AutoLogin Wifi AP ?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Removes the credentials and the linked-SSID key for the selected
                                // position.
                                prefs.edit().remove("login" + spinner.getSelectedItemPosition()).apply();
                                prefs.edit().remove("pass" + spinner.getSelectedItemPosition()).apply();
                                prefs.edit().remove("" + spinner.getSelectedItemPosition()).apply();
                                // The SSID key is removed only when it maps to this preset, so a
                                // link from the current network to another preset is kept.
                                if (prefs.getInt(ssid, -1) == spinner.getSelectedItemPosition()) {
                                    prefs.edit().remove(ssid).apply();
                                }
                                login_text.setText("admin");
                                pass_text.setText("admin");

                                // After removal, admin/admin is written back, so the preset's keys
                                // exist again with those values.
                                prefs.edit().putString("login" + spinner.getSelectedItemPosition(), "admin").apply();
                                prefs.edit().putString("pass" + spinner.getSelectedItemPosition(), "admin").apply();

                                // A BadTokenException while showing the toast is caught, so
                                // refreshPresets still runs.
                                try{
                                    Toast.makeText(getActivity(), "Done, login/Pass cleared to default 'admin/admin' ", Toast.LENGTH_SHORT).show();
                                    auto_login_ssid_status.setText("No Wifi linked/saved to this Preset.");
                                    auto_login_ssid_status.setTextColor(getContext().getResources().getColor(R.color.black_overlay));
                                } catch (WindowManager.BadTokenException e) {}
                                // Rebuilding the spinner drops the removed SSID from this preset's
                                // label.
                                refreshPresets();


                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        });


        ToggleButton auto = v.findViewById(R.id.toggleautologin);
        // Auto login and auto select both default to off.
        auto.setChecked(prefs.getBoolean("autologin", false));
        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's checked state after the click is stored as it is.
                if (auto.isChecked()) {
                    prefs.edit().putBoolean("autologin", true).apply();
                } else {
                    prefs.edit().putBoolean("autologin", false).apply();
                }
            }
        });

        ToggleButton autoselect = v.findViewById(R.id.toggleautoselect);
        autoselect.setChecked(prefs.getBoolean("autoselect", false));
        autoselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoselect.isChecked()) {
                    prefs.edit().putBoolean("autoselect", true).apply();
                } else {
                    prefs.edit().putBoolean("autoselect", false).apply();
                }
            }
        });


        // Initial link status for the current connection, read directly from WifiInfo on every
        // Android version.
        WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();

        // This local variable shadows the ssid field, so this check does not change what Save or
        // Clear use.
        String ssid = "";


        // The SSID is taken only once the supplicant reports COMPLETED; otherwise ssid keeps its
        // initial value.
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            ssid = wifiInfo.getSSID();
        }

        if (prefs.getInt(ssid, -1) == spinner.getSelectedItemPosition()) {
            auto_login_ssid_status.setText("Router's Wifi " + ssid + " is Linked/saved to this preset");
        } else {
            auto_login_ssid_status.setText("No Wifi linked/saved to this Preset.");
        }


        Button geneta = v.findViewById(R.id.generatepass);
        Button permission = v.findViewById(R.id.permission);
        geneta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password activity with a plain intent that carries no extras.
                Intent i = new Intent(getActivity(), password.class);
                startActivity(i);
            }
        });

        permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When ACCESS_FINE_LOCATION is missing, a dialog explains why and passes the OK
                // click to PermissionRequestListener. When the permission is already granted, only
                // a toast is shown.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    new AlertDialog.Builder(getContext())
                            .setTitle("Need permission")
                            .setMessage("Starting from Android 10, the Android system require location permission to get the WiFi name.\nAnd so this App need this permission to get the WiFi name wich is used in the Auto-Fill system (Also please make sure that the Location is enabled) .\nWe don't use, save or send any location of your device, we use this permission ONLY to get the wifi SSID name !")
                            .setPositiveButton("OK", new PermissionRequestListener(RouterSettingsFragment.this))
                            .create().show();

                } else {
                    Toast.makeText(getContext(), "Permission already allowed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The permission button shows only on Android 10 and later, the same versions on which
        // Save and Clear read the SSID through getCurrentSsid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission.setVisibility(View.VISIBLE);
        } else {
            permission.setVisibility(View.GONE);
        }

        // There are three states: permission missing, permission granted with location on as
        // WifiFragment.isLocationEnabled reports it, or location off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            c.getClass();
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                auto_status.setVisibility(View.VISIBLE);
                auto_status.setText("AutoLogin System status: OFF (Please Allow location permission), tap to Update.");
            } else if (WifiFragment.isLocationEnabled(getContext())) {
                auto_status.setText("AutoLogin System status: ON");
                auto_status.setTextColor(getContext().getResources().getColor(R.color.dark_parrot_green));
            } else {
                auto_status.setVisibility(View.VISIBLE);
                auto_status.setText("AutoLogin System status: OFF (Please Enable Location), tap to Update.");
            }

            c.getClass();
            // The ON branch above sets only text and color, so this second check is what makes the
            // label visible in that case.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && WifiFragment.isLocationEnabled(getContext())) {
                auto_status.setVisibility(View.VISIBLE);
                auto_status.setText("AutoLogin System status: ON");
                auto_status.setTextColor(getContext().getResources().getColor(R.color.dark_parrot_green));
            }


        }

        // Tapping the label runs the same three-way check again, so the status updates after the
        // user grants permission or turns on location.
        auto_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    c.getClass();
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        auto_status.setVisibility(View.VISIBLE);
                        auto_status.setText("AutoLogin System status: OFF (Please Allow location permission), tap to Update.");
                    } else if (WifiFragment.isLocationEnabled(getContext())) {
                        auto_status.setText("AutoLogin System status: ON, tap to Update.");
                        auto_status.setTextColor(getContext().getResources().getColor(R.color.dark_parrot_green));
                    } else {
                        auto_status.setVisibility(View.VISIBLE);
                        auto_status.setText("AutoLogin System status: OFF (Please Enable Location), tap to Update.");
                    }
                }


            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View v = inflater.inflate(R.layout.fragment_e_settings, container, false);
        Context c = getContext() ;
        c.getClass();
        prefs = c.getSharedPreferences("routeradmin", Context.MODE_PRIVATE);
        return v ;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        if (requestCode == 789) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Context c = getContext();
                c.getClass();
                if (ContextCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    auto_status.setVisibility(View.VISIBLE);
                    auto_status.setTextColor(getContext().getResources().getColor(R.color.dark_green));
                    auto_status.setText("AutoLogin System status: ON");
                }

            } else {
                Toast.makeText(getContext(), "Auto select feature will not work.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the connected SSID exactly as WifiInfo reports it, or "None" in three cases: Wi-Fi
     * is off, there is no connection info, or the supplicant state maps to anything other than
     * CONNECTED or OBTAINING_IPADDR. Counting OBTAINING_IPADDR lets the name be read while an
     * address is still being assigned.
     */
    public String getCurrentSsid(Context context) {
        String ret = "None";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(connectionInfo.getSupplicantState());
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    ret = connectionInfo.getSSID();
                }
            }
        }
        return ret;
    }

    /**
     * Checks the five preset link keys "0" to "4" and returns true if any of them holds exactly
     * this SSID. The loop does not stop at the first hit, so a toast is shown for every matching
     * preset. A null ssid never matches, because equals with a null argument returns false.
     */
    public boolean isSsidSaved(String ssid) {
        Boolean result = false;
        for (int i = 0; i < 5; i++) {
            String pre = prefs.getString(i + "", "");
            if (pre.equals(ssid)) {
                Toast.makeText(getContext(), "Router's Wifi " + ssid + " saved to preset " + i + ".", Toast.LENGTH_LONG).show();
                result = true;
            }
        }
        return result;
    }

    /**
     * Copies the login and password fields into the keys for the given preset, and any position
     * outside 0 to 4 is written to preset 0. The raw position is still stored as "selected", and
     * refreshPresets then rebuilds the spinner with current labels. A BadTokenException from a
     * toast is ignored, so saving continues.
     */
    public void savePreset(int position) {
        switch (position) {
            case 0:
                prefs.edit().putString("login0", login_text.getText().toString()).apply();
                prefs.edit().putString("pass0", pass_text.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                }catch (WindowManager.BadTokenException b) {}
                break;
            case 1:
                prefs.edit().putString("login1", login_text.getText().toString()).apply();
                prefs.edit().putString("pass1", pass_text.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                }catch (WindowManager.BadTokenException b) {}
                break;
            case 2:
                prefs.edit().putString("login2", login_text.getText().toString()).apply();
                prefs.edit().putString("pass2", pass_text.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                }catch (WindowManager.BadTokenException b) {}
                break;
            case 3:
                prefs.edit().putString("login3", login_text.getText().toString()).apply();
                prefs.edit().putString("pass3", pass_text.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                }catch (WindowManager.BadTokenException b) {}
                break;
            case 4:
                prefs.edit().putString("login4", login_text.getText().toString()).apply();
                prefs.edit().putString("pass4", pass_text.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                }catch (WindowManager.BadTokenException b) {}
                break;
            default:
                prefs.edit().putString("login0", login_text.getText().toString()).apply();
                prefs.edit().putString("pass0", pass_text.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                }catch (WindowManager.BadTokenException b) {}
                break;
        }
        // Stored unchanged, so a position outside 0 to 4 is also what refreshPresets tries to
        // reselect.
        prefs.edit().putInt("selected", position).apply();
        refreshPresets();
    }

    /**
     * Reloads the preset names from resources, so the labels of removed links go back to their
     * resource text. It then applies labelPresets, installs a new adapter and reselects the saved
     * position.
     */
    public void refreshPresets() {
        String[] items = getResources().getStringArray(R.array.preset_array);
        labelPresets(items);

        Context c = getContext();
        c.getClass();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                c,
                android.R.layout.simple_spinner_dropdown_item,
                items
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(prefs.getInt("selected", 0));
    }


    /**
     * Replaces item i with "Preset i+1: SSID" whenever key i holds an SSID longer than one
     * character. For example, key "1" holding Home turns item 1 into "Preset 2: Home". The last
     * array item is never relabeled because the loop stops at length - 1. The array is changed in
     * place and the same reference is returned.
     */
    public String[] labelPresets(String[] items) {
        for (int i = 0; i < items.length - 1; i++) {
            String ssid = prefs.getString("" + i, "");
            if (ssid.length() > 1) {
                items[i] = "Preset " + (i + 1) + ": " + prefs.getString("" + i, "");
            }
        }
        return items;
    }


}
