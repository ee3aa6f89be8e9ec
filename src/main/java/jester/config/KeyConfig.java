/*
 * Stores one set of game key bindings as parallel arrays indexed by KeyConfig.Key ordinal: a key
 * code, a key location, and the menu action that the key also triggers. getMenuAction turns a key
 * press into a menu action and gives fixed meanings to the arrow keys, Tab, Escape and Enter.
 * Bindings are written to and read from JDOM elements, one child per Key, named after the
 * constant. Menu mappings are not stored and always take their defaults.
 */
package jester.config;

import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class KeyConfig implements Serializable, Cloneable {
	private static final transient long serialVersionUID = 1L;

	/**
	 * NONE means the key has no menu meaning.
	 */
	public enum MenuAction {
		NONE(""), LEFT("Left"), RIGHT("Right"), UP("Up"), DOWN("Down"), SELECT(
				"Select"), BACK("Back"), TAB("Tab");
		private String displayString;

		MenuAction(String displayString) {
			this.displayString = displayString;
		}

		public String getDisplayString() {
			return this.displayString;
		}
	}

	/**
	 * Order matters: each constant's ordinal is its index into keyCode and location, and
	 * getSerializedVersion names its elements in this order.
	 */
	public enum Key {
		SHIFT_LEFT("Left", "Moves the block one column to the left.", false), SHIFT_RIGHT(
				"Right", "Moves the block one column to the right.", false), JUMP_LEFT(
				"Jump Left",
				"Moves the block as far as it can go to the left.", true), JUMP_RIGHT(
				"Jump Right",
				"Moves the block as far as it can go to the right.", true), SOFT_DROP(
				"Faster", "Makes the block fall faster.", false), FIRM_DROP(
				"Drop", "Drops the block as far down as it can go.", false), HARD_DROP(
				"Drop & Lock", "Drops the block and locks it in place.", true), ROTATE_CW(
				"Rotate CW", "Rotates the block clock-wise once.", false), ROTATE_CCW(
				"Rotate CCW",
				"Rotates the block counter-clock-wise once.", false), FLIP(
				"Flip",
				"Rotates the block 180 degrees, flipping it over.", false), ROTATE_CCW_ALT(
				"Rotate CCW (alt)",
				"Sometimes used to emulate a flip motion.", true), HOLD("Hold",
				"Saves the current block for later.", false), PAUSE("Pause",
				"Pauses the game.", false);

		private String displayName;
		private String description;
		private boolean isAdvanced;

		Key(String displayName, String description, boolean isAdvanced) {
			this.displayName = displayName;
			this.description = description;
			this.isAdvanced = isAdvanced;
		}

		public String getDisplayName() {
			return this.displayName;
		}

		public String getDescription() {
			return this.description;
		}

		public boolean isAdvanced() {
			return this.isAdvanced;
		}
	}

	public static final String LEFT_DESCRIPTION = "Moves the block one column to the left.";
	public static final String RIGHT_DESCRIPTION = "Moves the block one column to the right.";
	public static final String JUMP_LEFT_DESCRIPTION = "Moves the block as far as it can go to the left.";
	public static final String JUMP_RIGHT_DESCRIPTION = "Moves the block as far as it can go to the right.";
	public static final String SOFT_DROP_DESCRIPTION = "Makes the block fall faster.";
	public static final String FIRM_DROP_DESCRIPTION = "Drops the block as far down as it can go.";
	public static final String HARD_DROP_DESCRIPTION = "Drops the block and locks it in place.";
	public static final String ROTATE_CW_DESCRIPTION = "Rotates the block clock-wise once.";
	public static final String ROTATE_CCW_DESCRIPTION = "Rotates the block counter-clock-wise once.";
	public static final String FLIP_DESCRIPTION = "Rotates the block 180 degrees, flipping it over.";
	public static final String ROTATE_CCW_ALT_DESCRIPTION = "Sometimes used to emulate a flip motion.";
	public static final String HOLD_DESCRIPTION = "Saves the current block for later.";
	public static final String PAUSE_DESCRIPTION = "Pauses the game.";

	/**
	 * Shared by all instances and rebuilt by every constructor. It holds the display string of
	 * every MenuAction except TAB, with NONE's empty string first.
	 */
	public static String[] menuControlOptions;

	public int[] keyCode;
	public int[] location;
	/**
	 * Neither Java serialization nor getSerializedVersion writes this field.
	 */
	public transient MenuAction[] menuMappings;

	/**
	 * Copies each array so the copy's bindings can be edited without changing this one.
	 */
	@Override
	public Object clone() {
		KeyConfig copy = new KeyConfig();
		copy.keyCode = this.keyCode.clone();
		copy.location = this.location.clone();
		copy.menuMappings = this.menuMappings.clone();
		return copy;
	}

	public MenuAction getMenuAction(KeyEvent e) {
		return getMenuAction(e.getKeyCode(), e.getKeyLocation());
	}

	/**
	 * First scans the bindings to see which arrow keys are used as game keys. An unbound arrow key
	 * acts as its menu direction, and Tab, Escape and Enter always mean TAB, BACK and SELECT. Any
	 * other key returns the menu mapping of the first binding with the same code and location, or
	 * NONE if there is none. With the defaults the left arrow is bound, so it reaches the last
	 * loop, where index 0 gives LEFT.
	 */
	public MenuAction getMenuAction(int testCode, int testLocation) {

		boolean leftAssigned = false;
		boolean rightAssigned = false;
		boolean upAssigned = false;
		boolean downAssigned = false;

		for (int k = 0; k < this.keyCode.length; k++) {
			if (this.keyCode[k] == KeyEvent.VK_LEFT) {
				leftAssigned = true;
			}
			if (this.keyCode[k] == KeyEvent.VK_RIGHT) {
				rightAssigned = true;
			}
			if (this.keyCode[k] == KeyEvent.VK_UP) {
				upAssigned = true;
			}
			if (this.keyCode[k] == KeyEvent.VK_DOWN) {
				downAssigned = true;
			}
		}

		if (testCode == KeyEvent.VK_LEFT && !leftAssigned) {
			return MenuAction.LEFT;

		}

		if (testCode == KeyEvent.VK_RIGHT && !rightAssigned) {
			return MenuAction.RIGHT;
		}
		if (testCode == KeyEvent.VK_UP && !upAssigned) {
			return MenuAction.UP;
		}
		if (testCode == KeyEvent.VK_DOWN && !downAssigned) {
			return MenuAction.DOWN;
		}

		if (testCode == KeyEvent.VK_TAB) {
			return MenuAction.TAB;
		}
		if (testCode == KeyEvent.VK_ESCAPE) {
			return MenuAction.BACK;
		}

		if (testCode == KeyEvent.VK_ENTER) {
			return MenuAction.SELECT;
		}

		for (int k = 0; k < this.keyCode.length; k++) {
			if (testCode == this.keyCode[k]
					&& testLocation == this.location[k]) {
				return this.menuMappings[k];
			}
		}

		return MenuAction.NONE;
	}

	/**
	 * Writes version 1 and one child per binding, named after the Key at that index, holding
	 * keyCode and location as decimal text. For example, default index 0 becomes a SHIFT_LEFT
	 * element with keyCode 37 and location 1.
	 */
	public Element getSerializedVersion(String name) {
		long version = 1;
		Element root = new Element(name);
		root.setAttribute(new Attribute("version", Long.toString(version)));
		for (int k = 0; k < this.keyCode.length; k++) {
			Element thisElement = new Element(Key.values()[k].name());
			Element keyCodeElement = new Element("keyCode");
			Element locationElement = new Element("location");
			keyCodeElement.setText(this.keyCode[k] + "");
			locationElement.setText(this.location[k] + "");
			thisElement.addContent(keyCodeElement);
			thisElement.addContent(locationElement);
			root.addContent(thisElement);
		}
		return root;
	}

	public KeyConfig() {
		// The array has one slot fewer than there are actions because TAB, the last constant, is
		// left out. k still counts TAB, so the indexes line up with the ordinals.
		menuControlOptions = new String[MenuAction.values().length - 1];
		int k = 0;
		for (MenuAction map : MenuAction.values()) {
			if (map != MenuAction.TAB) {
				menuControlOptions[k] = map.getDisplayString();
			}
			k++;
		}
		// One default per Key, in ordinal order. For example, SOFT_DROP at index 4 is the up
		// arrow, and a code matches only together with its location.
		this.keyCode = new int[] { KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT,
				KeyEvent.VK_NUMPAD4, KeyEvent.VK_NUMPAD6, KeyEvent.VK_UP,
				KeyEvent.VK_DOWN, KeyEvent.VK_NUMPAD2, KeyEvent.VK_C,
				KeyEvent.VK_Z, KeyEvent.VK_X, KeyEvent.VK_S, KeyEvent.VK_V,
				KeyEvent.VK_SPACE };
		this.location = new int[] { KeyEvent.KEY_LOCATION_STANDARD,
				KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.KEY_LOCATION_NUMPAD,
				KeyEvent.KEY_LOCATION_NUMPAD, KeyEvent.KEY_LOCATION_STANDARD,
				KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.KEY_LOCATION_NUMPAD,
				KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.KEY_LOCATION_STANDARD,
				KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.KEY_LOCATION_STANDARD,
				KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.KEY_LOCATION_STANDARD };
		this.menuMappings = new MenuAction[] { MenuAction.LEFT,
				MenuAction.RIGHT, MenuAction.LEFT, MenuAction.RIGHT,
				MenuAction.UP, MenuAction.DOWN, MenuAction.DOWN,
				MenuAction.SELECT, MenuAction.SELECT, MenuAction.SELECT,
				MenuAction.SELECT, MenuAction.SELECT, MenuAction.BACK };
	}

	/**
	 * Starts from the defaults, then overrides the code and location of each Key named by a child
	 * element. Keys with no element keep their defaults, and menuMappings are never read.
	 */
	public KeyConfig(Element root) {
		menuControlOptions = new String[MenuAction.values().length - 1];
		int k = 0;
		for (MenuAction map : MenuAction.values()) {
			if (map != MenuAction.TAB) {
				menuControlOptions[k] = map.getDisplayString();
			}
			k++;
		}
		this.keyCode = new int[] { KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT,
				KeyEvent.VK_NUMPAD4, KeyEvent.VK_NUMPAD6, KeyEvent.VK_UP,
				KeyEvent.VK_DOWN, KeyEvent.VK_NUMPAD2, KeyEvent.VK_C,
				KeyEvent.VK_Z, KeyEvent.VK_X, KeyEvent.VK_S, KeyEvent.VK_V,
				KeyEvent.VK_SPACE };
		this.location = new int[] { KeyEvent.KEY_LOCATION_STANDARD,
				KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.KEY_LOCATION_NUMPAD,
				KeyEvent.KEY_LOCATION_NUMPAD, KeyEvent.KEY_LOCATION_STANDARD,
				KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.KEY_LOCATION_NUMPAD,
				KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.KEY_LOCATION_STANDARD,
				KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.KEY_LOCATION_STANDARD,
				KeyEvent.KEY_LOCATION_STANDARD, KeyEvent.KEY_LOCATION_STANDARD };
		this.menuMappings = new MenuAction[] { MenuAction.LEFT,
				MenuAction.RIGHT, MenuAction.LEFT, MenuAction.RIGHT,
				MenuAction.UP, MenuAction.DOWN, MenuAction.DOWN,
				MenuAction.SELECT, MenuAction.SELECT, MenuAction.SELECT,
				MenuAction.SELECT, MenuAction.SELECT, MenuAction.BACK };

		try {
			String setting;
			int keyCode;
			int location;
			List<Element> children = root.getChildren();
			Iterator<Element> iterator = children.iterator();
			Element element;
			Key thisKey;
			while (iterator.hasNext()) {
				element = iterator.next();
				setting = element.getName();
				thisKey = null;
				try {
					// Unknown names leave thisKey null. The element is still parsed, but its
					// values are applied to nothing.
					thisKey = Key.valueOf(setting);
				} catch (IllegalArgumentException e) {
					// older configs used "left" and "right" as element names
					if (setting.matches("left")) {
						thisKey = Key.SHIFT_LEFT;
					} else if (setting.matches("right")) {
						thisKey = Key.SHIFT_RIGHT;
					}
				}
				// A non-numeric value throws NumberFormatException, which is caught below and
				// stops parsing. Bindings applied before it stay, and later ones keep their
				// defaults.
				keyCode = Integer.parseInt(element.getChild("keyCode")
						.getText());
				location = Integer.parseInt(element.getChild("location")
						.getText());
				if (thisKey != null) {
					this.keyCode[thisKey.ordinal()] = keyCode;
					this.location[thisKey.ordinal()] = location;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
