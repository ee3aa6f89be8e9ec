/*
 * Starts the game and owns its process-wide static state. main runs a fixed sequence: argument
 * parsing, a check for required folders, redirecting output to the log file, main config, splash
 * screen, native library paths, database open and upgrade, configs and resources, the main window
 * with its global key dispatcher, display init and a bounded wait for GL. It then shows the
 * window, loads the remaining resources, optionally checks for updates, and turns the main thread
 * into an endless loader for images queued through addImageToDataLoader. exit is the shared
 * shutdown path that closes the window, database and log before ending the process.
 */
package jester;

import common.Constants;
import common.UpdaterUtilities;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jester.config.ConfigManager;
import jester.gui.DisplayManager;
import jester.gui.components.SmartImage;
import jester.gui.swing.MainWindow;
import jester.gui.swing.SplashFrame;

import updater.Updater;

public class Jester {

  // Main window
  public static MainWindow mainWindow;
  /**
   * Set by setupLog to the stream that replaces System.out and System.err; stays null when logging
   * to the console or when setup fails before it is opened, which is why exit checks it before
   * closing.
   */
  public static PrintStream logStream;

  /**
   * Created in setupKeyReleaseSuppressor after the main window exists; stays null if the Robot
   * cannot be made, so any user of it must allow for null.
   */
  public static Robot keyReleaseSuppressorGenerator;
  /**
   * The dispatcher from setupKeyListener consumes every key event with this code, whatever its
   * event type, so no component or DisplayManager handler ever receives this key.
   */
  public static final int keyReleaseSuppressorKeyCode = KeyEvent.VK_F10;

  // Vector of the initial images to load.  The ones that change (like when you
  // add a block)
  // will be specifically added.
  private static Vector<SmartImage> imageLoadingQueue = new Vector<SmartImage>();

  // The splash frame.
  static SplashFrame splash;

  /**
   * Set to true by either update check when a newer version is reported; nothing here resets it to
   * false.
   */
  private static boolean updateKnownToBeAvailable = false;
  /**
   * Set by the logToConsole argument; makes setupLog return early so output stays on the console.
   */
  private static boolean logToConsole = false;

  /**
   * Main method...starts up everything.
   * 
   * @param args command line arguments
   */
  public static void main(String[] args) throws InterruptedException, URISyntaxException {

    // startTime measures the whole startup and thisTime each step; every printf below reports
    // milliseconds since the previous step and then resets thisTime.
    long startTime = System.currentTimeMillis();
    long thisTime = System.currentTimeMillis();

    // Checking command line parameters to see if we need to do things
    // differently
    parseArguments(args);
    // parseArguments must run first because setupLog reads logToConsole; the folder check runs
    // before the log is redirected, so its messages still reach the console.
    checkForFatalErrors();
    setupLog();

    System.out.printf("Parse arguments, fatal error checking, setup log: %d%n",
        (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    // Loads main config
    // This gets us preference, which skin to use, and the likes
    ConfigManager.loadMainConfig();

    System.out.printf("Load Main Config: %d%n", (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    // Shows a splash screen while the GUI is loading
    showSplashFrame();

    System.out.printf("Splash Frame: %d%n", (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    // Setup the right paths
    setupJavaLibraryPath();

    // Get rid of the annoying derby.log problem
    suppressDerbyLog();

    System.out.printf("Path & Suppress: %d%n", (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    // Setups the database
    splash.setMessage("Opening Database");
    Database.open();

    System.out.printf("Database Open: %d%n", (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    splash.setMessage("Updating Database");

    // Needs the connection opened by Database.open above.
    Database.updateToNewestVersion();

    System.out.printf("Database Update: %d%n", (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    splash.setMessage("Loading Configs");
    ConfigManager.loadEssentialConfigs();

    System.out.printf("Load Essential Config: %d%n", (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    // Loads essential resources.  These are things like the graphic files
    splash.setMessage("Loading Essential Resources");
    ConfigManager.loadEssentialResources();

    System.out.printf("Load Essential Resources: %d%n", (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    // Sets up the main window.
    splash.setMessage("Setting up Window");
    mainWindow = new MainWindow();

    // Enables key listening on the main window
    setupKeyListener();

    setupKeyReleaseSuppressor();

    System.out.printf("Load Main Window: %d%n", (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    // Initializes the display manager
    // Which is responsible for managing the GL stuff
    splash.setMessage("Initiazlizing Display");
    DisplayManager.init();

    System.out.printf("Init Display: %d%n", (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    splash.setMessage("Waiting for Graphics Context");
    // Runs while the window is still hidden, so the window is shown only after GL init or the
    // two-second timeout.
    waitForGLInit();

    System.out.printf("GL Init: %d%n", (System.currentTimeMillis() - thisTime));
    thisTime = System.currentTimeMillis();

    // Makes the MainWindow Visible
    mainWindow.setVisible(true);

    // Makes the splash frame invisible
    splash.setVisible(false);

    System.out.println("Jester loaded. Time taken: " + (System.currentTimeMillis() - startTime));

    startTime = System.currentTimeMillis();

    // Load non-essential resources, the music and such
    ConfigManager.loadNonEssentialResources();

    System.out.println(
        "Loaded non-essential resources, time saved:" + (System.currentTimeMillis() - startTime));

    // If we're set to check for updates, then see if we've got the newest version
    if (ConfigManager.getCurrentPlayer().checkForUpdateAtStart) {
      checkForUpdatesWithoutPrompt();
    }

    // From here on, the main thread loads queued image data.
    becomeImageLoader();
  }

  /**
   * Each argument is tested with String.matches, which needs the whole argument to match, so only
   * the exact strings -version and logToConsole have an effect; -version prints the version and
   * ends the process through exit before anything else starts.
   */
  private static void parseArguments(String[] args) {
    if (args.length >= 1) {
      for (String argument : args) {
        if (argument.matches("-version")) {
          System.out.println("beta2");
          exit(Constants.ExitCode.VERSION_EXIT);
        }
        if (argument.matches("logToConsole")) {
          logToConsole = true;
        }
      }
    }
  }

  private static void showSplashFrame() {
    splash = new SplashFrame();
    splash.setVisible(true);
  }

  /**
   * Polls the queue every 50 ms and loads at most one image per pass, oldest first since remove(0)
   * takes the head; with 20 images queued, draining takes at least a second. An image whose
   * loadData throws IOException is logged and dropped without retry, and interrupts are ignored,
   * so the loop never ends.
   */
  private static void becomeImageLoader() {
    while (true) {
      if (!imageLoadingQueue.isEmpty()) {
        SmartImage attempt = null;
        attempt = imageLoadingQueue.remove(0);
        if (attempt != null) {
          try {
            attempt.loadData();
          } catch (IOException e) {
            System.out.println("Unable to load data for: " + attempt.getFilename());
          }
        }
      }
      try {
        Thread.sleep(50L);
      } catch (InterruptedException e) {
      }
    }
  }

  /**
   * Skips an image already waiting in the queue, compared with equals; once the loader has removed
   * it, the same image can be queued again.
   */
  public static void addImageToDataLoader(SmartImage i) {
    if (!imageLoadingQueue.contains(i))
      imageLoadingQueue.add(i);
  }

  /**
   * Needs showSplashFrame to have run first; before that, splash is null.
   */
  public static void setLoadStatus(String string) {
    splash.setMessage(string);
  }

  private static void waitForGLInit() {
    // This forces Java to make to have to run graphics, but if we don't reset it
    // on frame to off and non-iconified, then the program will just stay iconified
    mainWindow.setState(Frame.ICONIFIED);
    mainWindow.setVisible(true);
    mainWindow.setVisible(false);
    mainWindow.setState(Frame.NORMAL);
    // Then polls isGLInitialized every 50 ms, about 40 times in 2000 ms, and gives up on timeout
    // or interrupt; either way startup continues, so later code cannot assume GL is ready.
    long startTime = System.currentTimeMillis();
    while (!mainWindow.isGLInitialized()) {
      if (System.currentTimeMillis() - startTime >= 2000L) {
        System.out.println(
            "Took more than 2 seconds to load GL. In some systems, that means " + "that we'll never do init(). Moving on.");
        break;
      }
      try {
        Thread.sleep(50L);
      } catch (InterruptedException e) {
        System.out.println(
            "Unable to sleep while waiting for GL to load. Strange, but not " + "fatal, continuing.");
        break;
      }
    }
  }

  /**
   * Unless logToConsole is set, redirects System.out and System.err to a fresh
   * Constants.JESTER_LOG. If a regular file named logs is in the way, it is renamed to the first
   * unused name from logs_0 to logs_99; if all 100 exist it stays put. Any failure is printed and
   * output remains on the console.
   */
  private static void setupLog() {

    // If we want to log to the console, then just skip this
    if (logToConsole) {
      return;
    }
    boolean logFileWasNotDirectory = false;

    try {
      File logDirectory = new File("logs");
      if (!logDirectory.exists()) {
        logDirectory.mkdirs();
      } else {
        if (!logDirectory.isDirectory()) {
          logFileWasNotDirectory = true;
          for (int k = 0; k < 100; k++) {
            File moveToLocation = new File("logs_" + k);
            if (!moveToLocation.exists()) {
              logDirectory.renameTo(moveToLocation);
              break;
            }
          }
        }
      }

      if (Constants.JESTER_LOG.toFile().exists()) {
        Files.delete(Constants.JESTER_LOG);
      }
      logStream = new PrintStream(new FileOutputStream(Constants.JESTER_LOG.toFile(), false));
      System.setOut(logStream);
      System.setErr(logStream);
      // Printed after the redirect, so this line and the note below land in the new log file.
      System.out.println("\n\n---------------New Session------------------");
      if (logFileWasNotDirectory) {
        System.out.println(
            "Log directory 'logs' existed, but was a regular " + "file. I moved it out of my way.");
      }
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("Unable to save to logfile");
    }
  }

  private static void setupKeyReleaseSuppressor() {
    try {
      keyReleaseSuppressorGenerator = new Robot();
    } catch (AWTException e) {
      System.out.println(
          "Unable to initialize the key release suppressor.  If you're on " + "Linux, this might cause undesired behavior");
      e.printStackTrace();
    }
  }

  public static boolean updateKnownToBeAvailable() {
    return updateKnownToBeAvailable;
  }

  /**
   * Runs the version check on the calling thread, so it blocks until UpdaterUtilities answers; an
   * IOException leaves the flag unchanged and only logs a line.
   */
  public static void checkForUpdatesWithoutPrompt() {
    try {
      if (!UpdaterUtilities.isNewestVersion()) {
        updateKnownToBeAvailable = true;
      }
    } catch (IOException e) {
      System.out.println("Unable to connect to internet to check for updates.");
    }
  }

  public static void checkForUpdatesWithPopup(boolean showCheckBox) {
    // Works on a new thread so the caller is not blocked by the check or the dialogs. Nothing
    // happens while the name prompt is visible. An up-to-date result shows a message; otherwise
    // the flag is set and an option dialog offers the website or later, with a do-not-show
    // checkbox only when showCheckBox is true.
    Thread t = new Thread() {

      @Override
      public void run() {

        if (!DisplayManager.namePromptVisible()) {
          try {
            if (UpdaterUtilities.isNewestVersion()) {
              JOptionPane.showMessageDialog(Jester.mainWindow, "Jester is up to date!",
                  "Up to Date!", JOptionPane.INFORMATION_MESSAGE);
            }
            else {
              Jester.updateKnownToBeAvailable = true;
              int selectedChoice = 0;
              int updateChoice;
              // websiteChoice and laterChoice are the indexes of the two entries in options,
              // matching what showOptionDialog returns.
              int websiteChoice = 0;
              int laterChoice = 1;
              JCheckBox checkBox = new JCheckBox("Do not show this message again.");
              checkBox.setSelected(false);

              switch (UpdaterUtilities.getOperatingSystem()) {
                default:
                  String message = "There's a newer version of Jester available.";
                  Object[] params;
                  Object[] options = {"Bring me to the Website.", "I'll Update Later"};
                  // updateChoice is -1, which showOptionDialog returns when the dialog is closed
                  // without a choice, so a closed dialog is excluded from the updater branch.
                  updateChoice = -1;
                  if (showCheckBox) {
                    params = new Object[2];
                    params[0] = message;
                    params[1] = checkBox;
                  }
                  else {
                    params = new Object[1];
                    params[0] = message;
                  }

                  // Returns the index of the chosen option, 0 for the website and 1 for later, or
                  // JOptionPane.CLOSED_OPTION when the dialog is closed.
                  selectedChoice = JOptionPane.showOptionDialog(Jester.mainWindow, params,
                      "New Version Available", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                      null, options, options[0]);

                  // The checkbox is read whatever the answer was, so ticking it and closing the
                  // dialog still turns off the start-up check; when it was not shown it stays
                  // unselected.
                  if (checkBox.isSelected()) {
                    ConfigManager.getCurrentPlayer().checkForUpdateAtStart = false;
                  }

                  if (selectedChoice != JOptionPane.CLOSED_OPTION && selectedChoice == updateChoice) {
                    try {
                      // A successful launch ends this process with NORMAL_EXIT, which also saves
                      // all configs; if launching fails, a message with a button that opens the
                      // website is shown instead.
                      Updater.launchUpdaterInNewProcess();
                      Jester.exit(Constants.ExitCode.NORMAL_EXIT);
                    } catch (IOException e) {
                      String messageForButton = "Unable to launch updater, try the website, sorry!";
                      JButton websiteButton = new JButton("Go to Website");
                      websiteButton.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                          UpdaterUtilities.openWebsite();
                        }
                      });

                      Object[] messages = {messageForButton, websiteButton};

                      JOptionPane.showMessageDialog(Jester.mainWindow, messages, "Unable to Launch Updater",
                          JOptionPane.INFORMATION_MESSAGE);
                    }
                  }
                  if (selectedChoice == websiteChoice) {
                    UpdaterUtilities.openWebsite();
                  }
                  break;
              }

            }
          } catch (HeadlessException | IOException e) {
            // HeadlessException from the dialogs and IOException from the version check both end
            // here with the same connection message.
            JOptionPane.showMessageDialog(Jester.mainWindow, "Unable to connect to the internet to check, sorry!",
                "Unable to Connect", JOptionPane.INFORMATION_MESSAGE);
          }
        }
      }
    };

    t.start();
  }

  public static void suppressDerbyLog() {
    // Derby sends its error log to the static field this property names instead of writing
    // derby.log.
    System.setProperty("derby.stream.error.field", "jester.Database.DEV_NULL");

    try {
      final Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
      fieldSysPath.setAccessible(true);
      fieldSysPath.set(null, null);
    } catch (NoSuchFieldException | SecurityException | IllegalArgumentException
        | IllegalAccessException e1) {
      System.out.println("Unable to suppress derby.log, oh well. Continuing.");
    }
  }

  public static void setupJavaLibraryPath() {
    final String libLocation = "./lib";
    System.setProperty("java.library.path", libLocation);
    // Since Java 9 the class loader no longer re-reads java.library.path; LWJGL reads its own.
    System.setProperty("org.lwjgl.librarypath", new File(libLocation).getAbsolutePath());
    // Clearing sys_paths makes the class loader re-read java.library.path
    try {
      // Any reflection failure is only logged and startup continues; the LWJGL property above is
      // already set by then.
      final Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
      fieldSysPath.setAccessible(true);
      fieldSysPath.set(null, null);
    } catch (NoSuchFieldException | SecurityException | IllegalArgumentException
        | IllegalAccessException e1) {
      System.out.println(
          "Unable to set java.library.path. A crash is likely imminent, but " + "I'll try to continue running.");
    }
  }

  public static boolean glDidInit() {
    return mainWindow.isGLInitialized();
  }

  public static void setupKeyListener() {
    // Registers a global dispatcher that sees each key event before the focused component;
    // returning true stops normal dispatch, returning false lets it continue.
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
        .addKeyEventDispatcher(new KeyEventDispatcher() {

          @Override
          public boolean dispatchKeyEvent(KeyEvent e) {

            // Check for the "key Suppressor" and if that's been pressed, then we suppress
            // the key at the event dipatcher level, and anything after that will never see
            // that key (needed for LWJGL on Linux)
            if (e.getKeyCode() == keyReleaseSuppressorKeyCode) {
              e.consume();
              return true;
            }

            Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getFocusOwner();
            // The sandbox panel counts as focused only while it is visible and contains the focus
            // owner; keys there keep normal Swing handling.
            boolean sandboxPanelHasFocus = mainWindow.sandboxPanel.isVisible() && SwingUtilities
                .isDescendingFrom(focusOwner, mainWindow.sandboxPanel);
            Component root = SwingUtilities.getRoot(focusOwner);
            // When the focus owner has no root, the event is left to normal dispatch.
            if (root == null) {
              return false;
            }
            // Keys in the main window outside the sandbox panel go to DisplayManager by event type
            // and are then consumed, so Swing components in the window never see them.
            if (root.equals(mainWindow) && !sandboxPanelHasFocus) {
              switch (e.getID()) {
                case KeyEvent.KEY_TYPED:
                  DisplayManager.keyTyped(e);
                  break;
                case KeyEvent.KEY_PRESSED:
                  DisplayManager.keyPressed(e);
                  break;
                case KeyEvent.KEY_RELEASED:
                  DisplayManager.keyReleased(e);
                  break;
              }
              return true;
            }
            else {
              // Escape hides the dialog on each event carrying that key code, press and release
              // alike. Other keys, including KEY_TYPED events whose key code is VK_UNDEFINED, go
              // to the dialog's keyPressed for every event type, and returning false lets the
              // dialog's own components still handle them.
              if (root.equals(mainWindow.getPreferencesDialog())) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                  mainWindow.getPreferencesDialog().setVisible(false);
                }
                else {
                  mainWindow.getPreferencesDialog().keyPressed(e);
                }
                return false;
              }
              if (root.equals(mainWindow.getSoundDialog())) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                  mainWindow.getSoundDialog().setVisible(false);
                }
                else {
                  mainWindow.getSoundDialog().keyPressed(e);
                }
                return false;
              }
              // The key config dialog only gets the Escape handling; every other key goes through
              // normal dispatch untouched.
              if (root.equals(mainWindow.getKeyConfigDialog())) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                  mainWindow.getKeyConfigDialog().setVisible(false);
                }
                return false;
              }
            }
            return false;
          }
        });
  }

  /**
   * Checks lib, skins and ConfigManager.coreDirectory relative to the working directory,
   * collecting every missing one before deciding, so one dialog lists all problems; with lib and
   * skins both missing it shows two lines. Any missing folder ends the process with
   * SYSTEM_INIT_FAILURE.
   */
  public static void checkForFatalErrors() {
    boolean exit = false;
    String message = "";

    File lib = new File("lib");
    if (!lib.exists() || !lib.isDirectory()) {
      String part = "Library folder: lib is missing, Jester cannot run without it.";
      System.out.println(part);
      message += part + "\n";
      exit = true;
    }

    File skinDir = new File("skins");
    if (!skinDir.exists() || !skinDir.isDirectory()) {
      String part = "Skin directory: 'skins' is missing, Jester cannot run without a skin.";
      System.out.println(part);
      message += part + "\n";
      exit = true;
    }

    File coreDir = new File(ConfigManager.coreDirectory);
    if (!coreDir.exists() || !coreDir.isDirectory()) {
      String part = "Core directory: '" + ConfigManager.coreDirectory + "' is missing, Jester"
          + " cannot run without the core files.";
      System.out.println(part);
      message += part + "\n";
      exit = true;
    }

    if (exit) {
      JOptionPane.showMessageDialog(null, message, "Fatal Error - Cannot Start Jester",
          JOptionPane.ERROR_MESSAGE);
      exit(Constants.ExitCode.SYSTEM_INIT_FAILURE);
    }
  }

  /**
   * Shared shutdown path for every exit code: closes the main window if it exists, saves all
   * configs only for NORMAL_EXIT, closes the database, flushes both standard streams and the log,
   * then ends the process with the code's value.
   */
  public static void exit(Constants.ExitCode exitCode) {
    // Close and save all configs when the user exits
    if (mainWindow != null) {
      Jester.mainWindow.close();
    }

    if (exitCode == Constants.ExitCode.NORMAL_EXIT) {
      ConfigManager.saveAllConfigs();
    }
    else if (exitCode == Constants.ExitCode.ALREADY_RUNNING) {
      System.out.println("Jester already running, only one instance can be " + "run at a time.");
    }
    else if (exitCode != Constants.ExitCode.NORMAL_EXIT) {
      System.out.println("Fatal Error.  If this persists, try deleting the main config " + "and trying again.");
    }
    else if (exitCode != Constants.ExitCode.SYSTEM_INIT_FAILURE) {
      System.out.println("Fatal Error.  If this persists, try deleting the main config " + "and trying again.");
    }
    Database.close();
    // Flushed before logStream closes because after setupLog both standard streams write into it.
    System.out.flush();
    System.err.flush();
    if (logStream != null)
      logStream.close();
    System.exit(exitCode.getValue());
  }
}
