/*
 * Fragment that finds devices on the phone's Wi-Fi subnet and lists them; when its view is created
 * it also counts launches and may show a rate-this-app dialog. onCreateView works out this
 * device's address, subnet prefix and MAC, and opens the vendor database. The scan button starts
 * PingSweepTask, whose onPostExecute launches HostListTask. Before Android 10 the sweep only
 * probes addresses, and HostListTask then reads the ARP cache, pings each host and labels it with
 * a vendor. From Android 10 the sweep itself builds ipList, which HostListTask copies after a
 * header. The finished list is left in resultList and shown when HostListTask ends on the UI
 * thread.
 */
package app.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dravero.easyanyrouteradmin193.R;
import com.kobakei.ratethisapp.LaterClickListener;
import com.kobakei.ratethisapp.NeverClickListener;
import com.kobakei.ratethisapp.PromptCancelListener;
import com.kobakei.ratethisapp.PromptDismissListener;
import com.kobakei.ratethisapp.RateClickListener;
import com.kobakei.ratethisapp.RateThisApp;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Scan state lives in public fields that the two inner AsyncTasks and the UI callbacks read and
 * write directly, so the order in which the tasks run decides which values each one sees.
 */
public class ScanFragment extends Fragment
{
	public DhcpInfo dhcpInfo;
	public WifiManager wifiManager;
	public NetworkInfo networkInfo;
	/**
	 * HostListTask tests for "00:00:00:00" to decide whether a real MAC is known, so every error
	 * path below resets the field to this value.
	 */
	public String macAddress = "00:00:00:00";

	public ListView hostListView;
	public ArrayList<String> resultList;
	public ResultAdapter hostAdapter;

	public Button scanButton;
	/**
	 * Kept so onDestroy can cancel a sweep that is still running.
	 */
	public PingSweepTask pingTask;
	/**
	 * Only assigned by the sweep on Android 10 and later, where HostListTask reads it back.
	 */
	public ArrayList<String> ipList;
	public ResultAdapter scanAdapter;

	/**
	 * Gates the vendor database lookup for this device's own entry in HostListTask.
	 */
	public boolean canScan = true;
	/**
	 * Set in onCreateView from WifiInfo.getIpAddress, so it holds this device's own Wi-Fi address,
	 * not the gateway's.
	 */
	public String routerIp;
	/**
	 * The first three octets plus a trailing dot, used by the pre-Android-10 sweep.
	 */
	public String subnetPrefix;
	public VendorDatabase database;

	public ScanFragment()
	{
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, 
			 ViewGroup container, final Bundle savedInstanceState)
	{
	    View view = inflater.inflate(R.layout.fragment_whos, container, false);

		getContext().getSharedPreferences("routeradmin", Context.MODE_PRIVATE);
		ConnectivityManager connectivityManager = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		// getIpAddress puts the first octet in the low byte, so the octets are taken by shifting
		// 0, 8, 16 and 24 bits: 0x0A01A8C0 gives 192.168.1.10.
		int ip = wifiInfo.getIpAddress();
		routerIp = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
		// Assumes a /24 network: only three octets are kept, for example "192.168.1.".
		subnetPrefix = String.format("%d.%d.%d.", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff));

		// Below Android M the MAC comes from WifiInfo; from M onward it is read from the interface
		// file instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			WifiManager manager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = manager.getConnectionInfo();
			macAddress = info.getMacAddress();
		} else {
			// Wi-Fi MAC address of Android device is stored in file /sys/class/net/wlan0/address
			try (BufferedReader macBufferedReader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
				String lineAddress = macBufferedReader.readLine();
				// Only six colon-separated pairs are accepted; any other content becomes "not
				// discovered".
				if (lineAddress.matches("..:..:..:..:..:..")) {
					macAddress = lineAddress;
				} else {
					macAddress = "not discovered";
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Resetting to the placeholder makes HostListTask print the short "None" entry for
				// this device.
				macAddress = "00:00:00:00";
			} catch (IOException e) {
				e.printStackTrace();
				macAddress = "00:00:00:00";
			}
		}

		//vendor database
		database = new VendorDatabase(getContext());
		try {
			// Failures here and in the open below are only logged, so the fragment still loads.
			database.createDatabase();
		} catch (Exception e) {
			Log.e("ContentValues", "can't create db", e);
		}

		try {
			// 16 is SQLiteDatabase.NO_LOCALIZED_COLLATORS; combined with OPEN_READWRITE (0), it
			// opens the file for reading and writing.
			database.db = SQLiteDatabase.openDatabase(VendorDatabase.dbPath, null, 16);
		} catch (Exception e) {
			Log.e("ContentValues", "can't open db", e);
		}

		// The "RateThisApp" preferences are read and updated here, then copied into RateThisApp's
		// static fields before the code decides whether to prompt.
		SharedPreferences sharedPreferences = getContext().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

		// The install date is stored only once, on the first launch; if the package lookup fails,
		// the current time is used.
		if (sharedPreferences.getLong("rta_install_date", 0) == 0L) {
			Date rta_install_date = new Date();
			PackageManager packageManager = getContext().getPackageManager();
			try {
				rta_install_date = new Date(packageManager.getPackageInfo(getContext().getPackageName(), 0).firstInstallTime);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			sharedPreferencesEditor.putLong("rta_install_date", rta_install_date.getTime());
		}

		// Increment launch counter
		long rta_launch_times = sharedPreferences.getInt("rta_launch_times", 0) + 1;
		sharedPreferencesEditor.putInt("rta_launch_times", (int) rta_launch_times);

		// Apply changes
		sharedPreferencesEditor.apply();

		// apply() updates the in-memory preferences at once, so these reads already see the new
		// install date and launch count.
		RateThisApp.installDate = new Date(sharedPreferences.getLong("rta_install_date", 0));
		RateThisApp.launchTimes = sharedPreferences.getInt("rta_launch_times", 0);
		RateThisApp.optOut = sharedPreferences.getBoolean("rta_opt_out", false);
		RateThisApp.askLaterDate = new Date(sharedPreferences.getLong("rta_ask_later_date", 0));

		Context context = getContext();

		// Show the rating prompt after 10 launches, or once 7 days have passed since install and since "ask later"
		boolean shouldShowPrompt = false;
		if (!RateThisApp.optOut) {
			// With 7 days as the threshold, a 4th launch 8 days after install and with no stored
			// ask-later date (epoch 0) passes both checks and shows the prompt. The 10th launch
			// shows it whatever the dates.
			if (RateThisApp.launchTimes < 10) {
				TimeUnit timeUnit = TimeUnit.DAYS;
				long DaysMsUnit = timeUnit.toMillis(7);
				long TimePeriod = new Date().getTime() - RateThisApp.installDate.getTime();
				long LaterTimePeriod = new Date().getTime() - RateThisApp.askLaterDate.getTime();
				if (TimePeriod >= DaysMsUnit && LaterTimePeriod >= DaysMsUnit) {
					shouldShowPrompt = true;
				}
			} else {
				shouldShowPrompt = true;
			}
		}

		if (shouldShowPrompt) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			// A new dialog is built only when no earlier prompt is still referenced, which avoids
			// stacking duplicates; the weak reference lets a dismissed dialog be collected.
			if (RateThisApp.dialogRef == null || RateThisApp.dialogRef.get() == null) {
				// Title and message
				builder.setTitle(R.string.rta_dialog_title);
				builder.setMessage(R.string.rta_dialog_message);

				builder.setCancelable(true);

				// "OK" button
				RateClickListener rateClickListener = new RateClickListener(context);
				builder.setPositiveButton(R.string.rta_dialog_ok, rateClickListener);

				// "Cancel" button
				LaterClickListener laterClickListener = new LaterClickListener(context);
				builder.setNeutralButton(R.string.rta_dialog_cancel, laterClickListener);

				// "No" button
				NeverClickListener neverClickListener = new NeverClickListener(context);
				builder.setNegativeButton(R.string.rta_dialog_no, neverClickListener);

				builder.setOnCancelListener(new PromptCancelListener(context));

				builder.setOnDismissListener(new PromptDismissListener());

				AlertDialog dialog = builder.create();
				dialog.show();
				RateThisApp.dialogRef = new WeakReference<AlertDialog>(dialog);
			}
		}

		return view;
	}

	@Override
	public void onDestroy()
	{
		// A cancelled AsyncTask skips onPostExecute, so HostListTask is not started after the
		// fragment is destroyed.
		if (pingTask != null)
		{
			if (pingTask.getStatus() != AsyncTask.Status.FINISHED)
				pingTask.cancel(true);
			pingTask = null;
		}

		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Method performing a ping to the specified IP address.
	 *
	 * @param addr
	 * <pre>
	 *            Specified IP address.
	 *            </pre>
	 * @return <code>
	 * True
	 * </code> if and only if the ping was successful,
	 * <code>
	 * False
	 * </code> else.
	 */
	public final boolean pingHost(final String addr)
	{
		// Run the ping command
		String exceptionMessage = "IOException caught";
		Exception exception;
		try
		{
			// Construct a ping command with only one packet and deadline at 1
			// second
			String command = "/system/bin/ping -q -w 1 -c 1 ";
			final Runtime monRuntime = Runtime.getRuntime();
			final Process myProcess = monRuntime.exec(command + addr);
			// waitFor blocks the calling thread until the ping exits, and exit status 0 means a
			// reply came back. In the shown code it is called only from HostListTask's background
			// work.
			final int exitValue = myProcess.waitFor();
			myProcess.destroy();

			// If success, return true
			return exitValue == 0;
		}
		catch (final InterruptedException ex)
		{
			// Interruption gets its own log message, and both failures fall through to return
			// false.
			exception = ex;
			exceptionMessage = "interrupted";
		}
		catch (final IOException e)
		{
			exception = e;
		}

		// In case something goes wrong
		Log.d("ContentValues", exceptionMessage, exception);
		return false;
	};

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		scanButton = view.findViewById(R.id.scan_hosts);
		hostListView = (ListView) view.findViewById(R.id.host_list);
		resultList = new ArrayList<String>();

		if (getActivity() != null)
			wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// dhcpInfo is fetched again on each click and in HostListTask, so each step uses the
		// current gateway.
		dhcpInfo = wifiManager.getDhcpInfo();
		scanButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				if (getActivity() != null)
					wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				dhcpInfo = wifiManager.getDhcpInfo();

				ArrayList<String> scanResultList = new ArrayList<String>();

				networkInfo = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// Without a Wi-Fi connection, the list shows a single message row and no task
				// starts.
				if (!networkInfo.isConnected())
				{

					scanResultList.add("NOT CONNECTED TO WI-FI !\nTry again later.");
					scanAdapter = new ResultAdapter(getActivity(), scanResultList);
					hostListView.setAdapter(scanAdapter);
				}
				else
				{
					// Hiding the button stops overlapping scans; HostListTask's onPostExecute
					// shows it again.
					scanButton.setVisibility(View.GONE);

					scanResultList.add("Scanning Router's Network...");
					scanAdapter = new ResultAdapter(getActivity(), scanResultList);
					hostListView.setAdapter(scanAdapter);

					// A fresh task is made each time because an AsyncTask instance can run only
					// once.
					pingTask = new PingSweepTask();
					pingTask.execute();
				}
			}
		});
	}
	
	// Ping task class controlling the ping sweep of the subnet
	public class PingSweepTask extends AsyncTask<Void, Void, ArrayList<String>>
	{
		@Override
		public ArrayList<String> doInBackground(final Void... params)
		{

			// The isReachable results in this branch are discarded; the probes serve to fill
			// /proc/net/arp, which HostListTask reads later.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {


				String subnet = subnetPrefix;

				String host;

				// Ping each address of the subnet
				for (int i = 1; i < 255; ++i)
				{
					host = subnet + i;

					// Once the fragment is detached, the remaining addresses are not probed,
					// although the loop still runs to its end.
					if (getActivity() != null)
					{
						try
						{
							final InetAddress reachableIp = InetAddress.getByName(host);
							// Ping the IP
							reachableIp.isReachable(28);
						}
						catch (final UnknownHostException noHost)
						{
							noHost.printStackTrace();

						}
						catch (final IOException clientNotFound)
						{
							clientNotFound.printStackTrace();

						}
					}
				}

			} else // Android 10
			{

				//region scandevices
				final ArrayList<String> ipList = new ArrayList<String>();

				String routerip = ipToString(dhcpInfo.gateway);


				// Convert to dot representation
				// Just stripping off the last octet
				// (eg: `.xxx`) to obtain the network
				// address.
				String[] temp = routerip.split("\\.");
				String baseAddress = temp[0] + "." + temp[1] + "." + temp[2] + ".";


				// Loop through hosts 0 to 150 of the subnet
				for (int i = 0; i <= 150; i++)
				{
					// Build the hostname/ipaddress
					String host = baseAddress + Integer.toString(i);

					// Try to get the associated InetAddress for the given host
					try
					{
						InetAddress address = InetAddress.getByName(host);

						address.toString();
						Log.d("MyApp", address.toString());

						// Compute and record round trip time
						// of the `isReachable()` method.
						long roundTripTime = System.currentTimeMillis();

						// Try to reach the host, time out is 60ms
						if (address.getHostName().equals(ipToString(dhcpInfo.gateway)))
						{
							ipList.add("Device IP: " + address.getHostName() + "\n★Main Router★  \n Mac: " + WifiFragment.routerMac.toUpperCase());
						}
						else if (address.isReachable(60))
						{
							// The variable now holds elapsed milliseconds: a start of 1000 and an
							// end of 1012 give 12 ms.
							roundTripTime = System.currentTimeMillis() - roundTripTime;
							// add this address to the ArrayList that will be the adapter for our ListView
							ipList.add("Device IP: " + address.getHostName() + "\n" + "Ping Time: " + roundTripTime + "ms " + "");

							address.toString();
							Log.d("MyApp", address.toString());
						}
					}
					catch (IOException e)
					{
						// Hosts whose lookup or probe throws are left out of the list.
						continue;
					}
				}

				// Store the addresses found
				ScanFragment.this.ipList = ipList;

				//endregion
			}
			// Returns null in both branches; results reach HostListTask through the fragment's
			// fields.
			return null;

		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// canScan stays false while the sweep runs. HostListTask sets it again before its vendor
			// database lookup for this device, which depends on it.
			canScan = false;
		}

		@Override
		public void onPostExecute(final ArrayList<String> result) {
			super.onPostExecute(result);
			// Launch the task that will filter the results
			if(getActivity() != null)
			{
				// Runs only while the fragment is attached, and reads its input from the
				// fragment's fields.
				new HostListTask().execute(ipList);
			}
		}
		
	}
	
	public class HostListTask extends AsyncTask<ArrayList<String>, Void, Void>
	{
		@Override
		public Void doInBackground(final ArrayList<String>... params)
		{

			// From Android 10 the sweep's ipList is copied with a header; before that, hosts come
			// from the ARP cache and are checked one by one.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			{
				final ArrayList<String> ipList = ScanFragment.this.ipList;
				// DEBUG string printing all IPs
				Log.e("ContentValues", "ips: " + ipList.toString());

				final ArrayList<String> newResultList = new ArrayList<String>();

				// The count covers every sweep entry, including the gateway's, and is taken before
				// this device's entry is added.
				newResultList.add(ipList.size() + " Device(s) Connected to the Router.");

				// This device
				if (pingHost(routerIp))
				{
					try
					{
						// routerIp is this device's own address, so its entry is added only if
						// pinging it succeeded.
						final InetAddress unknownHost = InetAddress.getByName(routerIp);
						String ip, mac, vendor, device, result;
						if (!macAddress.contains("00:00:00:00"))
						{
							// The first eight characters form the vendor prefix:
							// "a4:5e:60:12:34:56" gives "a4:5e:60", which is uppercased for the
							// database lookup.
							mac = macAddress.substring(0, 8);

							vendor = "";
							// When canScan is false, vendor stays empty and the entry ends in " /
							// ".
							if (canScan) {
								vendor = database.getVendor(mac.toUpperCase());
							}

							ip = unknownHost.getHostAddress();
							mac = macAddress.toUpperCase();
							device = "Android " + Build.VERSION.RELEASE;
							result = "IP: " + ip + "\nMAC: " + mac + "\nThis device " + device + " / " + vendor;
						}
						else
						{
							// Without a real MAC, the entry shows only the IP, the placeholder MAC
							// and "None".
							result = unknownHost.getHostAddress() + "\n" + macAddress.toUpperCase() + "\n" + "None";
						}
						newResultList.add(result);
					}
					catch (final UnknownHostException e1)
					{
						e1.printStackTrace();
					}
					catch (final NullPointerException nPE)
					{
					}
				}

				// Get the DHCP information about the network
				try
				{
					// Refreshes dhcpInfo; a null pointer is swallowed, so the earlier value is
					// kept.
					if (getActivity() != null)
						wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					dhcpInfo = wifiManager.getDhcpInfo();
				}
				catch (final NullPointerException e10)
				{
				}

				final int ipListSize = ipList.size();

				// Each sweep entry is added in order after the header and this device's entry.
				for (int i = 0; i < ipListSize; ++i)
				{
					Log.e("ContentValues", "Trying: " + ipList.get(i));

					try
					{
						// Mark the entry that matches the gateway address
						if (ipList.get(i).equals("/" + ipToString(dhcpInfo.gateway)))
							newResultList.add(ipList.get(i) + " Main Router.");
						else
							newResultList.add(ipList.get(i));
					}
					catch (final NullPointerException nPE)
					{
					}

				}

				// The whole list is replaced at once, so onPostExecute sees only a finished list.
				resultList = newResultList;
			}
			else { // before Android 10
				// Reading the ARP cache: we open the
				// corresponding file in /proc/
				ArrayList<String> ips = new ArrayList<String>();
				BufferedReader arpReader;
				try
				{
					// /proc/net/arp has a header line, then one row per neighbour: IP, HW type,
					// flags, MAC, mask and device.
					arpReader = new BufferedReader(new FileReader("/proc/net/arp"));
				}
				catch (final FileNotFoundException e)
				{
					Log.e("DeviceHelper", "file not found", e);
					arpReader = null;
				}
				if (arpReader != null)
				{
					try
					{
						String line;
						while ((line = arpReader.readLine()) != null)
						{
							String[] columns = line.split(" +");
							if (columns.length >= 4 && (columns[2].equals("0x2") || columns[2].equals("0x0"))
									&& !columns[3].matches("00:00:00:00:00:00"))
							{
								ips.add(columns[0]);
							}
						}
						arpReader.close();
					}
					catch (final IOException e)
					{
						e.printStackTrace();
					}
				}
				Collections.sort(ips);
				Log.e("ContentValues", "ips: " + ips.toString());

				ArrayList<String> newResultList = new ArrayList<String>();
				// This device
				if (pingHost(routerIp))
				{
					try
					{
						final InetAddress unknownHost = InetAddress.getByName(routerIp);
						String ip, mac, vendor, device, result;
						if (!macAddress.contains("00:00:00:00"))
						{
							String substrMacAddress = macAddress.substring(0, 8);

							// Starting from "unknown" means a skipped or failed database lookup
							// falls through to the web lookup.
							vendor = "unknown";
							if (canScan)
								vendor = database.getVendor(substrMacAddress.toUpperCase());

							if (vendor.contains("unknown"))
							{
								// The fallback asks the MAC vendor web service about the MAC that
								// ArpTable reports for this device's address.
								vendor = lookupVendor(ArpTable.getMacAddress(unknownHost.getHostAddress()));
							}

							ip = unknownHost.getHostAddress();
							mac = macAddress.toUpperCase();
							device = "Android " + Build.VERSION.RELEASE;
							result = "IP: " + ip + "\nMAC: " + mac + "\nThis device " + device + ", " + vendor;
						}
						else
						{
							result = unknownHost.getHostAddress() + "\n" + macAddress.toUpperCase() + "\n" + "None";
						}

						newResultList.add(result);
					}
					catch (final UnknownHostException e1)
					{
						e1.printStackTrace();
					}
					catch (final NullPointerException nPE)
					{
					}
				}

				// Get the DHCP information about the network
				try
				{

					if (getActivity() != null)
						wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					dhcpInfo = wifiManager.getDhcpInfo();
				}
				catch (final NullPointerException e10)
				{
				}

				for (int i = 0; i < ips.size(); ++i)
				{
					// Try to find if the devices still responds to requests
					Log.e("ContentValues", "Trying: " + ips.get(i));
					try
					{
						final String host = ips.get(i);
						final InetAddress newAddress = InetAddress.getByName(host);
						String vendor;
						String mac;
						String result;

						// A host that answers, is not this device, and is seen while the fragment
						// is attached gets a full entry with its vendor; the gateway's entry is
						// starred.
						if (pingHost(host) && !(routerIp.equals(host)) && !(getActivity() == null))
						{
							mac = ArpTable.getMacAddress(newAddress.getHostAddress()).substring(0, 8);


							// Unlike this device's own lookup, this one does not check canScan.
							vendor = database.getVendor(mac.toUpperCase());

							if (vendor.contains("unknown"))
							{
								vendor = lookupVendor(ArpTable.getMacAddress(newAddress.getHostAddress()));
							}

							if (newAddress.getHostAddress().toString().equals(ipToString(dhcpInfo.gateway)))
								result = "IP: " + newAddress.getHostAddress() + "\nMAC: " + ArpTable.getMacAddress(newAddress.getHostAddress()).toUpperCase().toString() + "\n★Main Router★ " + vendor;
							else
								result = "IP: " + newAddress.getHostAddress() + "\nMAC: " + ArpTable.getMacAddress(newAddress.getHostAddress()).toString().toUpperCase() + "\n" + vendor;
						}
						else
						{
							// A host that gives no reply is kept with an "unpingable" marker. An
							// entry for this device's own address is dropped here because it was
							// already added above.
							if (!(pingHost(host)) && !routerIp.equals(host))
							{
								mac = ArpTable.getMacAddress(newAddress.getHostAddress()).substring(0, 8);
								result = newAddress.getHostAddress() + " unpingable\n" + ArpTable.getMacAddress(newAddress.getHostAddress()).toString().toUpperCase() + "\n" + database.getVendor(mac.toUpperCase());
							}
							else
								continue;
						}

						newResultList.add(result);
					}
					catch (final IOException noHost)
					{
						noHost.printStackTrace();

					}
					catch (final NullPointerException nPE)
					{
					}
				}

				// Sorts the list in alphabetical order
				Collections.sort(newResultList);

				// Hosts that are unpingable will be moved at
				// the end of the list
				final ArrayList<String> unpingableHosts = new ArrayList<String>();

				for (Iterator<String> it = newResultList.iterator(); it.hasNext(); )
				{
					final String host = it.next();

					if (host.contains("unpingable"))
					{
						if (getActivity() != null)
						{
							// Removing through the iterator avoids
							// ConcurrentModificationException. Entries stay in place when getActivity()
							// returns null.
							it.remove();
							unpingableHosts.add(host);
						}
					}
				}

				for (String host : unpingableHosts)
					newResultList.add(host);

				resultList = newResultList;

			}

			return null;
		}

		@Override
		public void onPostExecute(final Void result)
		{
			super.onPostExecute(result);
			// Update the view in the main UI thread
			final ArrayList<String> hostArray = resultList;

			if (getActivity() != null)
			{
				// Runs on the UI thread. If the fragment is detached, the list is not replaced,
				// but the button below is still restored.
				hostAdapter = new ResultAdapter(getContext(), hostArray);
				hostListView.setAdapter(hostAdapter);
			}

			scanButton.setVisibility(View.VISIBLE);
			scanButton.setText("Scan again");
			// Restores canScan for the next run, after the sweep set it to false.
			canScan = true;
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			canScan = true;
		}

		
	}

	public static final int ZERO_VALUE = 0;
	public final String lookupVendor(String mac)
	{

		// Constructs the getRequest URL
		String urlS = System.getProperty("macvendors.url", "https://api.macvendors.com/") + mac;

		// Returns the concatenated response body, or an empty string when the request fails,
		// including an error status that makes getInputStream throw. The macvendors.url system
		// property can override the base URL.
		String result = "";
		HttpURLConnection connection = null;

		try
		{
			URL url = new URL(urlS);

			connection = (HttpURLConnection) url.openConnection();

			// User agent for the HTTP request
			connection.addRequestProperty("User-Agent", "Mozilla/4.0");

			// Perform the request
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			// A successful read is followed by a 0.8 s sleep, which blocks the calling background
			// task.
			String line;
			while ((line = reader.readLine()) != null)
			{
				result += line;
			}

			// Sleep 0.8 seconds
			SystemClock.sleep(800);

			// Close the reader
			reader.close();

		}
		catch (MalformedURLException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		finally
		{
			// Also releases the stream when reading failed
			if (connection != null)
				connection.disconnect();
		}

		return result;
	}

	public static String ipToString (int i)
	{
		return Integer.toString(i & 0x0FF) + "." + Integer.toString((i >>>= 8) & 0x0FF) + "." + Integer.toString((i >>>= 8) & 0x0FF) + "." +  Integer.toString(i >>> 8 & 0x0FF);
	}
	
}
