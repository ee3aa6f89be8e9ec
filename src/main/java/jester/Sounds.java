/*
 * Loads the game's sound effects for one theme from the folder "sfx/<theme>/" into public fields
 * that other code plays. The single-sound fields and two arrays are filled in the themed
 * constructor through loadSound. A file that fails to load leaves its field or slot null, so
 * callers must check for null before playing. Array slots follow the order of the matching
 * file-name arrays.
 */
package jester;

import java.io.File;

import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;

/** Class wrapping the game's sounds. */
public class Sounds
{
   public Sound[] clearLineSfx;
   public Sound[] spawnSfx;
   public Sound landedSfx;
   public Sound newLevelSfx;
   public Sound rotateSfx;
   public Sound lockedSfx;
   public Sound shiftSfx;
   public Sound countdownSfx;
   public Sound heldSfx;

   public static String[] clearLineSoundFile = { "ClearOne.wav", "ClearTwo.wav", "ClearThree.wav", "ClearFour.wav" };
   public static String[] spawnSfxFile = { "Next_O.wav", "Next_Z.wav", "Next_S.wav", "Next_T.wav",
                                           "Next_J.wav", "Next_L.wav", "Next_I.wav" };
   public static String landedSoundFile = "Landed.wav";
   public static String newLevelSoundFile = "NewLevel.wav";
   public static String rotateSoundFile = "Rotate.wav";
   public static String lockedSoundFile = "Lock.wav";
   public static String shiftSoundFile = "Shift.wav";
   public static String countdownSoundFile = "Countdown.wav";
   public static String heldFile = "Held.wav";

   public Sounds()
   {
      // The no-argument constructor only sizes the arrays, so every sound and every slot stays
      // null.
      clearLineSfx = new Sound[4];
      spawnSfx = new Sound[7];
   }


   /**
    * Wraps the Slick constructor so that a missing or broken file is reported on standard output
    * and yields null instead of aborting theme loading.
    */
   private static Sound loadSound( String file )
   {
      try
      {
         return new Sound( file );
      }
      catch( SlickException e )
      {
         System.out.println( "Error loading sound: " + file + ", not fatal, continuing without that sound.");
      }

      return null;
   }


   /** Construct sounds for SFX theme. */
   public Sounds( String soundTheme )
   {
      // obtain sounds
      String directoryPrefix = "sfx" + File.separator + soundTheme + File.separator;
      landedSfx = loadSound( directoryPrefix + landedSoundFile );
      rotateSfx = loadSound( directoryPrefix + rotateSoundFile );
      lockedSfx = loadSound( directoryPrefix + lockedSoundFile );
      newLevelSfx = loadSound( directoryPrefix + newLevelSoundFile );
      shiftSfx = loadSound( directoryPrefix + shiftSoundFile );
      countdownSfx = loadSound( directoryPrefix + countdownSoundFile );
      heldSfx = loadSound( directoryPrefix + heldFile );

      // clear line sfx
      clearLineSfx = new Sound[clearLineSoundFile.length];
      // The array length comes from clearLineSoundFile, so adding a name there adds a slot without
      // other changes.
      for ( int k = 0; k < clearLineSfx.length; k++ )
      {
         clearLineSfx[k] = loadSound( directoryPrefix + clearLineSoundFile[k] );
      }

      // spawn piece sfx
      spawnSfx = new Sound[spawnSfxFile.length];
      // Slot k holds the sound for spawnSfxFile[k], so index 0 plays "Next_O.wav" and index 6
      // plays "Next_I.wav".
      for ( int k = 0; k < spawnSfx.length; k++ )
      {
         spawnSfx[k] = loadSound( directoryPrefix + spawnSfxFile[k] );
      }
   }

}
