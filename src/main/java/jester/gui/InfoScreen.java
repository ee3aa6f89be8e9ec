/*
 * Shows a help overlay whose text comes from whichever setter was called last, drawn over a dimmed
 * background. Each setter fills some of the shared fields title, subtitle, labels, info and
 * centeredSingleString, and clears the rest. render then stacks whichever of them are non-null
 * from the top down. Both the setters and render are synchronized on the screen, so a frame never
 * mixes fields from two different setter calls. The description tables are indexed by enum ordinal
 * and built in the instance initializer before the constructor body runs.
 */
package jester.gui;

import common.Utilities;

import jester.config.Core;
import jester.gui.components.Screen;
import jester.singleplayer.SPData;
import jester.singleplayer.SPData.Medal;
import jester.singleplayer.SPLevelSystem;
import jester.singleplayer.SPLevelSystem.Category;
import jester.singleplayer.SPLevelSystem.Curve;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class InfoScreen extends Screen { 
    /**
     * One description per Category, indexed by ordinal; the initializer block below fills every
     * slot.
     */
    public final String[] CATEGORY = new String[Category.values().length];
    /**
     * Indexed by Curve ordinal and assigned in the initializer block, which is allowed for a blank
     * final.
     */
    public final String[] CURVE;
    /**
     * Rows are indexed by Category ordinal and columns by difficulty 0 to 2. The SURVIVE and CRAZY
     * rows stay null, and setInfo only reads rows for DIG, TARGET and BLINK.
     */
    public final String[][] DIFFICULTY;

    /**
     * Shown alone by setInfoScoreSummary, and as the lead text of setInfoScoreChallenge.
     */
    public final String scoreString = 
        "Each curve has three score challenges: Bronze, Silver, and Gold. Get high scores to unlock these medals. "+
        "Clearing 4 lines at once will get you more points, and clearing lines back-to-back will also get more points!";
    
    public final String timeString =
        "Each curve has three time challenges: Bronze, Silver, and Gold. Finish the levels quickly to unlock these medals. "+
        "Clearing lines usually adds a small time delay, so try clearing as many 4-lines as possible. Using hard-drop also helps a lot!";
        
    {
        /*Description texts for each category, curve and difficulty*/        
        CATEGORY[Category.SURVIVE.ordinal()] = "The goal in Survive Mode is to Survive to the end, that's it!";
        CATEGORY[Category.DIG.ordinal()] = "Dig mode is like Survive, except you'll also have to dig through junk lines that appear at the bottom of the stack. "+
        "Depending on the difficulty selected, the junk lines will come faster or slower.";
        CATEGORY[Category.TARGET.ordinal()] = "When a target number is showing, you have to clear exactly that many lines next "+
        "or you will get penalty lines at the bottom of your stack! You can clear penalty lines by hitting targets. ";
        CATEGORY[Category.BLINK.ordinal()] = "In blink, the stack of fallen blocks is only visible part of the time. When it's invisible, "+
        "you'll have to place pieces blind. The higher the difficulty selected, the longer the stack blinks away. Having a lot of preview pieces unlocked can help a lot here!";
        CATEGORY[Category.CRAZY.ordinal()] = "Lots of crazy things can happen in crazy, keep on your toes!";
              
        CURVE=new String[Curve.values().length];
        CURVE[Curve.INTRO.ordinal()] ="An easy introduction to the game, so new players can get used to the controls and the gameplay. Survive one hundred levels to win!";
        CURVE[Curve.BEGINNER.ordinal()] ="A little bit more difficult than Intro, but still pretty easy. Survive two hundred levels to win!";
        CURVE[Curve.EASY.ordinal()] ="Things get a little more difficult, but you can do it. Survive four hundred levels to win!";
        CURVE[Curve.MEDIUM.ordinal()] ="The last refuge for players. Can you make it? After this, things start getting intense! Survive six hundred levels to win!";
        CURVE[Curve.HARD.ordinal()] ="Your first exposure to sonic speed games. If you make it far enough in this curve, the pieces will immediately fall to the ground! Welcome to the big leagues. Survive eight hundred levels to win!";
        CURVE[Curve.MASTER.ordinal()] ="If you've made it this far, congratulations! Beat Master and you truly will be a master of Jester. Survive a thousand levels to win!";
        CURVE[Curve.DEATH.ordinal()] ="All hope abandon, ye who enter here; beyond this point is madness. Beat death and you'll have proven that you're one of the best players in the world. Survive twelve-hundred backbreaking levels to win!";
    
    
//Level 0 = easy, 1 = medium, 2 = hard
        DIFFICULTY = new String[Curve.values().length][];
        DIFFICULTY[Category.SURVIVE.ordinal()] = null;
        DIFFICULTY[Category.DIG.ordinal()] = new String[] {"Garbage lines appear every 14 blocks.", "Garbage lines appear every 10 blocks.","Garbage lines appear every 6 blocks."};
        DIFFICULTY[Category.TARGET.ordinal()] = new String[] {"A target appears 20% of the time.","A target appears 33% of the time.","The target is always 4-lines, with larger penalties for clearing less lines."};
        DIFFICULTY[Category.BLINK.ordinal()] = new String[] {"The graph is invisible every other block.", "The graph is invisible for two out of every three blocks" , "The graph is invisible for four out of five blocks! "};
        DIFFICULTY[Category.CRAZY.ordinal()] = null;
    }
    
    /**
     * Shared display state that render reads. A null field means its section is skipped. labels
     * and info are parallel arrays of the same length.
     */
    String title = null;
    String subtitle = null;
    String[] labels = null;
    String[] info = null;
    String centeredSingleString = null;

    public InfoScreen (Screen parent) {
        this.parent = parent;
    }

    public synchronized void render (Graphics g, float availableWidth, float availableHeight) { 
        // The dimming uses the full available area and is drawn before setupScreen, so it covers
        // the whole window rather than the scaled screen area.
        Renderer.fillRectangle(g,0,0,availableWidth,availableHeight,new Color(0,0,0,180),1);
        
        setupScreen(availableWidth,availableHeight);
        
        // Sections are laid out top to bottom by advancing yPosition after each block that is
        // drawn.
        int yPosition = 15;
       
        if (title != null) { 
            Renderer.drawCenteredString(g,title,Core.coreFont,30,width/2,yPosition,scale);
            yPosition += 55;
        }
        
        if (subtitle != null) {
            Renderer.drawCenteredString(g,subtitle,Core.coreFont,16,width/2,yPosition,scale);
            yPosition += 40;
        }
        
        if (centeredSingleString != null) {
            // The text is wrapped at 50 characters, and each resulting line is centered and drawn
            // 28 pixels below the previous one.
            String[] infoStrings = Utilities.wordWrap(centeredSingleString,50).split("\n");
            
            for (String string : infoStrings) {
                Renderer.drawCenteredString(g,string,Core.coreFont,20,width/2,yPosition,scale);
                yPosition += 28;
            }
            
            yPosition += 20;
        }
        
        if (labels != null) {
            // Each row has its label centered at width/9 and its text left-aligned at width/5. The
            // row advances 28 pixels per wrapped line plus a 20 pixel gap. For example, text that
            // wraps to 3 lines moves down 28*3+20 = 104.
            for (int k = 0; k < labels.length; ++k) {            
                String infoString = Utilities.wordWrap(info[k],40);
                
                Renderer.drawCenteredString(g,labels[k],Core.coreFont,20,width/9,yPosition,scale);
                Renderer.drawString(g,infoString,Core.coreFont,20,width/5,yPosition,scale);
                
                yPosition += 28*infoString.split("\n").length;
                yPosition += 20;
            } 
        }
    
        renderChildren(g);
        
        restoreScreen();
    }
    
    /**
     * difficulty indexes both the SPLevelSystem text arrays and DIFFICULTY, so it must be 0 to 2
     * for DIG, TARGET and BLINK. For example, DIG and INTRO give a title of the category name, the
     * curve name and the difficulty name.
     */
    public synchronized void setInfo(Category category, Curve curve, int difficulty) { 
        title = category.getDisplayName() + " - " + curve.getName();
     
        // Only these three categories have a difficulty row, so they get a third label and info
        // slot plus the difficulty hint subtitle.
        if (category == Category.DIG || category == Category.TARGET || category == Category.BLINK) {
            labels = new String[3];
            info = new String[3];
            
            switch (category) {
                case DIG:
                    labels[2] = SPLevelSystem.digText[difficulty]+":";
                    break;
                case TARGET:
                    labels[2] = SPLevelSystem.perfectText[difficulty]+":";
                    break;
                case BLINK:
                    labels[2] = SPLevelSystem.strobeText[difficulty]+":";
                    break;
            }
            
            // labels[2] already carries a trailing colon for the row label. replaceAll removes
            // every colon before the name is appended to the title.
            title += " - " + labels[2].replaceAll(":","");
            subtitle = "Use the round switches next to the buttons to change difficulty!";
            
            info[2] = DIFFICULTY[category.ordinal()][difficulty];
        } else {
            // For the other categories a fresh two-row array drops any difficulty row left from an
            // earlier call, and the subtitle is cleared.
            labels=new String[2];
            info=new String[2];
            subtitle = null;
        }
        
        // Rows 0 and 1 are filled for both branches, after the arrays were sized above.
        labels[0] = category.getDisplayName()+":";
        info[0] = CATEGORY[category.ordinal()];
    
        labels[1] = curve.getName()+":";
        info[1] = CURVE[curve.ordinal()];
        
        // Cleared so render draws only the labelled rows.
        centeredSingleString = null;
    }
    
    public synchronized void setInfoScoreChallenge(Curve curve) {
        title = "Score Challenges: " + curve.getName();
        labels = null;
        info = null;
        subtitle = null;
        
        // The result is the score text, a blank line, the curve name, then one line per medal. The
        // values come from SPData.scoreTargets for this curve's ordinal.
        centeredSingleString = scoreString+"\n\n"+curve.getName()+"\n";
        
        // The first three Medal constants, in declaration order, pair with target columns 0 to 2.
        for (int k = 0; k < 3; ++k) {
            centeredSingleString += Medal.values()[k].getDisplayName()+": "+SPData.scoreTargets[curve.ordinal()][k]+"\n";
        }        
    }
    
     public synchronized void setInfoTimeChallenge(Curve curve) {
        title = "Time Challenges: " + curve.getName();
        labels = null;
        info = null;
        subtitle = null;
        
        centeredSingleString = timeString+"\n\n"+curve.getName()+"\n";
        
        for (int k = 0; k < 3; ++k) {
            // Same layout as the score version, but each time target is formatted with
            // Utilities.getTimeString before it is appended.
            centeredSingleString += Medal.values()[k].getDisplayName()+": "+Utilities.getTimeString(SPData.timeTargets[curve.ordinal()][k])+"\n";
        }        
    }
    
    public synchronized void setPracticeInfo() { 
        title = "Practice Mode";
        centeredSingleString = "Practice key levels from the survival curves, to try to get past your sticking point!";
        labels = null;
        info = null;
        subtitle = null;
    }
    
    public synchronized void setSandboxInfo() {
        title = "Sandbox Mode";
        centeredSingleString = "A sandbox to try out all of the modes of the game all at once, or individually.";
        labels = null;
        info = null;
        subtitle = null;
    }
    
    public synchronized void setCategory(Category category) {
        // A null category shows a placeholder title and text instead of a lookup, which would
        // otherwise fail on ordinal().
        if (category == null) {
            title = "????";
            centeredSingleString = "The blocks of chaos have not revealed this weapon yet. It is shrouded in secrecy and darkness.";
        } else {
            title = category.getDisplayName();
            centeredSingleString = CATEGORY[category.ordinal()];
        }
        labels = null;
        info=null;
        subtitle = null;
    }
    
    public synchronized void setInfoScoreSummary() {
        title = "Score Challenges";
        centeredSingleString = scoreString;
        labels = null;
        info=null;
        subtitle = null;
    }
    
    public synchronized void setInfoTimeSummary() {
        title = "Time Challenges";
        centeredSingleString = timeString;
        labels = null;
        info=null;
        subtitle = null;
    }
}
