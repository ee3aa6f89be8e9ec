/*
 * Shows paged single-player story and tutorial screens, one story at a time. timeToShowAStory
 * checks the player's progress flags in a fixed priority order, picks the first story not yet
 * seen, marks it seen and resets the page to 0. render then redraws that story from the top every
 * frame, with currentY as a layout cursor shared by all the page renderers and drawing helpers.
 * Each key or mouse press advances currentStoryPage; past the story's last page, leaveStoryScreen
 * either chains the next pending story or asks DisplayManager to start the first survival level or
 * return to the single-player screen. render and the input handlers rely on timeToShowAStory
 * having set currentStory first.
 */
package jester.singleplayer;

import common.Utilities;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import jester.Block;
import jester.Blocks;
import jester.Database;
import jester.KeyState;
import jester.config.ConfigManager;
import jester.config.Core;
import jester.config.KeyConfig.Key;
import jester.config.Player;
import jester.config.Skin;
import jester.gui.DisplayManager;
import jester.gui.GameRenderer;
import jester.gui.Renderer;
import jester.gui.components.InternalScreen;
import jester.gui.components.Screen;
import jester.singleplayer.SPLevelSystem.Category;
import jester.singleplayer.SPLevelSystem.Curve;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

import static org.lwjgl.opengl.GL11.glPopMatrix;
import static org.lwjgl.opengl.GL11.glPushMatrix;
import static org.lwjgl.opengl.GL11.glTranslatef;

public class SPStoryScreen extends Screen {
	/**
	 * Wrap width passed to Utilities.wordWrap for two-column body text and for the closing page of
	 * the first story.
	 */
	private static final int WRAP_POINT = 64;
	
	/**
	 * Each constant's number is its last page index, and pages run from 0 up to it inclusive. So
	 * FIRST(12) has 13 pages, and the unlock stories have only page 0; incrementPage leaves the
	 * story once the page exceeds this value.
	 */
	public enum Story {
		FIRST(12),
		INTRO_SURVIVE(1),
		INTRO_DIG (5),
		INTRO_TARGET(6),
		INTRO_BLINK(4),
		INTRO_CRAZY(3),
		HOLD_UNLOCKED(0),
		PREVIEW_1_UNLOCKED(0),
		PREVIEW_2_UNLOCKED(0),
		PREVIEW_3_UNLOCKED(0);
		private int lastPage;
		
		private Story(int lastPage) {
			this.lastPage = lastPage;
		}
		
		public int getLastPage() {
			return lastPage;
		}
		
		/**
		 * The return after the switch is needed because Java requires a value on every path; any
		 * Category not matched by a case also gets INTRO_SURVIVE.
		 */
		public static Story getIntroStory(Category category) {
			switch (category) {
			case BLINK:
				return INTRO_BLINK;
			case CRAZY:
				return INTRO_CRAZY;
			case DIG:
				return INTRO_DIG;
			case SURVIVE:
				return INTRO_SURVIVE;
			case TARGET:
				return INTRO_TARGET;
			}
			return INTRO_SURVIVE;
		}
		
	}


	// Story stuff
	int frame = 0;
	/**
	 * Vertical layout cursor in unscaled units. render sets it to 0, each page renderer sets its
	 * own start, and the helpers advance it as they draw; drawing calls convert it using scale.
	 */
	int currentY;
	/**
	 * Font size for the two-column text; lineSpacing is added after each wrapped line and
	 * sectionSpacing after each titled block.
	 */
	float textHeight = 16;
	float sectionSpacing = 14;
	float lineSpacing = 22;
	/**
	 * Titles are right-justified to end at leftColumnX, and body lines start at rightColumnX,
	 * leaving a 25-unit gutter.
	 */
	float leftColumnX = 110;
	float rightColumnX = 135;

	/**
	 * Set only by timeToShowAStory, which also resets currentStoryPage to 0 whenever it picks a
	 * story.
	 */
	Story currentStory = null;
	int currentStoryPage = 0;
	float playerInfoWidth = 240;
	float playerInfoHeight = 284;
	/**
	 * Holds a demo player's stats for the Blink story; the InternalScreen wrapper places it at
	 * 535,90 with the same width and height.
	 */
	SPInfoScreen infoScreen = new SPInfoScreen(playerInfoWidth, playerInfoHeight);
	InternalScreen demoSPInfoScreen = new InternalScreen(infoScreen, 535, 90, 
			playerInfoWidth, playerInfoHeight);
	/**
	 * Never changed in this class after construction, so the button display in drawKeyState shows
	 * this KeyState's initial held flags.
	 */
	KeyState dummyKeyState;

	/**
	 * Indexed by Key ordinal in drawKeyState, so each array needs an entry for every Key value.
	 * Positions are measured from the origin 205,329, which drawKeyState subtracts before scaling.
	 */
	public float[] buttonX = { 216, 254, 206, 274, 236, 236, 229, 254, 
			211, 233.5f, 212, 205, 246};
	public float[] buttonY = { 354, 354, 354, 354, 347, 364, 375, 330, 
			330, 329, 330, 381, 381}; 

	/**
	 * These five lines are revealed cumulatively, one more per page, on pages 0 to 4 of the FIRST
	 * story.
	 */
	private final String storySummaryA = "You are a Space Samurai.";
	private final String storySummaryB = "You were born to wield the Perfected Weapons of Order and Light.";
	private final String storySummaryC = "You are the last defense against the Hordes of Chaos.";
	private final String storySummaryD = "The fate of the Universe is in your hands.";
	private final String storySummaryE = "Battle for great honor.";
	/**
	 * These three texts plus speedSummary and modesSummary fill pages 6 to 10 of the FIRST story
	 * through drawTitleAndText.
	 */
	private final String blockSummary = "There are seven enemies. Creatures of chaos. Darkness incarnate.";
	private final String terribleSummary = "The enemy is terrible. Have courage. If you show fear, they will annihilate you.";
	private final String speedSummary = "The seven are full of hatred. They mindlessly sacrifice " +
            "themselves to bring chaos to the Universe. As you kill them, the remaining horde " +
            "will grow in rage, attacking faster and faster and faster.";
	private final String modesSummary = "There are rumours that the despicable seven have developed four new technologies " +
            "in the name of chaos. Our scouts were tortured and killed before they could gather " +
            "more information, but I fear the enemy is preparing to unleash these weapons on us " +
            "very soon!";

	/**
	 * Shown on page 11 of the FIRST story next to the basic rules demo.
	 */
	public static final String basicRulesSummary = "Blocks appear at the top and fall to the bottom. As they're falling, "
			+ "you can move them to the side or rotate them. When they reach the bottom they will lock in place and a new block "
			+ "will appear. Your goal is to make complete lines (without any holes). When you do, that line will disappear, making "
			+ "more room. You win if you make it to 100 levels. You lose if the stack gets full. As you progress, the blocks will "
			+ "fall faster.";
	/**
	 * weapon1Summary and weapon2Summary are drawn on pages 1 and 2 of the Crazy intro story.
	 */
	public static final String weapon1Summary = "Our first warriors had no weapons to fight the horde. When the invasion came, we were subjected to " +
			"unimaginable horrors. Our race was on the verge of extinction when a Shining Hero arose from the ash: Rafiq. "
			+ "He battled the horde with ingenious weapons of his own design. Crude as his weapons were, " +
			"his victories drove fear into the heart of the seven. Ultimately, Rafiq sacrified his life to ensure the Origin Weapons did not fall into the hands of the enemy.";
	public static final String weapon2Summary = "Over many generations, our ancestors paid blood to hone the crude Origin Weapons into the " +
			"Perfected Weapons of Order and Light. Countless warriors have died to protect and develop this lineage. " +
			"You were born to wield these weapons against the horde. This is your destiny.";
	/**
	 * Drawn on page 1 of the Blink story; rankSummary follows on page 3.
	 */
	public static final String medalSummary = "There are four types of medals that the Eldars bestow upon " +
            "victorious warriors: Bronze, Silver, Gold, and the most exalted: Diamond. These medals " +
            "are the highest honor that a warrior can receive. They memorialize his (or her) " +
            "valor, wit, strength, and courage.";
	public static final String rankSummary = "As you gain medals, your rank will increase. This brings " +
            "honor to your family and inspires courage in your brother warriors.";


	/**
	 * Builds a fixed demo player for the info panel on the Blink story. It gets sample history
	 * values, two previews, hold enabled, medal counts 12, 8, 3 and 1, and internal rank 10.
	 */
	public SPStoryScreen() {

		Player dummyPlayer = new Player(Player.NO_ID, "Space Samurai");

		// Six history slots are filled with the same value for rotations, and likewise for shifts
		// below, so the panel shows steady sample numbers.
		dummyPlayer.spData.rotationsPerBlockHistory[0] = 1.2f;
		dummyPlayer.spData.rotationsPerBlockHistory[1] = 1.2f;
		dummyPlayer.spData.rotationsPerBlockHistory[2] = 1.2f;
		dummyPlayer.spData.rotationsPerBlockHistory[3] = 1.2f;
		dummyPlayer.spData.rotationsPerBlockHistory[4] = 1.2f;
		dummyPlayer.spData.rotationsPerBlockHistory[5] = 1.2f;
		
		dummyPlayer.spData.shiftsPerBlockHistory[0] = 1.9f;
		dummyPlayer.spData.shiftsPerBlockHistory[1] = 1.9f;
		dummyPlayer.spData.shiftsPerBlockHistory[2] = 1.9f;
		dummyPlayer.spData.shiftsPerBlockHistory[3] = 1.9f;
		dummyPlayer.spData.shiftsPerBlockHistory[4] = 1.9f;
		dummyPlayer.spData.shiftsPerBlockHistory[5] = 1.9f;

		// The player is handed to infoScreen before the remaining fields are set on the same
		// object.
		infoScreen.setPlayer(dummyPlayer);
		dummyPlayer.spData.previewsEnabled = 2;
		dummyPlayer.spData.buttonEnabled[Key.HOLD.ordinal()] = true;
		
		dummyPlayer.spData.medals[0] = 12;
		dummyPlayer.spData.medals[1] = 8;
		dummyPlayer.spData.medals[2] = 3;
		dummyPlayer.spData.medals[3] = 1;
		dummyPlayer.spData.internalRank = 10;

		demoSPInfoScreen.setOutlineColor(Color.gray);
		// Kept so drawKeyState can draw the button layout without a live game.
		dummyKeyState = new KeyState();

	}

	/**
	 * Picks at most one story per call, because each branch returns on its first match. The order
	 * is FIRST, hold unlock, previews 1 to 3, then the intro victories for Survive, Dig, Target,
	 * Blink and Crazy. A story is marked seen the moment it is chosen, not when it is finished.
	 * Example: with previewsEnabled at 3 and no preview seen, three calls in a row select
	 * PREVIEW_1, PREVIEW_2 and PREVIEW_3.
	 */
	public boolean timeToShowAStory(Player player) {
		// God accounts never see any story.
		if(player.spData.isGodAccount()) {
			return false;
		}

		if(player.spData.sawFirstStory == false) {
			currentStory = Story.FIRST;
			currentStoryPage = 0;
			player.spData.sawFirstStory = true;
			return true;
		}
		// Needs both conditions: hold must be enabled and its story not yet seen.
		if(player.spData.sawHoldUnlocked == false && player.spData.buttonEnabled[Key.HOLD.ordinal()]) {
			currentStory = Story.HOLD_UNLOCKED;
			currentStoryPage = 0;
			player.spData.sawHoldUnlocked = true;
			return true;
		}
		// The >= comparisons let a player who gained several previews at once still see each
		// preview story in turn on later calls.
		if(player.spData.sawPreviewUnlocked[0] == false && player.spData.previewsEnabled >= 1) {
			currentStory = Story.PREVIEW_1_UNLOCKED;
			currentStoryPage = 0;
			player.spData.sawPreviewUnlocked[0] = true;
			return true;
		}
		if(player.spData.sawPreviewUnlocked[1] == false && player.spData.previewsEnabled >= 2) {
			currentStory = Story.PREVIEW_2_UNLOCKED;
			currentStoryPage = 0;
			player.spData.sawPreviewUnlocked[1] = true;
			return true;
		}
		if(player.spData.sawPreviewUnlocked[2] == false && player.spData.previewsEnabled >= 3) {
			currentStory = Story.PREVIEW_3_UNLOCKED;
			currentStoryPage = 0;
			player.spData.sawPreviewUnlocked[2] = true;
			return true;
		}
		// An intro victory story triggers once the level that Database.getSPSurvivalLevel derives
		// from the stored INTRO-curve value is not -1.
		if(player.spData.sawIntroVictoryStory[Category.SURVIVE.ordinal()] == false && 
			Database.getSPSurvivalLevel(player.spData.survivalLevel[Curve.INTRO.ordinal()]) != -1) {
				currentStory = Story.getIntroStory(Category.SURVIVE);
				currentStoryPage = 0;
				player.spData.sawIntroVictoryStory[Category.SURVIVE.ordinal()] = true;
				return true;
		}
		// For Dig, Target and Blink, any one of the three first-index variants reaching a non-(-1)
		// level is enough.
		if(player.spData.sawIntroVictoryStory[Category.DIG.ordinal()] == false && (
			   Database.getSPSurvivalLevel(player.spData.digLevel[0][Curve.INTRO.ordinal()]) != -1 ||
			   Database.getSPSurvivalLevel(player.spData.digLevel[1][Curve.INTRO.ordinal()]) != -1 ||
			   Database.getSPSurvivalLevel(player.spData.digLevel[2][Curve.INTRO.ordinal()]) != -1)) {
				currentStory = Story.getIntroStory(Category.DIG);
				currentStoryPage = 0;
				player.spData.sawIntroVictoryStory[Category.DIG.ordinal()] = true;
				return true;
		}
		if(player.spData.sawIntroVictoryStory[Category.TARGET.ordinal()] == false && (
			   Database.getSPSurvivalLevel(player.spData.targetLevel[0][Curve.INTRO.ordinal()]) != -1 ||
			   Database.getSPSurvivalLevel(player.spData.targetLevel[1][Curve.INTRO.ordinal()]) != -1 ||
			   Database.getSPSurvivalLevel(player.spData.targetLevel[2][Curve.INTRO.ordinal()]) != -1)) {
				currentStory = Story.getIntroStory(Category.TARGET);
				currentStoryPage = 0;
				player.spData.sawIntroVictoryStory[Category.TARGET.ordinal()] = true;
				return true;
		}
		if(player.spData.sawIntroVictoryStory[Category.BLINK.ordinal()] == false && (
				   Database.getSPSurvivalLevel(player.spData.blinkLevel[0][Curve.INTRO.ordinal()]) != -1 ||
				   Database.getSPSurvivalLevel(player.spData.blinkLevel[1][Curve.INTRO.ordinal()]) != -1 ||
				   Database.getSPSurvivalLevel(player.spData.blinkLevel[2][Curve.INTRO.ordinal()]) != -1)) {
					currentStory = Story.getIntroStory(Category.BLINK);
					currentStoryPage = 0;
					player.spData.sawIntroVictoryStory[Category.BLINK.ordinal()] = true;
					return true;
		}
		if(player.spData.sawIntroVictoryStory[Category.CRAZY.ordinal()] == false && 
				Database.getSPSurvivalLevel(player.spData.crazyLevel[Curve.INTRO.ordinal()]) != -1) {
					currentStory = Story.getIntroStory(Category.CRAZY);
					currentStoryPage = 0;
					player.spData.sawIntroVictoryStory[Category.CRAZY.ordinal()] = true;
					return true;
		}
		return false;
	}

	/**
	 * The frame counter incremented at the end drives the block rotation animation on the FIRST
	 * story's picture page.
	 */
	@Override
	public void render(Graphics g, float availableWidth, float availableHeight) {
		// Background
		drawBackground(g, Core.spMenu_background, null, new Color(25,25,25,190), availableWidth, availableHeight, true, false);
		// Paired with restoreScreen at the end, so every story renderer draws between the two.
		setupScreen(availableWidth, availableHeight);
		// Each page renderer sets its own start, except page 12 of FIRST, which adds to this 0.
		currentY = 0;
		
		// Render story
		switch(currentStory) {
	    case FIRST:
	    	renderFirstStory(g);
	    	break;
	    case INTRO_SURVIVE:
	    	renderIntroSurvive(g);
	    	break;
	    case INTRO_DIG:
	    	renderIntroDig(g);
	    	break;
	    case INTRO_TARGET:
	    	renderIntroTarget(g);
	    	break;
	    case INTRO_BLINK:
	    	renderIntroBlink(g);
	    	break;
	    case INTRO_CRAZY:
	    	renderIntroCrazy(g);
	    	break;
	    case HOLD_UNLOCKED:
	    	renderHoldUnlocked(g);
	    	break;
	    case PREVIEW_1_UNLOCKED:
	    	renderFirstPreviewUnlocked(g);
	    	break;
	    case PREVIEW_2_UNLOCKED:
	    	renderSecondPreviewUnlocked(g);
	    	break;
	    case PREVIEW_3_UNLOCKED:
	    	renderThirdPreviewUnlocked(g);
	    	break;
		}
		
		// Exit screen
		restoreScreen();
		frame++;
	}

	/**
	 * The title sits on the first line's row in the left column, and the wrapped text runs down
	 * the right column. Example: text that wraps into 3 lines advances currentY by 3*22+14 = 80.
	 */
	public void drawTitleAndText(Graphics g, String title, String text) {
		Renderer.drawRightJustifiedString(g, title, Core.coreFont, textHeight, leftColumnX, currentY, scale);
        String[] messageArray = Utilities.wordWrap(text, WRAP_POINT).split("\n");
		for(String message : messageArray) {
			Renderer.drawString(g, message, Core.coreFont, textHeight, rightColumnX, currentY, scale);
			currentY+=lineSpacing;
		}
		currentY+=sectionSpacing;
	}
	
	/**
	 * Draws the wrapped label centered on labelX at 14 units per line starting from currentY, but
	 * leaves currentY unchanged. The returned line count lets callers place several labels side by
	 * side and then advance by the tallest one.
	 */
	public int drawDemoLabel(Graphics g, String string, float labelX) {
		int lineCount = 0;
		String[] wordArray = Utilities.wordWrap(string, 27).split("\n");
		for(String word : wordArray) {
			Renderer.drawCenteredString(g, word, Core.coreFont, 12, labelX, currentY+lineCount*14, scale);
			lineCount++;
		}
		return lineCount;
	}

    /**
     * The demo's base size is 330x430, scaled by demoScale and centered horizontally on
     * demoXCenter with its top at currentY. Example: at scale 0.75 it is 247.5x322.5, so a center
     * of width/2 gives a left edge of width/2-123.75. currentY is not advanced.
     */
    public void drawDemo(Graphics g, GameRenderer demo, float demoXCenter, float demoScale) {
		float demoWidth = 330*demoScale;
		float demoHeight = 430*demoScale;
		float demoX = demoXCenter-demoWidth/2;
		float demoY = currentY;
		// The push and pop keep the translation local, so the demo renders from its own origin
		// without shifting anything drawn afterwards.
		glPushMatrix();
		glTranslatef(demoX * scale, demoY * scale, 0);
        demo.render(g, demoWidth * scale, demoHeight * scale, false);
		glPopMatrix();
	}

    /**
     * Pages 0 to 4 reveal the opening lines, starting at y 160 with 34 per line and a 30 gap
     * between sentences. Pages 5 to 10 build up the horde section, page 11 shows the rules with a
     * demo, and page 12, the story's last page, shows the closing text.
     */
    public void renderFirstStory(Graphics g) {
        if(currentStoryPage <= 4) {
			currentY = 160;
			String[] messageArray = Utilities.wordWrap(storySummaryA, 69).split("\n");
			for(String message : messageArray) {
				Renderer.drawCenteredString(g, message, Core.coreFont, 20, width/2, currentY, scale);
				currentY+=34;
			}
			currentY+=30;
			if(currentStoryPage >= 1) {
				messageArray = Utilities.wordWrap(storySummaryB, 69).split("\n");
				for(String message : messageArray) {
					Renderer.drawCenteredString(g, message, Core.coreFont, 20, width/2, currentY, scale);
					currentY+=34;
				}
				currentY+=30;
			}
			if(currentStoryPage >= 2) {
				messageArray = Utilities.wordWrap(storySummaryC, 69).split("\n");
				for(String message : messageArray) {
					Renderer.drawCenteredString(g, message, Core.coreFont, 20, width/2, currentY, scale);
					currentY+=34;
				}
				currentY+=30;
			}
			if(currentStoryPage >= 3) {
				messageArray = Utilities.wordWrap(storySummaryD, 69).split("\n");
				for(String message : messageArray) {
					Renderer.drawCenteredString(g, message, Core.coreFont, 20, width/2, currentY, scale);
					currentY+=34;
				}
				currentY+=30;
			}
			if(currentStoryPage >= 4) {
				messageArray = Utilities.wordWrap(storySummaryE, 69).split("\n");
				for(String message : messageArray) {
					Renderer.drawCenteredString(g, message, Core.coreFont, 20, width/2, currentY, scale);
					currentY+=34;
				}
				currentY+=30;
			}
		} else if (currentStoryPage >= 5 && currentStoryPage <= 10) {
			currentY = 10;
			Renderer.drawCenteredString(g, "The Relentless Horde", Core.coreFont, 30, width/2, currentY, scale);
			currentY+=50;

			// The Enemy
			if(currentStoryPage >= 6) {
				drawTitleAndText(g, "The Enemy", blockSummary);
			}

			// Terrible
			if(currentStoryPage >= 7) {
				drawTitleAndText(g, "Terrible", terribleSummary);
			}

			// Picture
			if(currentStoryPage >= 8) {
				currentY+=15;
                Blocks defaultBlocks =  Blocks.defaultJesterBlocks;
				// Draws seven blocks 64 units apart from x 170. Each one switches orientation
				// every 40 frames, offset by k*50 frames so they do not turn together. Example: at
				// frame 100, block 1 uses (100+50)/40 = 3, taken modulo its orientation count.
				for(int k = 0; k < 7; k ++) {
					int orientationSeed = (frame+k*50)/40;
					int orientation = orientationSeed % defaultBlocks.getBlock(k).orientCount();
					int yOffset = 0;
					// Only block 6 in orientation 1 is lifted by 8 units; blocks 0 and 6 also get
					// a wider name offset of 32 instead of 24.
					if(orientation == 1 && k == 6) {
						yOffset = -8;
					}
                    drawBlock(g, defaultBlocks.getBlock(k), orientation, 170+k*16*4, currentY+yOffset);
					float nameOffset = (k == 6 || k == 0) ? 32 : 24;
					Renderer.drawCenteredString(g, Blocks.getName(k)+"", Core.coreFont, 20, 170+k*16*4+nameOffset, currentY+60, scale);
				}
				// Moves past the block row and the names drawn 60 below it.
				currentY+=115;
			}

			// Rage Filled
			if(currentStoryPage >= 9) {
				drawTitleAndText(g, "Rage Filled", speedSummary);
			}

			// Modes
			if(currentStoryPage >= 10) {
				drawTitleAndText(g, "Rumours", modesSummary);
			}
		} else if (currentStoryPage == 11) {
			currentY = 10;
			Renderer.drawCenteredString(g, "Basic Rules", Core.coreFont, 30, width/2, currentY, scale);
			currentY+=50;

			// Basics
			drawTitleAndText(g, "Basics", basicRulesSummary);
			currentY+=lineSpacing;
            
            // Demo
            drawDemo(g, Demos.basicRulesOneDemo, width/2, 0.75f);
		} else if (currentStoryPage == 12 ) {
            // Uses += on the 0 set by render, so the closing text starts at y 150 with 64 per
            // line; the explicit newlines split it into its three lines.
            currentY += 150;
            String closingText = "A Sneak Attack!!\nThe Enemy is Upon Us\nPrepare Yourself for Battle!";
            for(String message : Utilities.wordWrap(closingText, WRAP_POINT).split("\n")) {
                Renderer.drawCenteredString(g, message, Core.coreFont, 30, width/2, currentY, scale);
                currentY+=64;
            }
        }
	}

	/**
	 * Shows the stronger praise only when the derived INTRO survival level equals
	 * Curve.INTRO.getLevelCount(), otherwise the milder message; page 1 adds a second paragraph.
	 * Text wraps at 42 and uses 36 units per line.
	 */
	public void renderIntroSurvive(Graphics g) {
		currentY = 150;
		String congratString = "";
        if(Database.getSPSurvivalLevel(ConfigManager.getCurrentPlayer().spData.survivalLevel[Curve.INTRO.ordinal()]) == Curve.INTRO.getLevelCount()) {
			congratString = "Good Fighting, Samurai. Very impressive for your first battle. You show much promise.";
		} else {
			congratString = "Not bad, Samurai. You show some promise, and I think with further " + 
				"instruction you can become very powerful.";
		}
		for(String message : Utilities.wordWrap(congratString, 42).split("\n")) {
			Renderer.drawCenteredString(g, message, Core.coreFont, 26, width/2, currentY, scale);
			currentY+=36;
		}
		currentY+=39;
		if(currentStoryPage >= 1) {
			String text = "But we will have to finish your training later! " +
					"The enemy has begun unleashing its new weapons!! " +
					"We need every warrior to fight, and that includes you. " + 
					"Battle with courage!";
			for(String message : Utilities.wordWrap(text, 42).split("\n")) {
				Renderer.drawCenteredString(g, message, Core.coreFont, 26, width/2, currentY, scale);
				currentY+=36;
			}
		}
	}

    /**
     * The heading is drawn on every page, but pages 1 to 5 each use == so only one lesson shows at
     * a time; page 0 shows just the heading.
     */
    public void renderIntroDig(Graphics g) {
		currentY = 20;
		Renderer.drawCenteredString(g, "Ancient Strategies - Basic", Core.coreFont, 26, width/2, currentY, scale);
		currentY+=50;
		if(currentStoryPage == 1) {
			// Structure
			drawTitleAndText(g, "Structure", structureSummary);
			currentY+=lineSpacing;
			// Demo
            drawDemo(g, Demos.structureDemo, width/2, 0.75f);
		}
		
		if(currentStoryPage == 2) {
			// Plan
			drawTitleAndText(g, "Plan", flatSummary);
			currentY+=lineSpacing;
			currentY+=lineSpacing;
			// Demo
            drawDemo(g, Demos.flatFourDemo, width/8.0f, 0.55f);
            drawDemo(g, Demos.flatThreeDemo, width*3/8.0f, 0.55f);
            drawDemo(g, Demos.flatTwoDemo, width*5/8.0f, 0.55f);
            drawDemo(g, Demos.flatOneDemo, width*7/8.0f, 0.55f);
		}
		
		if(currentStoryPage == 3) {
			// Problems
			drawTitleAndText(g, "Problems", problemsSummary);
			currentY+=lineSpacing;
			currentY+=lineSpacing;
			// Demo
            int linesLeft = drawDemoLabel(g, "An I piece is needed to fill the hole 3 blocks deep.", (width/5.0f));
            int linesCenter = drawDemoLabel(g, "An I, J, or L piece is needed to fill the hole 2 blocks deep.", (width/2.0f));
            int linesRight = drawDemoLabel(g, "Didn't create any more problems.", (width*4/5.0f));
            // Advances by 14 units per line of the tallest of the three labels, plus a 4-unit gap,
            // so all three demos start below every label.
            currentY+=14*Math.max(linesLeft, Math.max(linesCenter, linesRight));
            currentY+=4;

            drawDemo(g, Demos.problemsOneDemo, (width/5.0f), 0.65f);
            drawDemo(g, Demos.problemsTwoDemo, (width/2.0f), 0.65f);
            drawDemo(g, Demos.problemsThreeDemo, (width*4/5.0f), 0.65f);
		}
		
		if(currentStoryPage == 4) {
			// Flat
			drawTitleAndText(g, "Flat", zsjlSummary);
			currentY+=lineSpacing;
			currentY+=lineSpacing;
			// Demo
            drawDemo(g, Demos.zsjlOneDemo, (width/4.0f), 0.8f);
            drawDemo(g, Demos.zsjlTwoDemo, (width*3/4.0f), 0.8f);
		}
		
		if(currentStoryPage == 5) {
			// Skimming
			drawTitleAndText(g, "Skimming", skimmingSummary);
			currentY+=lineSpacing;
			// Demo
            int linesLeft = drawDemoLabel(g, "Really useful in 'Target' mode.", (width/2.0f));
            currentY+=14*linesLeft;
            currentY+=4;
            drawDemo(g, Demos.skimmingOneDemo, (width/2.0f), 0.8f);
		}
	}

    /**
     * Pages are exclusive, like the Dig story. Pages 2 and 3 repeat the spin text with different
     * demo sets, and page 0 shows only the heading.
     */
    public void renderIntroTarget(Graphics g) {
		currentY = 20;
		Renderer.drawCenteredString(g, "Ancient Strategies - Advanced", Core.coreFont, 26, width/2, currentY, scale);
		currentY+=50;
		
		// Generator Summary
		if(currentStoryPage == 1) {
			drawTitleAndText(g, "A Weakness", generatorSummary);
		}
		
		// Spin demos
		if(currentStoryPage == 2) {
			drawTitleAndText(g, "Spins", spinSummary);
			currentY+=lineSpacing;
			currentY+=lineSpacing;
            drawDemo(g, Demos.spinsJDemo, (width/5.0f), 0.65f);
            drawDemo(g, Demos.spinsLDemo, (width/2.0f), 0.65f);
            drawDemo(g, Demos.spinsTDemo, (width*4/5.0f), 0.65f);
		}
		if(currentStoryPage == 3) {
			drawTitleAndText(g, "Spins", spinSummary);
			currentY+=lineSpacing;
			currentY+=lineSpacing;
            drawDemo(g, Demos.spinsZDemo, (width/5.0f), 0.65f);
            drawDemo(g, Demos.spinsSDemo, (width/2.0f), 0.65f);
            drawDemo(g, Demos.spinsIDemo, (width*4/5.0f), 0.65f);
		}
		
		// Pre-Rotate
		if(currentStoryPage == 4) {
			drawTitleAndText(g, "Pre-Rotate", preRotateSummary);
			currentY+=lineSpacing;
			currentY+=lineSpacing;
            drawDemo(g, Demos.preRotateDemo, (width/2.0f), 0.8f);
		}
		
		// Pre-Shift
		if(currentStoryPage == 5) {
			drawTitleAndText(g, "Pre-Charge", preChargeSummary);
			currentY+=lineSpacing;
            drawDemo(g, Demos.preShiftDemo, (width/2.0f), 0.8f);
		}
		
		// Diagram
		if(currentStoryPage == 6) {
			drawTitleAndText(g, "Column 5", fifthColumnSummary);
			currentY+=lineSpacing;
            drawDemo(g, Demos.buildFiveDemo, (width/2.0f), 0.8f);
		}
	}

    /**
     * Sections build up cumulatively. The first two wrap at 39 instead of WRAP_POINT, keeping the
     * text narrower beside the info panel drawn from page 1 on; Rank and Efficiency use the normal
     * width through drawTitleAndText.
     */
    public void renderIntroBlink(Graphics g) {
		currentY = 20;
		Renderer.drawCenteredString(g, "Honor and Wisdom", Core.coreFont, 30, width/2, currentY, scale);
		currentY += 50;
		
		// Medal Summary
		if(currentStoryPage >= 1) {
			Renderer.drawRightJustifiedString(g, "Honor", Core.coreFont, textHeight, leftColumnX, currentY, scale);
			for(String message : Utilities.wordWrap(medalSummary, 39).split("\n")) {
				Renderer.drawString(g, message, Core.coreFont, textHeight, rightColumnX, currentY, scale);
				currentY+=lineSpacing;
			}
			currentY+=sectionSpacing;
			demoSPInfoScreen.render(g, scale);
		}
		
		// Unlock Summary
		if(currentStoryPage >= 2) {
			Renderer.drawRightJustifiedString(g, "Wisdom", Core.coreFont, textHeight, leftColumnX, currentY, scale);
			for(String message : Utilities.wordWrap(unlockSummary, 39).split("\n")) {
				Renderer.drawString(g, message, Core.coreFont, textHeight, rightColumnX, currentY, scale);
				currentY+=lineSpacing;
			}
			currentY+=sectionSpacing;
		}
		
		// Rank
		if(currentStoryPage >= 3) {
			drawTitleAndText(g, "Rank", rankSummary);
		}
		
		// Efficiency
		if(currentStoryPage >= 4) {
			drawTitleAndText(g, "Efficiency", rotationEfficiency);
		}
	}

    /**
     * currentStoryPage starts at 0 and only increases, so the heading shows on every page; page 3
     * adds the button layout at x 300.
     */
    public void renderIntroCrazy(Graphics g) {
		currentY = 25;

		if(currentStoryPage >= 0) {
			// Description
			Renderer.drawCenteredString(g, "A History of our Order", Core.coreFont, 30, width/2, currentY, scale);
			currentY+=70;
		}
		
		// Weapon Summary 1
		if(currentStoryPage >= 1) {
			drawTitleAndText(g, "Origin", weapon1Summary);
		}
		
		// Weapon Summary 2
		if(currentStoryPage >= 2) {
			drawTitleAndText(g, "Perfection", weapon2Summary);
		}
		
		// Weapon buttons
		if(currentStoryPage >= 3) {
			currentY+=sectionSpacing;
			drawKeyState(g, 300, currentY);
		}
	}

    /**
     * A single page, since HOLD_UNLOCKED's last page is 0; the text wraps at 42 with 36 units per
     * line like the other unlock screens.
     */
    public void renderHoldUnlocked(Graphics g) {
		currentY = 125;

		// Description
		Renderer.drawCenteredString(g, "Hold Weapon - UNLOCKED!", Core.coreFont, 30, width/2, currentY, scale);
		currentY+=70;

		// Text
		String text = "You have re-discovered the ancient hold weapon! " +
					"This has been lost to our order for many generations. " +
					"This weapon allows you to stun one enemy indefinitely, " +
					"holding off his attack until you're ready to dispatch him. " +
					"This will give you much more control over the hordes of " +
					"chaos. This is an amazing re-discovery!";
		for(String message : Utilities.wordWrap(text, 42).split("\n")) {
			Renderer.drawCenteredString(g, message, Core.coreFont, 26, width/2, currentY, scale);
			currentY+=36;
		}
	}

    /**
     * Laid out like renderHoldUnlocked, with a heading at y 125 and wrapped text 70 below.
     */
    public void renderFirstPreviewUnlocked(Graphics g) {
		currentY = 125;

		// Description
		Renderer.drawCenteredString(g, "First Preview - UNLOCKED!", Core.coreFont, 30, width/2, currentY, scale);
		currentY+=70;

		// Text
		String text = "Impressive Samurai. You have untapped your " +
					"first clairvoyance. " +
					"This will allow you to predict which enemy will " +
					"attack next. This ability is extremely powerful, " +
					"use it well. ";
		for(String message : Utilities.wordWrap(text, 42).split("\n")) {
			Renderer.drawCenteredString(g, message, Core.coreFont, 26, width/2, currentY, scale);
			currentY+=36;
		}
	}

    /**
     * Same layout as the first preview screen.
     */
    public void renderSecondPreviewUnlocked(Graphics g) {
		currentY = 125;

		// Description
		Renderer.drawCenteredString(g, "Second Preview - UNLOCKED!", Core.coreFont, 30, width/2, currentY, scale);
		currentY+=70;

		// Text
		String text = "Your second clarivoyance has been untapped. " +
					"Many warriors never reach this stage. " +
					"Battle on with glory!";
		for(String message : Utilities.wordWrap(text, 42).split("\n")) {
			Renderer.drawCenteredString(g, message, Core.coreFont, 26, width/2, currentY, scale);
			currentY+=36;
		}
	}

    /**
     * Same layout as the other preview screens; the page check is always true because pages are
     * never negative.
     */
    public void renderThirdPreviewUnlocked(Graphics g) {
		currentY = 125;

		// Description
		if(currentStoryPage >= 0) {
			Renderer.drawCenteredString(g, "Third Preview - UNLOCKED!", Core.coreFont, 30, width/2, currentY, scale);
			currentY+=70;

			// Text
			String text = "Your third clarivoyance has been untapped. " +
						"You truly are one of the great warriors of our age. " +
						"It is an honor to serve with you, brother.";
			for(String message : Utilities.wordWrap(text, 42).split("\n")) {
				Renderer.drawCenteredString(g, message, Core.coreFont, 26, width/2, currentY, scale);
				currentY+=36;
			}

		}
	}

    /**
     * Any key advances the page; no key is singled out.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        incrementPage();
    }

    /**
     * Any mouse button also advances the page.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        incrementPage();
    }

    /**
     * Example: on FIRST (last page 12), a press at page 12 moves to 13, which exceeds 12, so the
     * screen is left.
     */
    private void incrementPage() {
        currentStoryPage++;
        if(currentStoryPage > currentStory.getLastPage()) {
            leaveStoryScreen();
            return;
        }
    }
	
	/**
	 * If timeToShowAStory finds another pending story, it has already replaced currentStory and
	 * reset the page, so the screen stays and renders the new story next frame. Otherwise
	 * currentStory still holds the story just finished, and the switch uses it to decide where to
	 * go.
	 */
	public void leaveStoryScreen() {
        // If there's another tutorial story, render that one. Otherwise, leave this screen by telling the display manager what to do next.
        if(timeToShowAStory(ConfigManager.getCurrentPlayer())) {
            return;
        }

    	// Reached only when no further story is pending. PLAY_LEVEL with a system starts that level
    	// directly, and SHOW_SINGLEPLAYER_SCREEN with null is used after every other story.
    	switch(currentStory) {
        case FIRST:
            // Go right to the first level
            DisplayManager.spStoryScreenRequestsAction(DisplayManager.PLAY_LEVEL, SPSystems.get(Category.SURVIVE, Curve.INTRO, 0));
            break;
        case INTRO_SURVIVE:
            DisplayManager.spStoryScreenRequestsAction(DisplayManager.SHOW_SINGLEPLAYER_SCREEN, null);
            break;
        case INTRO_DIG:
    	    DisplayManager.spStoryScreenRequestsAction(DisplayManager.SHOW_SINGLEPLAYER_SCREEN, null);
            break;
        case INTRO_TARGET:
    	    DisplayManager.spStoryScreenRequestsAction(DisplayManager.SHOW_SINGLEPLAYER_SCREEN, null);
            break;
        case INTRO_BLINK:
            DisplayManager.spStoryScreenRequestsAction(DisplayManager.SHOW_SINGLEPLAYER_SCREEN, null);
            break;
        case INTRO_CRAZY:
    	    DisplayManager.spStoryScreenRequestsAction(DisplayManager.SHOW_SINGLEPLAYER_SCREEN, null);
            break;
        case HOLD_UNLOCKED:
    	    DisplayManager.spStoryScreenRequestsAction(DisplayManager.SHOW_SINGLEPLAYER_SCREEN, null);
            break;
        case PREVIEW_1_UNLOCKED:
    	    DisplayManager.spStoryScreenRequestsAction(DisplayManager.SHOW_SINGLEPLAYER_SCREEN, null);
            break;
        case PREVIEW_2_UNLOCKED:
    	    DisplayManager.spStoryScreenRequestsAction(DisplayManager.SHOW_SINGLEPLAYER_SCREEN, null);
            break;
        case PREVIEW_3_UNLOCKED:
    	    DisplayManager.spStoryScreenRequestsAction(DisplayManager.SHOW_SINGLEPLAYER_SCREEN, null);
            break;
    	}
	}

	/**
	 * Walks the shape grid for the given orientation and draws the skin's image for the block's
	 * type at each cell equal to 1. Cells are spaced by skin.blockSize from x,y, and the image
	 * scale is 1.
	 */
	private void drawBlock(Graphics g, Block block, int orientation, float x, float y) {
		Skin skin = ConfigManager.getCurrentPlayer().skin;
		for (int r = 0; r < block.getShape(orientation).length; r++) {
			for (int c = 0; c < block.getShape(orientation)[r].length; c++) {
				if (block.getShape(orientation)[r][c] == 1) {
					Renderer.drawImage(g, skin.blockImage[block.getType()], c*skin.blockSize+x, r*skin.blockSize+y, 1, scale);
				}
			}
		}
	}
	
	/**
	 * Each button's stored position is moved relative to the origin 205,329, scaled by 2.5 and
	 * offset to x,y. Example: button 0 at 216,354 lands at x+27.5, y+62.5. Opacity comes from the
	 * skin's pressed or not-pressed value for that button, and the image is scaled by 2.5 times
	 * the skin's buttonScale.
	 */
	private void drawKeyState(Graphics g, float x, float y) {
		Skin skin = ConfigManager.getCurrentPlayer().skin;

		float xOffset = 205;
		float yOffset = 329;

		float thisScale = 2.5f;
		float transparency;
		for (Key button : Key.values()) {
			if(dummyKeyState.held[button.ordinal()]) {
				transparency = skin.buttonPressedOpacity[button.ordinal()];
			} else {
				transparency = skin.buttonNotPressedOpacity[button.ordinal()];
			}
			float xPosition = (buttonX[button.ordinal()]-xOffset)*thisScale+x;
			float yPosition = (buttonY[button.ordinal()]-yOffset)*thisScale+y;
			Renderer.drawImage(g, skin.buttonImage[button.ordinal()], xPosition, yPosition, thisScale*skin.buttonScale[button.ordinal()], new Color(1, 1, 1, transparency), scale);
		}
	}


	/**
	 * Drawn on page 2 of the Blink story, wrapped at 39.
	 */
	public static String unlockSummary = "As you battle the horde, you will discover hidden wisdom inside yourself. With " +
            "experience, you will be able to predict the enemy's attack. As you develop further, you " +
            "will learn to temporarily stun one enemy and keep it from attacking indefinitely. ";
	public static final String shiftCharge = "Holding shift 1) moves the block once 2) pauses briefly and then 3) repeats " +
            "shifting rapidly. This will allow you to battle with strength even when the horde attacks " +
            "at very high speeds. It may be uncomfortable to wield at first, but if you will grow " +
            "accustomed to it you will be more powerful. Trust the wisdom of the ancients.";

	/**
	 * Drawn on page 4 of the Blink story.
	 */
	public static final String rotationEfficiency = "Do not over use your weapons. The Eldars reward those " +
            "who are frugal with these ancient tools. Most enemies can be dispatched with no " +
            "rotations or only one rotation. Practice this skill early, it will serve you when the " +
            "enemy's attacks come more quickly.";

	/**
	 * Drawn on page 1 of the Target story.
	 */
	public static final String generatorSummary = "After countless battles, we have discovered a pattern in the horde's attack. " +
            "If a particular enemy attacks and dies, that enemy is less likely to be one of the " +
            "next four blocks to attack. The enemy fears you; use this information to your " +
            "advantage.";

	/**
	 * Shared by pages 2 and 3 of the Target story.
	 */
	public static final String spinSummary = "Some blocks can be rotated into tight places that you can't get them " +
            "into otherwise. Here are some common examples:";

	/**
	 * Drawn on page 6, the last page of the Target story.
	 */
	public static final String fifthColumnSummary = "At high speeds, build the 5th column high, so when the block lands, " +
            "you can move it left and right before it locks into place. Every block will " +
            "have complete mobility if the 5th column is high. Some blocks will " +
            "also maintain full mobility with a high 4th or 6th column.";

	/**
	 * Drawn on page 1 of the Dig story with the structure demo.
	 */
	public static final String structureSummary = "Keeping a good structure of the fallen enemies is the first key to victory. After many battles, " +
            "our greatest warriors have found that leaving the right-most column completely open is " +
            "the best approach. When the I-enemy appears, you can use it to clear four lines at once. " +
            "Because of the way the I-enemy rotates, keeping the hole on the right side is a little " +
            "better than on the left side.";
	
	/**
	 * Drawn on page 2 of the Dig story above the four flat-stack demos.
	 */
	public static final String flatSummary = "If you build the stack with high peaks and deep holes, it will be difficult " +
            "to place certain enemy blocks. Instead, you should build a stack that is mostly flat. " +
            "However, If it is too flat, you will have trouble placing S and Z enemies, and if it is too bumpy, you will have trouble placing the O enemy.";

	/**
	 * Drawn on page 4 of the Dig story above two demos.
	 */
	public static final String zsjlSummary = "When there isn't a problem to fix with the S, Z, J, and L, try to lay them flat " +
            "instead of vertical. Doing so will avoid creating high peaks.";

	/**
	 * Drawn on page 3 of the Dig story above the labelled problem demos.
	 */
	public static final String problemsSummary = "Some stack shapes can be only solved by specific blocks, while others can be solved with many " +
            "kinds of blocks. As much as possible, build stacks that don't have problems that require " +
            "a specific piece. The most common mistake is to build too many 3-deep holes and 2-deep holes.";

	/**
	 * Drawn on page 5, the last page of the Dig story.
	 */
	public static final String skimmingSummary = "Often, there are block placements that look like they're going to create a covered hole, " +
            "but after lines clear, the hole will remain uncovered. This is an important technique " +
            "for maintaining control of your stack.";

	/**
	 * Drawn on page 4 of the Target story.
	 */
	public static final String preRotateSummary = "There is a brief pause before a piece spawns. If you rotate the upcoming block during this " +
            "time, it will spawn rotated. At high speeds (when the block immediately falls to the " +
            "ground), this can be the difference between life and death.";

	/**
	 * Drawn on page 5 of the Target story with the shift demo.
	 */
	public static final String preChargeSummary = "Similarly, if you hold left or right during this 'spawn delay' period, you will fully charge " +
            "the shift weapon, forcing the block to move left or right quickly from the moment it " +
            "spawns. This is also an essential skill to develop to be victorious at high speeds.";

	public static final String firstPreviewSummary = "Impressive Samurai. You have untapped your " +
            "first clairvoyance. This will allow you to predict which enemy will " +
            "attack next. This ability is extremely powerful, use it well. ";

	public static final String secondPreviewSummary = "Your second clarivoyance has been untapped. " +
            "Many warriors never reach this stage. " +
            "Battle on with glory!";

	public static final String thirdPreviewSummary = "Your third clarivoyance has been untapped. " +
            "You truly are one of the great warriors of our age. " +
            "It is an honor to serve with you, brother.";

	public static final String holdUnlockedSummary = "You have re-discovered the ancient hold weapon! " +
            "This has been lost to our order for many generations. " +
            "This weapon allows you to stun one enemy indefinitely, " +
            "holding off his attack until you're ready to dispatch him. " +
            "This will give you much more control over the hordes of " +
            "chaos. This is an amazing re-discovery!";

}
