/*
 * Runs a touch-driven game on a MIDP GameCanvas. One worker thread loops over an integer screen
 * state (splash, settings, help, main menu, play, game over, initials entry, score list, pause,
 * about). Each frame it reads the pointer flags, updates the puppy, bones and duck, repaints
 * through paintScene, flushes, and then sleeps frameDelay milliseconds. The pointer callbacks only
 * record coordinates and set pressed, released or dragged; run acts on them and clears them at the
 * end of every frame. Overlay screens keep the screen to go back to in returnState. Scores,
 * initials and one flag are read through RecordManager in the constructor and written back in
 * stop(), and resume() starts a fresh thread after stop().
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Extends GameCanvas so drawing goes to an off-screen buffer that flushGraphics shows in one step,
 * and implements Runnable so the canvas is its own game-loop thread.
 */
public class MIDPCanvas extends GameCanvas implements Runnable {

	private Midlet midlet;
	private Display display;
	private Thread thread;
	private Graphics graphics;
	/**
	 * Current screen, 0 to 10, matching the case labels in run; any other value falls to the empty
	 * default, which only flushes and sleeps.
	 */
	private int state;
	/**
	 * Screen that settings, help, about and the score list go back to when their choice or back
	 * button is released; the initials screen also reads it to tell a just-finished game (5) from
	 * the game over menu (6).
	 */
	private int returnState;
	private boolean running;
	/**
	 * Sleep after each frame in milliseconds: 2000 while the splash is up so it stays visible,
	 * then 24 from the UI init onward.
	 */
	private int frameDelay;
	/**
	 * Last menu button hit by a press, kept across frames so press() is called on it again when
	 * the next press arrives.
	 */
	private BBImageButton pressedButton;
	private BBImageButton startButton;
	private BBImageButton viewButton;
	private BBImageButton settingsButton;
	private BBImageButton helpButton;
	private BBImageButton aboutButton;
	private BBImageButton quitButton;
	private BBImageButton resumeButton;
	private BBImageButton startOverButton;
	private BBImageButton pauseSettingsButton;
	private BBImageButton pauseHelpButton;
	private BBImageButton pauseAboutButton;
	private BBImageButton pauseQuitButton;
	private BBImageButton titleStartButton;
	private BBImageButton submitButton;
	private BBImageButton titleViewButton;
	private BBImageButton titleSettingsButton;
	private BBImageButton titleHelpButton;
	private BBImageButton titleAboutButton;
	private BBImageButton titleQuitButton;
	private BBImageButton vibrateOnButton;
	private BBImageButton vibrateOffButton;
	private BBImageButton menuButton;
	private BBImageButton submitScoreButton;
	private BBImageButton backButton;
	/**
	 * Input flags set by the pointer callbacks and cleared after every frame, so each event is
	 * seen in at most one frame of run.
	 */
	private boolean dragged;
	private boolean pressed;
	private boolean released;
	private boolean flying;
	private boolean gameOver;
	private int homeX;
	private int dragOffset;
	/**
	 * X of the last drag point; the puppy walks toward it on the menus and in play.
	 */
	private int touchX;
	/**
	 * Y of the last drag point, compared with pressY to detect the upward swipe that starts a
	 * jump.
	 */
	private int dragY;
	private int pressX;
	private int pressY;
	private int releaseX;
	private int releaseY;
	/**
	 * Pixels the puppy moves per frame in the air; going up it drops by one every six frames
	 * (jumpFrames), coming down it grows by one every six frames up to 5.
	 */
	private int jumpSpeed;
	/**
	 * Frames left at the current jumpSpeed, reset to 6 whenever the speed changes or a jump
	 * restarts.
	 */
	private int jumpFrames;
	private boolean ascending;
	/**
	 * True while the puppy can start a new jump from the ground; a bone or duck hit clears it,
	 * which keeps the chain going and lets the duck countdown run.
	 */
	private boolean readyToJump;
	/**
	 * Budget for the ascent, reduced by jumpSpeed each frame; with the defaults 4, 6 and 80 the
	 * rise lasts 24 frames and lifts the puppy 24+18+12+6 = 60 pixels before speed 0 ends it.
	 */
	private int jumpHeight;
	private int boneOffset;
	private int boneRangeX;
	/**
	 * Height climbed in pixels, shown as feet by dividing by 10; maxAltitude keeps the peak, which
	 * becomes the feet value of a finished run.
	 */
	private int altitude;
	private int maxAltitude;
	private boolean vibrateEnabled;
	private int score;
	/**
	 * Points for the next bone hit; it starts at 5 and grows by 5 per bone, so three bones give
	 * 5+10+15 = 30.
	 */
	private int scoreStep;
	/**
	 * Ranked list of Score objects; insertHighScore keeps it in order and trims it to 10 entries.
	 */
	private Vector highScores;
	private Score currentScore;
	private Score bestScore;
	/**
	 * Three entries shared with RecordManager and the initials spinner, loaded at start and saved
	 * in stop().
	 */
	private int initials[];
	/**
	 * Whether the current run is known to be in the score list; set by submission or when the
	 * score screen finds it, cleared by the back button on the initials screen.
	 */
	private boolean scoreSubmitted;
	/**
	 * Set when a finished run beats bestScore and cleared by resetGame; it lets the game over
	 * submit button be pressed and shows the New High Score label.
	 */
	private boolean newHighScore;
	private InitialsSpinner initialsSpinner;
	/**
	 * One-element array so RecordManager can fill it in place; index 0 is set once the best score
	 * has gone through the initials screen, and cleared when a new best is made.
	 */
	private boolean saveFlags[];
	private Image puppyFrames[];
	private Image duckFrames[];
	private Puppy puppy;
	private Image groundImage;
	private Image cloudsImage;
	private Image boneImage;
	private Image titleImage;
	private Image bannerLogo;
	private Image helpImage;
	/**
	 * Bottom edge of the ground image; it grows past the screen height while climbing so the
	 * ground slides off the bottom, and it is never left below getHeight().
	 */
	private int groundY;
	private Vector bones;
	private Duck duck;
	private boolean duckActive;
	/**
	 * Frames until the next duck appears; it counts down only while no duck is active and
	 * readyToJump is false.
	 */
	private int duckCountdown;
	private Random random;

	/**
	 * Loads the splash images, sets the gameplay defaults, reads stored data and starts the loop
	 * thread. The other images and buttons are built later by state 1 of run, so fields such as
	 * puppy and bones stay null until then.
	 */
	public MIDPCanvas(Midlet midlet, Display display) throws IOException {
		// true tells GameCanvas to suppress the normal key events; input comes from the pointer
		// callbacks.
		super(true);
		this.midlet = midlet;
		this.display = display;
		setFullScreenMode(true);
		graphics = this.getGraphics();
		returnState = 0;
		state = 0;
		running = true;
		frameDelay = 2000;
		titleImage = Image.createImage("/images/navigation/title.png");
		bannerLogo = Image.createImage("/images/navigation/banner_logo.gif");
		helpImage = Image.createImage("/images/navigation/help.png");
		vibrateEnabled = false;
		released = false;
		pressed = false;
		dragged = false;
		flying = false;
		gameOver = false;
		homeX = 50;
		dragOffset = 0;
		readyToJump = true;
		ascending = false;
		jumpSpeed = 4;
		jumpFrames = 6;
		jumpHeight = 80;
		altitude = 0;
		maxAltitude = 0;
		saveFlags = new boolean[1];
		saveFlags[0] = false;
		score = 0;
		scoreStep = 5;

		initials = new int[3];
		initials[0] = 0;
		initials[1] = 0;
		initials[2] = 0;
		bestScore = new Score("",0,0);
		highScores = new Vector(10);
		// When RecordManager.open returns false, the defaults just set here (zero initials, false
		// flag, empty best score, empty list) are written with save.
		if(!(RecordManager.open("pup",initials,saveFlags,bestScore,highScores))){
			RecordManager.save("pup",initials,saveFlags,bestScore,highScores);
		}

		currentScore = new Score("",0,0);
		newHighScore = false;
		random = new Random();
		// Seeded with the clock so bone positions and duck timing differ between runs.
		random.setSeed(System.currentTimeMillis());
		// The loop starts before createButtons has run; state 0 draws only the images loaded
		// above, so it touches nothing that is still null.
		thread = new Thread(this);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();			

	}

	/**
	 * Loads every remaining image, places the buttons, spinner, puppy, bones and duck, then calls
	 * resetGame; it is called once, from state 1 of run. Buttons are centered with (getWidth() -
	 * imageWidth)/2, and each menu stacks its rows by adding that row's image height to y.
	 */
	private void createButtons() throws IOException {

		Image menuButtonImage = Image.createImage("/images/navigation/menu_button.png");
		menuButton = new BBImageButton(menuButtonImage,null,((getWidth()-menuButtonImage.getWidth())/2),3);
		Image backButtonImage = Image.createImage("/images/navigation/back_button.png");
		backButton = new BBImageButton(backButtonImage,null,((getWidth()-backButtonImage.getWidth())/2),6);
		Image onButtonImage = Image.createImage("/images/navigation/on_button.png");
		vibrateOnButton = new BBImageButton(onButtonImage,null,((getWidth()-onButtonImage.getWidth())/2)-30,getHeight()-254);
		Image offButtonImage = Image.createImage("/images/navigation/off_button.png");
		vibrateOffButton = new BBImageButton(offButtonImage,null,((getWidth()-offButtonImage.getWidth())/2)+30,getHeight()-254);
		pressedButton = null;

		Image startButtonImage = Image.createImage("/images/navigation/start_button.png");
		Image startSelectedButtonImage = Image.createImage("/images/navigation/start_selected_button.png");
		int x = (getWidth()-startButtonImage.getWidth())/2;
		int y = 135;
		startButton = new BBImageButton(startButtonImage,startSelectedButtonImage,x,y);

		Image resumeButtonImage = Image.createImage("/images/navigation/resume_button.png");
		Image resumeSelectedButtonImage = Image.createImage("/images/navigation/resume_selected_button.png");
		// Resume takes the start button's place in the pause menu, so both sit at y 135; view and
		// start over likewise share the next row.
		y = 135;
		resumeButton = new BBImageButton(resumeButtonImage,resumeSelectedButtonImage,x,y);

		Image viewButtonImage = Image.createImage("/images/navigation/view_button.png");
		Image viewSelectedButtonImage = Image.createImage("/images/navigation/view_selected_button.png");
		y += viewButtonImage.getHeight();
		viewButton = new BBImageButton(viewButtonImage,viewSelectedButtonImage,x,y);

		Image startOverButtonImage = Image.createImage("/images/navigation/start_over_button.png");
		Image startOverSelectedButtonImage = Image.createImage("/images/navigation/start_over_selected_button.png");
		startOverButton = new BBImageButton(startOverButtonImage,startOverSelectedButtonImage,x,y);

		Image settingsButtonImage = Image.createImage("/images/navigation/settings_button.png");
		Image settingsSelectedButtonImage = Image.createImage("/images/navigation/settings_selected_button.png");
		y += settingsButtonImage.getHeight();
		settingsButton = new BBImageButton(settingsButtonImage,settingsSelectedButtonImage,x,y);
		// The pause menu copies use the same images and positions as the main menu buttons but are
		// separate objects.
		pauseSettingsButton = new BBImageButton(settingsButtonImage,settingsSelectedButtonImage,x,y);

		Image helpButtonImage = Image.createImage("/images/navigation/help_button.png");
		Image helpSelectedButtonImage = Image.createImage("/images/navigation/help_selected_button.png");
		y += helpButtonImage.getHeight();
		helpButton = new BBImageButton(helpButtonImage,helpSelectedButtonImage,x,y);
		pauseHelpButton = new BBImageButton(helpButtonImage,helpSelectedButtonImage,x,y);

		Image aboutButtonImage = Image.createImage("/images/navigation/about_button.png");
		Image aboutSelectedButtonImage = Image.createImage("/images/navigation/about_selected_button.png");
		y += aboutButtonImage.getHeight();
		aboutButton = new BBImageButton(aboutButtonImage,aboutSelectedButtonImage,x,y);
		pauseAboutButton = new BBImageButton(aboutButtonImage,aboutSelectedButtonImage,x,y);

		Image quitButtonImage = Image.createImage("/images/navigation/quit_button.png");
		Image quitSelectedButtonImage = Image.createImage("/images/navigation/quit_selected_button.png");
		y += quitButtonImage.getHeight();
		quitButton = new BBImageButton(quitButtonImage,quitSelectedButtonImage,x,y);
		pauseQuitButton = new BBImageButton(quitButtonImage,quitSelectedButtonImage,x,y);

		Image titleStartButtonImage = Image.createImage("/images/navigation/start_button.png");
		Image titleStartSelectedButtonImage = Image.createImage("/images/navigation/start_selected_button.png");
		// The game over menu starts 10 pixels higher, at 125, because it has a seventh row, the
		// submit button.
		x = (getWidth()-titleStartButtonImage.getWidth())/2;
		y = 125;
		titleStartButton = new BBImageButton(titleStartButtonImage,titleStartSelectedButtonImage,x,y);

		Image submitButtonImage = Image.createImage("/images/navigation/submit_button.png");
		Image submitSelectedButtonImage = Image.createImage("/images/navigation/submit_selected_button.png");
		y += submitButtonImage.getHeight();
		submitButton = new BBImageButton(submitButtonImage,submitSelectedButtonImage,x,y);

		Image titleViewButtonImage = Image.createImage("/images/navigation/view_button.png");
		Image titleViewSelectedButtonImage = Image.createImage("/images/navigation/view_selected_button.png");
		y += titleViewButtonImage.getHeight();
		titleViewButton = new BBImageButton(titleViewButtonImage,titleViewSelectedButtonImage,x,y);

		Image titleSettingsButtonImage = Image.createImage("/images/navigation/settings_button.png");
		Image titleSettingsSelectedButtonImage = Image.createImage("/images/navigation/settings_selected_button.png");
		y += titleSettingsButtonImage.getHeight();
		titleSettingsButton = new BBImageButton(titleSettingsButtonImage,titleSettingsSelectedButtonImage,x,y);

		Image titleHelpButtonImage = Image.createImage("/images/navigation/help_button.png");
		Image titleHelpSelectedButtonImage = Image.createImage("/images/navigation/help_selected_button.png");
		y += titleHelpButtonImage.getHeight();
		titleHelpButton = new BBImageButton(titleHelpButtonImage,titleHelpSelectedButtonImage,x,y);

		Image titleAboutButtonImage = Image.createImage("/images/navigation/about_button.png");
		Image titleAboutSelectedButtonImage = Image.createImage("/images/navigation/about_selected_button.png");
		y += titleAboutButtonImage.getHeight();
		titleAboutButton = new BBImageButton(titleAboutButtonImage,titleAboutSelectedButtonImage,x,y);

		Image titleQuitButtonImage = Image.createImage("/images/navigation/quit_button.png");
		Image titleQuitSelectedButtonImage = Image.createImage("/images/navigation/quit_selected_button.png");
		y += titleQuitButtonImage.getHeight();
		titleQuitButton = new BBImageButton(titleQuitButtonImage,titleQuitSelectedButtonImage,x,y);

		Image submitScoreButtonImage = Image.createImage("/images/navigation/submit_score_button.png");
		submitScoreButton = new BBImageButton(submitScoreButtonImage,null,(getWidth()-submitScoreButtonImage.getWidth()-24),getHeight()-169);

		initialsSpinner = new InitialsSpinner(71,90);
		initialsSpinner.setInitials(initials);

		cloudsImage = Image.createImage("/images/clouds.png");
		pressY = getHeight();
		groundImage = Image.createImage("/images/ground.png");
		groundY = getHeight();
		// Frames pup1.png to pup14.png are loaded in order into indexes 0 to 13.
		puppyFrames = new Image[14];
		for(int i=0; i<puppyFrames.length; i++){
			puppyFrames[i] = Image.createImage("/images/pup"+(i+1)+".png");
		}
		puppy = new Puppy(homeX,getHeight()-10,puppyFrames,1);
		bones = new Vector(16);
		boneImage = Image.createImage("/images/bone.png");
		boneOffset = 0;
		// Largest left edge at which a whole bone image still fits, used as the bound for random
		// bone x values.
		boneRangeX = getWidth()-boneImage.getWidth();
		// The first duck appears after 50 to 69 counted frames; later ones wait 500 to 549.
		duckCountdown = random.nextInt(20)+50;
		duckFrames = new Image[4];
		for(int i=0; i<duckFrames.length; i++){
			duckFrames[i] = Image.createImage("/images/duck"+(i+1)+".png");
		}
		// The duck starts 23 pixels left of the screen, at a random y from 120 to 219.
		duck = new Duck(-23,random.nextInt(100)+120,duckFrames,3);
		
		resetGame();

	}

	/**
	 * Puts play back to its start: fresh bones, jump values, score, altitude and ground, with the
	 * puppy back on its ground line. The duck is hidden but its countdown is left as it is, and
	 * highScores, the best score and the initials are untouched.
	 */
	private void resetGame(){

		duckActive = false;
		bones.removeAllElements();
		int boneY = 300;
		// Ten bones at y 300, 195, 90, -15 and on, 105 apart; from -15 upward they start above the
		// top edge and drift into view.
		while(bones.size() < 10){
			bones.addElement(new Bone(random.nextInt(boneRangeX),boneY,boneImage));
			boneY-=105;
		}

		flying = false;
		gameOver = false;
		ascending = false;
		readyToJump = true;
		jumpSpeed = 4;
		jumpFrames = 6;
		jumpHeight = 80;
		newHighScore = false;
		altitude = 0;
		maxAltitude = 0;
		score = 0;
		scoreStep = 5;
		groundY = getHeight();
		puppy.setDelay(1);
		puppy.setY(getHeight()-10);

	}

	/**
	 * Saves scores, initials and the flag with RecordManager.overwrite, then clears running so run
	 * leaves its loop after the current frame.
	 */
	public void stop(){
		RecordManager.overwrite("pup",initials,saveFlags,bestScore,highScores);
		running = false;
	}

	/**
	 * Starts a new Thread on this canvas, because a Thread that has finished cannot be started
	 * again; screen state and game values are kept, so play goes on where it stopped.
	 */
	public void resume(){
		running = true;
		thread = new Thread(this);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	/**
	 * One pass per frame: handle input and update for the current state, draw, flushGraphics,
	 * clear the input flags, then sleep frameDelay. Every screen except splash, init and help
	 * draws paintScene first and then its own panel on top.
	 */
	public void run(){

		while(running){

			switch(state){

			case 0: // --- splash screen

				try {
					graphics.drawImage(titleImage, getWidth()/2, 50, Graphics.HCENTER | Graphics.TOP);
					graphics.setColor(0,0,0);
					Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
					graphics.setFont(font);
					int y = titleImage.getHeight()+20+60;
					graphics.drawString("Pup Up", getWidth()/2, y, Graphics.HCENTER | Graphics.TOP);
					y+=font.getHeight();
					graphics.drawString("Version 1.1", getWidth()/2, y, Graphics.HCENTER | Graphics.TOP);
					y+=font.getHeight();
					graphics.drawString("Acme Games", getWidth()/2, y, Graphics.HCENTER | Graphics.TOP);
					y+=font.getHeight();
					graphics.drawString("Special Thanks to pixelpal", getWidth()/2, y, Graphics.HCENTER | Graphics.TOP);
					y+=font.getHeight();
					graphics.drawString("Copyright 2009", getWidth()/2, y, Graphics.HCENTER | Graphics.TOP);
					y+=font.getHeight();
					graphics.drawString("All Rights Reserved.", getWidth()/2, y, Graphics.HCENTER | Graphics.TOP);
					y+=font.getHeight();
					graphics.drawString("www.animationlibrary.com", getWidth()/2, y, Graphics.HCENTER | Graphics.TOP);
					y+=font.getHeight();
					graphics.drawString("Copyright 2009", getWidth()/2, y, Graphics.HCENTER | Graphics.TOP);
					y+=font.getHeight();
					graphics.drawString("All Rights Reserved.", getWidth()/2, y, Graphics.HCENTER | Graphics.TOP);

					y+=35+10;
					graphics.drawImage(bannerLogo, getWidth()/2, y, Graphics.HCENTER | Graphics.VCENTER);
				} catch (Exception ex) {}

				// The splash is drawn once; the 2000 ms sleep at the end of this frame keeps it
				// visible.
				state = 1;
				break;

			case 1: // --- init UI

				try{
				// Nothing is drawn in this state, so the splash stays in the buffer and on screen
				// while createButtons loads.
				createButtons();
				} catch (Exception ex) {}

				frameDelay = 24;
				// After init the player first chooses vibration on or off, and either choice leads
				// to the main menu (4).
				returnState = 4;
				state = 2;
				break;

			case 2: // --- settings menu

				if(released){

					if(vibrateOnButton.isReleased(releaseX,releaseY)){
						vibrateEnabled = true;
						state=returnState;
						// vibrateEnabled was just set, so the 30 ms buzz always confirms turning
						// vibration on; turning it off stays silent.
						if(vibrateEnabled){
							display.vibrate(30);
						}
					}else if(vibrateOffButton.isReleased(releaseX,releaseY)){
						vibrateEnabled = false;
						state=returnState;
					}

				}

				paintScene();

				graphics.setColor(255,255,255);
				// Panel height getHeight()-300 follows the screen size; the on and off buttons sit
				// at getHeight()-254, 29 pixels above its bottom edge.
				graphics.fillRoundRect(20, 75, getWidth()-40, getHeight()-300, 24, 24);

				graphics.setColor(0,0,0);
				Font settingsTitleFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_LARGE);
				graphics.setFont(settingsTitleFont);
				graphics.drawString("Vibrate?", (getWidth()-settingsTitleFont.stringWidth("Vibrate?"))/2, 85, Graphics.TOP | Graphics.LEFT);

				vibrateOnButton.paintButton(graphics);
				vibrateOffButton.paintButton(graphics);

				break;

			case 3: // --- help menu

				if(released){

					if(backButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						state=returnState;
					}

				}

				// The help screen draws only its image at 20,40 over the previous buffer, with no
				// paintScene.
				graphics.drawImage(helpImage,20,40,Graphics.TOP | Graphics.LEFT);
				// backButton is shared by the help, initials, score and about screens, and each
				// one moves it before painting; here its bottom sits 4 pixels above the bottom of
				// the help image.
				backButton.setY(helpImage.getHeight()+40-4-backButton.getHeight());
				backButton.paintButton(graphics);

				break;

			case 4: // --- main menu

				// During a drag the puppy turns toward touchX and walks 3 pixels per frame; a
				// touch up to 5 pixels right of it still counts as left.
				if(dragged){

					if(touchX > puppy.getX()+5){
						puppy.setDirection(puppy.RIGHT_DIRECTION);
						puppy.setX(puppy.getX()+3);
					}
					else{
						puppy.setDirection(puppy.LEFT_DIRECTION);
						puppy.setX(puppy.getX()-3);
					}
					puppy.run();
				}
				else{

					// After the drag ends, the puppy keeps walking 5 pixels per frame in the
					// direction it faces until it passes touchX. It shows its run animation only
					// while it is more than 5 pixels away.
					if(puppy.getX() < touchX && puppy.getDirection() == puppy.RIGHT_DIRECTION){
						puppy.setX(puppy.getX()+5);
					}
					if(puppy.getX() > touchX && puppy.getDirection() == puppy.LEFT_DIRECTION){
						puppy.setX(puppy.getX()-5);
					}
					if(readyToJump && !flying && (touchX > puppy.getX()+5 || touchX < puppy.getX()-5) ){
						puppy.run();
					}

				}

				// On a press, press() is called on the button already held. Then the button under
				// the point, if any, replaces it, and press() is called on the held button again.
				if(pressed){

					if(pressedButton != null){
						pressedButton.press();
					}

					if(startButton.isPressed(pressX,pressY)){
						pressedButton = startButton;
					}else if(viewButton.isPressed(pressX,pressY)){
						pressedButton = viewButton;
					}else if(settingsButton.isPressed(pressX,pressY)){
						pressedButton = settingsButton;
					}else if(helpButton.isPressed(pressX,pressY)){
						pressedButton = helpButton;
					}else if(aboutButton.isPressed(pressX,pressY)){
						pressedButton = aboutButton;
					}else if(quitButton.isPressed(pressX,pressY)){
						pressedButton = quitButton;
					}

					if(pressedButton != null){
						pressedButton.press();
					}

				}
				else if(released){

					// Actions happen on release, not on press; starting a game resets the play
					// values first.
					if(startButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						resetGame();
						state=5;
					}
					else if(viewButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						// Storing 4 here lets the overlay screen come back to the main menu.
						returnState = state;
						state=8;
					}
					else if(settingsButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=2;
					}
					else if(helpButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=3;
					}
					else if(aboutButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=10;
					}
					else if(quitButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						midlet.exitApp();
					}	

				}

				// --- drawing stuff

				paintScene();

				graphics.setColor(255, 255, 255);
				// Panel of 172 by 136 pixels with an 8 pixel margin, drawn behind the six buttons.
				graphics.fillRoundRect(startButton.getX()-8, startButton.getY()-8, 172, 136, 24, 24);

				startButton.paintButton(graphics);
				viewButton.paintButton(graphics);
				settingsButton.paintButton(graphics);
				helpButton.paintButton(graphics);
				aboutButton.paintButton(graphics);
				quitButton.paintButton(graphics);

				break;

			case 5: // --- game play

				// In play the puppy moves 2 pixels per frame, and during a drag it steps toward
				// touchX with no dead zone.
				if(dragged){

					if(puppy.getX() < touchX){
						puppy.setDirection(puppy.RIGHT_DIRECTION);
						puppy.setX(puppy.getX()+2);
					}
					else{
						puppy.setDirection(puppy.LEFT_DIRECTION);
						puppy.setX(puppy.getX()-2);
					}
					if(readyToJump && !flying){
						puppy.run();
					}
				}
				else if(released){

					// The release point is moved 5 pixels up before the menu button is tested.
					if(menuButton.isReleased(releaseX,releaseY-5)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						state=9;
					}

				}
				else {

					// Same coasting as on the menus, at 2 pixels per frame.
					if(puppy.getX() < touchX && puppy.getDirection() == puppy.RIGHT_DIRECTION){
						puppy.setX(puppy.getX()+2);
					}
					if(puppy.getX() > touchX && puppy.getDirection() == puppy.LEFT_DIRECTION){
						puppy.setX(puppy.getX()-2);
					}
					if(readyToJump && !flying && (touchX > puppy.getX()+5 || touchX < puppy.getX()-5) ){
						puppy.run();
					}

				}

				// --- here is where the jump happens

				if(readyToJump && !flying && dragged && (pressY>50) && (pressY-dragY)>30){
					ascending = true;
					flying = true;
					puppy.setDelay(3);
				}

				// --- flying ascent and descent

				if(flying){

					puppy.fly();

					// Going up moves the puppy up and scrolls the bones, the duck and the ground
					// down by the same jumpSpeed, so the view follows the climb.
					if(ascending){

						if(jumpSpeed>0){
							jumpHeight-=jumpSpeed;
						}else{
							jumpHeight--;
						}

						// When the budget is spent or the speed reaches 0, the speed is set to 0
						// and the descent begins; starting from 0, the puppy hangs for six frames
						// before it falls.
						if(jumpHeight>0 && jumpSpeed>0){

							puppy.setY(puppy.getY()-jumpSpeed);

							altitude+=jumpSpeed;

							jumpFrames--;
							if(jumpFrames==0){
								jumpFrames = 6;
								jumpSpeed--;
							}	

							if(duckActive){
								duck.setY(duck.getY()+jumpSpeed);
							}

							for(int i=0; i<bones.size(); i++){
								Bone bone = (Bone)bones.elementAt(i);
								bone.setY(bone.getY()+jumpSpeed);			
							}

							if(puppy.getY()>getHeight()/2-20){
								groundY+=jumpSpeed;
							}else{
								groundY=groundY+jumpSpeed+jumpSpeed;
							}

						}else{

							jumpSpeed = 0;
							jumpFrames = 6;
							ascending=false;

						}

					}else{

						// The peak is taken on every falling frame, before altitude goes down.
						maxAltitude = Math.max(maxAltitude, altitude);

						// The puppy falls until its y reaches getHeight()-10, its ground line.
						// Bones move up with it, and the duck moves up at a quarter of the speed,
						// for example 1 pixel at speed 4 and 0 below 4.
						if(puppy.getY()<getHeight()-10){

							puppy.setY(puppy.getY()+jumpSpeed);

							altitude-=jumpSpeed;					

							jumpFrames--;
							if(jumpFrames==0){
								jumpFrames = 6;
								// Falling speed grows by one every six frames and is capped at 5
								// pixels per frame.
								if(jumpSpeed<5)
									jumpSpeed++;
							}			

							if(duckActive){
								duck.setY(duck.getY()-jumpSpeed/4);
							}

							for(int i=0; i<bones.size(); i++){
								Bone bone = (Bone)bones.elementAt(i);
								bone.setY(bone.getY()-jumpSpeed);			
							}

							groundY=groundY-jumpSpeed;

						}else{

							// --- back on the ground - end flight

							if(gameOver){

								puppy.setDelay(1);
								readyToJump = true;
								ascending = false;
								flying = false;
								jumpHeight = 80;
								jumpSpeed = 4;
								groundY = getHeight();
								currentScore = new Score(initialsSpinner.getInitials(),score,maxAltitude/10);

								// A run that beats bestScore becomes the new best, and
								// saveFlags[0] is cleared so this best can be submitted from the
								// initials screen.
								if(currentScore.compareScore(bestScore)>0){
									bestScore = new Score(initialsSpinner.getInitials(),score,maxAltitude/10); 
									newHighScore = true;
									saveFlags[0] = false;
								}

								returnState=5;
								state=7;

							}else{

								// A landing with no hit since the jump only restores the jump
								// values, and play goes on.
								readyToJump = true;
								ascending = false;
								flying = false;
								jumpHeight = 80;
								jumpSpeed = 4;

							}

						}

					}

				}

				// Bones drift down 3 pixels each frame, and those more than 15 pixels below the
				// bottom are dropped. For the others, every x across the puppy's width is tested
				// at its y, but only while the puppy is more than 20 pixels above the bottom.
				boolean flagHit = false;
				for(int i=0; i<bones.size(); i++){

					Bone bone = (Bone)bones.elementAt(i);

					bone.floatDown(3);

					if(bone.getY() <= getHeight()+15){				

						for(int j=puppy.getX()-(puppy.getWidth()/2); j<(puppy.getX()+(puppy.getWidth()/2)); j++){

							if(puppy.getY()<getHeight()-20){

								if(bone.isHit(j,puppy.getY())){

									if(vibrateEnabled){
										display.vibrate(20);
									}

									// A hit starts a fresh full jump from where the puppy is and
									// marks the run as over, so the next landing ends it.
									readyToJump = false;
									flying = true;
									gameOver = true;
									ascending = true;
									jumpHeight = 80;
									jumpSpeed = 4;
									jumpFrames = 6;
									// Removing at i and stepping i back keeps the bone that moves
									// into slot i from being skipped.
									bones.removeElementAt(i);
									i--;
									flagHit = true;
									score += scoreStep;
									scoreStep += 5;
									break;
								}

								if(flagHit) break;

							}

						}

					}else{
						// Same step back after removing a bone that has left the screen.
						bones.removeElementAt(i);
						i--;
					}

				}

				// The duck timer runs only during a chain of hits (readyToJump false) and only
				// while no duck is on screen.
				if(!duckActive && !readyToJump){
					duckCountdown--;
				}

				if(duckCountdown<=0){

					// A new duck enters just off the left edge at y 120 to 219, with its direction
					// unchanged from its last flight.
					duck.setX(-duck.getWidth());
					duck.setY(random.nextInt(100)+120);
					duckActive = true;
					duckCountdown = random.nextInt(50)+500;

				}

				if(duckActive){

					duck.fly();

					// The duck moves 4 pixels per frame and turns around at either edge.
					if(duck.getDirection()==duck.RIGHT_DIRECTION){
						duck.setX(duck.getX()+4);	
						if(duck.getX()>getWidth()-duck.getWidth()){
							duck.setDirection(duck.LEFT_DIRECTION);
						}
					}else{
						duck.setX(duck.getX()-4);	
						if(duck.getX()<0){
							duck.setDirection(duck.RIGHT_DIRECTION);
						}
					}

					// Once it has been scrolled more than 15 pixels below the bottom, the duck is
					// hidden.
					if(duck.getY()>getHeight()+15){
						duckActive = false;
					}

					for(int j=puppy.getX()-(puppy.getWidth()/2); j<(puppy.getX()+(puppy.getWidth()/2)); j++){

						if(puppy.getY()<getHeight()-20){
							if(duck.isHit(j,puppy.getY())){

								if(vibrateEnabled){
									display.vibrate(40);
								}

								readyToJump = false;
								flying = true;
								gameOver = true;
								ascending = true;
								jumpHeight = 80;
								jumpSpeed = 4;
								jumpFrames = 6;
								duckActive = false;
								// A duck hit gives twice the current scoreStep without raising it,
								// for example 20 when scoreStep is 10, and the duck is hidden.
								score += scoreStep<<1;
								break;
							}
							if(flagHit) break;
						}

					}

				}

				// While fewer than 10 bones remain, one bone is added above the last one in the
				// list. It goes 125 pixels above it when the puppy is above getHeight()/2-10, else
				// 115. While the puppy is low, draws 886 to 999 of 1000 (about 11%) also add a
				// bone 25 to 49 pixels above that same bone.
				if(bones.size()<10){

					Bone bone = (Bone)bones.elementAt(bones.size()-1);

					if(puppy.getY()<getHeight()/2-10){
						bones.addElement(new Bone(random.nextInt(boneRangeX),bone.getY()-125,boneImage));
					}else{
						bones.addElement(new Bone(random.nextInt(boneRangeX),bone.getY()-115,boneImage));
					}

					if(random.nextInt(1000)>885 && puppy.getY()>getHeight()/2-19){
						bones.addElement(new Bone(random.nextInt(boneRangeX),bone.getY()-(random.nextInt(25)+25),boneImage));
					}	

				}

				// The ground is never drawn above its resting place at the bottom edge.
				if(groundY<getHeight()){
					groundY = getHeight();
				}

				// While the puppy is above getHeight()/2-20, it and every bone move down 2 pixels
				// per frame, which pulls it back toward the middle.
				if(puppy.getY()<getHeight()/2-20){

					puppy.setY(puppy.getY()+2);

					for(int i=0; i<bones.size(); i++){
						Bone bone = (Bone)bones.elementAt(i);
						bone.setY(bone.getY()+2);			
					}

				}

				paintScene();

				break;

			case 6: // --- game over menu

				// The game over menu moves the puppy the same way as the main menu.
				if(dragged){

					if(touchX > puppy.getX()+5){
						puppy.setDirection(puppy.RIGHT_DIRECTION);
						puppy.setX(puppy.getX()+3);
					}
					else{
						puppy.setDirection(puppy.LEFT_DIRECTION);
						puppy.setX(puppy.getX()-3);
					}
					puppy.run();
				}
				else{

					if(puppy.getX() < touchX && puppy.getDirection() == puppy.RIGHT_DIRECTION){
						puppy.setX(puppy.getX()+5);
					}
					if(puppy.getX() > touchX && puppy.getDirection() == puppy.LEFT_DIRECTION){
						puppy.setX(puppy.getX()-5);
					}
					if(readyToJump && !flying && (touchX > puppy.getX()+5 || touchX < puppy.getX()-5) ){
						puppy.run();
					}

				}

				if(pressed){

					if(pressedButton != null){
						pressedButton.press();
					}

					if(titleStartButton.isPressed(pressX,pressY)){
						pressedButton = titleStartButton;
					}else if(submitButton.isPressed(pressX,pressY) && newHighScore){
						pressedButton = submitButton;
					}else if(titleViewButton.isPressed(pressX,pressY)){
						pressedButton = titleViewButton;
					}else if(titleSettingsButton.isPressed(pressX,pressY)){
						pressedButton = titleSettingsButton;
					}else if(titleHelpButton.isPressed(pressX,pressY)){
						pressedButton = titleHelpButton;
					}else if(titleAboutButton.isPressed(pressX,pressY)){
						pressedButton = titleAboutButton;
					}else if(titleQuitButton.isPressed(pressX,pressY)){
						pressedButton = titleQuitButton;
					}

					if(pressedButton != null){
						pressedButton.press();
					}

				}
				else if(released){

					if(titleStartButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						resetGame();
						state=5;
					}
					else if(submitButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=7;
					}
					else if(titleViewButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=8;
					}
					else if(titleSettingsButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=2;
					}
					else if(titleHelpButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=3;
					}
					else if(titleAboutButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=10;
					}
					else if(titleQuitButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						midlet.exitApp();
					}	

				}

				// --- drawing stuff

				paintScene();

				graphics.setColor(255, 255, 255);
				// Panel 12*13 = 156 pixels tall, 20 more than the 136 of the six-button panels.
				graphics.fillRoundRect(titleStartButton.getX()-8, titleStartButton.getY()-8, 172, 12*13, 24, 24);

				titleStartButton.paintButton(graphics);
				submitButton.paintButton(graphics);
				titleViewButton.paintButton(graphics);
				titleSettingsButton.paintButton(graphics);
				titleHelpButton.paintButton(graphics);
				titleAboutButton.paintButton(graphics);
				titleQuitButton.paintButton(graphics);

				break;

			case 7: // --- initials / score submission / highscore

				// On the initials screen, submit passes the score to HighScores.submit, while back
				// keeps it only in the local list.
				if(released){

					if(submitScoreButton.isReleased(releaseX, releaseY)){

						if(vibrateEnabled){
							display.vibrate(30);
						}

						try{

							// returnState 5 means the screen was reached from a finished run.
							if(returnState==5){

								// The initials array passed here is the one RecordManager writes
								// in stop().
								initialsSpinner.getInitials(initials);
								currentScore.setInitials(initialsSpinner.getInitials());
								scoreSubmitted = HighScores.submit(currentScore,highScores);
								if(newHighScore){
									bestScore.setInitials(initialsSpinner.getInitials());
									saveFlags[0] = true;
								}

							}else if((returnState==6) && !saveFlags[0]){

								bestScore.setInitials(initialsSpinner.getInitials());
								scoreSubmitted = HighScores.submit(bestScore,highScores);
								saveFlags[0] = true;

							}

						}catch(Exception ex){
							if(returnState==5){
								insertHighScore();
							}
						}

						// Both buttons lead to the score list with returnState 6, so its back
						// button leads to the game over menu.
						returnState=6;
						state=8;
					}
					else if(backButton.isReleased(releaseX, releaseY)){

						if(vibrateEnabled){
							display.vibrate(30);
						}

						// With scoreSubmitted false, the score list shows the current run under a
						// ??? row unless it finds the run in the list.
						scoreSubmitted = false;
						if(returnState==5){
							initialsSpinner.getInitials(initials);
							currentScore.setInitials(initialsSpinner.getInitials());
							if(newHighScore){
								bestScore.setInitials(initialsSpinner.getInitials());
							}
							insertHighScore();
						}

						returnState=6;
						state=8;
					}

				}
				else if(pressed){

					// Taps on the spinner vibrate briefly when vibration is on.
					if(initialsSpinner.isPressed(pressX,pressY)){
						if(vibrateEnabled){
							display.vibrate(20);
						}
					}

				}

				paintScene();

				graphics.setColor(255, 255, 255);
				graphics.fillRoundRect(20, 75, getWidth()-40, getHeight()-216, 24, 24);

				initialsSpinner.paint(graphics);

				graphics.setColor(255, 0, 0);
				Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
				graphics.setFont(font);
				if(newHighScore){
					graphics.drawString("New High Score", (getWidth()-font.stringWidth("New High Score"))/2, (getHeight()/2)-font.getHeight(), Graphics.TOP | Graphics.LEFT);
				}
				// Shows the finished run when coming from play, else the best score; the points
				// end at mid-screen and the feet end 24 pixels from the right.
				if(returnState==5){
					graphics.drawString(currentScore.getScore()+" pts", getWidth()/2, getHeight()/2, Graphics.TOP | Graphics.RIGHT);
					graphics.drawString(currentScore.getFeet()+" ft", getWidth()-24, getHeight()/2, Graphics.TOP | Graphics.RIGHT);
				}else{
					graphics.drawString(""+bestScore.getScore()+" pts", getWidth()/2, getHeight()/2, Graphics.TOP | Graphics.RIGHT);
					graphics.drawString(""+bestScore.getFeet()+" ft", getWidth()-24, getHeight()/2, Graphics.TOP | Graphics.RIGHT);			
				}

				backButton.setX(24);
				// Back sits at the left margin, level with the submit button at getHeight()-169.
				backButton.setY(getHeight()-169);
				backButton.paintButton(graphics);
				submitScoreButton.paintButton(graphics);

				break;

			case 8: // --- view scores

				if(released){

					if(backButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						state=returnState;
					}

				}

				paintScene();

				graphics.setColor(255, 255, 255);
				graphics.fillRoundRect(10, 45,getWidth()-20,getHeight()-110,24,24);

				graphics.setColor(0,0,0);
				int x=0;
				int y=45+4;
				graphics.drawString("High Scores", getWidth()/2,y, Graphics.TOP | Graphics.HCENTER);
				font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
				graphics.setFont(font);
				y+=font.getHeight();

				// Each row shows the rank, the initials in upper case, the points ending 40 pixels
				// right of center and the feet near the right edge, one font height apart.
				for(int i=0; i<highScores.size(); i++){

					Score score = (Score)highScores.elementAt(i);

					// A row equal to currentScore sets scoreSubmitted, so the ??? row below is
					// skipped in this same frame; rows equal to the current or the best score are
					// red.
					if(currentScore.equal(score)){
						scoreSubmitted = true;
						graphics.setColor(255,0,0);
					}else if(bestScore.equal(score)){
						graphics.setColor(255,0,0);				
					}else{
						graphics.setColor(0,0,0);
					}

					if(bestScore.equal(score)){
						graphics.setColor(255,0,0);				
					}

					x=0;
					String rank = ""+(i+1)+". ";
					graphics.drawString(rank, x+14, y, Graphics.TOP | Graphics.LEFT);
					x+=font.stringWidth(rank);
					graphics.drawString(score.getInitials().toUpperCase(), x+14, y, Graphics.TOP | Graphics.LEFT);
					graphics.drawString(""+score.getScore()+" pts", getWidth()/2+40, y, Graphics.TOP | Graphics.RIGHT);
					graphics.drawString(""+score.getFeet()+" ft", getWidth()-14, y, Graphics.TOP | Graphics.RIGHT);
					y+=font.getHeight();

				}

				// A run not found in the list is shown below it under ??? with the rank ?.
				if(!scoreSubmitted){

					graphics.setColor(255,0,0);
					graphics.drawString("???", (getWidth()-font.stringWidth("???"))/2, y, Graphics.TOP | Graphics.LEFT);
					y+=font.getHeight();
					x=0;
					graphics.drawString("?. ", x+14, y, Graphics.TOP | Graphics.LEFT);
					x+=font.stringWidth("?. ");
					graphics.drawString(currentScore.getInitials().toUpperCase(), x+14, y, Graphics.TOP | Graphics.LEFT);
					graphics.drawString(""+currentScore.getScore()+" pts", getWidth()/2+40, y, Graphics.TOP | Graphics.RIGHT);
					graphics.drawString(""+currentScore.getFeet()+" ft", getWidth()-14, y, Graphics.TOP | Graphics.RIGHT);

				}

				// Back is centered, with its bottom 69 pixels above the screen's bottom.
				backButton.setX((getWidth()- backButton.getWidth())/2);
				backButton.setY(getHeight()-backButton.getHeight()-69);
				backButton.paintButton(graphics);

				break;

			case 9: // --- pause menu

				if(pressed){

					if(pressedButton != null){
						pressedButton.press();
					}

					if(resumeButton.isPressed(pressX,pressY)){
						pressedButton = resumeButton;
					}else if(startOverButton.isPressed(pressX,pressY)){
						pressedButton = startOverButton;
					}else if(pauseSettingsButton.isPressed(pressX,pressY)){
						pressedButton = pauseSettingsButton;
					}else if(pauseHelpButton.isPressed(pressX,pressY)){
						pressedButton = pauseHelpButton;
					}else if(pauseAboutButton.isPressed(pressX,pressY)){
						pressedButton = pauseAboutButton;
					}else if(pauseQuitButton.isPressed(pressX,pressY)){
						pressedButton = pauseQuitButton;
					}

					if(pressedButton != null){
						pressedButton.press();
					}

				}
				else if(released){

					// Resume returns to play without a reset, so the run continues from its paused
					// values.
					if(resumeButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						state = 5;
					}
					else if(startOverButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						resetGame();
						state=5;
					}
					else if(pauseSettingsButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=2;
					}
					else if(pauseHelpButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=3;
					}
					else if(pauseAboutButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						returnState = state;
						state=10;
					}
					else if(pauseQuitButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						midlet.exitApp();
					}	

				}

				// --- drawing stuff

				paintScene();

				graphics.setColor(255, 255, 255);
				// The panel is placed from startButton, which shares x and y with resumeButton.
				graphics.fillRoundRect(startButton.getX()-8, startButton.getY()-8, 172, 136, 24, 24);

				resumeButton.paintButton(graphics);
				startOverButton.paintButton(graphics);
				pauseSettingsButton.paintButton(graphics);
				pauseHelpButton.paintButton(graphics);
				pauseAboutButton.paintButton(graphics);
				pauseQuitButton.paintButton(graphics);

				break;

			case 10: // --- about menu				

				paintScene();

				graphics.setColor(255, 255, 255);
				graphics.fillRoundRect(5, 42,230, 300,24,24);

				graphics.drawImage(titleImage, getWidth()/2, 44, Graphics.HCENTER | Graphics.TOP);
				graphics.setColor(0,0,0);
				Font font2 = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
				graphics.setFont(font2);
				int yy = titleImage.getHeight()+64;
				graphics.drawString("Pup Up", getWidth()/2, yy, Graphics.HCENTER | Graphics.TOP);
				yy+=font2.getHeight();
				graphics.drawString("Version 1.1", getWidth()/2, yy, Graphics.HCENTER | Graphics.TOP);
				yy+=font2.getHeight();
				graphics.drawString("Acme Games", getWidth()/2, yy, Graphics.HCENTER | Graphics.TOP);
				yy+=font2.getHeight();
				graphics.drawString("Special Thanks to pixelpal", getWidth()/2, yy, Graphics.HCENTER | Graphics.TOP);
				yy+=font2.getHeight();
				graphics.drawString("Copyright 2009", getWidth()/2, yy, Graphics.HCENTER | Graphics.TOP);
				yy+=font2.getHeight();
				graphics.drawString("All Rights Reserved.", getWidth()/2, yy, Graphics.HCENTER | Graphics.TOP);
				yy+=font2.getHeight();
				graphics.drawString("www.animationlibrary.com", getWidth()/2, yy, Graphics.HCENTER | Graphics.TOP);			

				yy+=35;
				// The logo is centered vertically on yy, so the back button is put half the logo's
				// height plus 4 below that point.
				graphics.drawImage(bannerLogo, getWidth()/2, yy, Graphics.HCENTER | Graphics.VCENTER);

				yy+=bannerLogo.getHeight()/2+4;

				backButton.setX((getWidth()- backButton.getWidth())/2);
				backButton.setY(yy);
				backButton.paintButton(graphics);

				// The release is tested after the back button was moved in this frame, so it is
				// checked against where the button was just drawn.
				if(released){

					if(backButton.isReleased(releaseX,releaseY)){
						if(vibrateEnabled){
							display.vibrate(30);
						}
						state=returnState;
					}

				}

				break;

			default:
			}

			// flushGraphics copies the off-screen buffer to the display once per frame.
			flushGraphics();

			// Clearing the flags after drawing makes every pointer event act for one frame only; a
			// drag must keep moving to keep dragged set.
			dragged = false;
			pressed = false;
			released = false;

			try {
				// The sleep is a fixed frameDelay, so a frame lasts its work time plus 24 ms once
				// init is done.
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Draws the shared background from back to front: sky, ground anchored by its bottom edge at
	 * groundY, bones, duck when active, puppy, clouds over the top, then score and feet in red.
	 * The menu button appears only during play.
	 */
	private void paintScene(){

		graphics.setColor(100,100,255);
		graphics.fillRect(0,0,getWidth(),getHeight());

		graphics.drawImage(groundImage,0,groundY,Graphics.BOTTOM | Graphics.LEFT);

		for(int i=0; i<bones.size(); i++){
			Bone bone = (Bone)bones.elementAt(i);		
			bone.paintBone(graphics);
		}

		if(duckActive){
			duck.paint(graphics);
		}

		puppy.paintPuppy(graphics);

		graphics.drawImage(cloudsImage,0,0,Graphics.TOP | Graphics.LEFT);

		Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
		graphics.setFont(font);
		graphics.setColor(255,0,0);
		graphics.drawString(score+"", 8, 10, Graphics.TOP | Graphics.LEFT);
		// Feet show the higher of the peak and the current altitude, divided by 10; for example,
		// altitude 60 after one plain jump shows 6 ft.
		graphics.drawString(Math.max(maxAltitude,altitude)/10+" ft", getWidth()-8, 10, Graphics.TOP | Graphics.RIGHT);

		if(state==5){
			menuButton.paintButton(graphics);
		}

	}	

	/**
	 * Inserts currentScore ahead of the first entry it equals or beats, so a tie ranks above the
	 * older score. It appends only when no entry was beaten and the list has fewer than 10, and
	 * removes the last entry once the list reaches 11. For example, with ten entries and a score
	 * beating the fourth, it goes in at index 3 and the old tenth drops off; with an empty list it
	 * is simply appended.
	 */
	private void insertHighScore(){

		boolean inserted = false;
		Score score = null;

		for(int i=0; i<highScores.size(); i++){
			score = (Score)highScores.elementAt(i);
			if(currentScore.compareScore(score) >= 0){
				highScores.insertElementAt(currentScore, i);
				inserted =  true;
				break;
			}
		}

		if(highScores.size()<10 && !inserted){
			highScores.addElement(currentScore);
		}

		// --- trim off any scores over 10

		if(highScores.size()>10){
			highScores.removeElementAt(highScores.size()-1);
		}

	}	

	/**
	 * Records the latest drag point; run sees only the last one before each frame.
	 */
	protected void pointerDragged(int x, int y){

		touchX = x;
		dragOffset = touchX - pressX;
		dragY = y;
		dragged = true;

	}

	/**
	 * Starts a gesture: pressX and pressY are the origin for both button presses and the jump
	 * swipe test.
	 */
	protected void pointerPressed(int x, int y){

		pressX = x;	
		pressY = y;
		pressed = true;

	}

	/**
	 * Records the release point and clears pressed and dragged, so the next frame sees only the
	 * release.
	 */
	protected void pointerReleased(int x, int y){

		releaseX = x;
		// The puppy's current x becomes its home position; before loading there is no puppy yet.
		if(puppy != null){
			homeX = puppy.getX();
		}
		dragOffset = 0;
		releaseY = y;
		released = true;
		dragged = false;
		pressed = false;

	}

}
