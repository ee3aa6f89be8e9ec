/*
 * Runs the macOS side of the updater in three modes. Setup copies the installed JRE and updater
 * jar into tempDirectory, then relaunches that copy in MODE_UPDATE. Update shows the Updater
 * window. Cleanup removes tempDirectory. Launch paths are made absolute and normalized, and the
 * commands are printed to standard output, which main points at the log file.
 * getCurrentJesterVersion asks the installed Jester jar for its version by running it with
 * -version.
 */
package updater;

import common.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import org.apache.commons.io.FileUtils;

public class UpdateLogicOSX extends UpdateLogic {

    UpdateLogicOSX() {
        // Resolves to currentJRE/bin/java. This path launches Jester, the installed updater and
        // the -version query.
        javaExecutable = currentJRE.resolve("bin" + File.separator + "java");
    }

    @Override
    void setupTempDirectory() {
        try {
            File currentJRE = jesterDirectory.resolve("jre").toFile();
            File tempJRE = tempDirectory.resolve("jre").toFile();

            // Clean temp dir
            FileUtils.deleteDirectory(tempDirectory.toFile());

            // Copy jre and updater
            FileUtils.copyDirectory(currentJRE, tempJRE);
            // This copy has no REPLACE_EXISTING, so it relies on the deleteDirectory above having
            // removed any earlier tempUpdaterFile.
            Files.copy(updaterFile, tempUpdaterFile);

            // Setup java exec
            File tempJavaExecutable = new File(tempJRE, "bin/java");
            // The second argument false makes the launcher executable for all users, not only the
            // owner.
            tempJavaExecutable.setExecutable(true, false);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Unable to create temp instance.");
            System.exit(1);
        }
    }

    @Override
    void launchJester() throws IOException{
        String[] exec = javaJarCommand(javaExecutable, Constants.JESTER_JAR);
        Runtime.getRuntime().exec(exec);
    }

    @Override
    void mergeUpdateIntoJester() throws IOException {
        Files.walkFileTree(updateDirectory, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                    throws IOException {

                // The update tree is rebased from updateDirectory/Jester onto jesterDirectory:
                // updateDirectory/Jester/bin/x lands at jesterDirectory/bin/x.
                Path relativePath = updateDirectory.resolve("Jester").relativize(file);
                Path targetLocation = jesterDirectory.resolve(relativePath);

                targetLocation.getParent().toFile().mkdirs();

                // REPLACE_EXISTING overwrites installed files, and COPY_ATTRIBUTES carries over
                // file attributes such as the last-modified time.
                Files.copy(file,
                        targetLocation,
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.COPY_ATTRIBUTES);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    @Override
    void launchModeUpdate(String command) {
        Updater updater = new Updater("Jester Updater");

        //If command was update, then automatically kick off the update
        if(command.matches(Updater.COMMAND_UPDATE)) {
            update(updater);
        }
    }

    @Override
    void launchModeCleanup() {
        boolean deleted = false;
        int attempts = 0;

        // At most 15 failed attempts, with a 500 ms pause before every try, so cleanup stops
        // trying after about 7.5 seconds.
        while(!deleted && attempts < 15) {

            try {
                Thread.sleep(500); //Wait a bit
            }
            catch(InterruptedException e) {
                //Do nothing, not a big deal
            }

            try {
                FileUtils.deleteDirectory(tempDirectory.toFile());
                deleted = true;
            }
            catch(IOException e1) {
                attempts++;
                continue;
            }
        }

        if(!deleted) {
            System.out.println("Unable to delete temp directory.");
        }
    }

    @Override
    void launchModeSetupTempInstance(String command) {
        Updater.showSplashFrame();

        setupTempDirectory();

        try {
            // Absolute, normalized paths make the command independent of the working directory and
            // readable in the log line printed below.
            Path tempJava = tempDirectory.resolve("jre/bin/java").toAbsolutePath().normalize();
            Path tempUpdater = tempDirectory.resolve(Constants.UPDATER_JAR).toAbsolutePath().normalize();

            String[] execCommand = javaJarCommand(tempJava,
                    tempUpdater.toString(),
                    Updater.MODE_UPDATE, command);

            System.out.println("Trying to exec:");
            System.out.println("--  " + String.join(" ", execCommand));

            Runtime.getRuntime().exec(execCommand);
        }
        catch (IOException e) {
            System.out.println("Unable to launch updater.");
            e.printStackTrace();
        }

        // This process exits with 0 whether or not exec worked, leaving only the temp copy
        // running.
        System.exit(0);
    }

    @Override
    public void launchUpdaterInNewProcess() throws IOException {
        // Starts the installed updater in setup mode with the update command, which begins the
        // chain setup, then temp update, then automatic update.
        String[] execCommand = javaJarCommand(javaExecutable,
                jesterDirectory.resolve(Constants.UPDATER_JAR).toString(),
                Updater.MODE_SETUP, Updater.COMMAND_UPDATE);
        Runtime.getRuntime().exec(execCommand);
    }

    @Override
    public String getCurrentJesterVersion() {
        String retMe = null;
        
            BufferedReader input = null;
            try {
                System.out.println("Executing: " + javaExecutable.toAbsolutePath().normalize().toString() + " -jar " + Constants.JESTER_JAR + " -version");
                // Runs the Jester jar with -version and does not wait for the child. Only the
                // first line of its standard output is read.
                Process process = Runtime.getRuntime().exec(
                		javaJarCommand(javaExecutable.toAbsolutePath().normalize(), Constants.JESTER_JAR, "-version"));
                
                input = new BufferedReader(new InputStreamReader(process.getInputStream()));
        
                String line;
                // If the child prints nothing, retMe stays null, which Updater shows as "Invalid /
                // Broken".
                if ((line = input.readLine()) != null) {
                    retMe = line;
                }
                System.out.println("Retme: " + retMe);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                try {
                    // When exec throws, input is still null, and the NullPointerException from
                    // close is caught here along with close's IOException.
                    input.close();
                } 
                catch (NullPointerException | IOException e) {}
            }
        
        
        return retMe;
    }
}
