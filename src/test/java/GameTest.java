/*
 * Drives a SheepCanvas through play one paint at a time. It checks level setup, moves on the
 * 10-column, 9-row board, eating, sheep selection, hunger, drawing, regrowth, pausing and the end
 * screens. Each test starts from Phone.game() or Phone.menu(). It then sets fields directly and
 * calls the key handlers, paint or drawSheep, so no canvas thread runs and each result follows
 * from frame counts alone. Phone.field replaces the board and the sheep so that moves have known
 * targets.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest
{
	static final int UP = SheepCanvas.KEY_UP;
	static final int DOWN = SheepCanvas.KEY_DOWN;
	static final int LEFT = SheepCanvas.KEY_LEFT;
	static final int RIGHT = SheepCanvas.KEY_RIGHT;

	@Test
	public void newGameIntroSetsLevelOneGoalsThenPlaysWithFiveSheep() throws Exception
	{
		SheepCanvas c = Phone.menu(null);
		// A score set before New Game shows that the first frame of GAME_INIT resets it to 0.
		c.score = 500;
		Phone.press(c, SheepCanvas.KEY_FIRE);
		assertEquals(SheepCanvas.GAME_INIT, SheepCanvas.screen);
		Phone.frames(c, 1);
		assertEquals(0, c.score);
		assertEquals(1, c.level);
		assertEquals(20, c.grassGoal);
		assertEquals(1, c.minSheepGoal);
		// After 40 more intro frames play starts, with five sheep on distinct cells of the 90-cell
		// board.
		Phone.frames(c, 40);
		assertEquals(SheepCanvas.GAME, SheepCanvas.screen);
		assertEquals(5, c.sheepLeft);
		for(int i = 0; i < 5; ++i)
		{
			assertTrue(c.sheepCell[i] >= 0 && c.sheepCell[i] < 90);
			for(int j = 0; j < i; ++j)
			{
				assertNotEquals(c.sheepCell[j], c.sheepCell[i]);
			}
		}
		// In play every paint adds one turn.
		int turn = c.turnCount;
		Phone.frames(c, 3);
		assertEquals(turn + 3, c.turnCount);
	}

	@Test
	public void arrowsDigitsAndDiagonalsMoveTheSheepAndWrapAtTheEdges() throws Exception
	{
		SheepCanvas c = Phone.game();
		// Sheep 0 starts on 44 (row 4, column 4). The grass cells are where the moves below land,
		// since a sheep does not step onto another sheep or onto an empty cell (see the last two
		// presses).
		Phone.field(c, new int[] {44, 84, 0, 1, 2}, new int[] {45, 55, 46, 56, 67, 49, 83});
		Phone.press(c, RIGHT);
		assertEquals(45, c.sheepCell[0]);
		// A RIGHT move leaves facing 3.
		assertEquals(3, c.sheepFacing[0]);
		// Keypad '8' moves down a row, 45 to 55; '3' moves up and right, 55 to 46.
		Phone.press(c, '8');
		assertEquals(55, c.sheepCell[0]);
		Phone.press(c, '3');
		assertEquals(46, c.sheepCell[0]);
		// Holding DOWN while RIGHT is pressed moves diagonally, 56 to 67. Both keys are released
		// before the next moves.
		c.keyPressed(DOWN);
		assertEquals(56, c.sheepCell[0]);
		c.keyPressed(RIGHT);
		assertEquals(67, c.sheepCell[0]);
		c.keyReleased(RIGHT);
		c.keyReleased(DOWN);
		// Left from column 0 wraps within the row, 40 to 49; up from row 0 wraps to the last row,
		// 3 to 83.
		c.sheepCell[0] = 40;
		Phone.press(c, LEFT);
		assertEquals(49, c.sheepCell[0]);
		c.sheepCell[0] = 3;
		Phone.press(c, UP);
		assertEquals(83, c.sheepCell[0]);
		// Onto another sheep, then onto a cell with nothing to eat
		Phone.press(c, RIGHT);
		assertEquals(83, c.sheepCell[0]);
		Phone.press(c, '4');
		assertEquals(83, c.sheepCell[0]);
	}

	@Test
	public void grassMushroomAndRadishFeedAndScore() throws Exception
	{
		SheepCanvas c = Phone.game();
		// board[2] and board[3] get grass on 45 and 46, and board[0] and board[1] are placed on 56
		// and 42 by hand. Presses paint no frame, so hunger takes no health here.
		Phone.field(c, new int[] {44, 0, 1, 2, 3}, new int[] {45, 46});
		c.board[0] = 56;
		c.board[1] = 42;
		c.sheepHealth[0] = 100;
		// Grass gives 10 points and 80 health: 100 becomes 180.
		Phone.press(c, RIGHT);
		assertEquals(10, c.score);
		assertEquals(180, c.sheepHealth[0]);
		// Health is capped at 300: 290 plus 80 gives 300.
		c.sheepHealth[0] = 290;
		Phone.press(c, RIGHT);
		assertEquals(20, c.score);
		assertEquals(300, c.sheepHealth[0]);
		// The board[0] item on 56 gives 50 points (20 to 70) and the boost checked next.
		Phone.press(c, DOWN);
		assertEquals(70, c.score);
		// The boost: four moves over empty cells, not a fifth
		for(int i = 55; i > 51; --i)
		{
			Phone.press(c, LEFT);
			assertEquals(i, c.sheepCell[0]);
		}
		Phone.press(c, LEFT);
		assertEquals(52, c.sheepCell[0]);
		// The board[1] item on 42 gives 40 points and takes one off radishGoal.
		Phone.press(c, UP);
		assertEquals(42, c.sheepCell[0]);
		assertEquals(8, c.radishGoal);
		assertEquals(110, c.score);
	}

	@Test
	public void fireAndFiveSelectTheNextLivingSheep() throws Exception
	{
		SheepCanvas c = Phone.game();
		// Sheep 1 and 4 are marked dead with cell -1, so selection skips them: FIRE goes 0 to 2,
		// '5' goes 2 to 3, and FIRE from 3 skips 4 and wraps to 0.
		c.activeSheep = 0;
		c.sheepCell[1] = -1;
		c.sheepCell[4] = -1;
		Phone.press(c, SheepCanvas.KEY_FIRE);
		assertEquals(2, c.activeSheep);
		Phone.press(c, '5');
		assertEquals(3, c.activeSheep);
		Phone.press(c, SheepCanvas.KEY_FIRE);
		assertEquals(0, c.activeSheep);
	}

	@Test
	public void hungerKillsASheepAndTooFewSheepEndTheGame() throws Exception
	{
		SheepCanvas c = Phone.game();
		// One frame takes one point of health.
		int health = c.sheepHealth[0];
		Phone.frames(c, 1);
		assertEquals(health - 1, c.sheepHealth[0]);
		int cell = c.sheepCell[2];
		// Sheep 2, left with 1 health, dies within three frames. sheepLeft drops to 4, its cell
		// turns -1, deadCell keeps where it stood and deadFrame[2] reads 3.
		c.sheepHealth[2] = 1;
		Phone.frames(c, 3);
		assertEquals(4, c.sheepLeft);
		assertEquals(-1, c.sheepCell[2]);
		assertEquals(cell, c.deadCell[2]);
		assertEquals(3, c.deadFrame[2]);
		assertEquals(SheepCanvas.GAME, SheepCanvas.screen);
		// With every sheep at 1 health the next frame leaves too few sheep, and the game-over
		// message starts.
		for(int i = 0; i < 5; ++i)
		{
			c.sheepHealth[i] = 1;
		}
		Phone.frames(c, 1);
		assertEquals(SheepCanvas.GAMEOVER_MSG, SheepCanvas.screen);
	}

	@Test
	public void starvingSheepAreDrawnFacingTheirWay() throws Exception
	{
		SheepCanvas c = Phone.game();
		// Sheep 1 sits on cell 1, so it is drawn one 16-pixel cell right of boardX.
		Phone.field(c, new int[] {0, 1, 2, 3, 4}, new int[0]);
		// Images 4 to 7 become solid squares whose red level is 0x10 times the index, 0x40 to
		// 0x70, so the sampled pixel tells which image was drawn.
		for(int i = 4; i < 8; ++i)
		{
			c.sheepImages[i] = Image.createImage(16, 16);
			Graphics g = c.sheepImages[i].getGraphics();
			g.setColor(0x10 * i, 0, 0);
			g.fillRect(0, 0, 16, 16);
		}
		Image shot = Image.createImage(176, 208);
		int[] pixel = new int[1];
		for(int j = 0; j < 2; ++j)
		{
			// Health 10 with facing 2 draws image 6 (red 0x60) at the cell's centre pixel. This
			// holds whether or not sheep 1 is the active sheep, and for either second argument.
			c.activeSheep = j;
			c.sheepHealth[1] = 10;
			c.sheepFacing[1] = 2;
			c.drawSheep(shot.getGraphics(), j == 1);
			shot.getRGB(pixel, 0, 1, c.boardX + 16 + 8, c.boardY + 8, 1, 1);
			assertEquals(0x60, (pixel[0] >> 16) & 0xFF);
		}
	}

	@Test
	public void everyHundredFramesThreeEatenItemsGrowBackNearASheep() throws Exception
	{
		SheepCanvas c = Phone.game();
		// Only board[6] holds grass (cell 89), and board[0] to board[5] are eaten.
		int[] sheep = {12, 34, 56, 78, 80};
		Phone.field(c, sheep, new int[] {-1, -1, -1, -1, 89});
		c.grassLeft = 1;
		c.level = 2;
		// From turn 97 the first frame grows nothing and the second does. grassLeft goes from 1 to
		// 4, and the first three eaten entries, board[0] to board[2], get cells.
		c.turnCount = 97;
		Phone.frames(c, 1);
		assertEquals(-1, c.board[0]);
		Phone.frames(c, 1);
		assertEquals(4, c.grassLeft);
		for(int i = 0; i < 5; ++i)
		{
			assertEquals(i < 3, c.board[i] >= 0);
		}
		for(int i = 0; i < 3; ++i)
		{
			boolean near = false;
			for(int s = 0; s < 5; ++s)
			{
				// d is the offset from the cell two rows up and two columns left of a sheep. d %
				// 10 < 5 and d / 10 < 5 keep the item in the 5-by-5 square around it; for sheep 34
				// that is 12 to 16, 22 to 26, and so on down to 52 to 56.
				int d = c.board[i] - (sheep[s] - 22);
				near |= d >= 0 && d % 10 < 5 && d / 10 < 5;
			}
			assertTrue("" + c.board[i], near);
		}
	}

	@Test
	public void rightSoftKeyPausesAndResumesLeftGoesBackToTheMenu() throws Exception
	{
		SheepCanvas c = Phone.game();
		// Releasing the right soft key (-7) pauses, so five frames change neither turnCount nor
		// health; a second release resumes.
		c.keyReleased(-7);
		int turn = c.turnCount;
		int health = c.sheepHealth[0];
		Phone.frames(c, 5);
		assertEquals(turn, c.turnCount);
		assertEquals(health, c.sheepHealth[0]);
		c.keyReleased(-7);
		Phone.frames(c, 1);
		assertEquals(turn + 1, c.turnCount);
		assertEquals(health - 1, c.sheepHealth[0]);
		// Both hideNotify and the MIDlet's pauseApp leave the game paused.
		c.hideNotify();
		assertTrue(SheepCanvas.gamePaused);
		c.keyReleased(-7);
		c.midlet.pauseApp();
		assertTrue(SheepCanvas.gamePaused);
		c.keyPressed(LEFT);
		// Releasing the left soft key (-6) returns to the main menu at its first item and clears
		// the held LEFT from keyHeld[2].
		c.keyReleased(-6);
		assertEquals(SheepCanvas.MAIN_MENU, SheepCanvas.screen);
		assertEquals(0, c.menuScroll);
		assertFalse(c.keyHeld[2]);
	}

	@Test
	public void meetingTheGoalShowsTheMessageThenTheNextLevelSavedWithItsBonus() throws Exception
	{
		SheepCanvas c = Phone.game();
		// A grassLeft of 23 meets level 1's goal, and two frames bring LEVELUP.
		c.grassLeft = 23;
		Phone.frames(c, 2);
		assertEquals(SheepCanvas.LEVELUP, SheepCanvas.screen);
		// The bonus is read when LEVELUP begins: 100 for each of five sheep plus half the turns
		// played. For example, score 30 at turn 100 gives 30 + 500 + 50 = 580.
		int score = c.score + 5 * 100 + c.turnCount / 2;
		// The message holds through 40 more frames; the next two start level 2.
		Phone.frames(c, 40);
		assertEquals(SheepCanvas.LEVELUP, SheepCanvas.screen);
		Phone.frames(c, 2);
		assertEquals(SheepCanvas.GAME_INIT, SheepCanvas.screen);
		assertEquals(2, c.level);
		assertEquals(3, c.radishGoal);
		assertEquals(score, c.score);
		// Score in the low two bytes (the upper two are expected to be 0 here), then level 2 and
		// music on.
		assertArrayEquals(new byte[] {(byte) score, (byte) (score >> 8), 0, 0, 2, 1}, Phone.record());
	}

	@Test
	public void timeUpShowsGameOverThenTheMainMenu() throws Exception
	{
		SheepCanvas c = Phone.game();
		// At one turn before timeLimit, the first frame keeps play going and the second ends it.
		c.turnCount = c.timeLimit - 1;
		Phone.frames(c, 1);
		assertEquals(SheepCanvas.GAME, SheepCanvas.screen);
		Phone.frames(c, 1);
		assertEquals(SheepCanvas.GAMEOVER_MSG, SheepCanvas.screen);
		// Game over holds for 40 frames, and the 41st returns to the main menu.
		Phone.frames(c, 40);
		assertEquals(SheepCanvas.GAMEOVER_MSG, SheepCanvas.screen);
		Phone.frames(c, 1);
		assertEquals(SheepCanvas.MAIN_MENU, SheepCanvas.screen);
	}

	@Test
	public void afterLevelSixtyFiveTheCongratulationsThenTheMainMenu() throws Exception
	{
		SheepCanvas c = Phone.game();
		// Level 65 with no grass or radishes left is won, but the level stays 65 and the
		// congratulations page follows within 42 frames.
		c.level = 65;
		c.grassPercent = 0;
		c.radishGoal = 0;
		Phone.frames(c, 42);
		assertEquals(65, c.level);
		Phone.closeOnAKeyAfter(c, SheepCanvas.CONGRATULATIONS, 11);
	}
}
