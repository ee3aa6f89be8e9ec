package updater;

import common.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

/**
 * The work of the updater that is common to every operating system. The subclasses fill in how a
 * temp instance is set up, how programs are launched and how an update is merged into Jester.
 */
public abstract class UpdateLogic {

    // Jester runs from its own folder, and every process the updater launches inherits that folder.
    Path jesterDirectory;

    // The java runtime that comes with Jester.
    Path currentJRE;

    // The java program of currentJRE, set by the subclasses.
    Path javaExecutable;

    /**
     * The updater jar in Jester's folder.
     */
    Path updaterFile;

    // The updater runs from here while it replaces the files of Jester.
    Path tempDirectory;

    /**
     * The copy of the updater jar that runs from the temp directory.
     */
    Path tempUpdaterFile;

    // The downloaded archive is unpacked here; it holds a Jester folder laid out like jesterDirectory.
    Path updateDirectory;

    UpdateLogic() {
        // The empty path resolves against the working folder, so Jester must be started from its
        // own folder.
        jesterDirectory = Paths.get("").toAbsolutePath();
        currentJRE = jesterDirectory.resolve("jre");
        updaterFile = jesterDirectory.resolve(Constants.UPDATER_JAR);
        // A fixed folder name, so every run uses the same temp directory.
        tempDirectory = Paths.get(System.getProperty("java.io.tmpdir"), "JesterUpdater");
        tempUpdaterFile = tempDirectory.resolve(Constants.UPDATER_JAR);
        updateDirectory = tempDirectory.resolve("update");
    }

    abstract void setupTempDirectory();

    abstract void launchJester() throws IOException;

    abstract void mergeUpdateIntoJester() throws IOException;

    abstract void launchModeUpdate(String command);

    abstract void launchModeCleanup();

    abstract void launchModeSetupTempInstance(String command);

    public abstract void launchUpdaterInNewProcess() throws IOException;

    /**
     * The command that runs the jar with the java program, the update site setting (see
     * UpdaterUtilities) and the arguments, one entry each, so that a path with spaces stays one
     * argument.
     */
    static String[] javaJarCommand(Path java, String jar, String... arguments) {
        List<String> command = new ArrayList<String>();
        command.add(java.toString());
        // Passed on so that every launched process uses the same update site as this one.
        String site = System.getProperty("updater.site");
        if (site != null) {
            command.add("-Dupdater.site=" + site);
        }
        command.add("-jar");
        command.add(jar);
        command.addAll(Arrays.asList(arguments));
        // One array entry per argument, because exec does not split these on spaces.
        return command.toArray(new String[0]);
    }

    /**
     * Asks the installed Jester for its version.
     * @return The first line Jester prints for -version, or null if it could not be run.
     */
    public String getCurrentJesterVersion() {
        String retMe = null;
        try {
            Process process = Runtime.getRuntime().exec(javaJarCommand(javaExecutable,
                    jesterDirectory.resolve(Constants.JESTER_JAR).toString(), "-version"));
            try (BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                // Only the first line is read; it is null if Jester prints nothing.
                retMe = input.readLine();
            }
        }
        catch (IOException e) {
            // A failure to start Jester leaves the result null.
            e.printStackTrace();
        }
        return retMe;
    }

    /**
     * Downloads the update for this operating system, unpacks it into updateDirectory and merges it
     * into Jester. The work runs on its own thread so that the Cancel button stays usable.
     */
    void update(final Updater updater) {
        // Set before the thread starts, so the button shows Cancel at once and download() begins
        // with a cleared cancel flag.
        updater.updating = true;
        updater.cancelUpdate = false;
        updater.updateButton.setText(Updater.BUTTON_CANCEL);

        new Thread() {
            @Override
            public void run() {
                try {
                    updater.statusArea.append("Downloading Update...\n");
                    File archive = tempDirectory.resolve("update.zip").toFile();

                    // A cancelled download returns false and leaves the partial archive on disk;
                    // unpack and merge are not reached.
                    if (download(Updater.getOperatingSystemSpecificURL(), archive, updater)) {
                        updater.statusArea.append("Installing Update...\n");
                        unpack(archive);
                        mergeUpdateIntoJester();

                        updater.statusArea.append("Update Complete!\n");
                        updater.progressBar.setString("Update Complete!");
                        updater.updateButton.setText(Updater.BUTTON_CHECK_FOR_UPDATES);
                        // After a finished update the button stays disabled.
                        updater.updateButton.setEnabled(false);
                    } else {
                        updater.statusArea.append("Update Cancelled.\n");
                        updater.progressBar.setValue(0);
                        updater.progressBar.setString("");
                        updater.updateButton.setText(Updater.BUTTON_UPDATE);
                    }
                }
                catch (IOException e) {
                    // An IOException from download, unpack or merge ends up here and leaves the
                    // button on Update.
                    e.printStackTrace();
                    updater.statusArea.append("\n\tUnable to update, try a manual download.\n");
                    updater.updateButton.setText(Updater.BUTTON_UPDATE);
                }
                // Reached after success, cancel and IOException alike.
                updater.cancelUpdate = false;
                updater.updating = false;
            }
        }.start();
    }

    // Returns false if the download was cancelled.
    private boolean download(String url, File archive, Updater updater) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        // -1 when the server sends no length; progress is then never shown.
        long length = connection.getContentLengthLong();

        try (InputStream in = connection.getInputStream();
                OutputStream out = FileUtils.openOutputStream(archive)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked after each read, so the chunk just read is dropped and at most one
                // 8192-byte read happens after a cancel.
                if (updater.cancelUpdate) {
                    return false;
                }
                out.write(buffer, 0, read);
                done += read;
                if (length > 0) {
                    // The multiplication is done in long, so large files cannot overflow int. For
                    // example, 4096 of 8192 bytes gives 50.
                    int percent = (int) (done * 100 / length);
                    updater.progressBar.setValue(percent);
                    updater.progressBar.setString(percent + "%");
                }
            }
        }
        return true;
    }

    private void unpack(File archive) throws IOException {
        // Emptied first so files from an earlier update do not mix with this one.
        FileUtils.deleteDirectory(updateDirectory.toFile());

        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                Path targetPath = updateDirectory.resolve(entry.getName()).normalize();
                // An entry such as "../x" normalizes outside updateDirectory. It aborts the whole
                // unpack, and files already written stay in place.
                if (!targetPath.startsWith(updateDirectory.normalize())) {
                    throw new IOException("Archive entry outside the update folder: " + entry.getName());
                }
                File target = targetPath.toFile();
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // copyToFile leaves the zip stream open, so the loop can go on to the next
                    // entry.
                    FileUtils.copyToFile(zip, target);
                }
            }
        }
    }

    /**
     * Starts the updater of Jester's folder to delete the temp directory, then exits.
     */
    void exitAndDeleteTempDirectory() {
        try {
            // Runs the updater from Jester's folder, not the temp copy, because the temp directory
            // is what gets deleted. The process is not waited for.
            Runtime.getRuntime().exec(javaJarCommand(javaExecutable, updaterFile.toString(), Updater.MODE_CLEAN_UP));
        }
        catch (IOException e) {
            System.out.println("Unable to launch the clean up of the temp directory.");
            e.printStackTrace();
        }
        // Exits even when the clean up could not be launched.
        Updater.exit(Constants.ExitCode.NORMAL_EXIT);
    }
}
