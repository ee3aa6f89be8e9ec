package updater;

import static org.junit.Assert.assertEquals;

import common.UpdaterUtilities;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateLogicTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    HttpServer server;
    Updater updater;
    /**
     * When true, the archive handler clicks the update button before it sends the body, which acts
     * as a cancel press during the download.
     */
    boolean cancelDuringDownload;
    File changedFile;

    // An update site on this machine whose archive changes core/notes.txt of a temporary program folder.
    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        // The entry path is Jester/core/notes.txt so that, merged over the program folder, it
        // replaces changedFile.
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            zip.putNextEntry(new ZipEntry("Jester/core/notes.txt"));
            zip.write("new".getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the system pick a free port, which is read back to build the site URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        // The archive is listed under the URL key of the running operating system, so the updater
        // finds a download on whatever system runs the test.
        String versionFile = "version: next\n" + UpdaterUtilities.getOperatingSystem().getURLKey() + ": " + site + "/update.zip\n";
        serve("/current-version/current-version.txt", versionFile.getBytes(StandardCharsets.UTF_8));
        serve("/update.zip", archive.toByteArray());
        server.start();
        // The updater.site property points the updater's requests at this server, and tearDown
        // clears it.
        System.setProperty("updater.site", site);

        changedFile = new File(folder.newFolder("program"), "core/notes.txt");
        FileUtils.writeStringToFile(changedFile, "old", StandardCharsets.UTF_8);

        // The logic is created first and then has its folders replaced. The program folder is
        // program/, two levels above notes.txt.
        Updater.initializeUpdateLogic();
        Updater.updateLogic.jesterDirectory = changedFile.getParentFile().getParentFile().toPath();
        Updater.updateLogic.tempDirectory = folder.newFolder("temp").toPath();
        Updater.updateLogic.updateDirectory = Updater.updateLogic.tempDirectory.resolve("update");
        updater = new Updater("Jester Updater");
    }

    void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            if (cancelDuringDownload && path.equals("/update.zip")) {
                // Runs on the server's handler thread while the archive request is still open, so
                // the click lands during the download.
                updater.updateButton.doClick();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        updater.dispose();
        System.clearProperty("updater.site");
    }

    // Checks for updates and starts the one found, as the user does with the update button, then
    // waits for its thread to report the end.
    void runUpdate() throws Exception {
        updater.updateButton.doClick();
        // After the first click the button reads BUTTON_UPDATE, which shows the check found an
        // update.
        assertEquals(Updater.BUTTON_UPDATE, updater.updateButton.getText());
        updater.updateButton.doClick();
        long deadline = System.currentTimeMillis() + 20000;
        // (?s) lets the match span the status area's lines. The loop ends quietly at the deadline,
        // leaving the asserts after it to report a stalled update.
        while (!updater.statusArea.getText().matches("(?s).*(Complete|Cancelled|Unable).*")
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
    }

    @Test
    public void updateMergesTheDownloadedArchiveIntoTheProgramFolder() throws Exception {
        runUpdate();
        assertEquals("new", FileUtils.readFileToString(changedFile, StandardCharsets.UTF_8));
        assertEquals(100, updater.progressBar.getValue());
    }

    @Test
    public void cancelStopsTheDownloadAndLeavesTheProgramFolder() throws Exception {
        cancelDuringDownload = true;
        runUpdate();
        assertEquals("old", FileUtils.readFileToString(changedFile, StandardCharsets.UTF_8));
        assertEquals(Updater.BUTTON_UPDATE, updater.updateButton.getText());
    }
}
