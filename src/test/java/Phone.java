/*
 * Sets up one emulated device per JVM and gives the tests short ways to drive the canvas. boot
 * runs once; menu or game reaches a known screen; frames, press and scroll send input; field lays
 * out a board; record reads what was saved. Everything runs on the test's own thread, so game
 * state moves only when a helper paints or calls a key handler. Every menu call resets the record
 * store and the canvas's static fields.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

// MicroEmulator 2.0.1's default device set up inside the test JVM, with no window and a record
// store kept in memory, and a SheepCanvas of a SheepPanik driven one paint (one frame) at a time.
class Phone
{
	/**
	 * Non-null once boot has set up the device, so later calls skip that setup.
	 */
	static Common common;
	// Kept when a MIDlet starts, as a phone keeps it; boot() empties it
	static final MemoryRecordStoreManager records = new MemoryRecordStoreManager()
	{
		public void init()
		{
		}
	};
	/**
	 * Graphics of a 176 by 208 off-screen image that frames paints on.
	 */
	static Graphics screen;

	// Sets up the device once, and empties the record store, as on a first run
	static synchronized void boot()
	{
		// Runs before the early return, so every test, not only the first, starts with no saved
		// record.
		records.deleteStores();
		if(common != null)
		{
			return;
		}
		// Set before any emulator class touches AWT, so no window is needed.
		System.setProperty("java.awt.headless", "true");
		common = new Common(new EmulatorContext()
		{
			// Each getter hands back the same object on every call.
			DisplayComponent display = new NoUiDisplayComponent();
			InputMethod input = new J2SEInputMethod();
			DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() { return display; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
			public FontManager getDeviceFontManager() { return fonts; }
		});
		common.setRecordStoreManager(records);
		common.initDevice(new ArrayList(), new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false));
		screen = Image.createImage(176, 208).getGraphics();
	}

	// A new SheepPanik's canvas, painted from its splash to the main menu. A saved record, when
	// given, is in the record store before the game loads it.
	static SheepCanvas menu(byte[] saved) throws Exception
	{
		boot();
		if(saved != null)
		{
			// Written before the canvas exists, since the canvas loads the record when it starts.
			RecordStore rs = RecordStore.openRecordStore("SheepPanik", true);
			rs.addRecord(saved, 0, saved.length);
			rs.closeRecordStore();
		}
		// Static on SheepCanvas, so these would otherwise carry over from the previous test.
		SheepCanvas.screen = SheepCanvas.SPLASH_NOKIA;
		SheepCanvas.gamePaused = false;
		SheepCanvas.creditFrames = 0;
		// Each MIDlet gets its own context, as the emulator gives it
		MIDletBridge.setThreadMIDletContext(new MIDletContext());
		SheepCanvas c = new SheepCanvas(new SheepPanik());
		// 100 frames cover the splash and loading; the assert fails if the main menu has not come
		// by then.
		frames(c, 100);
		assertEquals(SheepCanvas.MAIN_MENU, SheepCanvas.screen);
		return c;
	}

	// New Game from the main menu, through the level intro to the first frame of play
	static SheepCanvas game() throws Exception
	{
		SheepCanvas c = menu(null);
		press(c, SheepCanvas.KEY_FIRE);
		// One frame of GAME_INIT plus 40 intro frames.
		frames(c, 41);
		assertEquals(SheepCanvas.GAME, SheepCanvas.screen);
		return c;
	}

	static void frames(SheepCanvas c, int n)
	{
		for(int i = 0; i < n; ++i)
		{
			// The game advances inside paint, so one call is one frame.
			c.paint(screen);
		}
	}

	static void press(SheepCanvas c, int key)
	{
		// Moves act on the press, while soft keys and scrolling act on the release, so both are
		// sent.
		c.keyPressed(key);
		c.keyReleased(key);
	}

	// A page that a key closes only after its first frames: a key does nothing before them, and
	// goes back to the main menu after them
	static void closeOnAKeyAfter(SheepCanvas c, int page, int n)
	{
		assertEquals(page, SheepCanvas.screen);
		// '0' stands for any key.
		press(c, '0');
		assertEquals(page, SheepCanvas.screen);
		frames(c, n);
		press(c, '0');
		assertEquals(SheepCanvas.MAIN_MENU, SheepCanvas.screen);
	}

	// Scrolls the main menu one item with the key, until it rests
	static void scroll(SheepCanvas c, int key)
	{
		c.keyReleased(key);
		// Capped at 20 frames, so a menu that never comes to rest fails the caller's assert
		// instead of hanging.
		for(int i = 0; i < 20 && c.menuDir != 0; ++i)
		{
			frames(c, 1);
		}
	}

	// Puts the sheep on the given cells, and grass on the given cells only (-1: eaten)
	static void field(SheepCanvas c, int[] sheep, int[] grass)
	{
		for(int i = 0; i < SheepCanvas.ITEM_COUNT; ++i)
		{
			// Entries 0 and 1 always end as -1. Grass cell k goes to entry k + 2, and entries past
			// the given grass get -1; for example, grass {45, 46} fills board[2] and board[3].
			c.board[i] = i - 2 < grass.length && i >= 2 ? grass[i - 2] : -1;
		}
		// Needs at least five sheep cells, since fewer make arraycopy throw.
		System.arraycopy(sheep, 0, c.sheepCell, 0, 5);
		c.activeSheep = 0;
	}

	static byte[] record() throws Exception
	{
		// With false, openRecordStore throws if nothing was saved; the first record added has id
		// 1.
		RecordStore rs = RecordStore.openRecordStore("SheepPanik", false);
		byte[] b = rs.getRecord(1);
		rs.closeRecordStore();
		return b;
	}
}
