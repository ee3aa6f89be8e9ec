package jester.gui.swing;

import common.Constants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jester.Jester;
import jester.config.ConfigManager;
import jester.config.GameConfig;
import jester.gui.DisplayManager;

import org.lwjgl.LWJGLException;

@SuppressWarnings("serial")

/**
 * Main window for playing the game.
 */
public class MainWindow extends JFrame implements ActionListener, MouseListener, MouseMotionListener {

    /**
     * Canvas for OpenGL rendering.
     */
    public GameCanvas gameCanvas;

    private KeyConfigDialog keyConfigDialog;
    private SoundDialog soundDialog;
    private PreferencesDialog preferencesDialog;
    public SandboxPanel sandboxPanel;

    public final String WINDOW_TITLE = "Jester";

    /**
     * Constructs an empty, invisible main window.
     */
    public MainWindow() {

        //Label for the main window.
        setTitle(WINDOW_TITLE);
        // The icon is read from the core directory at construction, so a missing file leaves the
        // window without a custom icon rather than failing here.
        setIconImage((new ImageIcon(ConfigManager.coreDirectory + File.separator + "icon-window.png").getImage()));

        //We want to use the system theme.
        try {
            // Look and feel is set before any dialog or panel is built so that they pick up the
            // system theme; components created earlier keep the default theme.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            System.out.println("Can't set Look and Feel to System, things might get strange around here.");
        }

        //Create our canvas with OpenGL rendering context.
        try {
            gameCanvas = new GameCanvas();
        } 
        catch (LWJGLException e) {
            System.out.println("Cannot initialize LWJGL. ");
            e.printStackTrace();
            // Exits the program because the window has nothing to show without a rendering canvas;
            // every later use of gameCanvas assumes this succeeded.
            Jester.exit(Constants.ExitCode.RENDER_ERROR);
        }

        // The sandbox panel is built later on the event thread, so sandboxPanel is null until that
        // task runs and show, hide or toggle calls made before then would fail.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                sandboxPanel = new SandboxPanel();
                sandboxPanel.setVisible(false);
                // This add runs after the constructor has set the BorderLayout, so the EAST
                // constraint applies to the layout installed below.
                getContentPane().add(sandboxPanel, BorderLayout.EAST);
            }
        });

        // Mouse events from the canvas are routed through this window to the display manager
        // rather than handled by the canvas.
        gameCanvas.addMouseListener(this);
        gameCanvas.addMouseMotionListener(this);

        setupWindowListener();

        //Set up the window.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setFocusable(true);
        // The window can never be sized below 640 by 480, even if the saved config asks for less.
        setMinimumSize(new Dimension(640, 480)); 

        //Set the layout for the window.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(gameCanvas, BorderLayout.CENTER);

        // Position is applied last, after the layout is in place, so the saved size and maximized
        // state act on the finished window.
        setupWindowPosition();
    }

    /**
     * Displays the key config dialog.
     * @param lockedMode Which mode to lock to.
     */
    public void showKeyConfigDialog(KeyConfigDialog.LockedMode lockedMode) {
        // Dialogs are created on first use and then reused, so each keeps its state between
        // showings.
        if (keyConfigDialog == null) {
            keyConfigDialog = new KeyConfigDialog(this);
        }
        keyConfigDialog.update(lockedMode);
        keyConfigDialog.setVisible(true);
    }

    /**
     * Gets the current key config dialog (creating if necessary).
     * @return The dialog.
     */
    public KeyConfigDialog getKeyConfigDialog() {
        if (keyConfigDialog == null) keyConfigDialog = new KeyConfigDialog(this);
        return keyConfigDialog;
    }

    /**
     * Displays the sound dialog.
     */
    public void showSoundDialog() {
        if (soundDialog == null) {
            soundDialog = new SoundDialog(this);
        }
        soundDialog.update();
        soundDialog.setVisible(true);
    }

    /**
     * Gets the current sound dialog (creating if necessary).
     * @return The dialog.
     */
    public SoundDialog getSoundDialog() {
        if (soundDialog == null) soundDialog = new SoundDialog(this);
        return soundDialog;
    }

    /**
     * Displays the preferences dialog.
     */
    public void showPreferencesDialog() {
        if (preferencesDialog == null) {
            preferencesDialog = new PreferencesDialog(this);
        }
        preferencesDialog.update();
        preferencesDialog.setVisible(true);
    }

    /**
     * Gets the current preferences dialog (creating if necessary).
     * @return The dialog.
     */
    public PreferencesDialog getPreferencesDialog() {
        if (preferencesDialog == null) preferencesDialog = new PreferencesDialog(this);
        return preferencesDialog;
    }

    /**
     * Shows the sandbox panel.
     */
    public void showSandboxPanel() {
        sandboxPanel.setVisible(true);
    }

    /**
     * Hides the sandbox panel.
     */
    public void hideSandboxPanel() {
        sandboxPanel.setVisible(false);
    }

    /**
     * Toggles the visibility of the sandbox panel.
     */
    public void toggleSandboxPanel() {
        sandboxPanel.setVisible(!sandboxPanel.isVisible());
    }

    /**
     * Gets the current FPS of the window.
     * @return The FPS that the canvas is rendered at.
     */
    public int getFPS() {
        return gameCanvas.getFPS();
    }

    /**
     * Returns true if GL is initialized.
     * @return True if GL is initialized.
     */
    public boolean isGLInitialized() {
        return gameCanvas.isGLInitialized();
    }

    /**
     * Sets the position and size of the window according to the configuration file settings.
     */
    public void setupWindowPosition() {
        // Reads the saved geometry and pulls it back inside the union of all screens so a window
        // saved on a removed monitor still appears.
        GameConfig gameConfig = ConfigManager.gameConfig;
        System.currentTimeMillis();

        int x = gameConfig.windowX;
        int y = gameConfig.windowY;
        int width = gameConfig.windowWidth;
        int height = gameConfig.windowHeight;

        //Make sure that the window stays in a valid position relative to the main screens.

        //Determine the shape of the union of the screens.
        Rectangle screenShape = new Rectangle();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        for (int j = 0; j < gs.length; j++) {
            GraphicsDevice gd = gs[j];
            GraphicsConfiguration[] gc = gd.getConfigurations();
            for (int i = 0; i < gc.length; i++) {
                // The union covers every configuration of every device, giving one bounding box;
                // gaps between monitors of different sizes still count as inside it.
                screenShape = screenShape.union(gc[i].getBounds());
            }
        }

        //Fix the width and height of the window so it can be displayed.
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
        // Width and height are capped first so the corner corrections below can always fit the
        // window; for a 1920 wide union with 0 side insets, a saved width of 2500 becomes 1920.
        if (width > screenShape.width - screenInsets.left - screenInsets.right) {
            width = screenShape.width - screenInsets.left - screenInsets.right;
        }
        if (height > screenShape.height - screenInsets.top - screenInsets.bottom) {
            height = screenShape.height - screenInsets.top - screenInsets.bottom;
        }

        //Make sure the upper-left corner is correct.
        if (x < screenShape.x + screenInsets.left) {
            // The left and top clamps set the coordinate to the inset alone, not the union origin
            // plus the inset.
            x = screenInsets.left;
        }
        if (y < screenShape.y + screenInsets.top) {
            y = screenInsets.top;
        }

        //Make sure the bottom right corner is correct.
        if (x + width + screenInsets.right > screenShape.x + screenShape.width) {
            // The right and bottom checks compare against the far edge of the union; for a union
            // from 0 to 1920, window 800 and right inset 0, x 1500 becomes 1120.
            x = screenShape.x + screenShape.width - width - screenInsets.right;
        }
        if (y + height + screenInsets.bottom > screenShape.y + screenShape.height) {
            y = screenShape.y + screenShape.height - height - screenInsets.bottom;
        }

        //Set the window's attributes.
        setLocation(x, y);
        setSize(width, height);
        // Maximizing is applied after setting location and size, so those remain the restored
        // geometry when the user unmaximizes.
        if (gameConfig.screenMaximized) setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH);
    }

    /**
     * Sets the window listener to handle window closing.
     */
    protected void setupWindowListener() {
        this.addWindowListener(new WindowListener() {
            @Override
            public void windowActivated(WindowEvent arg0) { }
            @Override
            public void windowClosed(WindowEvent arg0) { }
            @Override
            public void windowClosing(WindowEvent arg0) {
                // The display manager exits, unless a running game's warning is cancelled.
                DisplayManager.quitRequested();
            }
            @Override
            public void windowDeactivated(WindowEvent arg0) {
                // Both deactivation and minimizing count as losing focus, so either can trigger
                // the pause on focus loss.
                DisplayManager.windowLostFocus();
            }
            @Override
            public void windowDeiconified(WindowEvent arg0) { }
            @Override
            public void windowIconified(WindowEvent arg0) {
                DisplayManager.windowLostFocus();
            }
            @Override
            public void windowOpened(WindowEvent arg0) { }
        });
    }

    /**
     * Updates the config fields to reflect the current window position. Does not
     * actually write the config to disk.
     */
    public void updateWindowConfig() {
        // Geometry is saved only while not maximized, so the last restored size and position
        // survive a session ended maximized.
        GameConfig gameConfig = ConfigManager.gameConfig;

        //Is the window maximized?
        if ((getExtendedState() & JFrame.MAXIMIZED_BOTH) == 0) {
            //Window is not maximized, record upper-left corner's coordinates.
            Point location = getLocation();
            gameConfig.windowX = location.x;
            gameConfig.windowY = location.y;

            //... and the size.
            Dimension windowSize = getSize();
            gameConfig.windowWidth = windowSize.width;
            gameConfig.windowHeight = windowSize.height;

            //... and note that it is not maximized.
            gameConfig.screenMaximized = false;
        } 
        else {
            //Window is maximized, so note that.
            gameConfig.screenMaximized = true;
        }
    }

    /**
     * Closes the window.
     */
    public void close() {
        // The config is captured before dispose, while the frame still reports its real location,
        // size and state.
        updateWindowConfig();
        this.setVisible(false);
        this.dispose(); 
    }

    /**
     * Ignores action events.
     * @param e The action event.
     */
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Dispatches the mouse press event to the display manager.
     * @param e The event associated with the mouse press.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        DisplayManager.mousePressed(e);
    }

    /**
     * Dispatches the mouse release event to the display manager.
     * @param e The event associated with the mouse release.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        DisplayManager.mouseReleased(e);
    }

    /**
     * Dispatches the mouse drag event to the display manager.
     * @param e The event associated with the mouse drag.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        DisplayManager.mouseDragged(e);
    }

    /**
     * Dispatches the mouse move event to the display manager.
     * @param e The event associated with the mouse move.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        DisplayManager.mouseMoved(e);
    }

    //Unused mouse listener events.
    @Override
    public void mouseEntered(MouseEvent arg0) { }
    @Override
    public void mouseExited(MouseEvent arg0) { }
    @Override
    public void mouseClicked(MouseEvent e) { }
}
