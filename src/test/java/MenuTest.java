/*
 * Checks the main menu's five items, which scroll sideways one screen width per item, and the
 * pages they open: New Game, Continue, Help, credits and exit. Phone.menu starts each test at the
 * first item, optionally with a saved record in the store.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class MenuTest
{
	/**
	 * Screen width; menuScroll moves by this much per item.
	 */
	static final int W = 176;

	@Test
	public void rightAndLeftScrollTheItemsAndWrapAround() throws Exception
	{
		SheepCanvas c = Phone.menu(null);
		// RIGHT steps through -W to -4W and wraps back to 0. LEFT wraps from 0 to -4W, and '4' and
		// '6' scroll left and right.
		int[] right = {-W, -2 * W, -3 * W, -4 * W, 0};
		for(int i = 0; i < right.length; ++i)
		{
			Phone.scroll(c, SheepCanvas.KEY_RIGHT);
			assertEquals(right[i], c.menuScroll);
		}
		Phone.scroll(c, SheepCanvas.KEY_LEFT);
		assertEquals(-4 * W, c.menuScroll);
		Phone.scroll(c, '4');
		assertEquals(-3 * W, c.menuScroll);
		Phone.scroll(c, '6');
		assertEquals(-4 * W, c.menuScroll);
	}

	@Test
	public void continueLoadsTheSavedGameOnlyWithAScore() throws Exception
	{
		// Score 0x04D2 = 1234 little-endian, level 7, music on; the canvas loads this when it
		// starts.
		SheepCanvas c = Phone.menu(new byte[] {(byte) 0xD2, 0x04, 0, 0, 7, 1});
		assertEquals(1234, c.score);
		Phone.scroll(c, SheepCanvas.KEY_RIGHT);
		// Changing score and level before Continue shows that Continue reads the record again
		// instead of keeping these values.
		c.score = 99;
		c.level = 3;
		Phone.press(c, SheepCanvas.KEY_FIRE);
		assertEquals(SheepCanvas.GAME_INIT, SheepCanvas.screen);
		assertEquals(1234, c.score);
		assertEquals(7, c.level);
		Phone.frames(c, 1);
		// Level 7's first setup frame gives a grass goal of 35.
		assertEquals(35, c.grassGoal);

		// Without a record, -6 on Continue leaves the main menu showing.
		c = Phone.menu(null);
		Phone.scroll(c, SheepCanvas.KEY_RIGHT);
		Phone.press(c, -6);
		assertEquals(SheepCanvas.MAIN_MENU, SheepCanvas.screen);
	}

	@Test
	public void helpScrollsWithinItsEndsAndAboutGoesBackOnAKey() throws Exception
	{
		SheepCanvas c = Phone.menu(null);
		Phone.scroll(c, SheepCanvas.KEY_RIGHT);
		Phone.scroll(c, SheepCanvas.KEY_RIGHT);
		// The third item, opened with '5', is Help.
		Phone.press(c, '5');
		assertEquals(SheepCanvas.HELP, SheepCanvas.screen);
		// Help scrolls two lines per key and stops where its last 20 lines fill the page: '8'
		// stops at helpLines.length - 20 and '2' at 0.
		Phone.press(c, SheepCanvas.KEY_DOWN);
		assertEquals(2, c.helpScroll);
		for(int i = 0; i < 30; ++i)
		{
			Phone.press(c, '8');
		}
		assertEquals(SheepCanvas.helpLines.length - 20, c.helpScroll);
		Phone.frames(c, 1);
		Phone.press(c, SheepCanvas.KEY_UP);
		assertEquals(SheepCanvas.helpLines.length - 22, c.helpScroll);
		for(int i = 0; i < 30; ++i)
		{
			Phone.press(c, '2');
		}
		assertEquals(0, c.helpScroll);
		Phone.closeOnAKeyAfter(c, SheepCanvas.HELP, 10);

		// The fourth item opens the credits page, which takes a key only after 11 frames.
		Phone.scroll(c, SheepCanvas.KEY_RIGHT);
		Phone.press(c, SheepCanvas.KEY_FIRE);
		Phone.closeOnAKeyAfter(c, SheepCanvas.CREDITS, 11);
	}

	@Test
	public void exitThanksThenAKeyEndsTheLoopWhichSavesAndDestroysTheMidlet() throws Exception
	{
		SheepCanvas c = Phone.menu(null);
		// LEFT from the first item wraps to the last one, exit.
		Phone.scroll(c, SheepCanvas.KEY_LEFT);
		Phone.press(c, SheepCanvas.KEY_FIRE);
		assertEquals(SheepCanvas.SCREEN_EXIT, SheepCanvas.screen);
		Phone.frames(c, 2);
		assertEquals(2, SheepCanvas.creditFrames);
		assertFalse(c.quit);
		// After the exit page's two frames, a released key sets quit.
		c.keyReleased('1');
		assertTrue(c.quit);
		c.score = 77;
		c.level = 4;
		// With quit set, run() returns, having saved score 77, level 4 and music on, and having
		// destroyed the MIDlet.
		c.run();
		assertArrayEquals(new byte[] {77, 0, 0, 0, 4, 1}, Phone.record());
		// MicroEmulator's MIDlet keeps a private destroyed flag, read here by reflection.
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		assertTrue(destroyed.getBoolean(c.midlet));
	}
}
