/*
 * Runs a grid-based sheep grazing game on a fixed 176 by 208 full-screen canvas, where paint both
 * draws the current screen and advances the screen state machine through splash, loading, menu,
 * level intro, play, level complete, game over, congratulations, help, about and the exit fade. A
 * thread in run repaints about every 100 ms, so one paint is one game frame and every timer here
 * counts frames. The board is 10 columns by 9 rows of 16 px cells numbered y * cols + x; board[]
 * holds the cell of each of 30 items (-1 once eaten) and sheepCell[] the cell of each of five
 * sheep (NO_SHEEP once dead). Key presses move the active sheep through wrapCell, isCellOccupied
 * and eatCell, while updateState drains health, kills sheep and checks goals and time each frame.
 * Score, level and a music flag persist in record 1 of a record store, written on level-up and on
 * exit and read back after loading.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * As a Runnable, run is the frame loop; the key callbacks, paint and the notify methods all work
 * on the shared fields below.
 */
public class SheepCanvas extends FullCanvas implements Runnable 
{
	/**
	 * Vertical offset added to every help line in drawHelp.
	 */
	static final int TEXT_TOP = 0;
	static final int KEY_MENU_NEXT = -4;
	static final int KEY_SCROLL_RIGHT = -4;
	static final int KEY_CLEAR = -12;
	/**
	 * Length of every per-sheep array; sheep indexes run from 0 to 4.
	 */
	static final int SHEEP_COUNT = 5;
	/**
	 * Target length of one frame in milliseconds for sleepFrame, so 10 frames make one second of
	 * game time.
	 */
	static final int FRAME_DELAY = 100;
	/**
	 * Number of item slots in board and itemType. Slot 0 is the mushroom, slot 1 the radish, the
	 * rest grass or flowers.
	 */
	static final int ITEM_COUNT = 30;
	/**
	 * On even levels item types are drawn from 0 to GRASS_TYPES - 1; odd levels use only 0 to 4.
	 */
	static final int GRASS_TYPES = 8;
	/**
	 * Value of sheepCell for a dead sheep; it matches no board cell, since cells start at 0.
	 */
	static final int NO_SHEEP = -1;
	/**
	 * Value of boostMoves with no boost; eatCell sets it to 3 on a mushroom.
	 */
	static final int NO_BOOST = -1;
	static final int START_SHEEP = 5;
	/**
	 * Frames per level before time runs out, 150 s at 10 frames per second; setupLevel adds 300
	 * per finished cycle.
	 */
	static final int BASE_TIME = 1500;
	/**
	 * Goals repeat by level % 15, and each finished cycle (level / 15) adds 50 health and 300
	 * frames.
	 */
	static final int LEVELS_PER_CYCLE = 15;
	/**
	 * Starting health in frames; a sheep loses 1 per frame and gains 80 for each item eaten.
	 */
	static final int BASE_HEALTH = 300;
	/**
	 * Frames the eating bubble stays on after an item is eaten.
	 */
	static final int FLASH_FRAMES = 3;
	/**
	 * 160 is 10 columns of 16 px and 144 is 9 rows of 16 px; the constructor centers this area on
	 * the screen.
	 */
	static final int BOARD_PIXEL_W = 160;
	static final int BOARD_PIXEL_H = 144;
	/**
	 * Values of screen: paint switches on them to draw and advance, and keyReleased uses them to
	 * route keys.
	 */
	static final int SPLASH = 6; //Loading Screen
	static final int SPLASH_NOKIA = 12; //Nokia Splash
	static final int INTRO = 13;
	static final int MAIN_MENU = 0; //Main Menu
	static final int OPTIONS = 1;
	static final int GAME = 2; //Game
	static final int GAME_INIT = 3; //Level Introduction
	static final int GAMEOVER_MSG = 4; //Game Over Message
	static final int LEVELUP = 5; //Level Complete Message
	static final int HELP = 7; //Help
	static final int HIGH_SCORES = 8;
	static final int NAME_ENTRY = 9;
	static final int MUSIC_MENU = 10;
	static final int CONGRATULATIONS = 11; //Congratulations after the last level
	static final int CREDITS = 14; //About
	/**
	 * Return codes of updateState, where 0 means play goes on. Level done leads to LEVELUP, the
	 * other two to GAMEOVER_MSG.
	 */
	static final int STATE_LEVEL_DONE = 1;
	static final int STATE_TIME_UP = 2;
	static final int STATE_SHEEP_LOST = 3;
	/**
	 * Frames shown by the level intro, level-complete and game-over screens; paint counts
	 * pageTimer down from it.
	 */
	static final int TRANSITION_FRAMES = 40;
	/**
	 * Number of loadImages steps; drawSplash leaves for the main menu once loadStep reaches it.
	 */
	static final int LOAD_STEPS = 57;
	/**
	 * Level set by a new game and by a freshly created record.
	 */
	static final int FIRST_LEVEL = 1;
	/**
	 * Sheep that must survive on every level from 60 on, which is all five.
	 */
	static final int MAX_SHEEP_GOAL = 5;
	/**
	 * Arrow and fire keys arrive as negative device key codes; the number keys arrive as their
	 * character codes, so '1' equals KEY_NUM1.
	 */
	static final int KEY_UP = -1;
	static final int KEY_DOWN = -2;
	static final int KEY_LEFT = -3;
	static final int KEY_RIGHT = -4;
	static final int KEY_SOFT_LEFT_ALT = -21;
	static final int KEY_SOFT_RIGHT_ALT = -22;
	static final int KEY_FIRE = -5;
	static final int KEY_NUM0 = 48;
	static final int KEY_NUM1 = 49;
	static final int KEY_NUM2 = 50;
	static final int KEY_NUM3 = 51;
	static final int KEY_NUM4 = 52;
	static final int KEY_NUM5 = 53;
	static final int KEY_NUM6 = 54;
	static final int KEY_NUM7 = 55;
	static final int KEY_NUM8 = 56;
	static final int KEY_NUM9 = 57;
	static final int KEY_POUND = 35;
	static final int KEY_STAR = 42;
    
	/**
	 * Font of all text except the congratulations title, which uses titleFont.
	 */
	static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static final Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	
	/**
	 * 46 offsets from -7 to 7 px; drawDeadSheep reads entry (deadFrame * 2) % 46 and adds it
	 * across the ghost's path.
	 */
	static final int[] waveTable =
	{
		0, 0, -1, -2, -3, -4, -4, -5, -5, -6, -6, -7, -7, -7, -6, -6, -5, -5, -4, -4, -3, -2, -1,
		0, 0, 1, 2, 3, 4, 4, 5, 5, 6, 6, 7, 7, 7, 6, 6, 5, 5, 4, 4, 3, 2, 1
	}; //Sideways sway of the rising ghosts
	/**
	 * Lines of the about screen, drawn centered and 16 px apart from the top by drawCredits.
	 */
	static final String[] aboutText =
    {
    	"\u5173\u4e8e",
    	"\u53d1\u884c:",
    	"\u793a\u4f8b\u53d1\u884c\u5546",
    	"www.publisher.example",
		"\u5236\u4f5c:", 
		"ExampleStudio",
    	"www.studio.example"
    };
	/**
	 * Texts picked by fixed index: 1 to 6 build the level goal lines, 7, 9, 23, 26 and 27 the menu
	 * items, 8 and 11 the pause hints, and 18 to 22 the congratulations page.
	 */
	static final String[] labels =
	{
		"\u5403", 
		"\u841d\u535c", 
		"\u5360\u8349\u5730\u7684\u767e\u5206\u6bd4", 
		"\u7f8a\u5fc5\u987b\u751f\u5b58", 
		"\u7f8a\u5fc5\u987b\u751f\u5b58", 
		"\u54a9!\u5e2e\u6211\u4eec\u6765\u5403", 
		",", 
		"\u65b0\u6e38\u620f", //7 New Game
		"\u4e3b\u83dc\u5355", //8 Main Menu
		"\u5e2e\u52a9", //9 Help
		"\u97f3\u4e50", 
		"\u7ee7\u7eed", //11 Continue
		"\u5173\u95ed\u97f3\u4e50",
		"\u5206\u6570", 
		"\u9ad8\u5206",
		"\u59d3\u540d", 
		"\u5206\u6570", 
		"\u5173", 
		"\u795d\u8d3a\u4f60!", 
		"", 
		"\u66f4\u65b0,\u66f4\u7cbe\u5f69\u7684\u5192\u9669,", 
		"", 
		"\u540e\u4f1a\u6709\u671f\u5566!", 
		"\u5173\u4e8e", //23 About
		"",
		"",
		"\u9000\u51fa", //26 Exit
		"\u7ee7\u7eed" //27 Continue
	};
	/**
	 * drawHelp shows 20 entries starting at helpScroll, and keyReleased caps helpScroll at length
	 * - 20, so the array needs at least 20 entries.
	 */
	static final String[] helpLines = //Help Menu Messages Lines
	{
		"", 
		"\u5e2e\u52a9",
		"",
		"\u4f60\u76845\u53ea\u7f8a\u5fc5\u987b",
		"\u5728\u89c4\u5219\u548c\u6bcf10\u79d2\u968f",
		"\u673a\u7684\u957f\u6ee1\u8349\u7684\u5fae\u5c0f\u7530",
		"\u5730\u4e2d\u751f\u5b58\u4e0b\u6765.",
		"\u4f60\u5c06\u5728\u6bcf\u4e00\u5173\u9762",
		"\u5bf9\u4e0d\u540c\u7684\u6311\u6218,",
		"\u8fd9\u4e9b\u6311\u6218\u5305\u62ec: ",
		"-\u8fdb\u98df\u4e00\u5b9a\u767e\u5206\u6bd4\u7684\u8349",
		"-\u5403\u8bb8\u591a\u841d\u535c",
		"-\u6551\u8bb8\u591a\u7f8a.",
		"\u7f8a\u53ea\u80fd\u591f\u8d70\u5230\u7eff\u8272\u957f",
		"\u6ee1\u8349\u7684\u65b9\u683c\u4e2d.",
		"\u5f53\u4e00\u53ea\u7f8a\u5403\u5b8c\u4e00\u4e2a\u65b9",
		"\u683c\u7684\u8349\u65f6,\u7f8a\u4e0d\u80fd\u5f85",
		"\u5728\u65b9\u683c\u4e2d,\u76f4\u5230\u4e0b\u6b21",
		"\u8349\u53c8\u957f\u8d77\u6765(\u6bcf10\u79d2).",
		"\u5f53\u5403\u4e00\u4e2a\u8611\u83c7\u65f6",
		"\u4f60\u7684\u7f8a\u5c06\u5f97\u5230\u4e00\u6b21,",
		"\u7279\u6b8a\u7684\u63a8\u8fdb,\u53ef\u4ee5\u57284",
		"\u4e2a\u7a7a\u683c\u4e2d\u79fb\u52a8.",
		"\u6ce8\u610f - \u5982\u679c\u4f60\u6ca1\u6709",
		"\u53ca\u65f6\u7ed9\u7f8a\u5403\u98df\u7269,",
		"\u7f8a\u4f1a\u997f\u6b7b.",
		"\u5728\u4e3b\u83dc\u5355\u4e2d\u4f7f\u7528\u5de6",
		"\u529f\u80fd\u952e\u9009\u62e9,\u4f7f\u7528",
		"\u53f3\u529f\u80fd\u952e\u8fd4\u56de.",
		"\u63a7\u5236:",
		"\u4f7f\u7528\u65b9\u5411\u952e",
		"(\u6216\u6309\u952e1\u81f39)",
		"\u6765\u79fb\u52a8\u7f8a.",
		"\u4f7f\u7528\u65e0\u5411\u65b9\u5411\u4e2d",
		"\u95f4\u952e(\u6216\u6309\u952e5)",
		"\u5728\u4e0d\u540c\u7f8a\u4e4b\u95f4\u8f6c\u6362.",
		"\u5728\u6e38\u620f\u4e2d\u6309\u5de6\u952e\u8fd4",
		"\u56de\u4e3b\u83dc\u5355\uff0c\u6309\u53f3\u952e",
		"\u6682\u505c",
		"",
		"\u5ba2\u6237\u670d\u52a1\u7535\u8bdd:",
		"000 00000000,",
		"\u7535\u5b50\u90ae\u4ef6:",
		"help@publisher.example", 
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		""
	};
	/**
	 * Screen drawn by the next paint, one of the screen constants; it starts on the first splash
	 * image.
	 */
	static int screen = SPLASH_NOKIA;
	
	/**
	 * Fixed to 176 by 208 in the constructor rather than read from the canvas.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * Board size in cells; cell = y * cols + x, so the 90 cells run from 0 to 89.
	 */
	int cols;
	int rows;
	/**
	 * Set by the exit fade or by a key release on the exit screen; run then leaves its loop.
	 */
	boolean quit;
	SheepPanik midlet;
	long lastTick;
	long frameCount;
	boolean paused;
	int spareH;
	/**
	 * paint draws nothing until the constructor has set this.
	 */
	boolean ready;
	int waveCount;
	int lives;
	/**
	 * Time at the start of the current frame, set by sleepFrame; frameTime is how long that frame
	 * took.
	 */
	long frameStart;
	long frameTime;
	//Main Game Panel: cells of the grass items (0 = mushroom, 1 = radish)
    int[] board;
	/**
	 * Image index into grassImages for each item slot from 2 up; initBoard fills it anew for each
	 * level.
	 */
	byte[] itemType;
	/**
	 * Cell of each sheep, or NO_SHEEP once it has died.
	 */
	int[] sheepCell;
	/**
	 * Nine held-key flags: 0 up, 1 down, 2 left, 3 right, 4 to 7 the diagonals '1', '3', '7', '9',
	 * and 8 select. keyPressed reads 0 to 3 to turn two arrows into a diagonal, and keyReleased
	 * clears them.
	 */
	boolean[] keyHeld;
	int[] tileOffsets;
	
	/**
	 * Rises once per unpaused play frame; drawHud shows timeLimit minus it as the clock, and
	 * finishRound adds half of it to the score.
	 */
	int turnCount; //Frames played in the current level
	
	// ---------------------- Objects ----------------------
	static Random random = new Random();
	int activeSheep; //Current Sheep
	
	// ---------------------- Game State ----------------------
	int level;
	/**
	 * Items eaten this level; finishRound sets it back to 0.
	 */
	int itemsEaten;
	int sheepLost;
	/**
	 * Counts only moves that ate an item.
	 */
	int moveCount;
	int spareD;
	int lastEatCell;
	int score;
	/**
	 * Frames left to draw the eating bubble; drawGame counts it down.
	 */
	int flashTimer;
	boolean moveLocked;
	boolean roundOver;
	/**
	 * Cell the active sheep stood on when the current key was pressed. moveSheep puts the sheep
	 * back there after an empty move without a boost; -100 means no cell.
	 */
	int lastCell;
	/**
	 * Living sheep, set to 5 by startLevel and lowered by updateState on each death; finishRound
	 * pays 100 points for each one left.
	 */
	int sheepLeft;
	/**
	 * Items on the board: 30 after initBoard, one less per eatCell and one more per refillGrass.
	 * drawHud turns it into grassPercent.
	 */
	int grassLeft;
	int graveCount;
    boolean spareFlag;
    int spareC;
	/**
	 * Frames each sheep can still live; updateState drains one per unpaused frame and kills the
	 * sheep at 0.
	 */
	int[] sheepHealth;
	/**
	 * Pixel position of cell 0; a cell's top-left corner is (boardX + x * 16, boardY + y * 16).
	 */
	int boardX;
	int boardY;
	int boostMoves; //Super sheep moves left after a mushroom
	/**
	 * Direction each sheep faces: 0 up, 1 down, 2 left, 3 right. It is also the index into
	 * sheepImages, plus 4 for the starving and plus 8 for the super images.
	 */
	int[] sheepFacing;
	/**
	 * Cell where each sheep died, for its grave and ghost. -1 means none, and the cell pickers
	 * write -1000 when they reuse the cell, which hides both.
	 */
	int[] deadCell;
	/**
	 * Frames each ghost has risen; drawDeadSheep parks it at 1000 once the ghost is done.
	 */
	int[] deadFrame;
    
	// ---------------------- Images ----------------------
	Image[] grassImages;       //0-8 Grass and Flowers, 9 Hole, 10 Mushroom
    Image[] sheepImages;       //0-3 Sheep, 4-7 Starving Sheep, 8-11 Super Sheep, 12-13 Transparent Sheep
    /**
     * Index 0 is the loading logo from loadImages and 1 the first splash screen, dropped once
     * loading starts.
     */
    Image[] splashImages;
	/**
	 * Two ghost frames; drawDeadSheep switches between them every frame.
	 */
	Image[] ghostImages;
	Image[] uiImages;          //0 Eating Bubble, 1 HUD, 2 Grave, 3 Radish, 6 Radish Icon, 7 Menu, 8 Grass Icon
	/**
	 * 0 to 3 are the level intro frames picked by paintCount % 4, 4 the game-over sheep and 5 to 8
	 * the level-complete frames.
	 */
	Image[] messageImages;
    Image[] numberImages;
    /**
     * Index 0 is the level title image and index d + 1 the image of digit d.
     */
    Image[] levelImages;
	
	// ---------------------- Messages and Player Goals ----------------------
    int grassPercent;
	int grassGoal; //Grass percentage goal
	int spareK;
	int spareL;
	int radishGoal; //Number of radishes left to eat
    boolean cheatOn;
	int messageTimer;
	/**
	 * Fewest living sheep allowed; updateState ends the game when sheepLeft drops below it, and
	 * setupLevel sets it per level.
	 */
	int minSheepGoal;
	boolean soundOn;
	/**
	 * While set, keyPressed and moveSheep ignore input and finishRound adds no bonus; startLevel
	 * clears it.
	 */
	boolean gameOverLatch;
	/**
	 * Frame countdown of the current screen. Intro, level-complete and game-over screens run until
	 * it reaches 0; help, about and congratulations count it down so a key only leaves them once
	 * it is negative.
	 */
	int pageTimer;
	/**
	 * Counts paints that reach the end of paint; drawLevelIntro uses it to cycle the sheep frames.
	 */
	int paintCount;
	
	// ---------------------- Main Menu ----------------------
	int menuScroll; //Main Menu - Scroll
	/**
	 * 1 scrolls to the next item, -1 to the previous, 0 stands still; drawMainMenu sets it to 0 on
	 * each item boundary.
	 */
	int menuDir; //Main Menu - Scroll Direction
	
	int loadStep; //Loading Screen - Current Image
	int helpScroll; //Help - Scroll
	int timeLimit; //Frames available in the level
	int maxHealth; //The maximum hit points a sheep has per level
	int slideX; //Level Introduction - Slide X
	int lastKey;
	InputStream inputStream;
    int spareF;
	/**
	 * Stored as the last byte of the save record and restored by loadRecord.
	 */
	boolean musicOn;
	// Saving/Loading Related
    byte[] saveBuffer;
	/**
	 * 1 after a failed load, 2 after a failed save; the game goes on either way.
	 */
	int saveStatus;
    int spareG;
	Image spareImage;
	int[] spareArray;
	int spareN;
	int spareO;
	int[][] tmpRows;
	int spareP;
	int spareQ;
	int[][] tmpCells;
	int tmpInt;
	int tmpInt2;
	/**
	 * Stops the clock, the health drain and regrowth, and blocks moves. Set by hideNotify or the
	 * right soft key, cleared by the same key or startLevel.
	 */
	static boolean gamePaused;
	
	static boolean fadeDone; //Relates with the fade-to-black when exiting the game
	static boolean fadeRedDir, fadeBlueDir, fadeGreenDir; //Fade Direction of a specific color
	static int fadeRed, fadeBlue, fadeGreen; //Colors of the exit message
    /**
     * Frames the exit message has been shown; past 384 fadeDone starts the fade out.
     */
    static int creditFrames = 0;
	/**
	 * Screen value of the exit sequence, handled in paint and keyReleased.
	 */
	static final int SCREEN_EXIT = 69;

	/**
	 * Sets the fixed screen and board sizes, allocates every array and loads the two splash images
	 * before startLevel runs, since pickCell needs board, sheepCell and deadCell to exist. The
	 * game values set after startLevel are those a new game starts from; the remaining images wait
	 * for the SPLASH screen.
	 */
	SheepCanvas(SheepPanik midlet)
	{
		int i;
		this.midlet = midlet;
		
		//Initialize Main Game Panel Arrays
		this.screenWidth = 176;
		this.screenHeight = 208;
		// (176 - 160) / 2 = 8 and (208 - 144) / 2 = 32, so the board covers x 8 to 167 and y 32 to
		// 175.
		boardX = (screenWidth - BOARD_PIXEL_W) / 2;
		boardY = (screenHeight - BOARD_PIXEL_H) / 2;
		this.cols = 10;
		this.rows = 9;
		ready = false;
		board = new int[ITEM_COUNT];
        // Placeholder items on cells 0 to 29 keep the first startLevel from placing sheep there;
        // initBoard replaces them before play.
        for(i = 0; i < ITEM_COUNT; ++i)
        {
            board[i] = i;
        }
		sheepCell = new int[SHEEP_COUNT];
		for(i = 0; i < SHEEP_COUNT; ++i)
		{
			// Placeholder cells 5 to 9; startLevel moves each sheep in turn, and pickCell also
			// avoids the ones not yet moved.
			sheepCell[i] = i + 5;
		}
		keyHeld = new boolean[9];
		for(i = 0; i < 9; ++i)
		{
			keyHeld[i] = false;
		}
		sheepHealth = new int[SHEEP_COUNT];
		sheepFacing = new int[SHEEP_COUNT];
		deadCell = new int[SHEEP_COUNT];
		deadFrame = new int[SHEEP_COUNT];
		for(i = 0; i < SHEEP_COUNT; ++i)
		{
			// maxHealth is still 0 here; startLevel below computes it and sets every sheep's
			// health again.
			sheepHealth[i] = maxHealth;
			sheepFacing[i] = 0;
		}
		itemType = new byte[ITEM_COUNT];
		// Seeding from the clock gives each run a different layout.
		random.setSeed(System.currentTimeMillis());
		turnCount = 0;
		
		//Initialize Images Arrays
		splashImages = new Image[3];
		grassImages = new Image[12];
		sheepImages = new Image[14];
		ghostImages = new Image[4];
		uiImages = new Image[20];
        numberImages = new Image[12];
        levelImages = new Image[11];
		messageImages = new Image[9];
		
		activeSheep = 0;
		
		//Initialize SPLASH Images for the Loading Screen
        splashImages[1] = null;
        splashImages[2] = null;
		// A failed load is ignored and leaves its slot null.
		try
		{
            splashImages[1] = Image.createImage("/NOKIA_S60.png");
			splashImages[2] = Image.createImage("/l.png");
		}
		catch(IOException ex)
		{
		}
		ready = true;
		
		//Initialize Game Variables
		level = FIRST_LEVEL; //Starting Level
		itemsEaten = 0;
		sheepLost = 0;
		score = 0;
		
		//Initialize the Main Game Panel
		waveCount = 0;
		// Sentinels off the board, so no real cell matches them.
		lastEatCell = -10;
		flashTimer = 0;
		moveLocked = false;
		roundOver = false;
		lastCell = -100;
		startLevel(); //Starting Main Panel Initial Parameters
		spareFlag = false;
		spareC = 0;
		
		boostMoves = NO_BOOST;
		radishGoal = 0;
		grassPercent = 100;
		grassGoal = 30;
		
		cheatOn = false;
		messageTimer = -1;
		minSheepGoal = 0;
		soundOn = true;
		gameOverLatch = false;
		paintCount = 0;
		// The first splash is drawn for 22 frames: paint counts pageTimer down from 20 and
		// switches to SPLASH once it is already negative.
		pageTimer = 20;
		
		menuScroll = 0;
		this.menuDir = 0;
		loadStep = 0;
		
		//Initialize Help Scroll Value
		helpScroll = 0;
		
		timeLimit = BASE_TIME;
		maxHealth = BASE_HEALTH;
		inputStream = null;
    	spareF = 50;
		
		musicOn = true;
		
		//DISK - Saving/Loading
		saveStatus = 0;
		
		//Initialize Saving Arrays
		tmpRows = new int[2][];
		// Six bytes, the size of the save record.
		saveBuffer = new byte[6];
		tmpCells = new int[3][];
        spareG = 0;
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   START LEVEL
	//
	//--------------------------------------------------------------------------------------------------------------------
	public void startLevel()
	{
		// Resets per-level sheep state: five living sheep, each on a cell from pickCell with full
		// health, no boost and no ghost. maxHealth grows by 50 per finished 15-level cycle, so
		// level 32 gives 300 + 50 * 2 = 400. pickCell avoids the cells in board, so callers build
		// the new board with initBoard first. radishGoal 9 is a default that setupLevel replaces
		// on radish and mixed levels.
		int i;
		sheepLeft = START_SHEEP; //Initialize Number of Sheep
		lastCell = -100;
		boostMoves = NO_BOOST;
		radishGoal = 9;
		gameOverLatch = false;
		maxHealth = BASE_HEALTH + 50 * (level / LEVELS_PER_CYCLE);
        for(i = 0; i < SHEEP_COUNT; ++i)
		{
			sheepCell[i] = pickCell();
			sheepHealth[i] = maxHealth;
            deadCell[i] = -1;
            deadFrame[i] = 0;
		}
		gamePaused = false;
	}
	
	/**
	 * Closes the current level and builds the next. Unless gameOverLatch is set it adds 100 per
	 * surviving sheep when turnCount is above 0, plus half of turnCount: 3 sheep left after 800
	 * frames add 300 + 400 = 700 points. New Game, Continue and the level-up in paint all call it
	 * before GAME_INIT.
	 */
	void finishRound()
	{
		lastCell = -100;
		if(!gameOverLatch)
		{
			if(turnCount > 0)
			{
				score += sheepLeft * 100; //Bonus for every surviving sheep
			}
			score += turnCount / 2;
		}
		// initBoard must come before startLevel, so pickCell places the sheep only on cells free
		// of the new items.
		initBoard();
		startLevel();
		activeSheep = 0;
		itemsEaten = 0;
		spareC = 0;
		// The new level's clock starts at frame 1.
		turnCount = 1;
		messageTimer = TRANSITION_FRAMES;
	}
	
	//Sleeps for whatever is left of the given frame time in milliseconds
	void sleepFrame(int millis)
	{
		// Sleeps only for what is left of the frame. A frame that ran past millis starts
		// the next one without a pause.
		frameTime = System.currentTimeMillis() - frameStart;
		// With millis 100, a frame that took 30 ms sleeps the remaining 70 ms.
		if(millis > frameTime)
		{
			try
			{
				Thread.sleep(millis - frameTime);
			}
			catch(Exception ex)
			{
			}
		}
		// Taken after the sleep, so the next measurement covers that frame's repaint and key
		// handling.
		frameStart = System.currentTimeMillis();
	}
	
	//Game loop: repaints about every 100 ms until the game quits, then saves and exits
	public void run()
	{
		// Each pass paints one frame and waits for it in serviceRepaints; paint also advances the
		// game, so game speed follows the frame rate.
		while(!quit)
		{
			repaint();
			serviceRepaints();
			// The exit fade skips the frame delay and only yields, so it runs as fast as paints
			// complete.
			if(screen == SCREEN_EXIT)
			{
				Thread.yield();
			}
			else
			{
				sleepFrame(FRAME_DELAY);
			}
		}
		// Leaving the loop stores score, level and music flag before the application is destroyed.
		saveRecord();
		midlet.destroyApp(true);
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   LOAD ALL GAME IMAGES (ONE STEP PER CALL)
	//
	//--------------------------------------------------------------------------------------------------------------------
	public void loadImages()
	{
		// Does one step per call, chosen by loadStep, and returns, so drawSplash can show progress
		// between images; steps without an image only count up. A failed load throws before
		// loadStep moves, so the same step is tried again on the next frame. Step 56 does several
		// loads at once and ends at 57, LOAD_STEPS.
		try
		{
			// The first splash is only drawn on SPLASH_NOKIA, which has ended once loading runs,
			// so its image is released here.
			if(splashImages[1] != null) //Nokia image won't be used anymore
            {
                splashImages[1] = null;
                System.gc();
            }
			
			if(loadStep == 0)
			{
				// Drawn by drawSplash as the centered logo from step 1 on.
				splashImages[0] = Image.createImage("/l.png");
				++loadStep;
				return;
			}
			if(loadStep == 1) {++loadStep; return;}
			if(loadStep == 2) {++loadStep; return;}
			//Game Images
			if(loadStep == 3)
			{
				grassImages[0] = Image.createImage("/Herbe1.png");
				++loadStep;
				return;
			}
			if(loadStep == 4)
			{
				grassImages[1] = Image.createImage("/Herbe2.png");
				++loadStep;
				return;
			}
			if(loadStep == 5)
			{
				grassImages[2] = Image.createImage("/Herbe3.png");
				++loadStep;
				return;
			}
			if(loadStep == 6)
			{
				grassImages[3] = Image.createImage("/Herbe4.png");
				++loadStep;
				return;
			}
			if(loadStep == 7)
			{
				grassImages[4] = Image.createImage("/Herbe5.png");
				++loadStep;
				return;
			}
			if(loadStep == 8)
			{
				grassImages[5] = Image.createImage("/Fleur1.png");
				++loadStep;
				return;
			}
			if(loadStep == 9)
			{
				grassImages[6] = Image.createImage("/Fleur2.png");
				++loadStep;
				return;
			}
			if(loadStep == 10)
			{
				grassImages[7] = Image.createImage("/Fleur3.png");
				++loadStep;
				return;
			}
			if(loadStep == 11)
			{
				grassImages[8] = Image.createImage("/Fleur4.png");
				++loadStep;
				return;
			}
			if(loadStep == 12)
			{
				grassImages[9] = Image.createImage("/Trou.png");
				++loadStep;
				return;
			}
			if(loadStep == 13)
			{
				grassImages[10] = Image.createImage("/Champi.png");
				++loadStep;
				return;
			}
			if(loadStep == 14)
			{
				sheepImages[0] = Image.createImage("/Mouton-Haut.png");
				++loadStep;
				return;
			}
			if(loadStep == 15)
			{
				sheepImages[1] = Image.createImage("/Mouton-Bas.png");
				++loadStep;
				return;
			}
			if(loadStep == 16)
			{
				sheepImages[2] = Image.createImage("/Mouton-Gauche.png");
				++loadStep;
				return;
			}
			if(loadStep == 17)
			{
				sheepImages[3] = Image.createImage("/Mouton-Droite.png");
				++loadStep;
				return;
			}
			if(loadStep == 18)
			{
				sheepImages[4] = Image.createImage("/Mouton-Mourant-Haut.png");
				++loadStep;
				return;
			}
			if(loadStep == 19)
			{
				sheepImages[5] = Image.createImage("/Mouton-Mourant-Bas.png");
				++loadStep;
				return;
			}
			if(loadStep == 20)
			{
				sheepImages[6] = Image.createImage("/Mouton-Mourant-Gauche.png");
				++loadStep;
				return;
			}
			if(loadStep == 21)
			{
				sheepImages[7] = Image.createImage("/Mouton-Mourant-Droite.png");
				++loadStep;
				return;
			}
			if(loadStep == 22)
			{
				sheepImages[8] = Image.createImage("/Super-Mouton-Haut.png");
				++loadStep;
				return;
			}
			if(loadStep == 23)
			{
				sheepImages[9] = Image.createImage("/Super-Mouton-Bas.png");
				++loadStep;
				return;
			}
			if(loadStep == 24)
			{
				sheepImages[10] = Image.createImage("/Super-Mouton-Gauche.png");
				++loadStep;
				return;
			}
			if(loadStep == 25)
			{
				sheepImages[11] = Image.createImage("/Super-Mouton-Droite.png");
				++loadStep;
				return;
			}
			if(loadStep == 26)
			{
				ghostImages[0] = Image.createImage("/Poltergeist1.png");
				++loadStep;
				return;
			}
			if(loadStep == 27)
			{
				ghostImages[1] = Image.createImage("/Poltergeist2.png");
				++loadStep;
				return;
			}
			if(loadStep == 28)
			{
                uiImages[0] = Image.createImage("/Miam100.png");               
				++loadStep;
				return;
			}
			if(loadStep == 29)
			{
				uiImages[1] = Image.createImage("/Interface.png");
				++loadStep;
				return;
			}
			if(loadStep == 30)
			{
				uiImages[2] = Image.createImage("/Tombe.png");
				++loadStep;
				return;
			}
			if(loadStep == 31)
			{
				uiImages[3] = Image.createImage("/Radis.png");
				++loadStep;
				return;
			}
			if(loadStep == 32) { ++loadStep; return; }
			if(loadStep == 33) { ++loadStep; return; }
			if(loadStep == 34)
			{
				uiImages[6] = Image.createImage("/IconRadis.png");
				++loadStep;
				return;
			}
			if(loadStep == 35)
			{
				uiImages[7] = Image.createImage("/Menu.png");
				++loadStep;
				return;
			}
			if(loadStep == 36)
			{
				uiImages[8] = Image.createImage("/IconHerbe.png");
				++loadStep;
				return;
			}
			if(loadStep == 37) { ++loadStep; return; }
			if(loadStep == 38)
			{
				uiImages[10] = Image.createImage("/BordBarreGauche.png");
				++loadStep;
				return;
			}
			if(loadStep == 39)
			{
				uiImages[11] = Image.createImage("/BordBarreDroite.png");
				++loadStep;
				return;
			}
			if(loadStep == 40)
			{
                ++loadStep;
				return;
			}
			if(loadStep == 41)
			{
                ++loadStep;
				return;
			}
			if(loadStep == 42)
			{
				++loadStep;
				return;
			}
			if(loadStep == 43)
			{
				messageImages[0] = Image.createImage("/Speaking-Glossing-Mouton-1.png");
				++loadStep;
				return;
			}
			if(loadStep == 44)
			{
				messageImages[1] = Image.createImage("/Speaking-Glossing-Mouton-2.png");
				++loadStep;
				return;
			}
			if(loadStep == 45)
			{
				messageImages[2] = Image.createImage("/Speaking-Glossing-Mouton-3.png");
				++loadStep;
				return;
			}
			if(loadStep == 46)
			{
				messageImages[3] = Image.createImage("/Speaking-Glossing-Mouton-4.png");
				++loadStep;
				return;
			}
			if(loadStep == 47)
			{
				messageImages[4] = Image.createImage("/Speaking-Dead-Mouton.png");
				++loadStep;
				return;
			}
			if(loadStep == 48)
			{
				messageImages[5] = Image.createImage("/an1et6.png");
				++loadStep;
				return;
			}
			if(loadStep == 49)
			{
				messageImages[6] = Image.createImage("/an2.png");
				++loadStep;
				return;
			}
			if(loadStep == 50)
			{
				messageImages[7] = Image.createImage("/an3et5.png");
				++loadStep;
				return;
			}
			if(loadStep == 51)
			{
				messageImages[8] = Image.createImage("/an4.png");
				++loadStep;
				return;
			}
			if(loadStep == 52)
			{
				uiImages[15] = Image.createImage("/Fond-Help.png");
				++loadStep;
				return;
			}
			if(loadStep == 53)
			{
				uiImages[16] = Image.createImage("/TexteMerci.png");
				++loadStep;
				return;
			}
			if(loadStep == 54)
			{
				uiImages[17] = Image.createImage("/TexteOver.png");
				++loadStep;
				return;
			}
			if(loadStep == 55)
			{
				levelImages[0] = Image.createImage("/Level/TexteLevel.png");
				++loadStep;
				return;
			}
			// Digit d goes to levelImages[d + 1] and numberImages[d], from files named by the
			// digit.
			for(int i = 0; i < 10; ++i)
				levelImages[1 + i] = Image.createImage("/Level/" + i + ".png");
			for(int i = 0; i < 10; ++i)
				numberImages[i] = Image.createImage("/" + i + ".png");
			// Counted before the record load and the last three images, so a failure in those
			// still lets drawSplash reach the menu.
			++loadStep;
			// Restores the saved score and level, so a nonzero saved score enables Continue in the
			// menu.
			loadRecord();
			sheepImages[12] = Image.createImage("/Mouton-Gauche-tr.png");
			sheepImages[13] = Image.createImage("/Mouton-Mourant-Droite-tr.png");
            uiImages[12] = Image.createImage("/pause.png");
		}
		catch(IOException ex)
		{
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   PICKING A FREE CELL RELATIVELY TO SHEEPS (FOR GROWING)
	//
	//--------------------------------------------------------------------------------------------------------------------
	public int pickFreeCell()
	{ 
		// Picks a cell for regrowth in the 5 by 5 square centered on a random living sheep. k is
		// the cell two rows up and two columns left of the sheep, and j from 0 to 24 adds j % 5
		// columns and j / 5 rows: a sheep on cell 45 gives k = 23, and j = 7 gives 23 + 2 + 10 =
		// 35. The result is clamped to 0..89 and taken if no item and no living sheep is on it.
		// Both loops share the 40 tries; when they run out the last candidate is returned.
		int sheep = 0;
		int cell = 0;
		for(int tries = 0; tries < 40; ++tries)
		{
			//The inner loop shares the try counter with the outer one
			for(; tries < 40; ++tries)
			{
				// nextInt() % 5 lies in -4..4, so negating a negative value gives 0..4.
				sheep = random.nextInt() % SHEEP_COUNT;
				if(sheep < 0)
				{
					sheep = -sheep;
				}
				if(sheepCell[sheep] != NO_SHEEP)
				{
					break;
				}
			}
			int k = sheepCell[sheep] - (cols * 2 + 2);
			int j = random.nextInt() % 25;
			if(j < 0)
			{
				j = -j;
			}
			// The offsets are plain cell arithmetic, so near a side edge the square continues on
			// the adjacent row.
			sheep = k + ((j % 5) + (j / 5) * cols);
			if(sheep > cols * rows - 1)
			{
				sheep = cols * rows - 1;
			}
			if(sheep < 0)
			{
				sheep = 0;
			}
			cell = sheep;
			if(cell < 0)
			{
				cell = -cell;
			}
			int n;
			for(n = 0; n < ITEM_COUNT && board[n] != cell; ++n)
			{
			}
			if(n == ITEM_COUNT)
			{
				int s;
				// A ghost or grave on the candidate is dropped by writing -1000 to its deadCell,
				// even when a living sheep then rejects the cell.
				for(s = 0; s < SHEEP_COUNT; ++s)
				{
					if(deadCell[s] == cell)
					{
						deadCell[s] = -1000;
					}
					if(sheepCell[s] == cell)
					{
						break;
					}
				}
				if(s == SHEEP_COUNT)
				{
					return cell;
				}
			}
		}
		return cell;
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   PICKING A FREE CELL
	//
	//--------------------------------------------------------------------------------------------------------------------
	public int pickRandomFreeCell()
	{
		// Draws random cells over the whole board until one holds no item and no living sheep.
		// With 30 items and 5 sheep on 90 cells at least 55 stay free, so the loop ends. Like
		// pickFreeCell it drops a ghost on each candidate it checks.
		while(true)
		{
			int i = random.nextInt() % (cols * rows);
			// nextInt() % 90 lies in -89..89; negating a negative value gives 0..89.
			if(i < 0)
			{
				i = -i;
			}
			int k;
			for(k = 0; k < ITEM_COUNT && board[k] != i; ++k)
			{
			}
			if(k == ITEM_COUNT)
			{
				int j;
				for(j = 0; j < SHEEP_COUNT; ++j)
				{
					if(deadCell[j] == i)
					{
						deadCell[j] = -1000;
					}
					if(sheepCell[j] == i)
					{
						break;
					}
				}
				if(j == SHEEP_COUNT)
				{
					return i;
				}
			}
		}
	}
	
	//Picks a cell that holds no grass item
	public int pickRandomCell()
	{
		// Checks board only, not the sheep. initBoard calls it while the slots not yet refilled
		// still hold the previous level's cells, so a new item avoids those too; eaten slots hold
		// -1 and block nothing.
		int k, j;
		do
		{
			k = random.nextInt() % (cols * rows);
			k = k < 0 ? -k : k;
			for(j = 0; j < ITEM_COUNT && board[j] != k; ++j)
			{
			}
		}
		while(j != ITEM_COUNT);
		return k;
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   PICKING A FREE CELL FOR A SHEEP
	//
	//--------------------------------------------------------------------------------------------------------------------
	public int pickCell()
	{
		// Same search as pickRandomFreeCell; startLevel uses it, so each sheep starts on a cell
		// with no item and no sheep already placed.
		while(true)
		{
			int i = random.nextInt() % (cols * rows);
			if(i < 0)
			{
				i = -i;
			}
			int k;
			for(k = 0; k < ITEM_COUNT && board[k] != i; ++k)
			{
			}
			if(k == ITEM_COUNT)
			{
				int j;
				for(j = 0; j < SHEEP_COUNT; ++j)
				{
					if(deadCell[j] == i)
					{
						deadCell[j] = -1000;
					}
	 				if(sheepCell[j] == i)
					{
						break;
					}
				}
				if(j == SHEEP_COUNT)
				{
					return i;
				}
			}
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   REFILL THE GRASS
	//
	//  Regrows the first eaten item near a random sheep
    //--------------------------------------------------------------------------------------------------------------------
    public void refillGrass()
    {
        // Refills only the first eaten slot (board value below 0) per call; the slot keeps its
        // itemType, and slot 0 or 1 brings back the mushroom or the radish. With nothing eaten the
        // loop walks all 30 slots and changes nothing. drawGame calls it three times every 100
        // frames.
        int i = 0, j;
            
        while (i < ITEM_COUNT)
        {
            if (board[i] >= 0)
            {
                ++i;
            }
            else
            {
                j = pickFreeCell();
                if (j >= 0)
                {
                    board[i] = j;
                    ++grassLeft;
                    break;
                }
                else
                {
                    break;
                }    
            }
        }
    }
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   INITIALIZE THE GAME BOARD (AND GRASS TYPES)
	//
	//  The game board has been allocated beforhand
    //--------------------------------------------------------------------------------------------------------------------
    public void initBoard()
    {
        // Gives every slot a new random type, then a new random cell free of other items, and sets
        // grassLeft back to 30.
        int i, j;
            
        grassLeft = ITEM_COUNT;
		for (i = 0; i < ITEM_COUNT; ++i)
		{
			j = random.nextInt();
			// Level parity picks the range: level 3 draws types 0 to 4, level 4 types 0 to 7; the
			// sign is dropped below.
			if((level & 0x1) == 1)
			{
				j = j % 5; 
			}
			else
			{
				j = j % GRASS_TYPES; 
			}
			j = j < 0 ? -j : j;
			itemType[i] = (byte)j;
        }
        for (i = 0; i < ITEM_COUNT; ++i)
        {
			board[i] = pickRandomCell();
        }
    }
	
	/**
	 * Steps activeSheep forward to the next living sheep, wrapping from 4 to 0 and setting
	 * roundOver when it wraps. At least one sheep must be alive, or the loop does not end.
	 */
	void selectNextSheep()
	{
		boolean found = false;
		
		while(!found)
		{
			++activeSheep;
			if(activeSheep == SHEEP_COUNT)
			{
				roundOver = true;
			}
			activeSheep = activeSheep % SHEEP_COUNT;
			if(sheepCell[activeSheep] != NO_SHEEP)
			{
				found = true;
			}
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   MOVE SHEEP
	//
    //--------------------------------------------------------------------------------------------------------------------
    public void moveSheep(int x, int y)
    {
        // Moves are ignored once the game-over latch is set, and for a dead sheep.
        if (gameOverLatch || sheepCell[activeSheep] == NO_SHEEP) { return; }
                
        // x and y are the target column and row, possibly one past an edge, which wrapCell folds
        // back. The sheep moves unless another sheep holds the target, then eatCell is tried where
        // it now stands. A sheep on 12 stepping onto grass at 13 eats it; stepping on to empty 14
        // without a boost puts it back on 13.
        int i = wrapCell(sheepCell[activeSheep], x, y);
        
        // A blocked move leaves the sheep where it is, and eatCell below then checks that cell.
        if (!isCellOccupied(i, activeSheep))
        {
			sheepCell[activeSheep] = i;
        }
        
        if (eatCell(activeSheep))
        {
            ++moveCount;
            lastEatCell = i;
            flashTimer = FLASH_FRAMES;
            score += 10; //Grass Eaten = 10 score
            // Eating adds 80 frames of health: 250 + 80 = 330 is cut to 300 under a maximum of
            // 300.
            sheepHealth[activeSheep] += 80; //Health Earned for eating
            if(sheepHealth[activeSheep] > maxHealth)
            {
                sheepHealth[activeSheep] = maxHealth;
            }
        }
        else
        {
            // A mushroom sets boostMoves to 3, and every move that eats nothing counts it down.
            // Empty cells are allowed while it is still >= 0 before the decrement: 3, 2, 1, 0, so
            // four empty moves. After that the sheep is put back on lastCell.
            if (boostMoves < 0)
            {
            	--sheepLost;
            	sheepCell[activeSheep] = lastCell; //Without a boost the sheep can't stand on an empty cell
            }
            // Later empty moves keep lowering it below -1; only a mushroom in eatCell raises it
            // again, and startLevel resets it.
            boostMoves--;
        }
        if (sheepLost < 0) {sheepLost = 0;}
            
        moveLocked = false;
    }
    
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   KEY PRESSED!
	//
    //--------------------------------------------------------------------------------------------------------------------
	protected void keyPressed(int keyCode)
	{
		// Moves or switches the active sheep, only on the GAME screen, unpaused and without the
		// game-over latch; every other screen acts on key release in keyReleased. Each direction
		// computes the target column and row from the sheep's cell and calls moveSheep, then
		// records the held key and the facing used for drawing. Diagonal moves set only an up or
		// down facing.
		int key = keyCode;
		boolean input = true;
		if(gameOverLatch)
		{
			return;
		}
		if(screen != GAME)
		{
			input = false;
		}
		else
		{
			if(gamePaused)
			{
				input = false;
			}
		}
		if(input)
		{
			// Saved before moving so moveSheep can undo a move onto an empty cell.
			lastCell = sheepCell[activeSheep];
			//Two held arrow keys make a diagonal move
			if((keyHeld[2] && key == KEY_UP) || (keyHeld[0] && key == KEY_LEFT))
			{
				// Holding left (keyHeld[2]) and then pressing up becomes '1', the north-west case
				// of the switch below.
				key = '1';
			}
			else if((keyHeld[3] && key == KEY_UP) || (keyHeld[0] && key == KEY_RIGHT))
			{
				key = '3';
			}
			else if((keyHeld[2] && key == KEY_DOWN) || (keyHeld[1] && key == KEY_LEFT))
			{
				key = '7';
			}
			else if((keyHeld[3] && key == KEY_DOWN) || (keyHeld[1] && key == KEY_RIGHT))
			{
				key = '9';
			}
			
			// Column and row of the active sheep: cell 47 gives x 7, y 4.
			int x = sheepCell[activeSheep] % cols;
			int y = sheepCell[activeSheep] / cols;
			switch(key)
			{
			// Fire and '5' only change the selection; no move is made.
			case KEY_FIRE: //Center
				selectNextSheep(); //Main Game Panel - Select Next Of The Sheep!
				keyHeld[8] = true;
				moveLocked = true;
				break;
			case KEY_RIGHT:
				++x; //East
				moveSheep(x, y);
				keyHeld[3] = true;
				sheepFacing[activeSheep] = 3;
				break;
			case KEY_LEFT:
				--x; //West
				moveSheep(x, y);
				keyHeld[2] = true;
				sheepFacing[activeSheep] = 2;
				break;
			case KEY_DOWN:
				++y; //South
				moveSheep(x, y);
				keyHeld[1] = true;
				sheepFacing[activeSheep] = 1;
				break;
			case KEY_UP:
				--y; //North
				moveSheep(x, y);
				keyHeld[0] = true;
				sheepFacing[activeSheep] = 0;
				break;
			case '1':
				--x; //North-West
				--y;
				moveSheep(x, y);
				keyHeld[4] = true;
				sheepFacing[activeSheep] = 0;
				break;
			case '2':
				--y; //North
				moveSheep(x, y);
				keyHeld[0] = true;
				sheepFacing[activeSheep] = 0;
				break;
			case '3':
				++x; //North-East
				--y;
				moveSheep(x, y);
				keyHeld[5] = true;
				sheepFacing[activeSheep] = 0;
				break;
			case '4':
				--x; //West
				moveSheep(x, y);
				keyHeld[2] = true;
				sheepFacing[activeSheep] = 2;
				break;
			case '5':
				selectNextSheep(); //Main Game Panel - Select Next Of The Sheep!
				keyHeld[8] = true;
				moveLocked = true;
				break;
			case '6':
				++x; //East
				moveSheep(x, y);
				keyHeld[3] = true;
				sheepFacing[activeSheep] = 3;
				break;
			case '7':
				--x; //South-West
				++y;
				moveSheep(x, y);
				keyHeld[6] = true;
				sheepFacing[activeSheep] = 1;
				break;
			case '8':
				++y; //South
				moveSheep(x, y);
				keyHeld[1] = true;
				sheepFacing[activeSheep] = 1;
				break;
			case '9':
				++x; //South-East
				++y;
				moveSheep(x, y);
				keyHeld[7] = true;
				sheepFacing[activeSheep] = 1;
				break;
			default:
				break;
			}
			activeSheep %= SHEEP_COUNT;
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   KEY RELEASED!
	//
    //--------------------------------------------------------------------------------------------------------------------
	protected void keyReleased(int keyCode)
	{
		// Handles every key outside play: pause and leaving the game, menu choice and scrolling,
		// help scrolling and leaving the text screens. At the end it clears the held-key flag that
		// keyPressed set.
		if(screen == SCREEN_EXIT)
		{
			quit = true; //Any key ends the exit screen
			return;
		}
		if(screen == GAME)
		{
            if(keyCode == -7) //Right soft key toggles pause
            {
                if(gamePaused == false)
                {
                    gamePaused = true;
                }
                else
                {
                    gamePaused = false;
                }
            }
			if(keyCode == -6) //Left soft key returns to the main menu
			{
				screen = MAIN_MENU;
				for(int i = 0; i < 9; ++i)
				{
					keyHeld[i] = false;
				}
				slideX = screenWidth;
				// menuScroll 0 opens the menu on New Game with no scroll running.
				menuDir = 0;
				menuScroll = 0;
				return;
			}
		}
		// Releasing a key during frames 34 down to 6 of these screens cuts the countdown to 1, so
		// the next paint shows the last frame and the one after moves on.
		if((screen == GAME_INIT || screen == GAMEOVER_MSG || screen == LEVELUP) && pageTimer < 35 && pageTimer > 5)
		{
			pageTimer = 1;
		}
		if(screen == MAIN_MENU)
		{
			// The select keys are '5', fire and the left soft key.
			if(keyCode == '5' || keyCode == KEY_FIRE || keyCode == -6)
			{
				int m = menuScroll;
				if(m < 0)
				{
					m = -m;
				}
				// menuScroll -352 gives 352 / 176 = 2, Help.
				int s = (m / screenWidth) % 5;
				if(s == 0) //New Game
				{
					// pageTimer 40 makes paint run setupLevel on the first intro frame.
					pageTimer = TRANSITION_FRAMES;
					screen = GAME_INIT;
                    slideX = screenWidth / 2;
					// Level 1 is set before finishRound builds its board, and score is reset after it,
					// so any bonus it adds here is cleared.
                    level = FIRST_LEVEL;
					finishRound();
                    score = 0;
                    menuDir = 1;
				}
				if(s == 1 && score != 0) //Continue Button
				{
					// loadRecord runs after finishRound, so the saved score and level replace
					// those finishRound used; setupLevel then reads the loaded level on the first
					// intro frame.
					finishRound();
					loadRecord();
                    slideX = screenWidth / 2;
					pageTimer = TRANSITION_FRAMES;
					screen = GAME_INIT;
				}
                if(s == 4) //Exit
                {
                    screen = SCREEN_EXIT;
                    return;
                }
                if(s == 2)
				{
					// Help and about count pageTimer down from 10 and need it below 0 before a key
					// leaves them.
					pageTimer = 10;
                    screen = HELP;
				}
				if(s == 3)
				{
					pageTimer = 10;
                    screen = CREDITS;
				}
            }
			else if(keyCode == KEY_RIGHT || keyCode == '6')
			{
				menuDir = 1;
			}
			else if(keyCode == KEY_LEFT || keyCode == '4')
			{
				menuDir = -1;
			}
			return;
		}
		if(screen == HELP)
		{
			// Each key scrolls two lines; the caps keep the 20-line window inside helpLines.
			if(keyCode == KEY_UP || keyCode == '2')
			{
				helpScroll -= 2;
				if(helpScroll <= 0)
				{
					helpScroll = 0;
				}
			}
			else if(keyCode == KEY_DOWN || keyCode == '8')
			{
				helpScroll += 2;
				if(helpScroll >= helpLines.length - 20)
				{
					helpScroll = helpLines.length - 20;
				}
			}
			else if(pageTimer < 0)
			{
				// Any other key leaves once the help page has been drawn 11 times and pageTimer is
				// below 0.
				screen = MAIN_MENU;
			}
			return;
		}
		if(screen == CREDITS)
		{
			if(keyCode != 0)
			{
	            if(pageTimer < 0)
				{
					screen = MAIN_MENU;
				}
			}
		}
		if(screen == CONGRATULATIONS && pageTimer < 0)
		{
			if(keyCode != 0)
			{
				screen = MAIN_MENU;
			}
		}
		//Keys
		switch(keyCode)
		{
		// Each release clears the flag at the same index keyPressed set for that key.
		case KEY_FIRE:
			keyHeld[8] = false;
			soundOn = false;
			break;
		case KEY_RIGHT:
			keyHeld[3] = false;
			break;
		case KEY_LEFT:
			keyHeld[2] = false;
			break;
		case KEY_DOWN:
			keyHeld[1] = false;
			break;
		case KEY_UP:
			keyHeld[0] = false;
			break;
		case '1':
			keyHeld[4] = false;
			break;
		case '2':
			keyHeld[0] = false;
			break;
		case '3':
			keyHeld[5] = false;
			break;
		case '4':
			keyHeld[2] = false;
			break;
		case '5':
			keyHeld[8] = false;
			break;
		case '6':
			keyHeld[3] = false;
			break;
		case '7':
			keyHeld[6] = false;
			break;
		case '8':
			keyHeld[1] = false;
			break;
		case '9':
			keyHeld[7] = false;
			break;
		default:
			break;
		}
		lastKey = keyCode;
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   PAINT STATE - Also advances the screen state machine
	//
	//--------------------------------------------------------------------------------------------------------------------
	protected void paint(Graphics gfx)
	{
		// Each call is one frame: it draws the current screen and moves the state machine on, so
		// the timers it touches count paints. During play updateState runs before drawing, and
		// turnCount advances only on frames where play goes on unpaused.
		if(!ready)
		{
			return;
		}
        int s;
		switch(screen)
		{
			default:
			break;
			case MAIN_MENU:
			drawMainMenu(gfx);
			break;
			case GAME:
			    switch(updateState())
			    {
                    default: break;
                    case 0:
                        if(!gamePaused)
                        {
                            turnCount++;
                        }
                    break;
			        case STATE_LEVEL_DONE:
                        // A finished level shows LEVELUP for 40 frames; running out of time or
                        // sheep shows GAMEOVER_MSG.
                        pageTimer = TRANSITION_FRAMES;
					    screen = LEVELUP;
                    break;
			        case STATE_TIME_UP:
					    pageTimer = TRANSITION_FRAMES;
					    screen = GAMEOVER_MSG;
                    break;
			        case STATE_SHEEP_LOST:
					    pageTimer = TRANSITION_FRAMES;
					    screen = GAMEOVER_MSG;
                    break;
                }
			drawGame(gfx);
            if (gamePaused)
            {
                drawSoftKeyHints(gfx);
            }
			break;
			case GAME_INIT:
			if(pageTimer > 0)
			{
				// The first intro frame sets the goals and time limit for level before they are
				// drawn.
				if(pageTimer == TRANSITION_FRAMES)
				{
					setupLevel();
				}
				drawGame(gfx);
				drawLevelIntro(gfx);
				--pageTimer;
                // From screenWidth / 2 = 88 the level title and digits slide in by 16 px per
                // frame: 72, 56, 40, 24, 8, then 0 from the sixth frame on.
                slideX -= 16;
                if (slideX < 0)
                {
                    slideX = 0;
                }
			}
			else
			{
				// After 40 intro frames play starts; finishRound already set turnCount to 1.
				screen = GAME;
			}
			break;
			case GAMEOVER_MSG:
			if(pageTimer > 0)
			{
				drawGame(gfx);
				drawGameOver(gfx);
				--pageTimer;
				// The clock keeps running under the game-over message, so drawGame's regrowth
				// timing carries on too.
				turnCount++;
			}
			else
			{
                // Back to the menu on New Game with all held keys cleared.
                screen = MAIN_MENU;
                for(s = 0; s < 9; ++s)
				{
					keyHeld[s] = false;
				}
				slideX = screenWidth;
				menuDir = 0;
				menuScroll = 0;
			}
			break;
			case LEVELUP:
			if(pageTimer > 0)
			{
				drawGame(gfx);
				drawMessage(gfx);
				--pageTimer;
			}
			else if(level < 65)
			{
				// Levels below 65 lead to the next level; finishing level 65 leads to the
				// congratulations page.
				screen = GAME_INIT;
				pageTimer = TRANSITION_FRAMES;
				slideX = screenWidth / 2;
				++level;
				menuDir = 0;
				menuScroll = 0;
				// finishRound adds the bonus and builds the board for the new level; saveRecord
				// then stores the new level and score, so Continue resumes there.
				finishRound();
				saveRecord(); //Save the game before the new level starts!
			}
			else
			{
				pageTimer = 10;
				screen = CONGRATULATIONS;
				return;
			}
			break;
			case SPLASH:
			drawSplash(gfx);
			break;
			case HELP:
			drawHelp(gfx);
			break;
			case CONGRATULATIONS:
			drawCongratulations(gfx);
			break;
			case SPLASH_NOKIA:
			// SPLASH_NOKIA is the first screen, so splashImages[1] from the constructor is drawn
			// here.
			gfx.drawImage(splashImages[1], 0, 0, 0);
			if(pageTimer < 0)
			{
				// The next paint draws the loading screen, which starts loadImages.
				screen = SPLASH;
			}
			pageTimer--;
			break;
			case CREDITS:
			drawCredits(gfx);
			break;

            ////////////////////////////////////////////////////////
            // SCREEN_EXIT
            ////////////////////////////////////////////////////////
            case SCREEN_EXIT:
        
        // Exit sequence: the thanks text is drawn over black in a color whose components bounce
        // between about 5 and 250, moving 1, 2 and 4 per frame. Once fadeDone is set each
        // component counts down by 1 per frame, and when all reach 0 quit lets run save and end
        // the program.
        gfx.setColor(0);
        gfx.fillRect(0, 0, 176, 220);
        gfx.setColor(fadeRed, fadeBlue, fadeGreen);
 
        if(fadeDone)
        {
            if(fadeGreen > 0) { --fadeGreen; }
            if(fadeRed > 0) { --fadeRed; }
            if(fadeBlue > 0) { --fadeBlue; }
            
            if(fadeRed == 0 && fadeGreen == 0 && fadeBlue == 0)
                quit = true;
        }
        else
        {
            // A component turns around when its new value passes 250 going up or drops below 5
            // going down; green tests its value before its step.
            if((!fadeGreenDir && fadeGreen++ > 250) || (fadeGreenDir && fadeGreen-- < 5))
                fadeGreenDir = !fadeGreenDir;
            if((!fadeRedDir && (fadeRed += 2) > 250) || (fadeRedDir && (fadeRed -= 2) < 5))
                fadeRedDir = !fadeRedDir;
            if((!fadeBlueDir && (fadeBlue += 4) > 250) || (fadeBlueDir && (fadeBlue -= 4) < 5))
            fadeBlueDir = !fadeBlueDir;
        }
        
        // -------------------------- Thanks Message
        gfx.setFont(Font.getDefaultFont());
        gfx.drawString("\u611f\u8c22\u4f7f\u7528\u793a\u4f8b", 88, 30, Graphics.BOTTOM | Graphics.HCENTER);
        gfx.drawString("\u53d1\u884c\u5546\u4ea7\u54c1\uff0c\u8bf7\u8bbf\u95ee", 88, 50, Graphics.BOTTOM | Graphics.HCENTER);
        gfx.drawString("www.publisher.example", 88, 70, Graphics.BOTTOM | Graphics.HCENTER);        
        gfx.drawString("\u83b7\u5f97\u66f4\u591a\u5a31\u4e50\uff01", 88, 90, Graphics.BOTTOM | Graphics.HCENTER);
 
        // Compared before the increment, so fadeDone is set on the 386th frame of the message.
        if(creditFrames++ > 384)
            fadeDone = true;
        
		// Returns before paintCount is counted.
		return;
            
		}
		// Counted for every screen except the exit sequence and the frame that switches to
		// CONGRATULATIONS.
		paintCount++;
	}
	
    
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW THE GAME
	//
	//--------------------------------------------------------------------------------------------------------------------
	void drawGame(Graphics gfx)
	{
		// Draws one board frame: HUD, graves, items, sheep, the eat bubble, then ghosts. drawHud
		// runs first because it also computes grassPercent.
		drawHud(gfx);
		// Fires at turnCount 99, 199, 299 and so on; paused frames leave turnCount unchanged, so
		// they cannot trigger it twice.
		if(turnCount % 100 == 99 && !gamePaused) //Regrow three items every 100 unpaused frames
		{
			for(int i = 0; i < 3; ++i)
                refillGrass();
		}
        drawGraves(gfx);
		for(int i = 0; i < ITEM_COUNT; ++i)
		{
			// Slot 0 is always the mushroom and slot 1 the radish. The other slots are grass or
			// flowers drawn by their itemType.
			if(i != 0 && i != 1)
            {
                drawGrass(gfx, board[i], i);
            }
			else
            {
				if(i == 0)
                {
					// The mushroom is hidden while a boost is active, that is while boostMoves is
					// 0 or more.
					if(boostMoves < 0)
    					drawMushroom(gfx);
                }
				else
                    drawRadish(gfx);
            }
		}
		// The other sheep are drawn first so the selected one and its frame end up on top.
		drawSheep(gfx, false);
		if(sheepCell[activeSheep] != NO_SHEEP)
        {
            drawSheep(gfx, true);
        }
		if(flashTimer > 0)
        {
            drawEatBubble(gfx);
            flashTimer--;
        }
        // Ghosts are drawn last, over everything else.
        for(int j = 0; j < SHEEP_COUNT; ++j)
		{
			if(sheepCell[j] == NO_SHEEP)
			{
				drawDeadSheep(gfx, deadCell[j], j);
			}
		}
	}
	
	/**
	 * Runs once per play frame before drawing and returns 0 to keep playing or a STATE_ code that
	 * makes paint switch screens. Goals are checked before health drains, so a level won on the
	 * frame a sheep would die still counts as done.
	 */
	int updateState()
	{
		// A dead active sheep is skipped one step per frame until a living one is found.
		if(sheepCell[activeSheep] == NO_SHEEP)
		{
			++activeSheep;
			activeSheep %= SHEEP_COUNT;
		}
		// grassPercent is computed only by drawHud, which runs after this method in the same
		// paint. The win check therefore sees the value from the previous frame. Below level 60,
		// grass levels (level % 15 % 3 == 1) need the grass goal, radish levels (== 2) need the
		// radish goal, and the others need both, as do all levels from 60 on.
		if(grassPercent <= 0 || radishGoal <= 0)
		{
			if(level % LEVELS_PER_CYCLE % 3 == 1 && level < 60 && grassPercent <= 0)
			{
				return STATE_LEVEL_DONE; //LEVELUP
			}
			if(level % LEVELS_PER_CYCLE % 3 == 2 && level < 60 && radishGoal <= 0)
			{
				return STATE_LEVEL_DONE; //LEVELUP
			}
			if((level % LEVELS_PER_CYCLE % 3 == 0 || level >= 60) && radishGoal <= 0 && grassPercent <= 0)
			{
				return STATE_LEVEL_DONE; //LEVELUP
			}
		}
		for(int i = 0; i < SHEEP_COUNT; ++i) //Reduce Sheep Health
		{
            // At 300 health a sheep lasts 300 frames, 30 s, unless it eats; each item adds 80
            // frames.
            if(!gamePaused)
			    sheepHealth[i]--;
			if(sheepHealth[i] <= 0 && sheepCell[i] != NO_SHEEP)
			{
				--sheepLeft;
				// deadCell keeps the death cell for drawGraves and drawDeadSheep.
				deadCell[i] = sheepCell[i];
				sheepCell[i] = NO_SHEEP;
			}
		}
		// Level 20 has minSheepGoal 20 / 15 + 1 = 2, so the game ends when a fourth sheep dies and
		// sheepLeft falls to 1.
		if(sheepLeft < minSheepGoal) //Too few sheep left alive
		{
			return STATE_SHEEP_LOST; //GAMEOVER_MSG
		}
		// The level ends when turnCount reaches the level's timeLimit (1500 frames, 150 s at the
		// 100 ms frame target, plus 300 per finished 15-level cycle), when the clock shows 0:0.
		if(turnCount >= timeLimit) //Times up!
		{
			if(screen != GAMEOVER_MSG)
			{
				return STATE_TIME_UP; //GAMEOVER_MSG
			}
			turnCount = timeLimit;
		}
		return 0;
	}

	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW ABOUT SCREEN
	//
	//--------------------------------------------------------------------------------------------------------------------
	void drawCredits(Graphics gfx)
	{
		// Draws the about lines centered over the help background, 16 px apart, and counts
		// pageTimer down so keyReleased lets a key leave after 11 frames.
		gfx.drawImage(uiImages[15], 0, 0, 0);
		gfx.setColor(0);
		gfx.setFont(smallFont);
		int z = 0;
		for(int i = 0; i < aboutText.length; ++i)
		{
			gfx.setColor(0);
			gfx.drawString(aboutText[i], (screenWidth - smallFont.stringWidth(aboutText[i])) / 2, z * 16, 0);
			++z;
		}
		pageTimer--;
	}

    //Pause overlay with the soft key labels
    void drawSoftKeyHints(Graphics gfx)
    {
        // Shown only while paused: the pause image centered, with labels 8 and 11 over the left
        // and right soft keys. Each label is drawn first in black 2 px lower and to the right,
        // then in white on top, giving a shadow.
        gfx.drawImage(uiImages[12], (screenWidth - uiImages[12].getWidth()) / 2, (screenHeight - uiImages[12].getHeight()) / 2, 0);
        
        gfx.setColor(0);
        gfx.drawString(labels[8], 6, screenHeight - smallFont.getHeight() - 28 + 2, 0);
        gfx.drawString(labels[11], (screenWidth + 2 ) - smallFont.stringWidth(labels[11]) - 4, screenHeight - smallFont.getHeight() - 28 + 2, 0);
        gfx.setColor(16777215);
        gfx.drawString(labels[8], 4, screenHeight - smallFont.getHeight() - 28, 0);
        gfx.drawString(labels[11], screenWidth - smallFont.stringWidth(labels[11]) - 4, screenHeight - smallFont.getHeight() - 28, 0);
    }
    
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW LOADING SCREEN
	//
	//--------------------------------------------------------------------------------------------------------------------
	void drawSplash(Graphics gfx)
	{
		// Loads one step first, so the bar shows the step just done. Below LOAD_STEPS it draws a
		// white upper half, a pale blue lower band, the logo once step 0 is done and the progress
		// bar; the call that finishes the last step switches to the menu instead.
		loadImages();
		if(loadStep < LOAD_STEPS)
		{
			gfx.setColor(-1);
			gfx.fillRect(0, 0, screenWidth, screenHeight / 2);
			gfx.setColor(174, 206, 218);
			gfx.fillRect(0, (screenHeight / 2) - 2, screenWidth, (screenHeight / 2) + 4);
			if(loadStep > 0)
			{
				gfx.drawImage(splashImages[0], (screenWidth - splashImages[0].getWidth()) / 2,
					(screenHeight - splashImages[0].getHeight()) / 2, 0); //Draw Logo
			}
			gfx.setColor(136, 136, 136);
			int barWidth = (screenWidth / 6) * 4;
			// Bar step in tenths of a pixel. barWidth is 176 / 6 * 4 = 116, barStep = 1160 / 57 = 20, so
			// at loadStep 10 the bar is 20 * 12 / 10 = 24 px wide.
			int barStep = barWidth * 10 / LOAD_STEPS;
            if (loadStep == LOAD_STEPS - 1)
                gfx.fillRect(screenWidth / 6, 140, barWidth, 8);
            else
                gfx.fillRect(screenWidth / 6, 140, barStep * (loadStep + 2) / 10, 8);
			gfx.setColor(68, 68, 68);
			gfx.drawRect(screenWidth / 6, 140, barWidth, 8);
		}
		else
		{
			screen = MAIN_MENU;
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW HELP SCREEN
	//
	//--------------------------------------------------------------------------------------------------------------------
	void drawHelp(Graphics gfx)
	{
		// Draws helpLines[helpScroll] to helpLines[helpScroll + 19] centered, 16 px apart, over
		// the help background, and counts pageTimer down like drawCredits.
		gfx.drawImage(uiImages[15], 0, 0, 0);
		gfx.setColor(0);
		gfx.setFont(smallFont);
        int z = 0;
		for(int i = helpScroll; i < helpScroll + 20; ++i)
		{
			gfx.setColor(0);
			gfx.drawString(helpLines[i], (screenWidth - smallFont.stringWidth(helpLines[i])) / 2, z * 16 + TEXT_TOP, 0);
			++z;
		}
		pageTimer--;
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW MAIN MENU
	//
	//--------------------------------------------------------------------------------------------------------------------
	void drawMainMenu(Graphics gfx)
	{
		// Draws the five items on one horizontal strip, item k at k screen widths to the right and
		// shifted by menuScroll, so at rest only the selected one is on screen. A second New Game
		// at 5 widths lets the strip scroll past Exit straight onto New Game. While menuDir is set
		// the strip moves 22 px per frame, 8 frames per item, and stops on the next multiple of
		// 176.
		gfx.setColor(16711680);
		gfx.setFont(smallFont);
		gfx.drawImage(uiImages[7], 0, 0, 0); //Menu Background
		int x = (screenWidth - smallFont.stringWidth(labels[7])) / 2;
		gfx.drawString(labels[7], menuScroll + x, 184, 0); //New Game
		// Continue is drawn in another color while score is 0, when keyReleased ignores it.
		if(score != 0)
		{
			x = (screenWidth - smallFont.stringWidth(labels[27])) / 2;
			gfx.drawString(labels[27], menuScroll + x + (screenWidth * 1), 184, 0); //Continue
		}
		else
		{
 			gfx.setColor(13408563);
            x = (screenWidth - smallFont.stringWidth(labels[27])) / 2;
			gfx.drawString(labels[27],  menuScroll + x + (screenWidth * 1), 184, 0); //Continue (disabled)
		}
		gfx.setColor(16711680);
		x = (screenWidth - smallFont.stringWidth(labels[9])) / 2;
		gfx.drawString(labels[9], menuScroll + x + (screenWidth * 2), 184, 0); //Help
		x = (screenWidth - smallFont.stringWidth(labels[23])) / 2;
		gfx.drawString(labels[23], menuScroll + x + (screenWidth * 3), 184, 0); //About
        x = (screenWidth - smallFont.stringWidth(labels[26])) / 2;
		gfx.drawString(labels[26], menuScroll + x + (screenWidth * 4), 184, 0); //Exit
        x = (screenWidth - smallFont.stringWidth(labels[7])) / 2;
		gfx.drawString(labels[7], menuScroll + x + (screenWidth * 5), 184, 0); //New Game again, for the wrap-around
		if(menuDir != 0)
		{
			if(menuDir > 0)
			{
				menuScroll -= 22; //Scroll To The Left
			}
			if(menuDir < 0)
			{
				// Scrolling back from New Game jumps to the copy at -880, so the step lands at
				// -858 and the strip slides toward Exit at -704.
				if(menuScroll == 0)
				{
					menuScroll -= screenWidth * 5; //Jump to the last menu item
					menuScroll += 22;
				}
				else
				{
					menuScroll += 22; //Scroll To The Right
				}
			}
			// Keeps menuScroll above -880: scrolling forward from Exit, -704 down to -880 becomes
			// 0, New Game again.
			menuScroll %= screenWidth * 5;
			if(menuScroll % screenWidth == 0)
			{
				menuDir = 0;
			}
		}
		gfx.drawImage(uiImages[10], 0, 174, 0); //Fence
		gfx.drawImage(uiImages[11], screenWidth - uiImages[11].getWidth(), 174, 0); //Fence
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW HUD - HEADS-UP DISPLAY
	//
	//--------------------------------------------------------------------------------------------------------------------
	void drawHud(Graphics gfx)
	{
		// Draws the HUD image with score, level and clock, plus the goal still open for the level
		// type. The clock splits remaining frames at 10 per second: 1499 frames show 1499 / 600 =
		// 2 and 1499 % 600 / 10 = 29, as 2:29, with seconds not zero-padded.
		gfx.setColor(16711680);
		gfx.setFont(smallFont);
		gfx.drawImage(uiImages[1], 0, 0, 0);
        gfx.drawString(String.valueOf(score), 48, 5, 0);
		
		gfx.drawString(String.valueOf(level), 132, 185, 0);
		gfx.drawString(String.valueOf((timeLimit - turnCount) / 600) + ":"
              + String.valueOf(((timeLimit - turnCount) % 600) / 10), 56, 185, 0);
		if(level % LEVELS_PER_CYCLE % 3 == 1 && level < 60)
		{
			// x is the number of items to eat and y the items gone from the board. With grassGoal
			// 25, x = 7 and 25 / 7 = 3, so 5 items gone show 25 - 15 = 10, and 9 gone give -2,
			// shown as 0.
			int x = (ITEM_COUNT * grassGoal) / 100;
			int y = ITEM_COUNT - grassLeft;
			grassPercent = grassGoal - (y * (grassGoal / x));
			gfx.drawImage(uiImages[8], 120, 8, 0);
            if (grassPercent < 0)
                grassPercent = 0;
			gfx.drawString("  "+String.valueOf(grassPercent)+"%", 121 + uiImages[6].getWidth(), 5, 0);
		}
		else
		{
			// Radish levels below 60 show only the radishes still to eat.
			if(level % LEVELS_PER_CYCLE % 3 == 2 && level < 60)
			{
				gfx.drawImage(uiImages[6], 120, 8, 0);
                if (radishGoal < 0)
                    radishGoal = 0;
				gfx.drawString("  "+String.valueOf(radishGoal), 121 + uiImages[6].getWidth(), 5, 0);
			}
			else
			{
				if(level % LEVELS_PER_CYCLE % 3 != 0 && level <= 60)
				{
				}
				else
				{
					// Mixed levels, and every level from 60 on, show both counters, the radish one
					// further left.
					int x = (ITEM_COUNT * grassGoal) / 100;
					int y = ITEM_COUNT - grassLeft;
					grassPercent = grassGoal - (y * (grassGoal / x));
					
                    if(grassPercent < 0)
                        grassPercent = 0;
					
                    gfx.drawImage(uiImages[8], 120, 8, 0);
                    if(grassPercent < 0)
                        grassPercent = 0;
					gfx.drawString("  " + String.valueOf(grassPercent) + "%", 121 + uiImages[6].getWidth(), 5, 0);
					gfx.drawImage(uiImages[6], 85, 8, 0);
                    if (radishGoal < 0)
                        radishGoal = 0;
					gfx.drawString("  " + String.valueOf(radishGoal), 86 + uiImages[6].getWidth(), 5, 0);
				}
			}
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW GAME OVER MESSAGE
	//
	//--------------------------------------------------------------------------------------------------------------------
    void drawGameOver(Graphics gfx)
    {
        // Draws the game-over band across the middle of the board, the game-over text image
        // centered in it and the game-over sheep at the bottom left.
        gfx.setColor(255, 255, 203);
		gfx.fillRect(0, 94, screenWidth, 54);
		gfx.drawImage(uiImages[17], (screenWidth - uiImages[17].getWidth()) / 2,
					(screenHeight / 2) + uiImages[17].getHeight() - 15, 0);
        gfx.drawImage(messageImages[4], 0, screenHeight - messageImages[4].getHeight() - 4, 0);
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW LEVEL COMPLETE MESSAGE
	//
	//--------------------------------------------------------------------------------------------------------------------
    void drawMessage(Graphics gfx)
    {
        // Level-complete overlay. While pageTimer runs from 29 down to 25, pageTimer % 6 gives 5,
        // 4, 3, 2, 1 and the sheep takes images 5, 6, 7, 8, 7; on every other frame it shows image
        // 5.
        gfx.setColor(255, 255, 203);
		gfx.fillRect(0, 94, screenWidth, 54);
        if(pageTimer >= 25 && pageTimer < 30)
        {
			if(pageTimer % 6 == 5)
			{
				gfx.drawImage(messageImages[5], 0, screenHeight - messageImages[5].getHeight() - 4, 0);
			}
			if(pageTimer % 6 == 4)
			{
				gfx.drawImage(messageImages[6], 0, screenHeight - messageImages[6].getHeight() - 4, 0);
			}
			if(pageTimer % 6 == 3)
			{
				gfx.drawImage(messageImages[7], 0, screenHeight - messageImages[7].getHeight() - 4, 0);
			}
			if(pageTimer % 6 == 2)
			{
				gfx.drawImage(messageImages[8], 0, screenHeight - messageImages[8].getHeight() - 4, 0);
			}
			if(pageTimer % 6 == 1)
			{
				gfx.drawImage(messageImages[7], 0, screenHeight - messageImages[7].getHeight() - 4, 0);
			}
			if(pageTimer % 6 == 0)
			{
				gfx.drawImage(messageImages[5], 0, screenHeight - messageImages[5].getHeight() - 4, 0);
			}
        }
		else
		{
			gfx.drawImage(messageImages[5], 0, screenHeight - messageImages[5].getHeight() - 4, 0);
		}
        gfx.drawImage(uiImages[16], (screenWidth - uiImages[16].getWidth()) / 2,
					  (screenHeight / 2) + uiImages[16].getHeight() - 13, 0);
	}

	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW LEVEL INTRODUCTION
	//
	//--------------------------------------------------------------------------------------------------------------------
	void drawLevelIntro(Graphics gfx)
	{
		// Draws the level intro over the board: band, animated sheep, the level title sliding in
		// from the left and the two digits from the right as slideX falls, then the goal lines.
		// Level 37 uses levelImages[3 + 1] left of the center for the tens and levelImages[7 + 1]
		// right of it for the units.
		gfx.setColor(255, 255, 203);
		gfx.fillRect(0, 84, screenWidth, 64);
		gfx.drawImage(messageImages[paintCount % 4], 1,
					  screenHeight - messageImages[paintCount % 4].getHeight() - 5, 0);
		gfx.drawImage(levelImages[0], -slideX + (screenWidth - levelImages[0].getWidth()) / 2, 40, 0);
		gfx.drawImage(levelImages[level % 10 + 1], (screenWidth / 2) + 2 + slideX, 50 + levelImages[level % 10 + 1].getHeight(),
					  0);
		gfx.drawImage(levelImages[level / 10 + 1], (screenWidth / 2) - (levelImages[level / 10 + 1].getWidth() + 2) + slideX,
		50 + levelImages[level / 10 + 1].getHeight(), 0);
		
		int y = (screenHeight / 2) - 24;
		gfx.setColor(16711680);
		gfx.setFont(smallFont);
		
		// The goal lines follow the win rules in updateState: the grass percent, the radish count,
		// or both joined by labels[6].
		if(level % LEVELS_PER_CYCLE % 3 == 1 && level < 60)
		{
            y = y + 20;
            gfx.drawString(labels[5], (screenWidth - smallFont.stringWidth(labels[5])) / 2, y - 12, 0);

			y += smallFont.getHeight();
			int x = smallFont.stringWidth("" + grassGoal + labels[2] + "!");

			gfx.drawString("" + grassGoal + labels[2] + "!", (screenWidth - x) / 2, y - 12, 0);
		}
		if(level % LEVELS_PER_CYCLE % 3 == 2 && level < 60)
		{
			y = y + 20;
			gfx.drawString(labels[5], (screenWidth - smallFont.stringWidth(labels[5])) / 2, y - 12, 0);
			y += smallFont.getHeight();
			int x = smallFont.stringWidth("" + radishGoal + labels[1] + "!");
			gfx.drawString("" + radishGoal + labels[1] + "!", (screenWidth - x) / 2, y - 12, 0);
		}
		if(level % LEVELS_PER_CYCLE % 3 == 0 || level > 60)
		{
			y = y + 20;
			gfx.drawString(labels[5], (screenWidth - smallFont.stringWidth(labels[5])) / 2, y - 12, 0);
			y += smallFont.getHeight();
			int x = smallFont.stringWidth("" + grassGoal + labels[2] + labels[6] + radishGoal + labels[1] + "!");
			gfx.drawString("" + grassGoal + labels[2] + labels[6] + radishGoal + labels[1] + "!", (screenWidth - x) / 2, y - 12,
			0);
		}
		// The surviving-sheep line uses labels[3] for a goal below 2 and labels[4] otherwise.
		if(minSheepGoal < 2)
		{
			y += smallFont.getHeight();
			int x = smallFont.stringWidth("" + minSheepGoal + labels[3]);
			gfx.drawString("" + minSheepGoal + labels[3], (screenWidth - x) / 2, y - 12, 0);
		}
		else
		{
			y += smallFont.getHeight();
			int x = smallFont.stringWidth("" + minSheepGoal + labels[4]);
			gfx.drawString("" + minSheepGoal + labels[4], (screenWidth - x) / 2, y - 12, 0);
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW CONGRATULATIONS PAGE (AFTER THE LAST LEVEL)
	//
 	//--------------------------------------------------------------------------------------------------------------------
	void drawCongratulations(Graphics gfx)
    {
    	// Final page after level 65: background, level-complete sheep, title in titleFont and four
    	// centered lines. paint sets pageTimer to 10 first, so a key leaves after 11 frames.
    	gfx.drawImage(uiImages[15], 0, 0, 0); //Background
        gfx.drawImage(messageImages[5], (screenWidth - messageImages[5].getWidth()) / 2, 40, 0);

		gfx.setFont(titleFont);
		gfx.setColor(16711680);
		gfx.drawString(labels[18], (screenWidth - titleFont.stringWidth(labels[18])) / 2, 16, 0);
		
		gfx.setFont(smallFont);
		gfx.setColor(0);
		gfx.drawString(labels[19], (screenWidth - smallFont.stringWidth(labels[19])) / 2, 106, 0);
		gfx.drawString(labels[20], (screenWidth - smallFont.stringWidth(labels[20])) / 2, 118, 0);
		gfx.drawString(labels[21], (screenWidth - smallFont.stringWidth(labels[21])) / 2, 130, 0);
        gfx.drawString(labels[22], (screenWidth - smallFont.stringWidth(labels[22])) / 2, 140, 0);
		pageTimer--;
    }
	
	//Draws the ghost of a dead sheep rising from cell i
	void drawDeadSheep(Graphics gfx, int i, int j)
	{
		// Moves the ghost of sheep j one frame along a path chosen by j % 5 from cell i: 0 up, 1
		// right, 2 down, 3 left, each swaying across its path by waveTable, and 4 up at double
		// speed. At deadFrame 10 sheep 0's ghost is 10 px above its start and waveTable[20] = -3
		// px to the side. Once deadFrame passes screenHeight or the cell is cleared, deadFrame is
		// parked at 1000 and nothing more is drawn.
		int image = deadFrame[j];
		if(image < 0)
		{
			image = -image;
		}
		if(deadFrame[j] <= screenHeight && deadCell[j] >= 0)
		{
			image = image & 0x1;
			switch(j % 5)
			{
			case 0:
				// waveTable has 46 entries and the index steps by 2, so one full sway takes 23
				// frames. The low bit of deadFrame switches the ghost image every frame.
				gfx.drawImage(ghostImages[image], -2 +
				waveTable[(deadFrame[j] * 2) % waveTable.length] +
				boardX + (i % cols) * 16,
				-2 - deadFrame[j] + boardY + (i / cols) * 16, 0);
				break;
			case 1:
				gfx.drawImage(ghostImages[image], -2 + deadFrame[j] +
				boardX + (i % cols) * 16, -2 -
				waveTable[(deadFrame[j] * 2) % waveTable.length] +
				boardY + (i / cols) * 16, 0);
				break;
			case 2:
				gfx.drawImage(ghostImages[image], -2 +
				waveTable[(deadFrame[j] * 2) % waveTable.length] +
				boardX + (i % cols) * 16, -2 + deadFrame[j] +
				boardY + (i / cols) * 16, 0);
				break;
			case 3:
				gfx.drawImage(ghostImages[image], -2 - deadFrame[j] +
				boardX + (i % cols) * 16, -2 -
				waveTable[(deadFrame[j] * 2) % waveTable.length] +
				boardY + (i / cols) * 16, 0);
				break;
			case 4:
				gfx.drawImage(ghostImages[image], -2 +
				waveTable[(deadFrame[j] * 2) % waveTable.length] +
				boardX + (i % cols) * 16, -2 -
				deadFrame[j] * 2 + boardY + (i / cols) * 16,
				0);
				break;
			default:
				break;
			}
			++deadFrame[j];
		}
		else
		{
			deadFrame[j] = 1000;
		}
	}
	
	/**
	 * Draws a grave on the death cell of each dead sheep until a cell picker or startLevel clears
	 * deadCell.
	 */
	void drawGraves(Graphics gfx)
	{
		for(int i = 0; i < SHEEP_COUNT; ++i)
		{
			if(deadCell[i] >= 0 && sheepCell[i] == NO_SHEEP)
			{
				gfx.drawImage(uiImages[2], boardX + (deadCell[i] % cols) * 16,
				boardY +(deadCell[i] / cols) * 16, 0);
			}
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   DRAW SHEEP
	//
	//  selected == true draws only the selected sheep, selected == false all others
	//--------------------------------------------------------------------------------------------------------------------
    
    void drawSheep(Graphics gfx, boolean selected)
    {
        // drawGame calls it twice so the selected sheep is drawn last. The selected sheep shows
        // the starving image below a third of maxHealth (100 of 300) unless boosted, the super
        // image on two of every four frames while boostMoves is above 0, and a 17 px frame that
        // alternates red and pale yellow each frame while a boost is active. The others use the
        // starving image from a third of maxHealth down.
        int cell;
		for(int j = 0; j < SHEEP_COUNT; ++j)
		{
            cell = sheepCell[j];
			if(sheepCell[j] != NO_SHEEP && sheepLeft > 0)
			{
				if(j == activeSheep && selected)
				{
					if(sheepHealth[j] < maxHealth / 3 && boostMoves <= 0)
					{
						gfx.drawImage(sheepImages[sheepFacing[j] + 4], boardX + (cell % cols) * 16,
									  boardY + (cell / cols) * 16, 0);
					}
                    else if (boostMoves > 0 && turnCount % 4 >= 2) 
					{
						gfx.drawImage(sheepImages[sheepFacing[j] + 8], boardX + (cell % cols) * 16,
									  boardY + (cell / cols) * 16, 0);
					}
					else
					{
						gfx.drawImage(sheepImages[sheepFacing[j]], boardX + (cell % cols) * 16,
									  boardY + (cell / cols) * 16, 0);
					}
                    
                    // Frame of the selected sheep blinks while it has a boost
					if(boostMoves >= 0)
					{
						if((turnCount & 0x1) == 0)
						{
							gfx.setColor(-65536);
						}
						else
							gfx.setColor(255, 255, 200);
					}
					else
					{
						gfx.setColor(-65536);
					}
					gfx.drawRect(boardX + (cell % cols) * 16 - 1, boardY + (cell / cols) * 16 - 1, 17, 17);
				}
				else if(!selected)
				{
					if(sheepHealth[j] > maxHealth / 3)
					{
						gfx.drawImage(sheepImages[sheepFacing[j]], boardX + (cell % cols) * 16,
									  boardY + (cell / cols) * 16, 0);
					}
					else
					{
						gfx.drawImage(sheepImages[sheepFacing[j] + 4], boardX + (cell % cols) * 16,
									  boardY + (cell / cols) * 16, 0);
					}
				}
			}
		}
	}
	
	/**
	 * Draws the item in slot j at cell i with its itemType image; eaten slots, whose cell is below
	 * 0, are skipped.
	 */
	void drawGrass(Graphics gfx, int i, int j)
	{
		if(i < 0)
        {
			return;
        }
		gfx.drawImage(grassImages[itemType[j]], boardX + (i % cols) * 16, boardY + (i / cols) * 16, 0);
	}
	
	/**
	 * Draws slot 0, the mushroom, unless it has been eaten.
	 */
	void drawMushroom(Graphics gfx)
	{
		if(board[0] < 0)
        {
			return;
        }
		gfx.drawImage(grassImages[10], boardX + (board[0] % cols) * 16, boardY + (board[0] / cols) * 16, 0);
	}
	
	/**
	 * Draws slot 1, the radish, unless it has been eaten.
	 */
	void drawRadish(Graphics gfx)
	{
		if(board[1] < 0)
        {
			return;
        }
		gfx.drawImage(uiImages[3], boardX + (board[1] % cols) * 16, boardY + (board[1] / cols) * 16, 0);
	}

	/**
	 * Draws the eating bubble next to the active sheep's cell: shifted left by the sheep image
	 * width plus 4 px and down by half its height minus 6 px.
	 */
	void drawEatBubble(Graphics gfx)
	{
		gfx.drawImage(uiImages[0], boardX - (sheepImages[0].getWidth() + 4) + (sheepCell[activeSheep] % cols) * 16,
					  boardY - 3 + (sheepImages[0].getHeight() / 2) - 3 + (sheepCell[activeSheep] / cols) * 16, 0);
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   SET THE LEVEL GOALS
	//
	//--------------------------------------------------------------------------------------------------------------------
	void setupLevel()
	{
		// Sets the goals and time limit for level on the first intro frame. Below 60, level % 15 %
		// 3 picks the type, 1 grass, 2 radish, 0 both, and goals grow with level % 15 / 2: level 7
		// needs 20 + 3 * 5 = 35 percent grass, level 8 needs 8 / 2 + 2 = 6 radishes, level 9 needs
		// 30 percent and 5 radishes. A goal the level type does not set keeps its older value,
		// which the win check does not read.
		if(level < 60)
		{
			if(level % LEVELS_PER_CYCLE % 3 == 1)
			{
				grassGoal = 20 + (level % LEVELS_PER_CYCLE / 2) * 5;
			}
			if(level % LEVELS_PER_CYCLE % 3 == 2)
			{
				radishGoal = (level % LEVELS_PER_CYCLE / 2) + 2;
			}
			if(level % LEVELS_PER_CYCLE % 3 == 0)
			{
				grassGoal = 10 + (level % LEVELS_PER_CYCLE / 2) * 5;
				radishGoal = (level % LEVELS_PER_CYCLE / 2) + 1;
			}
			// Levels 1 to 14 need 1 surviving sheep, 15 to 29 need 2, and so on up to 4 for levels
			// 45 to 59.
			if(level % 3 == 0)
			{
				minSheepGoal = (level / LEVELS_PER_CYCLE) + 1;
			}
			else
			{
				minSheepGoal = (level / LEVELS_PER_CYCLE) + 1;
			}
		}
		else
		{
			// From level 60 all five sheep must survive and both goals grow each level: level 62
			// needs 40 percent grass and 6 radishes.
			minSheepGoal = MAX_SHEEP_GOAL;
			grassGoal = 20 + (level - 60) * 10;
			radishGoal = 2 + (level - 60) * 2;
		}
		// Level 32 gets 1500 + 300 * 2 = 2100 frames, three and a half minutes.
		timeLimit = BASE_TIME + 300 * (level / LEVELS_PER_CYCLE);
	}
	
    //--------------------------------------------------------------------------------------------------------------------
    //
    //                                   EAT A CELL THAT THE SHEEP IS IN
    //
    //--------------------------------------------------------------------------------------------------------------------
    boolean eatCell(int n)
    {
        // Eats the first item on sheep n's cell, if any, and returns whether one was eaten. Every
        // item marks its slot -1, starts the bubble and lowers grassLeft, so the radish and
        // mushroom also count toward the grass goal. With the 10 from moveSheep, grass scores 10,
        // a radish 40 and a mushroom 50.
        int i;
        for(i = 0; i < ITEM_COUNT; ++i)
        {
            if(board[i] == sheepCell[n])
            {
                if (i == 0)
                {
                    boostMoves = 3;
                    score += 40; //Mushroom = 40 score
                }
                    
                if (i == 1)
                {
                    --radishGoal;
                    score += 30; //Radish = 30 score
                }
                board[i] = -1;
                flashTimer = FLASH_FRAMES;
                ++itemsEaten;
                --grassLeft;
                return true;
            }
        }
        return false;
    }
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   WRAP A CELL (GO AROUND THE GAME FIELD FOR X AND Y)
	//
	//--------------------------------------------------------------------------------------------------------------------
	int wrapCell(int i, int x, int y)
	{
		// Folds a target one step off the board onto the opposite edge and returns its cell:
		// moving north-west from cell 0, x -1 and y -1 become x 9 and y 8, cell 89.
		if(x < 0) { x = cols - 1; }
	 	if(x >= cols) { x = 0; }
	 	if(y >= rows) { y = 0; }
	 	if(y < 0) { y = rows - 1; }
	 	return y * cols + x;
	}
	
	//--------------------------------------------------------------------------------------------------------------------
	//
	//                                   CHECKS IF A CELL IS ALREADY OCCUPIED BY ANOTHER SHEEP
	//
	//--------------------------------------------------------------------------------------------------------------------
	boolean isCellOccupied(int i, int movingSheep)
	{
		// True when a sheep other than movingSheep stands on cell i; dead sheep hold NO_SHEEP and
		// match no cell.
		for(int n = 0; n < SHEEP_COUNT; ++n)
		{
			if(n != movingSheep)
			{
				if(sheepCell[n] == i)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public void drawGrid(Graphics gfx)
	{
		gfx.setColor(-10066330);
        int m;
		for(m = 0; m < 8; ++m)
		{
			gfx.drawLine(boardX, boardY + m * 16, screenWidth,
			boardY + m * 16);
		}
		for(m = 0; m < 9; ++m)
		{
			gfx.drawLine(boardX + m * 16, boardY + 0, boardX + m * 16,
				143);
		}
	}

	/**
	Saving/Loading.
	Record 1 holds the score (4 bytes), the level (1 byte) and the music flag (1 byte).
	*/
	void saveRecord()
	{
		// Writes score low byte first, then level and the music flag, into record 1, which
		// loadRecord creates on the first run; score 1234 (0x4D2) is stored as 0xD2, 0x04, 0, 0. A
		// failure, such as record 1 not existing, sets saveStatus to 2 and is otherwise ignored.
		try
		{
			RecordStore rs = RecordStore.openRecordStore("SheepPanik", true);
			int i = 0;
			saveBuffer[i++] = (byte) (score & 0xFF);         //Score - integer
			saveBuffer[i++] = (byte) ((score >> 8)  & 0xFF);
			saveBuffer[i++] = (byte) ((score >> 16) & 0xFF);
			saveBuffer[i++] = (byte) ((score >> 24)  & 0xFF);
            
			// Only the low 8 bits of level are kept, enough for levels up to 65.
			saveBuffer[i++] = (byte) (level & 0xFF);         //Level - byte
			
			if(musicOn == false)
			{
				saveBuffer[i++] = 0;
			}
			else
			{
				saveBuffer[i++] = 1;
			}
			
			rs.setRecord(1, saveBuffer, 0, i);
			rs.closeRecordStore();
		}
		catch(Exception ex)
		{
			saveStatus = 2;
		}
	}
	
	/**
	 * If no record store exists at all it creates one holding score 0, level 1 and music on as
	 * record 1; otherwise it reads record 1 back into score, level and musicOn. The & 0xff masks
	 * undo sign extension, so a stored 0xD2 reads as 210, not -46. A failure sets saveStatus to 1
	 * and is otherwise ignored.
	 */
	void loadRecord()
	{
        int i = 0;
        
		try
		{
			RecordStore rs;
			// Checks whether the device holds any record store, not this one by name.
			if(RecordStore.listRecordStores() == null)
			{
				rs = RecordStore.openRecordStore("SheepPanik", true); //Create a new RecordStore
				score = 0;
				
				level = FIRST_LEVEL;
				
				saveBuffer[0] = 0; saveBuffer[1] = 0; saveBuffer[2] = 0; saveBuffer[3] = 0; saveBuffer[4] = 1; saveBuffer[5] = 1;//Initial Saved Data!
				
				rs.addRecord(saveBuffer, 0, 6);
			}
			else
			{
				rs = RecordStore.openRecordStore("SheepPanik", true);
				
				// The buffer is replaced by the array read from the store.
				saveBuffer = rs.getRecord(1);
				
				score = (saveBuffer[i++] & 0xff) | ((saveBuffer[i++] & 0xff) << 8)
				  | ((saveBuffer[i++] & 0xff) << 16) | ((saveBuffer[i++] & 0xff) << 24);
				  
				level = (saveBuffer[i++] & 0xff);
				
				if(saveBuffer[i++] != 0)
				{
					musicOn = true;
				}
				else
				{
					musicOn = false;
				}
			}
			rs.closeRecordStore();
		}
		catch(Exception ex)
		{
			saveStatus = 1;
		}
	}
	
	/**
	 * Losing the screen pauses play; only the right soft key or a new level clears the pause.
	 */
	public void hideNotify()
	{
		gamePaused = true; //pause
	}

	
	/**
	 * Paints at once when the canvas returns, so the paused frame and its hints are redrawn.
	 */
	public void showNotify()
	{
		repaint();
		serviceRepaints();
	}
}
