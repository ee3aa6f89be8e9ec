/*
 * A grid button labelled with an off-grid action's display name that keeps the action, so
 * listeners can read it back through getAction.
 */
package jester.gui.components;

import jester.singleplayer.SPScreen;

public class OffGridButton extends GridButton {

    // Automatically generated serial version UID
    private static final long serialVersionUID = 1L;

    SPScreen.OffGridAction action;

    public OffGridButton(SPScreen.OffGridAction action, float textHeight, float x, float y, float w, float h) {
        super(action.getDisplayName(), null, null, textHeight, x, y, w, h);
        this.action = action;
    }

    public SPScreen.OffGridAction getAction() {
        return action;
    }
}
