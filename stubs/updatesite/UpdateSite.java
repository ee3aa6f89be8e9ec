/*
 * Stand-in for the product's update site, the host that common.UpdaterUtilities reads the version
 * file from and whose download page it opens. It listens on 127.0.0.1 only and serves:
 *   /current-version/current-version.txt  "version: <version>" and one "<system>URL: ..." line per system
 *   /update.zip                           the update archive: the files of <programFolder> under Jester/,
 *                                         leaving out jre/ and logs/ (read once, at start)
 *   /download/                            a plain page in place of the download page
 *
 * Start:  java stubs/updatesite/UpdateSite.java <version> <port> <programFolder>
 * Then run the game or the updater with -Dupdater.site=http://127.0.0.1:<port>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateSite {

    public static void main(String[] args) throws IOException {
        String version = args[0];
        int port = Integer.parseInt(args[1]);
        Path folder = Paths.get(args[2]);

        String archiveURL = "http://127.0.0.1:" + port + "/update.zip";
        String versionFile = "version: " + version + "\n"
                + "winURL: " + archiveURL + "\n"
                + "osxURL: " + archiveURL + "\n"
                + "linux32URL: " + archiveURL + "\n"
                + "linux64URL: " + archiveURL + "\n";
        byte[] archive = zip(folder);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/current-version/current-version.txt",
                exchange -> send(exchange, "text/plain", versionFile.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/update.zip", exchange -> send(exchange, "application/zip", archive));
        server.createContext("/download/", exchange -> send(exchange, "text/html",
                "<html><body>Stand-in download page.</body></html>".getBytes(StandardCharsets.UTF_8)));
        server.start();
        System.out.println("Update site announcing " + version + " on http://127.0.0.1:" + port
                + " (archive of " + folder + ": " + archive.length + " bytes)");
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The layout mergeUpdateIntoJester expects: every file under a top folder named Jester.
    static byte[] zip(Path folder) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(Files::isRegularFile)
                    .filter(p -> !folder.relativize(p).startsWith("jre") && !folder.relativize(p).startsWith("logs"))
                    .collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry("Jester/" + folder.relativize(file).toString().replace('\\', '/')));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
