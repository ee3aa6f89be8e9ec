package jester.gui.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jester.config.ConfigManager;
import jester.config.Player;

@SuppressWarnings("serial")

/**
 * Dialog to set user preferences.
 */
public class PreferencesDialog extends JDialog implements ActionListener {

    JButton closeButton;
    PreferencesPanel[] pPanel;
    JFrame parent;
    JTabbedPane tabPane;

    /**
     * Constructs a preferences dialog.
     * @param parent The parent frame that the dialog is centered on.
     */
    public PreferencesDialog(JFrame parent) {
        // The dialog is owned by the parent frame, and update runs before the layout is built so
        // the tabs exist when pack sizes it.
        super(parent, "Preferences");
        this.parent = parent;
        this.tabPane = new JTabbedPane();
        update();

        closeButton = new JButton("Close");
        closeButton.addActionListener(this);

        JPanel controlPanel = new JPanel();
        controlPanel.add(closeButton);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(tabPane, BorderLayout.CENTER);
        contentPane.add(controlPanel, BorderLayout.SOUTH);
        pack();

        this.setResizable(false);
    }

    /**
     * Sets the selected panel to the one belonging to the given playerID.
     * @param ID The player whose tab should be selected.
     */
    public void setPlayer(int ID) {
        Player[] players = ConfigManager.getPlayerList();
        for (int index = 0; index < players.length; index++) {
            if (players[index].ID == ID) {
                // No break, so if several players share an ID the last matching tab wins.
                tabPane.setSelectedIndex(index);
            }
        }
    }

    /**
     * Update the preferences dialog to reflect changes in players list.
     */
    public void update() {
        Player[] players;

        // All tabs and panels are rebuilt from the current player list, discarding any unsaved
        // edits held by the old panels.
        tabPane.removeAll();
        getContentPane();

        players = ConfigManager.getPlayerList();

        pPanel = new PreferencesPanel[players.length];
        for (int index = 0; index < players.length; index++) {        
            //Load player panels.
            pPanel[index] = new PreferencesPanel(players[index].ID); 
            tabPane.addTab(players[index].name, pPanel[index]);

            // The current player's tab starts selected; if no player matches, the tab pane keeps
            // its default selection.
            if (players[index].ID == ConfigManager.getCurrentPlayer().ID) {
                tabPane.setSelectedIndex(index); //Set local player selected.
            }
        }
        this.pack();
    }

    @Override
    public void setVisible(boolean b) {
        // Panels are refreshed and the dialog recentered only when it goes from hidden to shown,
        // not on repeated calls while open.
        if (!isVisible()) {
            //Set each panel to reflect the user config.
            for (PreferencesPanel panel : pPanel) {
                panel.updatePanelToMatchConfig();
            }

            //Center the dialog on the parent window.
            Point parentPosition = parent.getLocation();
            // Centers on the parent; for a parent 800 wide at x 100 and a dialog 400 wide, x is
            // (800 - 400) / 2 + 100 = 300.
            int x = (parent.getWidth() - getWidth()) / 2 + parentPosition.x;
            int y = (parent.getHeight() - getHeight()) / 2 + parentPosition.y;
            setLocation(x, y);
        }
        super.setVisible(b);
    }

    public void actionPerformed(ActionEvent e) {        
        if (e.getSource() == closeButton) {
            // The config is written to disk only through the Close button; closing the dialog
            // another way leaves edits in memory only.
            ConfigManager.saveGameConfig();
            this.setVisible(false);
        }
    }

    public void keyPressed(KeyEvent e) {
        //Esc pressed
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.setVisible(false);
        }
    }
}
