/*
 * Checks that Stats.set parses comma-separated numbers into the table chosen by name, matching
 * names regardless of case. Each table holds fourteen levels, with zeros padding short lists and
 * extra values dropped.
 */
package pl.cysator.gome.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StatsTest {

	@Test
	public void setFillsTheNamedTableWithFourteenLevels() {
		Stats stats = new Stats();
		stats.set("MAX HEALTH", "1,2,3");
		assertArrayEquals(new int[] { 1, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, stats.maxhp);
		stats.set("Health Regen", "0.5,1,2,3,4,5,6,7,8,9,10,11,12,13,14");
		assertArrayEquals(new float[] { 0.5f, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 }, stats.hr, 0);
		stats.set("Ability Penetration", "4");
		assertArrayEquals(new int[] { 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, stats.apen);

		// An unknown name leaves every table as it was, and a table never set stays null.
		stats.set("Max Mana", "9,9");
		assertArrayEquals(new int[] { 1, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, stats.maxhp);
		assertNull(stats.ap);
	}

	@Test(expected = NumberFormatException.class)
	public void setRejectsSpacesBetweenNumbers() {
		new Stats().set("Ability Power", "1, 2");
	}
}
