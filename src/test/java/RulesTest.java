/*
 * Calls setupLevel, updateState, drawHud and saveRecord directly on a canvas in play, with level
 * and goal fields set by hand. Together these pin down each level's goals, the win and time-up
 * rules, the HUD's grass count and the saved record's byte layout.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest
{
	// level, grassGoal, radishGoal, minSheepGoal, timeLimit (-1: left as it was)
	static final int[][] GOALS =
	{
		{4, 30, -1, 1, 1500},
		{5, -1, 4, 1, 1500},
		{3, 15, 2, 1, 1500},
		{16, 20, -1, 2, 1800},
		{30, 10, 1, 3, 2100},
		{64, 60, 10, 5, 2700}
	};

	@Test
	public void setupLevelGivesTheGoalsOfEachKindOfLevelAndTheTimeOfItsCycle() throws Exception
	{
		SheepCanvas c = Phone.game();
		for(int i = 0; i < GOALS.length; ++i)
		{
			int[] g = GOALS[i];
			c.level = g[0];
			// Presetting -1 shows which goals setupLevel leaves alone: level 4 keeps radishGoal
			// and level 5 keeps grassGoal. The time limit grows from 1500 to 1800 at level 16,
			// 2100 at 30 and 2700 at 64.
			c.grassGoal = -1;
			c.radishGoal = -1;
			c.setupLevel();
			assertArrayEquals(g, new int[] {c.level, c.grassGoal, c.radishGoal, c.minSheepGoal, c.timeLimit});
		}
	}

	@Test
	public void theTimeRunsOutAtTheLevelsTimeLimit() throws Exception
	{
		SheepCanvas c = Phone.game();
		c.level = 15;
		c.setupLevel();
		// For level 15, 1500 turns are not yet over the limit but 1800 are.
		c.turnCount = 1500;
		assertEquals(0, c.updateState());
		c.turnCount = 1800;
		assertEquals(SheepCanvas.STATE_TIME_UP, c.updateState());
	}

	@Test
	public void eachKindOfLevelIsWonByItsOwnGoals() throws Exception
	{
		SheepCanvas c = Phone.game();
		// level, grassPercent, radishGoal, result
		int[][] cases =
		{
			{1, 0, 9, 1}, {1, 5, 0, 0},
			{2, 0, 1, 0}, {2, 5, 0, 1},
			{3, 0, 1, 0}, {3, 5, 0, 0}, {3, 0, 0, 1},
			{61, 0, 1, 0}, {62, 5, 0, 0}, {64, 0, 0, 1}
		};
		// updateState gives 1 when won and 0 otherwise. Level 1 needs only the grass, level 2 only
		// the radishes, and level 3 both; levels 61, 62 and 64 need both.
		for(int i = 0; i < cases.length; ++i)
		{
			c.level = cases[i][0];
			c.grassPercent = cases[i][1];
			c.radishGoal = cases[i][2];
			assertEquals("case " + i, cases[i][3], c.updateState());
		}
	}

	@Test
	public void theHudTurnsEatenItemsIntoTheGrassLeftToEat() throws Exception
	{
		SheepCanvas c = Phone.game();
		// level, grassGoal, grassLeft, grassPercent shown
		int[][] cases = {{4, 30, 25, 15}, {4, 30, 19, 0}, {3, 15, 28, 9}, {61, 40, 27, 31}};
		// Each case reads what drawHud leaves in grassPercent; for example, 19 left against a goal
		// of 30 shows 0.
		for(int i = 0; i < cases.length; ++i)
		{
			c.level = cases[i][0];
			c.grassGoal = cases[i][1];
			c.grassLeft = cases[i][2];
			c.drawHud(Phone.screen);
			assertEquals("case " + i, cases[i][3], c.grassPercent);
		}
		// On level 2, drawHud leaves grassPercent at its last value, 31, and raises a negative
		// radishGoal to 0.
		c.level = 2;
		c.radishGoal = -1;
		c.drawHud(Phone.screen);
		assertEquals(0, c.radishGoal);
		assertEquals(31, c.grassPercent);
	}

	@Test
	public void theRecordHoldsTheScoreLittleEndianThenLevelAndMusic() throws Exception
	{
		// Little-endian 0x12345678, then the level byte 200 read as 200 and not as a negative
		// byte, then music off.
		SheepCanvas c = Phone.menu(new byte[] {0x78, 0x56, 0x34, 0x12, (byte) 200, 0});
		assertEquals(0x12345678, c.score);
		assertEquals(200, c.level);
		assertFalse(c.musicOn);
		c.score = 1234;
		c.level = 7;
		c.musicOn = true;
		c.saveRecord();
		assertArrayEquals(new byte[] {(byte) 0xD2, 0x04, 0, 0, 7, 1}, Phone.record());
	}
}
