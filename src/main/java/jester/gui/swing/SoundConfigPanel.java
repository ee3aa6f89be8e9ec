/*
 * Builds one player's sound settings: a volume slider, a theme selector, a checkbox for each game
 * event and a mute box, each initialised from ConfigManager's stored values for playerID. The
 * panel listens to all of them itself. itemStateChanged, stateChanged and actionPerformed each
 * compare the event source with the fields, then update the matching config value or hand the
 * theme to ConfigManager.setSounds. Muting also disables the slider and event boxes through
 * setPanelEnabledByMuteStatus.
 */
package jester.gui.swing;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jester.config.ConfigManager;
import jester.config.SoundConfig;

/**
 * Sound settings for one player, selected by playerID. Every control writes straight into that
 * player's sound config as it changes.
 */
class SoundConfigPanel extends JPanel implements ItemListener, ActionListener,
    ChangeListener
{
  private static final long serialVersionUID = 1L;
  //Sound Panel Stuff
  JSlider volumeSlider;
  JPanel volumePanel;
  JPanel soundThemePanel;
  JPanel soundSelectPanel;

  JCheckBox muteBox;
  JCheckBox rotateBox;
  JCheckBox shiftBox;
  JCheckBox landBox;
  JCheckBox lockBox;
  JCheckBox newLevelBox;
  JCheckBox clearLineBox;
  JCheckBox spawnBox;
  JCheckBox holdBox;
  JCheckBox countdownBox;
  JComboBox<Object> soundThemeSelector;

  /**
   * Each handler looks the player up through ConfigManager again instead of caching the player
   * object.
   */
  int playerID;

  public SoundConfigPanel(final int playerID)
  {
    super();

    this.playerID = playerID;

    this.setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createTitledBorder("Sounds"));

    // Order matters here. setupSoundSelectPanel calls setPanelEnabledByMuteStatus, which uses
    // volumeSlider, so the volume panel must be built first or that call would hit a null slider.
    this.setupVolumePanel();
    this.setupSoundSelectPanel();
    this.setupSoundThemePanel();
    this.setupMuteBox();

    this.add(soundSelectPanel, BorderLayout.CENTER);
    this.add(soundThemePanel, BorderLayout.NORTH);
    this.add(volumePanel, BorderLayout.WEST);
    this.add(muteBox, BorderLayout.SOUTH);
  }

  private void setupMuteBox()
  {
    this.muteBox = new JCheckBox("Mute All Sounds");
    // The state is set before the listener is attached, so initialising it writes nothing back to
    // the config.
    this.muteBox.setSelected(ConfigManager.getPlayer(playerID).soundConfig.muteAllSounds);
    this.muteBox.addItemListener(this);
  }

  private void setupSoundThemePanel()
  {
      this.soundThemePanel = new JPanel();
      this.soundThemePanel.setBorder(BorderFactory.createTitledBorder(
              "Sound Theme"));

      String[] soundThemes = ConfigManager.getSoundThemeList();
      soundThemeSelector = new JComboBox<Object>((Object[])soundThemes);

      // String.matches treats each theme name as a regular expression that must match the whole
      // stored file name. If several names match, the last one wins. If none match, the combo box
      // keeps its first entry selected.
      for(int k = 0; k < soundThemes.length; k++)
      {
          if(ConfigManager.getPlayer(playerID).soundsFile.matches(soundThemes[k]))
          {
              this.soundThemeSelector.setSelectedIndex(k);
          }
      }

      // Attached only after the initial selection, so the setSelectedIndex above does not call
      // ConfigManager.setSounds.
      this.soundThemeSelector.addActionListener(this);
      this.soundThemePanel.add(soundThemeSelector);
  }

  private void setupSoundSelectPanel()
  {
    // Zero rows with one column lets GridLayout stack any number of checkboxes in a single column.
    this.soundSelectPanel = new JPanel(new GridLayout(0, 1));
    this.soundSelectPanel.setBorder(BorderFactory.createTitledBorder("Events"));

    this.rotateBox = new JCheckBox("Rotate");
    this.shiftBox = new JCheckBox("Shift");
    this.landBox = new JCheckBox("Land");
    this.lockBox = new JCheckBox("Lock");
    this.holdBox = new JCheckBox("Hold");
    this.newLevelBox = new JCheckBox("Next Level");
    this.clearLineBox = new JCheckBox("Line Clear");
    this.spawnBox = new JCheckBox("Piece Spawn");
    this.countdownBox = new JCheckBox("Countdown");

    SoundConfig soundConfig = ConfigManager.getPlayer(playerID).soundConfig;

    // Selections are copied from the config before the listeners below are attached, so
    // initialising them fires no writes.
    this.rotateBox.setSelected(soundConfig.playRotate);
    this.shiftBox.setSelected(soundConfig.playShift);
    this.landBox.setSelected(soundConfig.playLand);
    this.lockBox.setSelected(soundConfig.playLock);
    this.holdBox.setSelected(soundConfig.playHold);
    this.newLevelBox.setSelected(soundConfig.playLevel);
    this.clearLineBox.setSelected(soundConfig.playClear);
    this.spawnBox.setSelected(soundConfig.playSpawn);
    this.countdownBox.setSelected(soundConfig.playCountdown);

    // Disables the slider and event boxes if the player is already muted; this is the call that
    // needs volumeSlider to exist.
    setPanelEnabledByMuteStatus(soundConfig.muteAllSounds);

    this.rotateBox.addItemListener(this);
    this.shiftBox.addItemListener(this);
    this.landBox.addItemListener(this);
    this.lockBox.addItemListener(this);
    this.holdBox.addItemListener(this);
    this.newLevelBox.addItemListener(this);
    this.clearLineBox.addItemListener(this);
    this.spawnBox.addItemListener(this);
    this.countdownBox.addItemListener(this);

    this.soundSelectPanel.add(rotateBox);
    this.soundSelectPanel.add(shiftBox);
    this.soundSelectPanel.add(landBox);
    this.soundSelectPanel.add(lockBox);
    this.soundSelectPanel.add(holdBox);
    this.soundSelectPanel.add(newLevelBox);
    this.soundSelectPanel.add(clearLineBox);
    this.soundSelectPanel.add(spawnBox);
    this.soundSelectPanel.add(countdownBox);
  }

  /**
   * Only switches whether the controls can be used; the stored play flags and volume stay as they
   * are. The mute box and theme selector are left enabled, so unmuting stays possible.
   */
  private void setPanelEnabledByMuteStatus(boolean muted) {
    volumeSlider.setEnabled(!muted);
    this.rotateBox.setEnabled(!muted);
    this.shiftBox.setEnabled(!muted);
    this.landBox.setEnabled(!muted);
    this.lockBox.setEnabled(!muted);
    this.holdBox.setEnabled(!muted);
    this.newLevelBox.setEnabled(!muted);
    this.clearLineBox.setEnabled(!muted);
    this.spawnBox.setEnabled(!muted);
    this.countdownBox.setEnabled(!muted);
  }

  private void setupVolumePanel()
  {
    volumePanel = new JPanel();
    // The range is 0 to 100, while the stored volume is a float scaled by 100; for example, 0.75
    // shows as 75.
    volumeSlider = new JSlider(JSlider.VERTICAL, 0, 100, 50);

    volumeSlider.setBorder(BorderFactory.createTitledBorder("Volume"));
    volumeSlider.setPaintTicks(true);
    volumeSlider.setPaintLabels(true);
    volumeSlider.setMajorTickSpacing(25);
    volumeSlider.setMinorTickSpacing(5);

    volumeSlider.addChangeListener(this);

    // The change listener is already attached. If this value differs from the initial 50,
    // stateChanged fires and writes it back: a stored 0.337 becomes (int) 33.7 = 33 and is saved
    // as 0.33.
    volumeSlider.setValue((int) (ConfigManager.getPlayer(playerID).soundConfig.volume * 100f));
    volumePanel.add(volumeSlider);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if(e.getSource() == soundThemeSelector)
    {
        // Passes the chosen theme name and this panel's player ID to ConfigManager.
        ConfigManager.setSounds((String) soundThemeSelector.getSelectedItem(), playerID);
    }
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    // Intermediate values are skipped while the knob is being dragged, so the config receives only
    // the value at release.
    if(volumeSlider.getValueIsAdjusting())
    {
      return;
    }

    if(e.getSource() == volumeSlider)
    {
      // Divides in double and then narrows, so slider 40 gives 0.4f.
      ConfigManager.getPlayer(playerID).soundConfig.volume =
          (float) (volumeSlider.getValue() / 100.0);
    }
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Any change other than SELECTED counts as unchecked, so DESELECTED stores false.
    boolean selected = e.getStateChange() == ItemEvent.SELECTED;

    if(e.getSource() == this.rotateBox)
    {
      ConfigManager.getPlayer(playerID).soundConfig.playRotate = (selected);
    }
    else if(e.getSource() == this.shiftBox)
    {
      ConfigManager.getPlayer(playerID).soundConfig.playShift = (selected);
    }
    else if(e.getSource() == this.landBox)
    {
      ConfigManager.getPlayer(playerID).soundConfig.playLand = (selected);
    }
    else if(e.getSource() == this.lockBox)
    {
      ConfigManager.getPlayer(playerID).soundConfig.playLock = (selected);
    }
    else if(e.getSource() == this.holdBox)
    {
      ConfigManager.getPlayer(playerID).soundConfig.playHold = (selected);
    }
    else if(e.getSource() == this.newLevelBox)
    {
      ConfigManager.getPlayer(playerID).soundConfig.playLevel = (selected);
    }
    else if(e.getSource() == this.clearLineBox)
    {
      ConfigManager.getPlayer(playerID).soundConfig.playClear = (selected);
    }
    else if(e.getSource() == this.spawnBox)
    {
      ConfigManager.getPlayer(playerID).soundConfig.playSpawn = (selected);
    }
    else if(e.getSource() == this.countdownBox)
    {
      ConfigManager.getPlayer(playerID).soundConfig.playCountdown = (selected);
    }
    else if(e.getSource() == this.muteBox)
    {
      ConfigManager.getPlayer(playerID).soundConfig.muteAllSounds = (selected);
      // Besides storing the flag, muting or unmuting refreshes which controls are enabled.
      setPanelEnabledByMuteStatus(selected);
    }
  }
}
