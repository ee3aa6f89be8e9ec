/*
 * Draws a two-column about page and lays an invisible button over each link-styled piece of text,
 * so a left click opens a browser or mail client. The constructor creates one transparent button
 * per link, registering this screen as its listener and adding it as a child. Each render pass
 * lays the text out top to bottom and then moves and resizes every button to sit over the text it
 * just drew, so clicks follow the current layout. buttonPressed matches the pressed button against
 * the fields and arrays, and any key press asks the display manager for the main menu.
 */
package jester.gui;

import common.Utilities;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

import jester.Jester;
import jester.config.Core;
import jester.gui.components.Button;
import jester.gui.components.ButtonListener;
import jester.gui.components.Component;
import jester.gui.components.Screen;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class AboutScreen extends Screen implements ButtonListener {
	private static final String websiteURL = "http://game.example";
	private static final String specialThanks = "Perry and Lucia, for always having time to talk about Jester and for all the good ideas.";
	private static final String additionalThanks = "Theo, Simon, bluefox, redowls, Diane, all of my friends for putting up with supporting this obsession, the TetrisConcept community, the HardDrop Community, and everyone who enjoys playing this game.";
	/**
	 * awesomeThings and awesomeThingsURL are parallel arrays: the label at index k opens the URL
	 * at index k, so both must keep the same length and order.
	 */
	private static final String[] awesomeThings = { "XKCD", "Accidental Seabirds", "Tau" };
	//Real URLS:
	private static final String[] awesomeThingsURL = { "http://www.xkcd.com", "http://www.accidentalseabirds.com", "http://www.tauday.com/tau-manifesto" };
	/**
	 * Parallel to toolsUsedURL in the same way; a label added here without a matching URL would
	 * leave its button with no address to open.
	 */
	private static final String[] toolsUsed = { "Eclipse", "Java", "Slick2D", "Cygwin", "Notepad++", "Git", "SVGSalamander", "Apache Derby", "Apache Commons", "Paint.net", "Inkscape", "JDOM", "DBVis", "VirtualBox", "Stack Overflow" };
	//Real URLS
	private static final String[] toolsUsedURL = { "http://www.eclipse.org", "http://www.java.com", "http://slick.ninjacave.com/", "http://www.cygwin.com", "http://notepad-plus-plus.org/", "http://git-scm.com/", "https://svgsalamander.java.net/", "https://db.apache.org/derby/", "https://commons.apache.org/", "http://www.getpaint.net/index.html", "https://inkscape.org/en/", "http://www.jdom.org/", "https://www.dbvis.com/", "https://www.virtualbox.org/", "http://stackoverflow.com/" };
	

	/**
	 * These buttons start with zero position and size and get their real bounds only in render,
	 * from the measured width of the text they cover.
	 */
	Button websiteButton = new Button( 0, 0, 0, 0 );
	Button authorButton = new Button( 0, 0, 0, 0 );
	Button bugsButton = new Button( 0, 0, 0, 0 );
	Button awesomeButtons[];
	Button toolButtons[];
	
	public AboutScreen() {
		initializeButton( websiteButton );
		initializeButton( authorButton );
		initializeButton( bugsButton );

		// One button per label, created in array order so that render and buttonPressed can use
		// the same index k for label, button and URL.
		awesomeButtons = new Button[ awesomeThings.length ];
		for( int k = 0; k < awesomeButtons.length; k++ ) {
			awesomeButtons[ k ] = new Button( 0,0,0,0 );
			initializeButton( awesomeButtons[ k ] );
		}
		
		
		toolButtons = new Button[ toolsUsed.length ];
		for( int k = 0; k < toolButtons.length; k++ ) {
			toolButtons[ k ] = new Button( 0,0,0,0 );
			initializeButton( toolButtons[ k ] );
		}
	}
	
	/**
	 * This constructor creates the buttons as the default constructor does, then sets the parent.
	 */
	public AboutScreen ( Screen parent ) {
		this();
		this.parent = parent;
	}

	/**
	 * The transparent background leaves the underlined text drawn by render visible under the
	 * button. Adding the button as a child puts it in the children list that render scans for
	 * hover and that renderChildren draws.
	 */
	void initializeButton( Button b ) {
		b.setBackgroundColor( Color.transparent );
		b.addButtonListener( this );
		addChild( b );
	}
	
	@Override
	public synchronized void render( Graphics g, float availableWidth, float availableHeight ) {
		drawBackground( g, Core.mm_background, new Color( 80, 80, 80 ), null, availableWidth, availableHeight, false, true );
		setupScreen( availableWidth, availableHeight );
		
		// Hovering over any child link switches the window cursor to a hand. The currentScreen
		// check keeps the default cursor when this screen is drawn but is not the active one.
		// Because the cursor is set on every render, it returns to the default as soon as nothing
		// is hovered.
		boolean linkHovered = false;
		for ( Component child: children ) {
			if( child.hasHover() ) {
				linkHovered = true;
			}
		}
		
		if ( linkHovered && DisplayManager.currentScreen.equals( this ) ) { 
			Jester.mainWindow.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );			
		} else {
			Jester.mainWindow.setCursor( Cursor.getDefaultCursor() );		
		}

		// Layout is in unscaled units. Labels are right-justified to end at x=200 and values start
		// at x=230, leaving a 30-unit gutter. Each row advances lineSpacing and each section adds
		// sectionSpacing, so a one-line section moves currentY down by 36. wrapPoint is a
		// character count, not a width.
		float leftColumnX = 200;
		float rightColumnX = 230;
		float currentY = 40;
		float textHeight = 14;
		float sectionSpacing = 16;
		float lineSpacing = 20;
		int wrapPoint = 55;
		
		// The title is centred on the screen's own width field rather than on availableWidth.
		Renderer.drawCenteredString( g, "About Jester", Core.coreFont, 30, width/2, currentY, scale );
		currentY +=  70;
		
		Renderer.drawRightJustifiedString( g, "Version", Core.coreFont, textHeight, leftColumnX, currentY, scale );
		Renderer.drawString( g, "beta2", Core.coreFont, textHeight, rightColumnX, currentY, scale );
		
		currentY += lineSpacing;
		currentY += sectionSpacing;
		
		Renderer.drawRightJustifiedString( g, "Website", Core.coreFont, textHeight, leftColumnX, currentY, scale );
		Renderer.drawString( g, websiteURL, Core.coreFont, textHeight, rightColumnX, currentY, Color.cyan, scale, Renderer.Decoration.UNDERLINE );
		// The button width is the text width measured at the scaled font size divided back by
		// scale, which gives unscaled units that match rightColumnX. For example, text measuring
		// 300 at scale 1.5 gives a width of 200. The height is the text height plus 4.
		websiteButton.setSize( Core.coreFont.getWidth( websiteURL, textHeight * scale ) / scale, textHeight + 4 );
		websiteButton.setPosition( rightColumnX, currentY );
		
		currentY += lineSpacing;
		currentY += sectionSpacing;
		
		String text = "Alex Sample";
		Renderer.drawRightJustifiedString( g, "Author", Core.coreFont, textHeight, leftColumnX, currentY, scale );
		Renderer.drawString( g, text, Core.coreFont, textHeight, rightColumnX, currentY, Color.cyan, scale, Renderer.Decoration.UNDERLINE );
		authorButton.setSize( Core.coreFont.getWidth( text, textHeight * scale ) / scale, textHeight + 4 );
		authorButton.setPosition( rightColumnX, currentY );
		
		currentY += lineSpacing;
		currentY += sectionSpacing;
		
		Renderer.drawRightJustifiedString( g, "Special Thanks", Core.coreFont, textHeight, leftColumnX, currentY, scale );
		// The wrapped text is split on newlines and each piece gets its own row, so this section's
		// height grows with the number of wrapped lines.
		for( String line : Utilities.wordWrap( specialThanks, wrapPoint ).split( "\n" ) ) {
			Renderer.drawString( g, line, Core.coreFont, textHeight, rightColumnX, currentY, scale );
			currentY += lineSpacing;
		}
		
		currentY += sectionSpacing;
		
		Renderer.drawRightJustifiedString( g, "Additional Thanks", Core.coreFont, textHeight, leftColumnX, currentY, scale );
		for( String line : Utilities.wordWrap( additionalThanks, wrapPoint ).split( "\n" ) ) {
			
			// The line holding the phrase is drawn in three pieces so that only the phrase is
			// struck through: the text before it, the phrase, then the rest, each starting at the
			// accumulated measured width. The phrase must occur once on one wrapped line with text
			// after it, because String.split drops an empty trailing piece and subStrings[1] is
			// read unconditionally.
			if ( line.contains( "putting up with" ) ) {
				
				String subStrings[] = line.split( "putting up with" );
			
				Renderer.drawString( g, subStrings[ 0 ], Core.coreFont, textHeight, rightColumnX, currentY, scale );
				float xOffset = Core.coreFont.getWidth( subStrings[ 0 ], textHeight * scale ) / scale;
				
				Renderer.drawString( g, "putting up with", Core.coreFont, textHeight, rightColumnX + xOffset, currentY, scale, Renderer.Decoration.STRIKETHROUGH );
				xOffset += Core.coreFont.getWidth( "putting up with", textHeight * scale ) / scale;	
				
				Renderer.drawString( g, subStrings[ 1 ], Core.coreFont, textHeight, rightColumnX + xOffset, currentY, scale );
				
			} else {
				Renderer.drawString( g, line, Core.coreFont, textHeight, rightColumnX, currentY, scale );
			}	
			
			currentY += lineSpacing;
		}
		
		currentY += sectionSpacing;
		
		Renderer.drawRightJustifiedString( g, "Awesome Things", Core.coreFont, textHeight, leftColumnX, currentY, scale );
		
		// The labels go on a single row with ", " between them. xOffset accumulates the unscaled
		// width of each drawn piece, and each button is placed at the x where its label starts.
		float xOffset = 0;
		boolean firstEntry = true;
		int counter = 0;
		for ( String thing: awesomeThings ) {
			if( !firstEntry ) {
				Renderer.drawString( g, ", ", Core.coreFont, textHeight, rightColumnX + xOffset, currentY, scale );
				xOffset += Core.coreFont.getWidth( ", ", textHeight * scale ) / scale;
			} else {
				firstEntry = false;
			}

			Renderer.drawString( g, thing, Core.coreFont, textHeight, rightColumnX + xOffset, currentY, Color.cyan, scale, Renderer.Decoration.UNDERLINE );
			float textWidth = Core.coreFont.getWidth( thing, textHeight * scale ) / scale;
			awesomeButtons[ counter ].setPosition( rightColumnX + xOffset, currentY );
			awesomeButtons[ counter ].setSize( textWidth, textHeight + 4 );
			xOffset += textWidth;
			
			counter++;
		}
		
		currentY += lineSpacing;
		currentY += sectionSpacing;
		
		Renderer.drawRightJustifiedString( g, "Tools Used", Core.coreFont, textHeight, leftColumnX, currentY, scale );
		xOffset = 0;
		firstEntry = true;
		counter = 0;
		// Unlike the row above, tools wrap. charsThisLine counts characters, including two for
		// each separator, and is compared with wrapPoint before each tool is drawn.
		int charsThisLine = 0;
		for ( String tool: toolsUsed ) {
			if( !firstEntry ) {
				Renderer.drawString( g, ", ", Core.coreFont, textHeight, rightColumnX + xOffset, currentY, scale );
				xOffset += Core.coreFont.getWidth( ", ", textHeight * scale ) / scale;
				charsThisLine += 2;
			} else {
				firstEntry = false;
			}
			
			// The separator is drawn before this check, so a comma ends the previous row. Example:
			// with 48 characters used, the separator brings the count to 50, and a 6-letter tool
			// needs 56 > 55, so it starts a new row at xOffset 0.
			if( tool.length() + charsThisLine > wrapPoint ) { 
				charsThisLine = 0;
				currentY += lineSpacing; 
				xOffset = 0;
			}
			
			Renderer.drawString( g, tool, Core.coreFont, textHeight, rightColumnX + xOffset, currentY, Color.cyan, scale, Renderer.Decoration.UNDERLINE );
			charsThisLine += tool.length();
			float textWidth = Core.coreFont.getWidth( tool, textHeight * scale ) / scale;
			toolButtons[ counter ].setPosition( rightColumnX + xOffset, currentY );
			toolButtons[ counter ].setSize( textWidth, textHeight + 4 );
			xOffset += textWidth;
			counter++;
		}
		
		currentY += lineSpacing;
		currentY += sectionSpacing;
		
		Renderer.drawRightJustifiedString( g, "Report a Bug", Core.coreFont, textHeight, leftColumnX, currentY, scale );
		Renderer.drawString( g, "bugs@game.example", Core.coreFont, textHeight, rightColumnX, currentY, Color.cyan, scale, Renderer.Decoration.UNDERLINE );
		bugsButton.setSize( Core.coreFont.getWidth( "bugs@game.example", textHeight * scale ) / scale, textHeight + 4 );
		bugsButton.setPosition( rightColumnX, currentY );

		currentY += lineSpacing;
		Renderer.drawString( g, "When reporting bugs, please include as many details\nas possible (including screenshots). Thank you!", Core.coreFont, textHeight,
				rightColumnX, currentY, Color.white, scale );
		
		// Children are drawn last, after every button has been repositioned for this frame.
		renderChildren( g );
		restoreScreen();
	}

	
	@Override
	public void keyPressed( KeyEvent e ) {
		// Any key leaves the screen; SHOW_MAIN_MENU is passed as-is to the display manager.
		DisplayManager.aboutScreenRequestsAction( DisplayManager.SHOW_MAIN_MENU );
	}


	@Override
	public void buttonPressed( Button b, InputEvent event ) {
		// Only a left mouse click opens anything. A mouse event's button number is compared with
		// BUTTON1, and any non-mouse event gets option 0, which never equals BUTTON1, so keyboard
		// activation does nothing.
		int option;
		if ( event instanceof MouseEvent ) {
			option = ((MouseEvent)event).getButton();
		} else {
			option = 0;
		}

		if ( option == MouseEvent.BUTTON1 ) {
			if ( b.equals( websiteButton ) ) {
				try {
					// Desktop.browse hands the URI to the system's default browser. On an
					// IOException or a malformed URI, a dialog asks the user to visit the address
					// by hand.
					Desktop.getDesktop().browse( new URI( "http://game.example" ) );
				} catch ( IOException | URISyntaxException e ) {
					JOptionPane.showMessageDialog( Jester.mainWindow, "Unable to open a browser, you'll have to manually go to\nhttp://game.example, sorry!" );
				}			
			} else if ( b.equals( authorButton ) ) {
				try {
					Desktop.getDesktop().browse( new URI( "http://author.example" ) );
				} catch ( IOException | URISyntaxException e ) {
					JOptionPane.showMessageDialog( Jester.mainWindow, "Unable to open a browser, you'll have to manually go to\nhttp://game.example, sorry!" );
				}
			} else if ( b.equals( bugsButton ) ) {
				try {
					// Desktop.mail opens the default mail client with the mailto address filled
					// in.
					Desktop.getDesktop().mail( new URI( "mailto:bugs@game.example" ) );
				} catch ( IOException | URISyntaxException e ) {
					JOptionPane.showMessageDialog( Jester.mainWindow, "Unable to open your email client, you'll have to manually email \nbugs@game.example, sorry!" );
				}
			} else {
				// Both arrays are scanned in full with no early exit. A match opens the URL at the
				// same index of the parallel array.
				for ( int k = 0; k < awesomeButtons.length; k++ ) {
					if ( b.equals( awesomeButtons[ k ] ) ) {
						try {
							Desktop.getDesktop().browse( new URI( awesomeThingsURL[ k ] ) );
						} catch ( IOException | URISyntaxException e ) {
							JOptionPane.showMessageDialog( Jester.mainWindow, "Unable to open a browser, you'll have to manually go to\n" + awesomeThingsURL[ k ] + ", sorry!" );
						}
					}
				}
				for ( int k = 0; k < toolButtons.length; k++ ) {
					if ( b.equals( toolButtons[ k ] ) ) {
						try {
							Desktop.getDesktop().browse( new URI( toolsUsedURL[ k ] ) );
						} catch ( IOException | URISyntaxException e ) {
							JOptionPane.showMessageDialog( Jester.mainWindow, "Unable to open a browser, you'll have to manually go to\n" + toolsUsedURL[ k ] + ", sorry!" );
						}
					}
				}
			}
		}
	}

}
