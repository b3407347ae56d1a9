package app.wifi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the kernel's ARP table.
 */
public class ArpTable {

    /**
     * Returns the MAC address that /proc/net/arp lists for the IP, or null when it lists none.
     */
    public static String getMacAddress(String ip) {
        try (BufferedReader arpReader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = arpReader.readLine()) != null) {
                // Columns are IP, HW type, flags and HW address; the header row names them.
                String[] columns = line.split(" +");
                if (columns.length >= 4 && columns[0].equals(ip) && columns[3].matches("..:..:..:..:..:..")
                        && !columns[3].equals("00:00:00:00:00:00")) {
                    return columns[3];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
