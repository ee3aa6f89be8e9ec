/*
 * Shows a tabbed dialog with one SoundConfigPanel for each configured player and a Close button.
 * update rebuilds every tab from ConfigManager's player list and selects the current player's tab.
 * setPlayer later picks a tab by player ID and relies on the tab order matching that list. Close
 * saves the game config and hides the dialog, which is centred over its parent frame whenever it
 * is shown from hidden.
 */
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

public class SoundDialog extends JDialog implements ActionListener
{
  private static final long serialVersionUID = 1L;
  JTabbedPane tabPane;

  JButton closeButton;

  SoundConfigPanel[] soundConfigPanel;

  JFrame parent;

  public SoundDialog(JFrame parent)
  {
    super(parent, "Sounds");

    this.parent = parent;

    Container contentPane = getContentPane();

    tabPane = new JTabbedPane();

    // tabPane must exist before update fills it; the pack that follows sizes the dialog to the
    // tabs.
    this.update();

    contentPane.setLayout(new BorderLayout());
    contentPane.add(tabPane, BorderLayout.CENTER);

    JPanel controlPanel = new JPanel();

    closeButton = new JButton("Close");
    closeButton.addActionListener(this);
    controlPanel.add(closeButton);

    contentPane.add(controlPanel, BorderLayout.SOUTH);

    pack();
    setResizable(false);
  }

  public void setPlayer(int ID)
  {
    Player[] players = ConfigManager.getPlayerList();

    for(int index = 0; index < players.length; index++)
    {
      // Tab index equals the player-list index only while the list is unchanged since the last
      // update.
      if(players[index].ID == ID)
      {
        tabPane.setSelectedIndex(index);
      }
    }
  }

  public void update()
  {
    // Drops the old panels so the new ones read each player's stored settings again.
    tabPane.removeAll();

    getContentPane();

    Player[] players = ConfigManager.getPlayerList();

    soundConfigPanel = new SoundConfigPanel[players.length];

    for(int index = 0; index < players.length; index++)
    {
      soundConfigPanel[index] = new SoundConfigPanel(players[index].ID);
      tabPane.addTab(players[index].name, soundConfigPanel[index]);

      if(players[index].ID == ConfigManager.getCurrentPlayer().ID)
      {
        tabPane.setSelectedIndex(index);
      }
    }

    pack();
  }

  @Override
  public void setVisible(boolean visible)
  {
    // Repositions only while hidden, so calls on an open dialog leave it in place. For example, a
    // 400x300 dialog over an 800x600 parent at (100,100) lands at (300,250).
    if(!isVisible())
    {
      Point parentPosition = parent.getLocation();
      int x = ((parent.getWidth() - this.getWidth()) / 2) + parentPosition.x;
      int y = ((parent.getHeight() - this.getHeight()) / 2) + parentPosition.y;

      setLocation(x, y);
    }

    super.setVisible(visible);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() == closeButton)
    {
      ConfigManager.saveGameConfig();
      setVisible(false);
    }
  }

  public void keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      setVisible(false);
    }
  }
}
