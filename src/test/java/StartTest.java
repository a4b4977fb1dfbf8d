/*
 * Starts SheepPanik through MicroEmulator as a phone would, then watches the MIDlet's own thread
 * from the test thread by polling SheepCanvas.screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest
{
	// The emulator starts the MIDlet; its thread shows the splash and the loading screen, then
	// the main menu, and a first run writes the default record.
	@Test
	public void startAppShowsTheCanvasAndRunsItToTheMainMenu() throws Exception
	{
		Phone.boot();
		Phone.common.startMidlet(SheepPanik.class, null);
		SheepCanvas c = SheepPanik.canvas;
		assertSame(c, Display.getDisplay(c.midlet).getCurrent());
		assertTrue(SheepPanik.thread.isAlive());
		boolean loading = false;
		// Polls every 10 ms for up to a minute, noting whether the loading screen was ever seen on
		// the way.
		long end = System.currentTimeMillis() + 60000;
		while(SheepCanvas.screen != SheepCanvas.MAIN_MENU && System.currentTimeMillis() < end)
		{
			loading |= SheepCanvas.screen == SheepCanvas.SPLASH;
			Thread.sleep(10);
		}
		assertTrue(loading);
		assertEquals(SheepCanvas.MAIN_MENU, SheepCanvas.screen);
		assertEquals(SheepCanvas.LOAD_STEPS, c.loadStep);
		// A first run saves score 0, level 1 and music on.
		assertArrayEquals(new byte[] {0, 0, 0, 0, 1, 1}, Phone.record());
		// Setting quit ends the game thread's loop; join waits up to 10 seconds for it.
		c.quit = true;
		SheepPanik.thread.join(10000);
		assertFalse(SheepPanik.thread.isAlive());
	}
}
