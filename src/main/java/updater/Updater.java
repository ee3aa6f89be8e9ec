/*
 * The updater's entry point and window. main sends standard output and error to a log file and
 * picks the platform UpdateLogic into the static updateLogic. It then dispatches on the first
 * argument: setup builds a temp copy, update shows this window, and cleanup deletes the temp copy.
 * The window shows the installed version and checks the web version table. Its update button's
 * label also stores the state: check, update, or cancel. Closing the window or launching Jester
 * calls updateLogic.exitAndDeleteTempDirectory.
 */
package updater;

import common.Constants;
import common.UpdaterUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.DefaultCaret;

public class Updater extends JFrame implements ActionListener {
    
    /**
     * The mode is args[0] in main; setup is the default when no argument is given.
     */
    public static final String MODE_SETUP = "initial";
    
    public static final String MODE_UPDATE = "run";
    
    public static final String MODE_CLEAN_UP = "delete";
    
    /**
     * The command is args[1] in main and travels unchanged from setup mode into update mode.
     */
    public static final String COMMAND_NORMAL = "normal";
    
    public static final String COMMAND_UPDATE = "update";
    
    /**
     * These labels are compared with updateButton's text in actionPerformed, so changing one
     * changes which branch runs.
     */
    public static final String BUTTON_CHECK_FOR_UPDATES = "Check for Updates";
    
    public static final String BUTTON_UPDATE = "Update Now!";
    
    public static final String BUTTON_CANCEL = "Cancel";

    JButton updateButton;
    
    JProgressBar progressBar;
    
    JTextArea statusArea;
    
    JButton launchButton;
    
    JButton websiteButton;

    String newestVersion;
    
    /**
     * Static because showSplashFrame is called from setup mode before any Updater window exists.
     */
    static JFrame splashFrame;

    /**
     * Stays null until initializeUpdateLogic runs. Most methods here, including the constructor's
     * version label, dereference it.
     */
    static UpdateLogic updateLogic = null;


    /**
     * While true, pressing "Update Now!" again does not start a second update.
     */
    boolean updating = false;

    /**
     * Only set here, by pressing the button while it reads "Cancel".
     */
    boolean cancelUpdate = false;

    public Updater(String name) {
        super(name);
        this.setIconImage(new ImageIcon(Updater.class.getResource("/updater-icon.png")).getImage());
        // The system look and feel is set before setupUI so the components are created with it.
        setLookAndFeel();
        setupWindowListener();
        setupUI();

        setResizable(true);
        setVisible(true);
    }

    void setupUI() {
        ImageIcon logoIcon = new ImageIcon(Updater.class.getResource("/updater-logo.png"));
        
        // getCurrentJesterVersion runs Jester with -version via updateLogic, so building the
        // window waits for that child's first line of output.
        JLabel currentLabel = new JLabel("Installed Version: " + getCurrentJesterVersion() + " (" + UpdaterUtilities.getOperatingSystemName() + ")", SwingConstants.CENTER);
        currentLabel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        currentLabel.setFont(new Font("Default", Font.BOLD, 18));

        progressBar = new JProgressBar(0,100);
        progressBar.setValue(0);
        progressBar.setString("");
        progressBar.setStringPainted(true);
        // Fixes the bar's height at 35 pixels. The width is read before layout, so the
        // BorderLayout centre is what actually sizes it.
        progressBar.setPreferredSize(new Dimension(progressBar.getWidth(), 35));

        // Update Button
        updateButton = new JButton(BUTTON_CHECK_FOR_UPDATES);
        updateButton.setFont(new Font("Default", Font.BOLD, 12));
        updateButton.setMargin(new Insets(5,5,5,5));
        updateButton.addActionListener(this);


        // Status Area
        statusArea = new JTextArea(10, 50);
        statusArea.setBorder(BorderFactory.createEtchedBorder());
        statusArea.setBackground(Color.white);
        statusArea.setOpaque(true);
        statusArea.setEditable(false);

        DefaultCaret caret = (DefaultCaret)statusArea.getCaret();
        // ALWAYS_UPDATE makes appended status text scroll into view even when it is appended off
        // the event thread.
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        launchButton = new JButton("Launch Jester");
        launchButton.setFont(new Font("Default", Font.BOLD, 12));
        launchButton.setMargin(new Insets(5,5,5,5));
        launchButton.addActionListener(this);

        //Website Button
        websiteButton = new JButton("Go to Website");
        websiteButton.setFont(new Font("Default", Font.BOLD, 12));
        websiteButton.setMargin(new Insets(5,5,5,5));
        websiteButton.addActionListener(this);


        // Frame Content Pane
        JPanel contentPanel = new JPanel();
        contentPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        this.setContentPane(contentPanel);
        this.setLayout(new BorderLayout());


        // North Panel - Logo / Version Label
        // Center Panel - Progress Bar / Status Area
        // South Panel - Buttons
        // Frame - North/Center/South panels together

        // North Panel
        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout());
        northPanel.add(new JLabel(logoIcon),BorderLayout.CENTER);
        northPanel.add(currentLabel, BorderLayout.SOUTH);


        // Center Panel
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        {
            JPanel progressPanel = new JPanel();
            progressPanel.setLayout(new BorderLayout());
            progressPanel.add(progressBar, BorderLayout.CENTER);

            JScrollPane statusScroll = new JScrollPane(statusArea);

            centerPanel.add(progressPanel, BorderLayout.NORTH);
            centerPanel.add(statusScroll, BorderLayout.CENTER);
        }

        // South Panel
        JPanel southPanel = new JPanel();
        {
            southPanel.add(updateButton);
            southPanel.add(websiteButton);
            southPanel.add(launchButton);
        }

        //Add all the panels together to the frame
        this.add(northPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);
        this.add(southPanel, BorderLayout.SOUTH);

        this.pack();
        // setSize after pack replaces the packed size with a fixed 800 by 600.
        this.setSize(800,600);

    }

    void setupWindowListener() {
        this.addWindowListener(new WindowListener() {
            @Override
            public void windowActivated(WindowEvent e) {}

            @Override
            public void windowClosed(WindowEvent e) {}

            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window goes through updateLogic rather than only disposing the
                // frame.
                updateLogic.exitAndDeleteTempDirectory();
            }

            @Override
            public void windowDeactivated(WindowEvent e) {}

            @Override
            public void windowDeiconified(WindowEvent e) {}

            @Override
            public void windowIconified(WindowEvent e) {}

            @Override
            public void windowOpened(WindowEvent e) {}

        });
    }

    void setLookAndFeel() {
        // Attempt to set the look and feel 
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Can't set Look and Feel to System, things might get strange around here.");
        }
    }

    static void showSplashFrame() {
        splashFrame = new JFrame("Launching Jester Updater");
        {
            splashFrame.setIconImage(new ImageIcon(Updater.class.getResource("/updater-icon.png")).getImage());
            splashFrame.setType(Window.Type.UTILITY);
            splashFrame.setUndecorated(true);

            // A fully transparent background on the undecorated frame leaves only the logo image
            // visible.
            splashFrame.setBackground(new Color(0, 0, 0, 0));

            JLabel imageLabel = new JLabel(new ImageIcon(Updater.class.getResource("/updater-logo.png")));
            splashFrame.getContentPane().add(imageLabel);

            splashFrame.pack();
            splashFrame.setVisible(true);

            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] lstGDs = ge.getScreenDevices();

            boolean isSet = false;

            // Center the splash on the first screen device
            for (GraphicsDevice gd : lstGDs) {
                DisplayMode dm = gd.getDisplayMode();
                Rectangle bounds = gd.getDefaultConfiguration().getBounds();

                splashFrame.setLocation(
                        bounds.x + (dm.getWidth() - splashFrame.getWidth()) / 2,
                        bounds.y + (dm.getHeight() - splashFrame.getHeight()) / 2
                                       );

                isSet = true;
                break;
            }

            // isSet is false only when there are no screen devices; the splash is then centred by
            // setLocationRelativeTo(null).
            if (!isSet) {
                splashFrame.setLocationRelativeTo(null);
            }
        }
    }

    @Override
    synchronized public void actionPerformed(ActionEvent e) {

        if(e.getSource().equals(updateButton)) {
            // The button text chooses the action: checking, starting the update, or asking to
            // cancel.
            if(updateButton.getText().equals(BUTTON_CHECK_FOR_UPDATES)) {
                checkForUpdates();
            } else if (updateButton.getText().equals(BUTTON_UPDATE)) {

                if(!updating) {
                    updateLogic.update(this);
                }

            } else if (updateButton.getText().equals(BUTTON_CANCEL)) {
                cancelUpdate = true;
            }

        } else if (e.getSource().equals(launchButton)) {
            
            try {
                updateLogic.launchJester();
            } catch (IOException e1) {
                JOptionPane.showMessageDialog(this, "Unable to launch Jester, please launch it manually. Sorry!");
            }
            // Runs after the launch attempt whether it worked or not, so the updater ends either
            // way.
            updateLogic.exitAndDeleteTempDirectory();
            
        } else if (e.getSource().equals(websiteButton)) {
            UpdaterUtilities.openWebsite();
        }
    }

    synchronized public void checkForUpdates() {

        statusArea.append("Checking for Updates: ");

        try {

            Hashtable<String, String> newVersionData = UpdaterUtilities.getNewestVersionInformationFromWeb();

            // "Up to Date!" fills the bar to its maximum of 100. Otherwise the button switches to
            // "Update Now!" for the next press.
            if(UpdaterUtilities.isNewestVersion(newVersionData.get("version"))) {
                statusArea.append(" Up to Date!\n");
                progressBar.setValue(progressBar.getMaximum());
                progressBar.setString("Up to Date!");
            } else {
                statusArea.append(" New version available -- " + newVersionData.get("version") + "!\n");
                updateButton.setText(BUTTON_UPDATE);
            }

        } catch (MalformedURLException e) { 
            statusArea.append("\n\tURL not valid. Try a manual download.\n"); 
        } catch (IOException e) { 
            statusArea.append("\n\tUnable to connect to the internet, check your internet connection.\n");
        }
    }




    static String getOperatingSystemSpecificURL() throws IOException {

        Hashtable<String, String> newVersionInfo = UpdaterUtilities.getNewestVersionInformationFromWeb();

        // Returns the value stored under this platform's URL key in the version table, or null if
        // that key is absent.
        return newVersionInfo.get(UpdaterUtilities.getOperatingSystem().getURLKey());
    }

    private static String getCurrentJesterVersion() {
        String retMe = updateLogic.getCurrentJesterVersion();
        if (retMe == null) {
            // A null version from updateLogic is shown as "Invalid / Broken" in the window label.
            retMe = "Invalid / Broken";
        }
        return retMe;
    }


    //Updater jar is ran using this to kick off the updater mode that will setup a temp instance
    public static void launchUpdaterInNewProcess() throws IOException {
        // initializeUpdateLogic runs lazily here because this entry point can be called without
        // going through main.
        if (updateLogic == null) { initializeUpdateLogic(); }

        updateLogic.launchUpdaterInNewProcess();
    }


    public static void initializeUpdateLogic() {
        // Both Linux variants share UpdateLogicNix. Any other value shows a dialog and exits, so
        // updateLogic is non-null after a normal return.
        switch (UpdaterUtilities.getOperatingSystem()) {
        case LINUX_32:
        case LINUX_64: {
            updateLogic = new UpdateLogicNix();
            break;
        }
        case OSX: {
            updateLogic = new UpdateLogicOSX();
            break;
        }
        case WIN: {
            updateLogic = new UpdateLogicWin();
            break;
        }
        default:
            String messageForButton = "Unable to detect your operating system, Jester cannot be automatically. Please try a manual update, sorry!";
            JButton websiteButton = new JButton("Go to Website");
            websiteButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    UpdaterUtilities.openWebsite();
                }
            });
            // JOptionPane shows a Component in its message array as is, so the website button
            // appears inside the dialog.
            Object[] messages = {messageForButton, websiteButton};

            JOptionPane.showMessageDialog(null, messages, "Unable to Update", JOptionPane.INFORMATION_MESSAGE);
            exit(Constants.ExitCode.UPDATER_UNKNOWN_OS);
        }
    }


    // Program entry point
    public static void main(String[] args) throws Exception {
        // With no arguments, mode is "initial" and command is "normal". For example, "run update"
        // gives mode "run" and command "update".
        String command = args.length >= 2 ? args[1] : COMMAND_NORMAL;
        String mode = args.length >= 1 ? args[0] : MODE_SETUP;
        
        File logFile = Constants.UPDATER_LOG.toFile();
        
        if(logFile.getParentFile() != null) {
        	logFile.getParentFile().mkdirs();
        }
        
        // This flag is PrintStream's autoFlush argument, so update and cleanup modes flush on each
        // println while setup mode does not.
        boolean appendToLog = !mode.matches(MODE_SETUP);
        
        if(logFile.exists() && mode.matches(MODE_SETUP)) {
        	// The file is always opened in append mode, so a new log per setup run comes only from
        	// deleting the old one here.
        	Files.delete(logFile.toPath());
        }
        
        PrintStream logStream = new PrintStream(new FileOutputStream(logFile, true), appendToLog);
        System.setOut(logStream);
        // From here on, all System.out and System.err output, including stack traces, goes to the
        // log file.
        System.setErr(logStream);

        initializeUpdateLogic(); // Calls the OS specific logic to create a new instance based on the OS present

        // An unrecognized mode matches none of these branches, and main returns without doing
        // anything.
        if (mode.matches(MODE_SETUP)) {
            updateLogic.launchModeSetupTempInstance(command);
        } else if (mode.matches(MODE_UPDATE)) {
            updateLogic.launchModeUpdate(command);
        } else if (mode.matches(MODE_CLEAN_UP)) {
            updateLogic.launchModeCleanup();
        }
    }


    public static void exit(Constants.ExitCode exitCode) {
        // Flushing first writes out log lines buffered by a stream without autoFlush. The exit
        // status is the enum constant's ordinal.
        System.out.flush();
        System.err.flush();
        System.exit(exitCode.ordinal());
    }

}
