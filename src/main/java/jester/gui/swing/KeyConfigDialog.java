/*
 * Shows one tab per player from ConfigManager's player list, each holding a KeyConfigPanel built
 * for the current locked mode, with a Close button below. The tabs are rebuilt whenever visibility
 * changes, and the current player's tab is selected. Selecting a tab installs that panel's focus
 * order as the Tab order.
 */
package jester.gui.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jester.config.ConfigManager;
import jester.config.Player;

public class KeyConfigDialog extends JDialog implements ActionListener, ChangeListener
{
	public static final String MESSAGE_MEDAL_LOCKED = "Not enabled yet, unlock more medals!";
	public static final String MESSAGE_LS_LOCKED = "Locked by level system";
	
	public JTabbedPane tabPane;
	public JButton closeButton;
	
	KeyConfigPanel[] keyConfigPanel;
	JFrame parent;
	
	public enum LockedMode{ SINGLEPLAYER, CUSTOM, NONE };
	
	/**
	 * Kept so that update() with no argument, and so every setVisible call, rebuilds with the last
	 * mode passed to update(LockedMode).
	 */
	LockedMode currentLockedMode = LockedMode.NONE;
	
	public KeyConfigDialog(JFrame parent)
	{
		super(parent, "Key Config");
		this.parent = parent;
		
		tabPane = new JTabbedPane();
		tabPane.addChangeListener(this);
		
		closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		
		JPanel controlPanel = new JPanel();
		controlPanel.add(closeButton);
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(tabPane, BorderLayout.CENTER);
		contentPane.add(controlPanel, BorderLayout.SOUTH);
		
		setResizable(false);
		
		// Set it to 0 so we know right away what was selected:
		ToolTipManager.sharedInstance().setInitialDelay(0);
	}
	
	/** Need to update display information before actually displaying the config. */
	public void setVisible(boolean b)
	{
		// This runs for hiding as well as showing, so Close also rebuilds all tabs.
		update();
		super.setVisible(b);
	}
	
	public void update()
	{
		update(currentLockedMode);
	}
	
	public void setPlayer(int ID)
	{
		Player[] players = ConfigManager.getPlayerList();
		// Tab index i matches player index i because update adds tabs in getPlayerList order; an
		// ID with no match leaves the selection unchanged.
		for(int i=0;i<players.length;++i)
		{
			if(players[i].ID == ID)
			{
				tabPane.setSelectedIndex(i);
			}
		}
	}
	
	public void update(LockedMode lockedMode)
	{	
		currentLockedMode = lockedMode;
		tabPane.removeAll();
		
		Player[] players = ConfigManager.getPlayerList();
		keyConfigPanel = new KeyConfigPanel[players.length];
		for(int i=0;i<players.length;++i)
		{
			keyConfigPanel[i] = new KeyConfigPanel(this, players[i].ID, lockedMode);
			tabPane.addTab(players[i].name, keyConfigPanel[i]);
			if(players[i].ID == ConfigManager.getCurrentPlayer().ID)
			{
				tabPane.setSelectedIndex(i);
			}
		}
		
		pack();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == closeButton)
		{
			ConfigManager.saveGameConfig();
			setVisible(false);
		}
	}

	public void stateChanged(ChangeEvent e)
	{
		if(e.getSource().equals(tabPane))
		{
			int selectedIndex = tabPane.getSelectedIndex();
			// The index is -1 when the pane has no tabs, such as while update is rebuilding them.
			if(selectedIndex >= 0)
			{
				KeyConfigPanel kcp = (KeyConfigPanel) tabPane.getComponentAt(tabPane.getSelectedIndex());
				// Tab and Shift-Tab then go through that panel's key fields, then the Close
				// button, then the tab pane.
				setFocusTraversalPolicy(new MyOwnFocusTraversalPolicy(kcp.getFocusOrder()));
			}
		}
	}
}
