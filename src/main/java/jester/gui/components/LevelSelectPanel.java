/*
 * Shows the entries of a directory as a column of buttons with a Back button below, starting at
 * the relative directory custom, and lets the user browse. Releasing a directory button rebuilds
 * the list for that directory, and releasing a file button records the file and hides the panel.
 * setupButtons is the one place that rebuilds the children and resizes the panel to fit. Callers
 * read the choice through getSelectedFile after the panel hides.
 */
package jester.gui.components;

import java.awt.event.KeyEvent;
import java.io.File;

import jester.config.ConfigManager;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

/**
 * A generic menu for selecting a file to load as a level.
 */
public class LevelSelectPanel extends Component implements ComponentListener {

    // Automatically generated serial version UID
    private static final long serialVersionUID = 1L;
    FileSelectButton[] buttons;
    Button backButton;
    File currentDirectory;
    float buttonHeight = 20;
    float buttonTextHeight = 14;
    float buttonPadding = 10;
    /**
     * Stays null until a file is picked, and reset does not clear it.
     */
    File selectedFile = null;

    public LevelSelectPanel(float x, float y, float w, float h) {
        super(x, y, w, h);
        reset();
    }

    public synchronized void render(Graphics g, float scale) {

        // Child buttons are laid out relative to the panel, so their drawing is translated by the
        // panel's position.
        GL11.glPushMatrix();
        GL11.glTranslatef(getX()*scale, getY()*scale, 0);
        for (int k = 0; k < buttons.length; k++) {
            buttons[k].render(g, scale);
        }
        backButton.render(g, scale);
        GL11.glPopMatrix();
    }

    public void reset() {
        setupButtons(new File("custom"));
    }

    private void setupButtons(File directory) {
        this.currentDirectory = directory;
        // Entries appear only if ConfigManager.levelSystemFilter accepts them, and that includes
        // directories that are meant to be browsable.
        File[] contents = directory.listFiles(ConfigManager.levelSystemFilter);
        // a missing or unreadable directory lists as empty
        if (contents == null) {
            contents = new File[0];
        }
        // Old buttons are removed before new ones are added, so children do not pile up across
        // directory changes.
        if (buttons != null) {
            for (Button button : buttons) {
                this.removeChild(button);
            }
            this.removeChild(backButton);
        }
        buttons = new FileSelectButton[contents.length];
        for (int k = 0; k < buttons.length; k++) {
            // Each button is buttonHeight + buttonPadding = 30 tall at y = 5 + 30k, so rows touch
            // with no gaps. With two files, Back sits at 65 and the panel height becomes 10 + 30 *
            // 3 = 100.
            buttons[k] = new FileSelectButton(contents[k], buttonTextHeight, 0,
                    buttonPadding + (buttonHeight + buttonPadding) * k - buttonPadding / 2,
                    getWidth(), buttonHeight + buttonPadding);
            buttons[k].setHoverLook(Color.cyan, buttonTextHeight + 2);
            buttons[k].setTextOffsets(0, buttonPadding / 2);
            addChild(buttons[k]);
            buttons[k].addListener(this);
        }
        backButton = new Button("Back", buttonTextHeight, 0,
                buttonPadding - buttonPadding / 2 + (buttonHeight + buttonPadding) * buttons.length,
                getWidth(), buttonHeight + buttonPadding);
        backButton.setHoverLook(Color.cyan, buttonTextHeight + 2);
        backButton.setTextOffsets(0, buttonPadding / 2);
        backButton.addListener(this);
        addChild(backButton);
        float totalHeight = buttonPadding + (buttonHeight + buttonPadding)*(buttons.length + 1);
        setHeight(totalHeight);
    }

    public void mousePressed(Component component) {
    }

    public void mouseReleased(Component component) {
        if (component == backButton) {
            // Back climbs one directory at a time until it reaches custom, where it hides the
            // panel instead. The check relies on File.equals comparing paths.
            if (!currentDirectory.equals(new File("custom"))) {
                setupButtons(currentDirectory.getParentFile());
            } else {
                this.setVisible(false);
            }
        } else {
            for (FileSelectButton button : buttons) {
                if (component == button) {
                    // The return is needed because setupButtons has just replaced the buttons
                    // array that this loop is walking.
                    if (button.getFile().isDirectory()) {
                        this.setupButtons(button.getFile());
                        return;
                    }
                    this.selectedFile = button.getFile();
                    this.setVisible(false);
                }
            }
        }
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    public void mouseMoved(Component component) {
    }

    public void mouseDragged(Component component) {
    }

    public void keyPressed(Component component, KeyEvent e) {
    }

    public void keyReleased(Component component, KeyEvent e) {
    }
}
