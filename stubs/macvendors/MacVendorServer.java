// Stand-in for the online MAC-vendor web API, which can't be reached here: a small HTTP server on
// this machine answering GET /<mac> with the vendor of the MAC's first three bytes, read from the
// app's own vendor data (src/main/assets/vendors.csv), or 404 when the prefix is unknown.
// start() points the app's look-ups at it through the "macvendors.url" setting.
package macvendors;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MacVendorServer {

    /** Serves the vendor file on a free loopback port and points the app's look-ups at it. */
    public static HttpServer start(String vendorFile) throws IOException {
        Map<String, String> vendors = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(vendorFile), StandardCharsets.UTF_8)) {
            String[] columns = line.split(",", 2);
            vendors.put(columns[0], columns[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String vendor = vendors.get(prefix(exchange.getRequestURI().getPath().substring(1)));
            byte[] body = (vendor != null ? vendor : "Not Found").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(vendor != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("macvendors.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** "b8:27:eb:1:2:3" or "B8-27-EB-01-02-03" give "B8:27:EB"; anything shorter gives "". */
    static String prefix(String mac) {
        String[] bytes = mac.toUpperCase().split("[:-]");
        if (bytes.length < 3) {
            return "";
        }
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            prefix.append(i > 0 ? ":" : "").append(bytes[i].length() == 1 ? "0" : "").append(bytes[i]);
        }
        return prefix.toString();
    }
}
