/*
 * Unit tests for Character's stat methods on a small hand-made stat table, with belts built by
 * LoadoutTest's helpers. Each stat method takes a level and a belt or null and returns a pair: the
 * total and the part the belt adds.
 */
package pl.cysator.gome.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static pl.cysator.gome.logic.LoadoutTest.belt;
import static pl.cysator.gome.logic.LoadoutTest.gem;
import static pl.cysator.gome.logic.LoadoutTest.gold;

import org.junit.Test;

public class CharacterTest {

	/** Level n reads entry n-1: the tables' first entries differ from their second. */
	private static Character character() {
		Character c = new Character();
		c.stats = new Stats();
		c.stats.maxhp = new int[] { 100, 200, 300 };
		c.stats.bad = new float[] { 33.34f, 33.33f };
		c.stats.ap = new int[] { 10, 20 };
		c.stats.bar = new float[] { 20, 65.24f };
		c.stats.ar = new float[] { 20, 30.26f };
		c.stats.ms = new float[] { 100, 110 };
		c.stats.hr = new float[] { 2.04f, 2.06f };
		c.stats.crc = new int[] { 5, 6 };
		c.stats.crd = new int[] { 150, 160 };
		c.stats.pen = new int[] { 1, 2 };
		c.stats.apen = new int[] { 3, 4 };
		return c;
	}

	@Test
	public void withoutABeltOnlyTheLevelsStatCounts() {
		Character c = character();
		// Level 3 reads maxhp[2] = 300, and with no belt the second value is 0. The stats that
		// come only from a belt add up to 0.
		assertArrayEquals(new int[] { 300, 0 }, c.maxhp(3, null));
		assertArrayEquals(new int[] { 20, 0 }, c.ap(2, null));
		assertArrayEquals(new float[] { 110, 0 }, c.ms(2, null), 0);
		assertArrayEquals(new int[] { 150, 0 }, c.critDamage(1, null));
		int beltOnly = c.steal(1, null) + c.asteal(1, null) + c.speed(1, null) + c.cc(1, null) + c.reduction(1, null) + c.exp(1, null);
		assertEquals(0, beltOnly);
	}

	@Test
	public void eachPairIsTheTotalAndTheBeltsPart() {
		Character c = character();
		Loadout belt = belt(new Gem[] { gem("Harm", "Ruby", 0) }, "Eagle's Eye", "Precision");
		// The Vitality gold gem adds 32 to level 2's 200, giving 232. The two relics add 60 to
		// pen's 2, giving 62, and crit stays at its table value 6 with a belt part of 0.
		assertArrayEquals(new int[] { 232, 32 }, c.maxhp(2, belt(gold("Vitality", "Emerald"))));
		assertArrayEquals(new int[] { 62, 60 }, c.pen(2, belt));
		assertArrayEquals(new int[] { 6, 0 }, c.crit(2, belt));
		// 2% of 33.33 is 0.6666: the bonus and the total are rounded to one decimal.
		assertArrayEquals(new float[] { 34.0f, 0.7f }, c.bad(2, belt), 0);
		// At level 1 the belt adds nothing here, and 33.34 rounds to 33.3.
		assertArrayEquals(new float[] { 33.3f, 0 }, c.bad(1, belt), 0);
	}

	@Test
	public void resistancesRoundToOneDecimalAndCapAt70() {
		Character c = character();
		// 65.24 plus Orc Mail's 18 goes over 70, so the total is cut to 70 while the belt's part
		// stays 18. Without a belt, 65.24 rounds to 65.2.
		assertArrayEquals(new float[] { 70, 18 }, c.bar(2, belt(new Gem[0], "Orc Mail")), 0);
		assertArrayEquals(new float[] { 65.2f, 0 }, c.bar(2, null), 0);
		// 30.26 plus 4.5 is 34.76, shown as 34.8, and 2.06 rounds to 2.1.
		assertArrayEquals(new float[] { 34.8f, 4.5f }, c.ar(2, belt(gold("Willpower", "Emerald"))), 0);
		assertArrayEquals(new float[] { 2.1f, 0 }, c.hr(2, null), 0);
	}
}
