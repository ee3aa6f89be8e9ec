/*
 * Draws a single-player profile panel over a translucent dark backdrop: name and rank, one
 * progress bar per medal, two skill gauges, preview unlock progress and the hold-key unlock.
 * setPlayer stores the player and refreshes its derived info, and render reads that player's
 * single-player data on each call; until a player is set, render draws only the backdrop. Each
 * part is stacked top to bottom by advancing a running y offset, and all drawing after the
 * backdrop happens between setupScreen and restoreScreen, with children drawn last.
 */
package jester.singleplayer;

import jester.config.Core;
import jester.config.KeyConfig;
import jester.config.Player;
import jester.gui.Renderer;
import jester.gui.components.Screen;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Circle;

public class SPInfoScreen extends Screen {

	/**
	 * Null until setPlayer is called; render checks it before touching any data.
	 */
	Player player;
	
	public SPInfoScreen(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public SPInfoScreen(Screen parent, float width, float height) {
		this (width, height);
		this.parent = parent;	
	}
	
	/**
	 * Refreshes the player's derived single-player info at once, so the rank, medal totals and
	 * averages drawn later are current; the argument must not be null because it is dereferenced
	 * here.
	 */
	public void setPlayer(Player player) {
		this.player = player;
		player.spData.updatePlayerInfo();
	}
	
	/**
	 * Synchronized on this screen, so two render calls never interleave.
	 */
	public synchronized void render(Graphics g, float availableWidth, float availableHeight) {
		// The backdrop is drawn before setupScreen, with a fixed scale of 1, over the whole
		// available area.
		Renderer.fillRectangle(g, 0, 0, availableWidth, availableHeight, new Color(0, 0, 0, 150), 1f);
		setupScreen(availableWidth, availableHeight);
		// restoreScreen must also run on this early exit, to pair with setupScreen.
		if (player == null) { restoreScreen(); return; }
		
		float currentY = 5;
		
		if (player.spData.isGodAccount()) {
			// Places the icon in the top-right corner, 2 units in from the right edge.
			Renderer.drawImage(g, Core.icon_godAccount, width-2f-Core.icon_godAccount.getWidth(), 2, scale);
		}			
		
		Renderer.drawCenteredString(g, player.name, Core.coreFont, 24, width/2f, currentY, scale);
		currentY+= 25;
		Renderer.drawCenteredString(g, SPData.ranks[player.spData.getInternalRank()], Core.coreFont, 18, width/2f, currentY, scale);
		currentY+= 35;
		
		// One row per medal: a colored dot, a bar filled by earned over available, and the count
		// as text; for example 3 of 12 fills a quarter of the 140-wide bar.
		for (SPData.Medal medal: SPData.Medal.values()) {
			Color color = medal.getColor();			
			float medalRadius = 7f;
			Renderer.fillCircle(g, new Circle(20, currentY+medalRadius+1, medalRadius), color, scale);
			
			float indicatorX = 35;
			float indicatorWidth = 140;
			float indicatorHeight = 14;
			Renderer.drawRectangle(g, indicatorX, currentY, indicatorWidth, indicatorHeight, color, scale);
			
			int earned = player.spData.medals[medal.ordinal()];
			int available = player.spData.totalMedals[medal.ordinal()];
			float fillPercent = (float)earned/available;
			// Gray background first, then the colored fill drawn over it.
			Renderer.fillRectangle(g, indicatorX, currentY, indicatorWidth, indicatorHeight, Color.darkGray, scale);
			Renderer.fillRectangle(g, indicatorX, currentY, fillPercent*indicatorWidth, indicatorHeight,color, scale);
			
			Renderer.drawString(g, earned + " / " + available, Core.coreFont, 12, 185, currentY-1, scale);
			currentY+= 22;
		}
		
		currentY += 8;
		
		float rotSkillX = width/2f;
		float rotSkillWidth = width/3f+30f;
		float rotSkillHeight = 10;
		
		Renderer.drawRightJustifiedString(g, "Rotation Skill:", Core.coreFont, 12, width/2f-10, currentY, Color.white, scale);
		Color fillColor = new Color(205,205,205);
		
		// Lower averages are better; NO_SKILL_DATA means there is no average yet, so placeholder
		// text replaces the gauge.
		if (player.spData.getAvgRotationPB() != SPData.NO_SKILL_DATA) {			
			
			// The empty end of the gauge lies a third of the target span beyond the first target,
			// and the full end sits at the last target. With targets 10 and 4, worst is 10 + 6/3 =
			// 12 and best is 4, so an average of 8 gives 4/8 = 0.5, which is clamped to 0..1 and
			// inverted into a half-filled bar.
			float worst = (SPData.rotationTargets[0] + (SPData.rotationTargets[0] - SPData.rotationTargets[3])/3f);
			float best = (SPData.rotationTargets[3]);
			float basicPercent = (player.spData.getAvgRotationPB()-best)/(worst-best);
			if (basicPercent > 1f) { basicPercent = 1f; }
			if (basicPercent < 0f) { basicPercent = 0f; }			
			float fillPercent = 1.f-basicPercent;
			
			
			int k = 0;
			// Each medal's dot sits at the next quarter of the gauge. A dot is solid when the
			// average meets that medal's target, otherwise faint with a colored outline. The bar
			// color ends as the last medal the loop reaches whose target is met.
			for (SPData.Medal medalType: SPData.Medal.values()) {
				Circle medal = new Circle(rotSkillX + rotSkillWidth/4f*(k+1), currentY+18, 5f);
				if (player.spData.getAvgRotationPB() <= SPData.rotationTargets[k]) {
					Renderer.fillCircle(g, medal, medalType.getColor(), scale);
					fillColor = medalType.getColor();					
				} else {
					Renderer.fillCircle(g, medal, medalType.getColor().addToCopy(new Color(0,0,0,-0.7f)), scale);
					Renderer.drawCircle(g, medal, medalType.getColor(), scale);
				}
				k++;
			}
			
			Renderer.fillRectangle(g, rotSkillX, currentY, rotSkillWidth, rotSkillHeight, Color.darkGray, scale);
			Renderer.fillRectangle(g, rotSkillX, currentY, rotSkillWidth*fillPercent, rotSkillHeight, fillColor, scale);
			// Outlines one to four quarters wide draw black tick marks at each quarter, then the
			// full border takes the earned color.
			for (SPData.Medal medal: SPData.Medal.values()) {
				int j = medal.ordinal();
				Renderer.drawRectangle(g, rotSkillX, currentY, rotSkillWidth * ((j+1)*0.25f), rotSkillHeight, Color.black, scale);
			}				
			Renderer.drawRectangle(g, rotSkillX, currentY, rotSkillWidth, rotSkillHeight, fillColor, scale);			
			
		} else {
			Renderer.drawString(g, "Collecting Data", Core.coreFont, 12, width/2f, currentY, Color.white, scale);
		}
		
		currentY += 30;
		
		
		
		
		
		float shiftSkillX = width/2f;
		float shiftSkillWidth = width/3f+30f;
		float shiftSkillHeight = 10;
		
		Renderer.drawRightJustifiedString(g, "Shift Skill:", Core.coreFont, 12, width/2f-10, currentY, Color.white, scale);
		fillColor = new Color(205,205,205);
		
		// Same gauge as the rotation skill, computed from the shift average and shiftTargets.
		if (player.spData.getAvgShiftPB() != SPData.NO_SKILL_DATA) {	
			
			float worst = (SPData.shiftTargets[0] + (SPData.shiftTargets[0] - SPData.shiftTargets[3])/3f);
			float best = (SPData.shiftTargets[3]);
			float basicPercent = (player.spData.getAvgShiftPB()-best)/(worst-best);
			if (basicPercent > 1f) { basicPercent = 1f; }
			if (basicPercent < 0f) { basicPercent = 0f; }			
			float fillPercent = 1.f-basicPercent;
			
			
		
			
			int k = 0;
			for (SPData.Medal medalType: SPData.Medal.values()) {
				Circle medal = new Circle(shiftSkillX + shiftSkillWidth/4f*(k+1), currentY+18, 5f);
				if (player.spData.getAvgShiftPB() <= SPData.shiftTargets[k]) {
					Renderer.fillCircle(g, medal, medalType.getColor(), scale);
					fillColor = medalType.getColor();					
				} else {
					Renderer.fillCircle(g, medal, medalType.getColor().addToCopy(new Color(0,0,0,-0.7f)), scale);
					Renderer.drawCircle(g, medal, medalType.getColor(), scale);
				}
				k++;
			}
			
			Renderer.fillRectangle(g, shiftSkillX, currentY, shiftSkillWidth, shiftSkillHeight, Color.darkGray, scale);
			Renderer.fillRectangle(g, shiftSkillX, currentY, shiftSkillWidth*fillPercent, shiftSkillHeight, fillColor, scale);
			for (SPData.Medal medal: SPData.Medal.values()) {
				int j = medal.ordinal();
				Renderer.drawRectangle(g, shiftSkillX, currentY, shiftSkillWidth * ((j+1)*0.25f), shiftSkillHeight, Color.black, scale);
			}				
			Renderer.drawRectangle(g, shiftSkillX, currentY, shiftSkillWidth, shiftSkillHeight, fillColor, scale);			
			
		} else {
			Renderer.drawString(g, "Collecting Data", Core.coreFont, 12, width/2f, currentY, Color.white, scale);
		}
		currentY += 30;
		// Total of the first four medal counts; it drives both the preview and hold-key bars, and
		// because it is a float the divisions below are fractional.
		float medalCount = player.spData.medals[0] + player.spData.medals[1] + player.spData.medals[2] + player.spData.medals[3];
			
		Renderer.drawRightJustifiedString(g, "Previews:", Core.coreFont, 12, width/2f-10, currentY, Color.white, scale);
		currentY += 2;
		
		float previewX = width/2f;
		float previewWidth = rotSkillWidth;
		float previewHeight = rotSkillHeight;
		
		// The bar is full once the total reaches the last preview target. Each target gets a tick
		// at its share of that last value and a label 1, 2, and so on, which turns white once that
		// many previews are enabled.
		float previewFillPercent = Math.min(1f, medalCount / SPData.previewTargets[SPData.previewTargets.length-1]);
		Renderer.fillRectangle(g, previewX, currentY, previewWidth, previewHeight, Color.darkGray, scale);
		Renderer.fillRectangle(g, previewX, currentY, previewFillPercent*previewWidth, previewHeight, new Color(205,205,205), scale);
		
		for (int breakLine = 0; breakLine < SPData.previewTargets.length; breakLine++) {
			float previewBreakPercent = Math.min(1f, (float)SPData.previewTargets[breakLine] / SPData.previewTargets[SPData.previewTargets.length-1]);
			Renderer.drawRectangle(g, previewX, currentY, previewBreakPercent*previewWidth, previewHeight, Color.black, scale);
			Color textColor = Color.darkGray;
			if (player.spData.previewsEnabled >= breakLine+1) { textColor = Color.white; }
			Renderer.drawCenteredString(g, (breakLine+1) + "", Core.coreFont, 10, previewX + previewBreakPercent*previewWidth, currentY+12, textColor, scale);
		}								
		Renderer.drawRectangle(g, previewX, currentY, previewWidth, previewHeight, new Color(205,205,205), scale);
		currentY += 30;
		
		Renderer.drawRightJustifiedString(g, "Hold Key:", Core.coreFont, 12, width/2f-10, currentY, Color.white, scale);
		currentY += 2;
		
		float holdX = width/2f;
		float holdWidth = rotSkillWidth;
		float holdHeight = rotSkillHeight;
		
		Renderer.fillRectangle(g, holdX, currentY, holdWidth, holdHeight, Color.darkGray, scale);
		// Full at 20 medals, with 19 ticks marking each medal step.
		Renderer.fillRectangle(g, holdX, currentY, Math.min(1f, medalCount/20f)*holdWidth, holdHeight, new Color(205,205,205), scale);
		
		for (int breakLine = 1; breakLine < 20; breakLine++) {
			Renderer.drawRectangle(g, holdX, currentY, holdWidth * breakLine/20f, holdHeight, Color.black, scale);
		}
		Renderer.drawRectangle(g, holdX, currentY, holdWidth, holdHeight, new Color(205,205,205), scale);
		
		// Only the HOLD flag, not the medal count, decides whether Off or On is highlighted.
		boolean holdEnabled = player.spData.buttonEnabled[KeyConfig.Key.HOLD.ordinal()];
		Renderer.drawCenteredString(g, "Off", Core.coreFont, 10, holdX + 7, currentY+12, holdEnabled ? Color.darkGray : Color.white, scale);
		Renderer.drawCenteredString(g, "On", Core.coreFont, 10, holdX + holdWidth - 7, currentY+12, holdEnabled ? Color.white : Color.darkGray, scale);
		
		
		currentY += 25;
		
		// Children draw over the panel, before restoreScreen.
		renderChildren(g);		
		restoreScreen();	
	}
	

}
