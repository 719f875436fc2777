// Stand-in for the app store's listing page, which can't be reached here: a small HTTP server on
// this machine that serves a listing with the given version and release notes, in the places
// MainActivity.VersionCheckTask reads them (the seventh "htlgb" element, spans of the second
// "DWPxHb" element).
package listing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ListingServer {
    public final HttpServer server;
    public String version;
    public String[] notes;

    public ListingServer(String version, String... notes) throws IOException {
        this.version = version;
        this.notes = notes;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = page().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String page() {
        String[] facts = {"Updated", "Size", "Installs", "Rating", "Requires Android", "Offered by", version};
        StringBuilder html = new StringBuilder("<html><body><div class=\"DWPxHb\"><span>Description</span></div>");
        for (String fact : facts) {
            html.append("<div><span class=\"htlgb\">").append(fact).append("</span></div>");
        }
        html.append("<div class=\"DWPxHb\">");
        for (String note : notes) {
            html.append("<span>").append(note).append("</span>");
        }
        return html.append("</div></body></html>").toString();
    }

    /** The listing address that the app reads from its setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=in.pribetra.timetable";
    }

    public void stop() {
        server.stop(0);
    }
}
