package jester.gui.swing;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jester.config.Backgrounds;
import jester.config.ConfigManager;

@SuppressWarnings("serial")

/**
 * Panel for a single player's options that goes in the preferences dialog.
 */
class PreferencesPanel extends JPanel implements ItemListener, ChangeListener {

    JPanel optionsPanel;
    //Checkboxes for pausing on focus loss, prompting on quit, showing FPS, checking for updates and showing premoves.
    JCheckBox focusBox, promptBox, fpsBox, updateBox, premovesBox;

    //Background choices.
    JComboBox<String> backgroundBox;

    //Transparency of original graph during replays.
    JPanel replayHiddenGraphPanel;
    JSlider replayHiddenGraphOpacitySlider;
    //PlayerID, and updating flag (to prevent events when not desired).
    int playerID;
    /**
     * While true, the background handler ignores selection events, which also fire while the list
     * is refilled in code.
     */
    boolean updating;

    /**
     * Constructs a panel to display preferences for a single player.
     * @param playerID The player whose preferences are shown.
     */
    PreferencesPanel(int playerID) {
        this.playerID = playerID;
        this.optionsPanel = new JPanel();

        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
        optionsPanel.setBorder(BorderFactory.createTitledBorder("Misc. Options:"));

        focusBox = new JCheckBox("Pause when Focus Lost");
        focusBox.addItemListener(this);


        promptBox = new JCheckBox("Prompt When Quitting Games");
        promptBox.addItemListener(this);

        fpsBox = new JCheckBox("Show FPS");
        fpsBox.addItemListener(this);

        premovesBox = new JCheckBox("Show Premoves");
        premovesBox.addItemListener(this);

        updateBox = new JCheckBox("Check for Updates At Start");
        updateBox.addItemListener(this);

        String[] backgrounds = ConfigManager.getBackgroundsList();
        // The first two entries are fixed choices, so list index k maps to background file k - 2.
        String[] backgroundOptions = new String[backgrounds.length + 2];

        backgroundOptions[0] = "No Backgrounds";
        backgroundOptions[1] = "Blue Planet (Single)";

        for (int k = 0; k < backgrounds.length; k++) backgroundOptions[k + 2] = backgrounds[k];
        backgroundBox = new JComboBox<String>(backgroundOptions);
        backgroundBox.addItemListener(this);

        replayHiddenGraphOpacitySlider = new JSlider(JSlider.HORIZONTAL, 0, 10, 5);
        replayHiddenGraphOpacitySlider.setMajorTickSpacing(5);
        replayHiddenGraphOpacitySlider.setMinorTickSpacing(1);
        replayHiddenGraphOpacitySlider.setPaintTicks(true);
        replayHiddenGraphOpacitySlider.addChangeListener(this);

        JPanel backgroundPanel = new JPanel();
        backgroundPanel.setLayout(new BoxLayout(backgroundPanel,BoxLayout.X_AXIS));
        backgroundPanel.add(new JLabel("Backgrounds:    "));
        backgroundPanel.add(backgroundBox);
        backgroundPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));


        replayHiddenGraphPanel = new JPanel();
        replayHiddenGraphPanel.setBorder(BorderFactory.createTitledBorder("Visibility of Hidden Graph During Replays"));
        replayHiddenGraphPanel.add(replayHiddenGraphOpacitySlider);

        this.optionsPanel.add(focusBox);
        this.optionsPanel.add(promptBox);
        this.optionsPanel.add(fpsBox);
        this.optionsPanel.add(updateBox);
        this.optionsPanel.add(premovesBox);
        this.optionsPanel.add(backgroundPanel);
        this.optionsPanel.add(replayHiddenGraphPanel);

        this.setLayout(new BorderLayout());
        this.setSize(500, 500);
        this.add(optionsPanel, BorderLayout.CENTER);

        updatePanelToMatchConfig();
    }

    /**
     * Re-initialize the controls to match the configuration File.
     * (For when the player's changed, or config loaded.)
     */
    public void updatePanelToMatchConfig() {
        updating = true; //Keeps the listeners from reacting while the controls are set.

        focusBox.setSelected(ConfigManager.getPlayer(playerID).pauseOnLostFocus);
        promptBox.setSelected(ConfigManager.getPlayer(playerID).promptWhenQuittingGames);
        fpsBox.setSelected(ConfigManager.getPlayer(playerID).showFPS);
        updateBox.setSelected(ConfigManager.getPlayer(playerID).checkForUpdateAtStart);
        premovesBox.setSelected(ConfigManager.getPlayer(playerID).showPreMoves);

        backgroundBox.removeAllItems();
        String[] backgrounds = ConfigManager.getBackgroundsList();
        String[] backgroundOptions = new String[backgrounds.length + 2];
        
        backgroundOptions[0] = "None";
        backgroundOptions[1] = "Basic";

        for (int k = 0; k < backgrounds.length; k++) backgroundOptions[k + 2] = backgrounds[k];
        backgroundBox.setModel(new DefaultComboBoxModel<String>(backgroundOptions));

        // The two marker strings stand for the fixed choices; any other value is matched by name
        // against the listed files.
        if (ConfigManager.getPlayer(playerID).backgroundsFile.equals("|@#!$\\/NONE\\/$!#@|")) backgroundBox.setSelectedIndex(0);
        else if (ConfigManager.getPlayer(playerID).backgroundsFile.equals("|@#!$\\/BASIC\\/$!#@|")) backgroundBox.setSelectedIndex(1);
        else backgroundBox.setSelectedItem(ConfigManager.getPlayer(playerID).backgroundsFile);

        // Stored opacity 0.0 to 0.8 maps to slider 0 to 10; 0.4 gives 0.4 * 100 / 8 = 5. Rounding
        // to the nearest step gives back the step that was stored.
        replayHiddenGraphOpacitySlider.setValue( Math.round(ConfigManager.getPlayer(playerID).
            hiddenGraphOpacityDuringReplay * 10f * 10f / 8f));

        //Each slider step is 0.08 opacity, so the full slider covers 0.0 to 0.8.

        updating = false;
    }

    /**
     * Listens to see when the slider changes values.
     * @param e The event associated with the state change.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        Object source = null;
        source = e.getSource();
        
        if (source.equals(replayHiddenGraphOpacitySlider)) { //Opacity slider
            int value = ((JSlider)source).getValue();
            // Inverse of the mapping in updatePanelToMatchConfig; slider 5 gives 5 / 10 * 8 / 10 =
            // 0.4.
            ConfigManager.getPlayer(playerID).hiddenGraphOpacityDuringReplay = value / 10f * 8f / 10f;
            //Maps slider values 0-10 onto opacities 0.0-0.8.
        }
    }
    
    /**
     * Listens for changes in the checkboxes and the background choice and updates the config.
     * @param e The event associated with the state change.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // The checkboxes write both the selected and deselected states; only the background box
        // acts solely on selection.
        boolean selected = e.getStateChange() == ItemEvent.SELECTED;

        if (e.getSource() == focusBox) {
            ConfigManager.getPlayer(playerID).pauseOnLostFocus = selected;
        } 
        else if (e.getSource() == promptBox) {
            ConfigManager.getPlayer(playerID).promptWhenQuittingGames = selected;
        } 
        else if (e.getSource() == fpsBox) {
            ConfigManager.getPlayer(playerID).showFPS = selected;
        } 
        else if (e.getSource() == updateBox) {
            ConfigManager.getPlayer(playerID).checkForUpdateAtStart = selected;
        } 
        else if (e.getSource() == premovesBox) {
            ConfigManager.getPlayer(playerID).showPreMoves = selected;
        } 
        else if (e.getSource() == backgroundBox) {
            if (e.getStateChange() == ItemEvent.SELECTED && !updating) {
                // The flag is set while the choice is applied so that selection events raised
                // during the change are ignored.
                updating = true; //Shut off listener.
                if (backgroundBox.getSelectedIndex() == 0) {
                    ConfigManager.getPlayer(playerID).backgrounds = Backgrounds.loadBackgroundsConfig("|@#!$\\/NONE\\/$!#@|");
                    ConfigManager.getPlayer(playerID).backgrounds.releaseAllResources();
                    ConfigManager.getPlayer(playerID).backgroundsFile = "|@#!$\\/NONE\\/$!#@|";
                } 
                else if (backgroundBox.getSelectedIndex() == 1) {
                    ConfigManager.getPlayer(playerID).backgrounds = Backgrounds.loadBackgroundsConfig("|@#!$\\/BASIC\\/$!#@|");
                    ConfigManager.getPlayer(playerID).backgrounds.releaseAllResources();
                    ConfigManager.getPlayer(playerID).backgroundsFile = "|@#!$\\/BASIC\\/$!#@|";
                } 
                else {
                    ConfigManager.getPlayer(playerID).backgroundsFile = (String) backgroundBox.getSelectedItem();
                    // Resources of the old background set are released before its replacement is
                    // loaded.
                    ConfigManager.getPlayer(playerID).backgrounds.releaseAllResources();
                    ConfigManager.getPlayer(playerID).backgrounds = Backgrounds.loadBackgroundsConfig((String) backgroundBox.getSelectedItem());
                    // Loading runs on a separate thread so the dialog stays responsive; the box is
                    // disabled meanwhile to stop a second choice from starting another load.
                    Thread t = new Thread() {
                       public void run() {
                           backgroundBox.setEnabled(false);
                           ConfigManager.getPlayer(playerID).backgrounds.loadBasicBackgrounds();
                           try {
                               // Keeps the box disabled a short while after loading before
                               // allowing another choice.
                               Thread.sleep(250);
                           } catch (InterruptedException e) {}
                           backgroundBox.setEnabled(true);
                       } 
                    };
                    t.start();
                    
                }
                
                updating = false; //Turn listener back on.
            }
        }
    }
}
