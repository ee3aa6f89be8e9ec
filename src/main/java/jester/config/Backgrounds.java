/*
 * Builds and hands out the background images for practice play, custom games and each
 * single-player curve, read from a folder under "backgrounds" or replaced by placeholder or shared
 * images. loadBackgroundsConfig chooses a constructor from the requested name. If the named folder
 * is missing, it falls back to "planets" and then to one shared image. Every constructor fills the
 * same file-name tables: the public string fields hold relative file names, and the transient
 * fields hold the SmartImage objects built from them. The getters queue loading of the requested
 * image and the next one, and queue release of the one before. releaseExcessImageData and
 * releaseAllResources queue releases in bulk, while loadBasicBackgrounds loads the index-0 images
 * synchronously.
 */
package jester.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jester.Jester;
import jester.gui.components.SmartImage;
import jester.singleplayer.SPLevelSystem;
import jester.singleplayer.SPLevelSystem.Curve;

public class Backgrounds {
	/**
	 * Marker names compared with equals against the requested name in loadBackgroundsConfig; NONE
	 * selects empty placeholder images and BASIC selects one shared image. The matching
	 * constructor also stores the marker in name, so getName reports the mode.
	 */
	public static final transient String BACKGROUNDS_NONE = "|@#!$\\/NONE\\/$!#@|";
	public static final transient String BACKGROUNDS_BASIC = "|@#!$\\/BASIC\\/$!#@|";
	
	/**
	 * Every constructor that completes overwrites this, so the "planets" initial value is never
	 * returned by getName.
	 */
	private transient String name  =  "planets";
	private transient SmartImage practice;
	private transient SmartImage[] custom;
	/**
	 * First index is a Curve ordinal, second is the image position within that curve; in the NONE
	 * and BASIC modes each row holds exactly one image.
	 */
	private transient SmartImage[][] singleplayer;
	
	public String practiceFile = "practice.png";
	public String toppedOutFile = "summary-topped-out.png";
	public String allClearFile = "summary-all-clear.png";
	
	/**
	 * One row per Curve value, indexed by ordinal; each constructor fills the rows with paths
	 * relative to the backgrounds folder.
	 */
	public String[][] singleplayerFiles = new String[SPLevelSystem.Curve.values().length][];
	public String[] customFiles;
	
	/**
	 * Because of the equals calls, a null backgroundsName throws NullPointerException before any
	 * fallback is tried.
	 */
	public static Backgrounds loadBackgroundsConfig(String backgroundsName)
	{
		if(backgroundsName.equals(BACKGROUNDS_NONE))
			return new Backgrounds();
		if(backgroundsName.equals(BACKGROUNDS_BASIC)){
			//the basic image is handed straight to the data loader instead of being enqueued later
			Jester.addImageToDataLoader(Core.default_background);
			return new Backgrounds(Core.default_background);
		}

		Backgrounds loadedBackgrounds;
		try {
			// The IOException thrown when backgrounds/<name> is not a directory sends control to
			// the planets fallback.
			loadedBackgrounds = new Backgrounds(backgroundsName);
		} catch (IOException e) {
			//default to planets. if this doesn't work, sadly, go to basic mode.
			try {
				// Second attempt with the fixed folder name; if backgrounds/planets is also not a
				// directory, the catch below is the last resort.
				loadedBackgrounds = new Backgrounds("planets");
			} catch (IOException e2) {

				// This fallback reuses the basic-image constructor, so getName returns
				// BACKGROUNDS_BASIC rather than the name that was asked for. Unlike the
				// BACKGROUNDS_BASIC branch above, this image is not added to the data loader.
				loadedBackgrounds = new Backgrounds(Core.score_background);
				System.out.println("Unable to load selected backgrounds, using basic image.");
			}
		}
		return loadedBackgrounds;
	}
	
	/**
	 * Placeholder mode: file tables are filled as in the other constructors, but each category
	 * gets a single empty SmartImage. loadGameBackground then clamps every index to 0.
	 */
	Backgrounds(){
		//TODO this could be made more efficient and less hard coded
		////// File names. Change here if they change in default backgrounds.
		singleplayerFiles[Curve.INTRO.ordinal()] = new String[]{"intro" + File.separator + "1.png"};
		singleplayerFiles[Curve.BEGINNER.ordinal()] = new String[]{"beginner" + File.separator + "1.png",
				"beginner" + File.separator + "2.png"};
		singleplayerFiles[Curve.EASY.ordinal()] = new String[]{"easy" + File.separator + "1.png", "easy" + File.separator + "2.png", 
				"easy" + File.separator + "3.png","easy" + File.separator + "4.png"};
		singleplayerFiles[Curve.MEDIUM.ordinal()] = new String[]{"medium" + File.separator + "1.png", "medium" + File.separator + "2.png", "medium" + File.separator + "3.png",
				"medium" + File.separator + "4.png", "medium" + File.separator + "5.png", "medium" + File.separator + "6.png"};
		singleplayerFiles[Curve.HARD.ordinal()] = new String[]{"hard" + File.separator + "1.png", "hard" + File.separator + "2.png", "hard" + File.separator + "3.png",
				"hard" + File.separator + "4.png","hard" + File.separator + "5.png","hard" + File.separator + "6.png","hard" + File.separator + "7.png","hard" + File.separator + "8.png"};
		singleplayerFiles[Curve.MASTER.ordinal()] = new String[]{"master" + File.separator + "1.png", "master" + File.separator + "2.png", "master" + File.separator + "3.png",
				"master" + File.separator + "4.png","master" + File.separator + "5.png","master" + File.separator + "6.png","master" + File.separator + "7.png",
				"master" + File.separator + "8.png","master" + File.separator + "9.png","master" + File.separator + "10.png"};
		singleplayerFiles[Curve.DEATH.ordinal()] = new String[]{"death" + File.separator + "1.png", "death" + File.separator + "2.png", "death" + File.separator + "3.png", 
				"death" + File.separator + "4.png","death" + File.separator + "5.png","death" + File.separator + "6.png","death" + File.separator + "7.png","death" + File.separator + "8.png",
				"death" + File.separator + "9.png","death" + File.separator + "10.png","death" + File.separator + "11.png","death" + File.separator + "12.png"};
		
		customFiles = new String[]{"custom" + File.separator + "1.png", "custom" + File.separator + "2.png", "custom" + File.separator + "3.png", 
				"custom" + File.separator + "4.png","custom" + File.separator + "5.png","custom" + File.separator + "6.png","custom" + File.separator + "7.png","custom" + File.separator + "8.png",
				"custom" + File.separator + "9.png","custom" + File.separator + "10.png","custom" + File.separator + "11.png","custom" + File.separator + "12.png","custom" + File.separator + "13.png",
				"custom" + File.separator + "14.png","custom" + File.separator + "15.png","custom" + File.separator + "16.png","custom" + File.separator + "17.png","custom" + File.separator + "18.png",
				"custom" + File.separator + "19.png","custom" + File.separator + "20.png"};
		
		// Records the mode so getName returns BACKGROUNDS_NONE.
		name = BACKGROUNDS_NONE;
		
		//TODO come up with a cleaner way to do default backgrounds, remove object creation
		practice = new SmartImage();
		
		custom = new SmartImage[1];
		custom[0] = new SmartImage();
		
		// Length-1 rows, one per Curve, so getSPBackground works for any curve and any index.
		singleplayer = new SmartImage[SPLevelSystem.Curve.values().length][1];
		for(int j = 0; j < singleplayer.length; j++){
			singleplayer[j][0] = new SmartImage();
		}
	}
	
	/**
	 * Basic mode: the one image object fills every slot, so loading or releasing through any
	 * getter or release method acts on that same object.
	 */
	Backgrounds(SmartImage image){
		//TODO duplicate code
		////// File names. Change here if they change in default backgrounds.
		singleplayerFiles[Curve.INTRO.ordinal()] = new String[]{"intro" + File.separator + "1.png"};
		singleplayerFiles[Curve.BEGINNER.ordinal()] = new String[]{"beginner" + File.separator + "1.png",
				"beginner" + File.separator + "2.png"};
		singleplayerFiles[Curve.EASY.ordinal()] = new String[]{"easy" + File.separator + "1.png", "easy" + File.separator + "2.png", 
				"easy" + File.separator + "3.png","easy" + File.separator + "4.png"};
		singleplayerFiles[Curve.MEDIUM.ordinal()] = new String[]{"medium" + File.separator + "1.png", "medium" + File.separator + "2.png", "medium" + File.separator + "3.png",
				"medium" + File.separator + "4.png", "medium" + File.separator + "5.png", "medium" + File.separator + "6.png"};
		singleplayerFiles[Curve.HARD.ordinal()] = new String[]{"hard" + File.separator + "1.png", "hard" + File.separator + "2.png", "hard" + File.separator + "3.png",
				"hard" + File.separator + "4.png","hard" + File.separator + "5.png","hard" + File.separator + "6.png","hard" + File.separator + "7.png","hard" + File.separator + "8.png"};
		singleplayerFiles[Curve.MASTER.ordinal()] = new String[]{"master" + File.separator + "1.png", "master" + File.separator + "2.png", "master" + File.separator + "3.png",
				"master" + File.separator + "4.png","master" + File.separator + "5.png","master" + File.separator + "6.png","master" + File.separator + "7.png",
				"master" + File.separator + "8.png","master" + File.separator + "9.png","master" + File.separator + "10.png"};
		singleplayerFiles[Curve.DEATH.ordinal()] = new String[]{"death" + File.separator + "1.png", "death" + File.separator + "2.png", "death" + File.separator + "3.png", 
				"death" + File.separator + "4.png","death" + File.separator + "5.png","death" + File.separator + "6.png","death" + File.separator + "7.png","death" + File.separator + "8.png",
				"death" + File.separator + "9.png","death" + File.separator + "10.png","death" + File.separator + "11.png","death" + File.separator + "12.png"};
		
		customFiles = new String[]{"custom" + File.separator + "1.png", "custom" + File.separator + "2.png", "custom" + File.separator + "3.png", 
				"custom" + File.separator + "4.png","custom" + File.separator + "5.png","custom" + File.separator + "6.png","custom" + File.separator + "7.png","custom" + File.separator + "8.png",
				"custom" + File.separator + "9.png","custom" + File.separator + "10.png","custom" + File.separator + "11.png","custom" + File.separator + "12.png","custom" + File.separator + "13.png",
				"custom" + File.separator + "14.png","custom" + File.separator + "15.png","custom" + File.separator + "16.png","custom" + File.separator + "17.png","custom" + File.separator + "18.png",
				"custom" + File.separator + "19.png","custom" + File.separator + "20.png"};
		
		name = BACKGROUNDS_BASIC;
		
		practice = image;
		
		custom = new SmartImage[1];
		custom[0] = image;
		
		// Every curve row points at the shared image at index 0, the only position
		// loadGameBackground can reach here.
		singleplayer = new SmartImage[SPLevelSystem.Curve.values().length][1];
		for(int j = 0; j < singleplayer.length; j++){
			singleplayer[j][0] = image;
		}
	}
	
	/**
	 * Named mode: builds one SmartImage per listed file under backgrounds/<name_>. Throws
	 * IOException if that folder does not exist.
	 */
	Backgrounds(String name_) throws IOException{
		////// File names. Change here if they change in default backgrounds.
		singleplayerFiles[Curve.INTRO.ordinal()] = new String[]{"intro" + File.separator + "1.png"};
		singleplayerFiles[Curve.BEGINNER.ordinal()] = new String[]{"beginner" + File.separator + "1.png",
				"beginner" + File.separator + "2.png"};
		singleplayerFiles[Curve.EASY.ordinal()] = new String[]{"easy" + File.separator + "1.png", "easy" + File.separator + "2.png", 
				"easy" + File.separator + "3.png","easy" + File.separator + "4.png"};
		singleplayerFiles[Curve.MEDIUM.ordinal()] = new String[]{"medium" + File.separator + "1.png", "medium" + File.separator + "2.png", "medium" + File.separator + "3.png",
				"medium" + File.separator + "4.png", "medium" + File.separator + "5.png", "medium" + File.separator + "6.png"};
		singleplayerFiles[Curve.HARD.ordinal()] = new String[]{"hard" + File.separator + "1.png", "hard" + File.separator + "2.png", "hard" + File.separator + "3.png",
				"hard" + File.separator + "4.png","hard" + File.separator + "5.png","hard" + File.separator + "6.png","hard" + File.separator + "7.png","hard" + File.separator + "8.png"};
		singleplayerFiles[Curve.MASTER.ordinal()] = new String[]{"master" + File.separator + "1.png", "master" + File.separator + "2.png", "master" + File.separator + "3.png",
				"master" + File.separator + "4.png","master" + File.separator + "5.png","master" + File.separator + "6.png","master" + File.separator + "7.png",
				"master" + File.separator + "8.png","master" + File.separator + "9.png","master" + File.separator + "10.png"};
		singleplayerFiles[Curve.DEATH.ordinal()] = new String[]{"death" + File.separator + "1.png", "death" + File.separator + "2.png", "death" + File.separator + "3.png", 
				"death" + File.separator + "4.png","death" + File.separator + "5.png","death" + File.separator + "6.png","death" + File.separator + "7.png","death" + File.separator + "8.png",
				"death" + File.separator + "9.png","death" + File.separator + "10.png","death" + File.separator + "11.png","death" + File.separator + "12.png"};
		
		customFiles = new String[]{"custom" + File.separator + "1.png", "custom" + File.separator + "2.png", "custom" + File.separator + "3.png", 
				"custom" + File.separator + "4.png","custom" + File.separator + "5.png","custom" + File.separator + "6.png","custom" + File.separator + "7.png","custom" + File.separator + "8.png",
				"custom" + File.separator + "9.png","custom" + File.separator + "10.png","custom" + File.separator + "11.png","custom" + File.separator + "12.png","custom" + File.separator + "13.png",
				"custom" + File.separator + "14.png","custom" + File.separator + "15.png","custom" + File.separator + "16.png","custom" + File.separator + "17.png","custom" + File.separator + "18.png",
				"custom" + File.separator + "19.png","custom" + File.separator + "20.png"};
		
		// A relative path, so it resolves against the process working directory; with name_
		// "planets" and a "/" separator it checks backgrounds/planets.
		if(! new File("backgrounds" + File.separator + name_).isDirectory())
			throw new IOException(); //make sure the name is valid
		// Assigned only after the directory check passes, so a failed construction never reaches
		// the image setup below.
		name = name_;
		
		practice = new SmartImage("backgrounds" + File.separator + name + File.separator + practiceFile);
		
		// One image per entry in customFiles, e.g. 20 entries give custom[0] through custom[19].
		custom = new SmartImage[customFiles.length];
		for(int j = 0; j < custom.length; j++){
			custom[j] = new SmartImage("backgrounds" + File.separator + name + File.separator + customFiles[j]);
		}
		
		// Rows mirror singleplayerFiles exactly. For example, the DEATH row gets 12 images,
		// backgrounds/<name>/death/1.png through 12.png.
		singleplayer = new SmartImage[singleplayerFiles.length][];
		for(int j = 0; j < singleplayer.length; j++){
			singleplayer[j] = new SmartImage[singleplayerFiles[j].length];
			for(int k = 0; k < singleplayer[j].length; k++){
				singleplayer[j][k] = new SmartImage("backgrounds" + File.separator + name + File.separator + singleplayerFiles[j][k]);
			}
		}
	}

	/**
	 * Returns the practice image, queuing a load first if its data is not yet present; nothing is
	 * released here.
	 */
	public SmartImage getPracticeBackground(){
		
		SmartImage retMe = practice;

		if(!retMe.dataLoaded())
			retMe.enqueueLoadData();
		
		return retMe;
	}
	
	/**
	 * The curve's ordinal picks the row, and index is clamped in loadGameBackground.
	 */
	public SmartImage getSPBackground(Curve curve, int index){
		return loadGameBackground(singleplayer[curve.ordinal()], index);
	}
	
	public SmartImage getCustomBackground(int index){
		return loadGameBackground(custom, index);
	}
	
	//returns the requested image, queues the next one and releases the previous one
	private SmartImage loadGameBackground(SmartImage[] images, int index){

		//make sure we don't overflow the collection
		int adjustedIndex = Math.min(index, images.length - 1);
		
		// Indexes past the end are clamped to the last image, e.g. index 5 on a 4-image row
		// returns images[3]. A negative index is not clamped and throws
		// ArrayIndexOutOfBoundsException.
		SmartImage retMe = images[adjustedIndex];
		
		if(!retMe.dataLoaded())
			retMe.enqueueLoadData();
		
		// Prefetch: on 20 custom images, index 4 returns image 4, queues image 5, and below
		// releases image 3. Arrays of length 1 (NONE and BASIC modes) never prefetch.
		if(adjustedIndex + 1 < images.length)
		{
			SmartImage loadMe = images[adjustedIndex + 1];
			if(!loadMe.dataLoaded())
				loadMe.enqueueLoadData();
		}

		// Only the immediately previous image is released. Adjusted index 3 is the smallest that
		// releases anything (image 2), and skipping ahead leaves older images loaded until
		// releaseExcessImageData runs.
		if(adjustedIndex - 1 >= 2){//the first two images are never released here
			images[adjustedIndex - 1].enqueueReleaseData();
		}
		
		return retMe;
	}
	
	/**
	 * Either the folder name that loaded successfully or one of the two marker constants.
	 */
	public String getName(){
		return name;
	}

	/**
	 * Releases everything past index 0, then each curve's index-0 image and the practice image.
	 * custom[0] is not released by this method.
	 */
	public void releaseAllResources() {
		releaseExcessImageData();
		
		//note we always have images for index 0:
		for(int j = 0; j < singleplayer.length; j++){
			// Rows built by the constructors always have a slot 0.
			if(singleplayer[j][0] != null)
				singleplayer[j][0].enqueueReleaseData();
		}
		
		// In BASIC mode this is the same object already released through every curve row above.
		practice.enqueueReleaseData();
	}
	
	//chop off unimportant index images
	public void releaseExcessImageData(){

		//run through and delete data except the one at the zeroth index
		for(int j = 0; j < singleplayer.length; j++){
			
			// Starting at 1 keeps each curve's first image, the one loadBasicBackgrounds loads up
			// front.
			for(int k = 1; k < singleplayer[j].length; k++){
				
				if(singleplayer[j][k] != null)
					singleplayer[j][k].enqueueReleaseData();
			}
		}
		
		// Same rule for custom games: custom[0] stays, the rest are queued for release.
		for(int k = 1; k < custom.length; k++){
			
			if(custom[k] != null)
				custom[k].enqueueReleaseData();
		}
	}
	
	/**
	 * Loads the practice image, custom[0] and each curve's first image synchronously through
	 * loadData rather than the queue, so they are ready before any getter runs. In BASIC mode the
	 * same object is added and loaded repeatedly.
	 */
	public void loadBasicBackgrounds(){
		
		ArrayList<SmartImage> imageList = new ArrayList<SmartImage>();
		
		imageList.add(practice);
		imageList.add(custom[0]);
		
		// singleplayerFiles and singleplayer have the same row count in every constructor, so this
		// bound matches the image rows.
		for(int k = 0; k < singleplayerFiles.length; k++){
			
			if(singleplayer[k][0] != null)
				imageList.add(singleplayer[k][0]);
		}
		
		for(SmartImage loadMe:imageList){
			// Each image is loaded in its own try, so one failing file is reported and the
			// remaining images are still attempted.
			try {
				loadMe.loadData();
			} catch (Exception e){
				// The failed image keeps no data; its name is printed and the loop moves on.
				System.out.println("Error loading background image: " + loadMe.getFilename());
			}
		}
	}
}
