/*
 * Builds the sandbox settings screen: a five-tab pane of labelled controls with a "Reset to
 * Defaults" button below it. The controls are not created here. Rows, columns, generator and the
 * rest are inherited fields, and this constructor only arranges them into two-column label/control
 * grids. Each click first goes to the inherited handler. For the reset button, actionPerformed
 * then asks the display manager to reset the sandbox level and loads the first sandbox level back
 * into the controls.
 */
package jester.gui.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import jester.gui.DisplayManager;

public class SandboxPanel extends LevelPanel
{
  /**
   * Kept as a field so actionPerformed can tell this button's events apart from those of the
   * inherited controls.
   */
  JButton resetButton;

  public SandboxPanel()
  {
    JTabbedPane tabbedPane = new JTabbedPane();

    JPanel basicTab = new JPanel();
    basicTab.setLayout(new BoxLayout(basicTab, BoxLayout.Y_AXIS));

    JPanel blockTab = new JPanel();
    blockTab.setLayout(new BoxLayout(blockTab, BoxLayout.Y_AXIS));

    JPanel visualsTab = new JPanel();
    visualsTab.setLayout(new BoxLayout(visualsTab, BoxLayout.Y_AXIS));

    JPanel speedTab = new JPanel();
    speedTab.setLayout(new BoxLayout(speedTab, BoxLayout.Y_AXIS));

    // Unlike the other four tabs, this one gets no BoxLayout. It keeps JPanel's default
    // FlowLayout, which centres the single challenge panel added to it later.
    JPanel challengesTab = new JPanel();

    // Each tab panel sits in the NORTH of a BorderLayout wrapper, so it keeps its preferred height
    // at the top of the tab instead of being stretched over the tab's full height.
    JPanel basicTabWrapper = new JPanel(new BorderLayout());
    basicTabWrapper.add(basicTab, BorderLayout.NORTH);

    JPanel blockTabWrapper = new JPanel(new BorderLayout());
    blockTabWrapper.add(blockTab, BorderLayout.NORTH);

    JPanel visualsTabWrapper = new JPanel(new BorderLayout());
    visualsTabWrapper.add(visualsTab, BorderLayout.NORTH);

    JPanel speedTabWrapper = new JPanel(new BorderLayout());
    speedTabWrapper.add(speedTab, BorderLayout.NORTH);

    JPanel challengesTabWrapper = new JPanel(new BorderLayout());
    challengesTabWrapper.add(challengesTab, BorderLayout.NORTH);

    // The order of these calls fixes the tab indexes, from Basics at 0 to Challenges at 4.
    tabbedPane.add("Basics", basicTabWrapper);
    tabbedPane.add("Block", blockTabWrapper);
    tabbedPane.add("Visuals", visualsTabWrapper);
    tabbedPane.add("Speed", speedTabWrapper);
    tabbedPane.add("Challenges", challengesTabWrapper);

    setLayout(new BorderLayout());

    add(tabbedPane, BorderLayout.CENTER);

    resetButton = new JButton("Reset to Defaults");
    // The panel is its own listener. The click reaches the overridden actionPerformed, which also
    // passes it to the inherited handler.
    resetButton.addActionListener(this);
    add(resetButton, BorderLayout.SOUTH);

    // The Basics tab has a seven-row grid in the EAST of basicsPanel. The generator row is in its
    // own one-row grid in the SOUTH, also pushed to the right edge by a BorderLayout EAST wrapper.
    JPanel basicsEast = new JPanel(new SpringLayout());
    JPanel basicsPanel = new JPanel();

    basicsPanel.setLayout(new BorderLayout());

    // A SpringLayout compact grid is filled in row-major order, so each label must be added
    // directly before its control for the two to share a row.
    basicsEast.add(new JLabel("Rows", SwingConstants.RIGHT));
    basicsEast.add(rows);
    basicsEast.add(new JLabel("Columns", SwingConstants.RIGHT));
    basicsEast.add(columns);
    basicsEast.add(new JLabel("Start Drop Row", SwingConstants.RIGHT));
    basicsEast.add(startDropRow);
    basicsEast.add(new JLabel("Start Drop Column", SwingConstants.RIGHT));
    basicsEast.add(startDropCol);
    basicsEast.add(new JLabel("Vanish Zone Size", SwingConstants.RIGHT));
    basicsEast.add(vanishZoneSize);
    basicsEast.add(new JLabel("Truncate Graph Overflow", SwingConstants.RIGHT));
    basicsEast.add(truncateOverflow);
    basicsEast.add(new JLabel("Hold to Next", SwingConstants.RIGHT));
    basicsEast.add(holdToNext);

    // The arguments are rows, columns, initial x, initial y, x padding and y padding. The 7 by 2
    // grid matches the seven label/control pairs added above, so adding a setting means raising
    // the row count too.
    SpringUtilities.makeCompactGrid(basicsEast, 7, 2, 6, 6, 6, 6);

    basicsPanel.add(basicsEast, BorderLayout.EAST);


    JPanel basicsInternal = new JPanel(new SpringLayout());

    basicsInternal.add(new JLabel("Random Generator", SwingConstants.RIGHT));
    basicsInternal.add(generator);

    SpringUtilities.makeCompactGrid(basicsInternal, 1, 2, 6, 6, 6, 6);

    JPanel basicSouth = new JPanel(new BorderLayout());
    basicSouth.add(basicsInternal, BorderLayout.EAST);

    basicsPanel.add(basicSouth, BorderLayout.SOUTH);

    basicTab.add(basicsPanel);

    JPanel visualsPanel = new JPanel();
    visualsPanel.setLayout(new SpringLayout());

    visualsPanel.add(new JLabel("Show Ghost", SwingConstants.RIGHT));
    visualsPanel.add(showGhosts);
    visualsPanel.add(new JLabel("Show Game During Pause", SwingConstants.RIGHT));
    visualsPanel.add(showGameDuringPause);
    visualsPanel.add(new JLabel("Show Premoves", SwingConstants.RIGHT));
    visualsPanel.add(showPreMoves);
    SpringUtilities.makeCompactGrid(visualsPanel, 3, 2, 6, 6, 6, 6);

    visualsTab.add(visualsPanel);

    JPanel blockPanel = new JPanel();
    blockPanel.setLayout(new BorderLayout());

    // The Block tab splits into two grids: toggles and timing values in CENTER, and the shape and
    // rotation selectors in SOUTH.
    JPanel blockPanelCenter = new JPanel(new SpringLayout());
    JPanel blockPanelSouth = new JPanel(new SpringLayout());

    blockPanel.add(blockPanelCenter, BorderLayout.CENTER);
    blockPanel.add(blockPanelSouth, BorderLayout.SOUTH);

    blockPanelCenter.add(new JLabel("Lock on Soft Land", SwingConstants.RIGHT));
    blockPanelCenter.add(lockOnSoftLand);
    blockPanelCenter.add(new JLabel("Stop Soft Drop After Each Fall", SwingConstants.RIGHT));
    blockPanelCenter.add(stopSoftDropEachFall);
    blockPanelCenter.add(new JLabel("Realistic Shift Collisions", SwingConstants.RIGHT));
    blockPanelCenter.add(realisticShiftCollisions);
    blockPanelCenter.add(new JLabel("Reset Lock on Rotate", SwingConstants.RIGHT));
    blockPanelCenter.add(resetLockOnRotate);
    blockPanelCenter.add(new JLabel("Reset Lock on Shift", SwingConstants.RIGHT));
    blockPanelCenter.add(resetLockOnShift);
    blockPanelCenter.add(new JLabel("Soft Drop Increment", SwingConstants.RIGHT));
    blockPanelCenter.add(softDropInc);
    blockPanelCenter.add(new JLabel("Shift Repeat Delay", SwingConstants.RIGHT));
    blockPanelCenter.add(shiftRepeatDelay);
    blockPanelCenter.add(new JLabel("Initial Shift Repeat Delay", SwingConstants.RIGHT));
    blockPanelCenter.add(shiftInitRepeatDelay);
    // Eight label/control pairs here and two in the south grid; each row count follows the number
    // of pairs added to that grid.
    SpringUtilities.makeCompactGrid(blockPanelCenter, 8, 2, 6, 6, 6, 6);

    blockPanelSouth.add(new JLabel("Block Shapes", SwingConstants.RIGHT));
    blockPanelSouth.add(blocks);
    blockPanelSouth.add(new JLabel("Rotation", SwingConstants.RIGHT));
    blockPanelSouth.add(rotation);
    SpringUtilities.makeCompactGrid(blockPanelSouth, 2, 2, 6, 6, 6, 6);

    blockTab.add(blockPanel);

    JPanel speedPanel = new JPanel();
    speedPanel.setLayout(new SpringLayout());
    speedPanel.add(new JLabel("Increment", SwingConstants.RIGHT));
    speedPanel.add(increment);
    speedPanel.add(new JLabel("Lock Delay", SwingConstants.RIGHT));
    speedPanel.add(lockDelay);
    speedPanel.add(new JLabel("Spawn Delay (ARE)", SwingConstants.RIGHT));
    speedPanel.add(spawnDelay);
    speedPanel.add(new JLabel("Spawn Delay After Collapse", SwingConstants.RIGHT));
    speedPanel.add(spawnDelayAfterCollapse);
    speedPanel.add(new JLabel("Collapse Delay", SwingConstants.RIGHT));
    speedPanel.add(collapseDelay);
    speedPanel.add(new JLabel("Flash Delay", SwingConstants.RIGHT));
    speedPanel.add(flashDelay);

    SpringUtilities.makeCompactGrid(speedPanel, 6, 2, 6, 6, 6, 6);

    // Placing the grid in the EAST of a BorderLayout wrapper right-aligns it, as on the Basics
    // tab.
    JPanel speedWrapper = new JPanel(new BorderLayout());
    speedWrapper.add(speedPanel, BorderLayout.EAST);

    speedTab.add(speedWrapper);

    JPanel challengePanel = new JPanel();
    challengePanel.setLayout(new BorderLayout());

    JPanel challengeCenterPanel = new JPanel(new SpringLayout());
    JPanel challengeSouthPanel = new JPanel(new BorderLayout());

    // challengeSouthPanel goes in the EAST region. SOUTH is filled at the end of the constructor
    // by perfectTargetPanel, so the tab shows grids at the top, right and bottom.
    challengePanel.add(challengeCenterPanel, BorderLayout.NORTH);
    challengePanel.add(challengeSouthPanel, BorderLayout.EAST);

    challengeCenterPanel.add(new JLabel("Blink Length", SwingConstants.RIGHT));
    challengeCenterPanel.add(blinkGraph);
    challengeCenterPanel.add(new JLabel("Blink Block", SwingConstants.RIGHT));
    challengeCenterPanel.add(blinkBlock);
    challengeCenterPanel.add(new JLabel("Invert Graph Every N Blocks", SwingConstants.RIGHT));
    challengeCenterPanel.add(invertGraphEveryNBlocks);
    challengeCenterPanel.add(new JLabel("Mirror Graph Every N Blocks", SwingConstants.RIGHT));
    challengeCenterPanel.add(mirrorGraphEveryNBlocks);
    challengeCenterPanel.add(new JLabel("Invert Game Every N Blocks", SwingConstants.RIGHT));
    challengeCenterPanel.add(invertGameEveryNBlocks);
    challengeCenterPanel.add(new JLabel("Graph Visible", SwingConstants.RIGHT));
    challengeCenterPanel.add(graphVisible);
    challengeCenterPanel.add(new JLabel("Block Visible", SwingConstants.RIGHT));
    challengeCenterPanel.add(blockVisible);
    challengeCenterPanel.add(new JLabel("Invert Game", SwingConstants.RIGHT));
    challengeCenterPanel.add(invertGame);
    challengeCenterPanel.add(new JLabel("Invert Graph", SwingConstants.RIGHT));
    challengeCenterPanel.add(invertGraph);
    challengeCenterPanel.add(new JLabel("Mirror Graph", SwingConstants.RIGHT));
    challengeCenterPanel.add(mirrorGraph);
    // Ten label/control pairs, hence ten rows.
    SpringUtilities.makeCompactGrid(challengeCenterPanel, 10, 2, 6, 6, 6, 6);

    //challengeSouth
    JPanel challengeSouthInternalPanel = new JPanel(new SpringLayout());

    challengeSouthInternalPanel.add(new JLabel("Size", SwingConstants.RIGHT));
    challengeSouthInternalPanel.add(sizeMode);
    challengeSouthInternalPanel.add(new JLabel("Block Colors", SwingConstants.RIGHT));
    challengeSouthInternalPanel.add(colorMode);
    challengeSouthInternalPanel.add(new JLabel("Preview Blocks", SwingConstants.RIGHT));
    challengeSouthInternalPanel.add(nextBlockCount);
    challengeSouthInternalPanel.add(new JLabel("Garbage Type", SwingConstants.RIGHT));
    challengeSouthInternalPanel.add(garbageType);
    challengeSouthInternalPanel.add(new JLabel("Blocks Per Garbage Line", SwingConstants.RIGHT));
    challengeSouthInternalPanel.add(garbageSpeed);
    SpringUtilities.makeCompactGrid(challengeSouthInternalPanel, 5, 2, 6, 6, 6, 6);

    challengeSouthPanel.add(challengeSouthInternalPanel, BorderLayout.EAST);

    // challengePanel is added to its tab before perfectTargetPanel is added to it. All of this
    // happens in the constructor, before anything is shown, so the later addition is still laid
    // out.
    challengesTab.add(challengePanel);

    //Perfect Target
    JPanel perfectTargetPanel = new JPanel();
    // The inherited perfectPanel and targetPanel are stacked vertically beneath the challenge
    // grids.
    perfectTargetPanel.setLayout(new BoxLayout(perfectTargetPanel, BoxLayout.Y_AXIS));

    perfectTargetPanel.add(perfectPanel);
    perfectTargetPanel.add(targetPanel);

    challengePanel.add(perfectTargetPanel, BorderLayout.SOUTH);

  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The inherited handler runs for every event, the reset button's included, before the reset
    // check.
    super.actionPerformed(e);
    if(e.getSource().equals(resetButton))
    {
      // The reset request goes out first. Element 0 of the sandbox screen's level list is then
      // passed to setLevel, so the inherited controls show that level's values.
      DisplayManager.sandboxScreenRequestsAction(DisplayManager.RESET_SANDBOX_LEVEL);
      setLevel(DisplayManager.sandboxScreen.getLevelSystem().getLevels()[0]);
    }
  }
}
