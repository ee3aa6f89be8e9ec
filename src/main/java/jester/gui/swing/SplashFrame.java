package jester.gui.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jester.config.ConfigManager;
import jester.config.Core;

/**
 * Undecorated loading window that shows an image and a status line, centered on the screen holding
 * the saved window position.
 */
public class SplashFrame extends JFrame
{
    JLabel statusLabel;

    public SplashFrame()
    {
        super();

        this.setType(Window.Type.UTILITY);
        // Undecorated must be set before the translucent background. Swing rejects a non-opaque
        // background on a decorated frame.
        this.setUndecorated(true);
        this.setBackground(new Color(0,0,0,0));

        // A single space gives the label a nonzero height before the first message.
        statusLabel = new JLabel(" ", SwingConstants.CENTER);
        statusLabel.setOpaque(true);
        statusLabel.setFont(new Font("San-Serif", Font.BOLD, 14));
        statusLabel.setBackground(new Color(235, 235, 235, 255));
        statusLabel.setForeground(Color.black);
        statusLabel.setBorder(BorderFactory.createLineBorder(new Color(50, 50, 50), 2, false));

        this.setIconImage(new ImageIcon(ConfigManager.coreDirectory + File.separator + "icon-window.png").getImage());

        JLabel imageLabel = new JLabel(new ImageIcon(ConfigManager.coreDirectory + File.separatorChar + Core.loadingFile));

        this.setLayout(new BorderLayout());
        this.add(imageLabel, BorderLayout.NORTH);
        this.add(statusLabel, BorderLayout.CENTER);

        // Packing first gives the frame its real size, which the centering below needs.
        pack();

        // A boolean variable to see whether the frame has been positioned to some screen
        boolean isSet = false;

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] lstGDs = ge.getScreenDevices();

        // Loop through all the screens.
        for (GraphicsDevice gd : lstGDs)
        {
            // Reject the screen if it is not where you want the window to be
            if (!gd.getDefaultConfiguration().getBounds().contains(ConfigManager.gameConfig.windowX,
                    ConfigManager.gameConfig.windowY))
            {
                continue;
            }

            // Centers using the display mode's size at that screen's origin. If several screens
            // contain the point, the last one checked wins.
            DisplayMode dm = gd.getDisplayMode();

            // Get the bounds of the display and center the frame on it.
            Rectangle bounds = gd.getDefaultConfiguration().getBounds();
            setLocation(bounds.x + (dm.getWidth() - getWidth()) / 2, bounds.y + (dm.getHeight() - getHeight())
                    / 2);

            // The frame has been set to a positioned screen.
            isSet = true;
        }

        // Center the frame if there was no screen that can hold position.
        if (!isSet) setLocationRelativeTo(null);
    }

    public void setMessage(String message)
    {
        statusLabel.setText(message);
        // Repacks so the frame fits the new message width. The position is not recomputed.
        pack();
    }
}
