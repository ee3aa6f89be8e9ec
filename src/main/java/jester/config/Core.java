/*
 * Declares the core interface images and the font file name as static fields. Each SmartImage is
 * built from a path under ConfigManager.coreDirectory when the class initializes, and no image
 * data is read until loadData is called. ConfigManager.loadEssentialResources loads the main-menu
 * background, panel and logo and builds coreFont, exiting if any of these fails.
 * loadNonEssentialResources loads the icons and the other backgrounds on its list, logging each
 * failure and carrying on.
 */
package jester.config;

import java.io.File;

import jester.gui.components.DivineFont;
import jester.gui.components.SmartImage;

public class Core {
	/**
	 * Holds only the file name; ConfigManager adds the core directory in front of it.
	 */
	public static String coreFontFile = "tahoma-bold.jar";
	public static String loadingFile = "splash.png";

	/**
	 * Stays null until loadEssentialResources creates it.
	 */
	public static transient DivineFont coreFont;
	public static transient SmartImage mm_background = new SmartImage(
			ConfigManager.coreDirectory + File.separator + "mm-background.png");
	public static transient SmartImage mm_panel = new SmartImage(
			ConfigManager.coreDirectory + File.separator + "mm-panel.png");
	public static transient SmartImage mm_logo = new SmartImage(
			ConfigManager.coreDirectory + File.separator + "mm-logo.png");
	public static transient SmartImage maximize = new SmartImage(
			ConfigManager.coreDirectory + File.separator + "maximize.png");
	public static transient SmartImage icon_sound = new SmartImage(
			ConfigManager.coreDirectory + File.separator + "icon-sound.svg");
	public static transient SmartImage icon_controls = new SmartImage(
			ConfigManager.coreDirectory + File.separator
					+ "icon-controls.svg");
	public static transient SmartImage icon_preferences = new SmartImage(
			ConfigManager.coreDirectory + File.separator
					+ "icon-preferences.svg");
	public static transient SmartImage icon_update = new SmartImage(
			ConfigManager.coreDirectory + File.separator + "icon-update.svg");
	public static transient SmartImage icon_back = new SmartImage(
			ConfigManager.coreDirectory + File.separator + "icon-back.svg");
	public static transient SmartImage icon_exit = new SmartImage(
			ConfigManager.coreDirectory + File.separator + "icon-exit.svg");
	public static transient SmartImage icon_godAccount = new SmartImage(
			ConfigManager.coreDirectory + File.separator
					+ "icon-god-account.png");
	public static transient SmartImage score_background = new SmartImage(
			ConfigManager.coreDirectory + File.separator + "hs-background.png");
	public static transient SmartImage spMenu_background = new SmartImage(
			ConfigManager.coreDirectory + File.separator + "sp-background.png");
	public static transient SmartImage default_background = new SmartImage(
			ConfigManager.coreDirectory + File.separator
					+ "default-background.png");

}
