/*
 * Exercises Loadout through small fixtures: relic and gem build parts by setting their fields,
 * gold pairs names with colours as tier-1 gems, and belt places them in order from index 0. The
 * tests cover the stat calculators, the gem tiers, level gating, and relic spans and colour
 * letters. They also cover how adding or removing a relic changes the gem slots. Each test builds
 * its own Loadout, so no state carries between tests.
 */
package pl.cysator.gome.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LoadoutTest {

	static Relic relic(String name, int slots, String colors) {
		Relic relic = new Relic();
		relic.name = name;
		relic.slots = slots;
		relic.colors = colors;
		return relic;
	}

	static Gem gem(String name, String color, int selected) {
		Gem gem = new Gem();
		gem.name = name;
		gem.color = color;
		gem.selected = selected;
		return gem;
	}

	/** Gold gems from slot 0 on, and one-slot relics from start 0 on: all count at level 14. */
	static Loadout belt(Gem[] gems, String... relics) {
		Loadout belt = new Loadout("Test");
		for (int i = 0; i < gems.length; i++)
			belt.gems[i] = gems[i];
		for (int i = 0; i < relics.length; i++)
			belt.relics[i] = relic(relics[i], 1, "A");
		return belt;
	}

	/**
	 * Reads the arguments as name, colour pairs, so gold("Vitality", "Emerald", "Life", "Emerald")
	 * gives two gems with selected 1; an odd trailing argument is dropped by the halving.
	 */
	static Gem[] gold(String... nameAndColor) {
		Gem[] gems = new Gem[nameAndColor.length / 2];
		for (int i = 0; i < gems.length; i++)
			gems[i] = gem(nameAndColor[2 * i], nameAndColor[2 * i + 1], 1);
		return gems;
	}

	@Test
	public void eachCalculatorAddsItsGemsAndRelics() {
		// Each expected value is written as the sum of its gem and relic parts, with terms like 14
		// * 25 for parts that scale with the level passed in. The second argument of calculateHp
		// and calculateAttack also enters the sum, as the 50 * 0.47f term shows.
		assertEquals(32 + 100 + 14 * 25 + 225 + 90, belt(gold("Vitality", "Emerald", "Life", "Emerald"),
				"Caradhras", "Ent-Bark", "Health", "Grey Company").calculateHp(14, 1000));
		assertEquals(5.5f + 15 + 1 + 18, belt(gold("Protection", "Emerald"), "Warg Hide", "Iron Hills", "Orc Mail").calculateBAR(14), 1e-4);
		assertEquals(4.5f + 15 + 1 + 18, belt(gold("Willpower", "Emerald"), "Troll Hide", "Iron Hills", "Orc Mail").calculateAR(14), 1e-4);
		assertEquals(1.2f + 1 + 4 + 3 + 12, belt(gold("Recovery", "Emerald"), "Miruvor", "Ent's Draught", "Regrowth", "Beacon's Flame").calculateRegen(14), 1e-4);
		assertEquals(5 + 50 * 0.47f, belt(gold("Damage", "Ruby", "Harm", "Ruby"), "Red Arrow", "Dragon's Hoard").calculateAttack(14, 50), 1e-4);
		assertEquals(20 + 14 + 70 + 300 + 14 * 16 + 225 + 14 * 16 + 200, belt(gold("Power", "Sapphire"), "Seat of Seeing",
				"Light of the West", "Fell Riders", "Westernesse", "Grey Company", "Tendril", "Warg-Claw").calculateAp(14));
		assertEquals(5 + 5 + 45 + 60, belt(gold("Force", "Ruby"), "Two Watchers", "Wight's Touch", "Eagle's Eye").calculatePen(14));
		assertEquals(4 + 14 * 3, belt(gold("Perseverance", "Amethyst"), "Vapors of Gorgoroth").calculateSteal(14));
		assertEquals(5 + 5 + 14 * 2 + 60, belt(gold("Enchantment", "Sapphire"), "Orthanc", "Westernesse", "Penetration").calculateAPen(14));
		assertEquals(5 + 14 * 3 + 20, belt(gold("Consumption", "Sapphire"), "Mere of Dead Faces", "Tendril").calculateASteal(14));
		assertEquals(4 + 4 + 14 * 2 + 14 * 2 + 30, belt(gold("Swiftness", "Topaz"), "Durin's Day", "Rohirrim Ride",
				"Wilderland Hunter's", "Swift Blade").calculateSpeed(14));
		assertEquals(3 + 3 + 15 + 14 + 12 + 14 * 2 + 20 + 25, belt(gold("Strength", "Ruby"), "Red Book", "Precision",
				"Goblin-Gate", "Wilderland Hunter's", "Coldfells Bite", "Dagorlad").calculateCrit(14));
		assertEquals(8 + 40, belt(gold("Precision", "Ruby"), "Goblin-Gate").calculateCritDamage(14));
		assertEquals(4 + 3 + 14 * 2, belt(gold("Tenacity", "Topaz"), "Goolden Wood", "Dragon-Scale").calculateCC(14));
		assertEquals(4 + 3 + 20 + 20, belt(gold("Rejuvenation", "Amethyst"), "High Pass", "Blue Mountains", "Morgul Vale").calculateReduction(14));
		assertEquals(4, belt(gold("Knowledge", "Amethyst")).calculateExp(14));
		assertEquals(100 * (3 + 4 + 15) / 100f, belt(gold("Agility", "Topaz"), "River Running", "Wilderland Hunter's").calculateMoveSpeed(14, 100), 1e-4);
	}

	@Test
	public void gemTiersPickSilverGoldOrMithrilAndNoTierCountsAsMithril() {
		int[] hp = new int[4];
		// Runs selected from -1 to 2 into hp[selected + 1]; the expected [40, 24, 32, 40] means
		// tiers 0, 1 and 2 give 24, 32 and 40, and -1 gives the same as 2.
		for (int selected = -1; selected < 3; selected++)
			hp[selected + 1] = belt(new Gem[] { gem("Vitality", "Emerald", selected) }).calculateHp(2, 0);
		assertEquals("[40, 24, 32, 40]", Arrays.toString(hp));
	}

	@Test
	public void levelUnlocksGemsAndRelicsButColoursCountOnEveryPlacedGem() {
		Loadout belt = new Loadout("Test");
		// The relics start at 0 and 1 with spans 2 and 3, and the gems sit at indexes 1 and 6, all
		// at tier 0.
		belt.relics[0] = relic("Caradhras", 2, "EE");
		belt.relics[1] = relic("Ent-Bark", 3, "EEE");
		belt.gems[1] = gem("Vitality", "Emerald", 0);
		belt.gems[6] = gem("Life", "Emerald", 0);

		// At level 3 no relic and no gem counts, so HP is 0; at level 4 only the first relic and
		// the index-1 gem add 24 + 60.
		assertEquals(Arrays.asList(), belt.activeRelics(3));
		assertEquals(0, belt.calculateHp(3, 1000));
		assertEquals(Arrays.asList(belt.relics[0]), belt.activeRelics(4));
		assertEquals(24 + 60, belt.calculateHp(4, 1000));
		assertEquals(Arrays.asList(belt.relics[0]), belt.activeRelics(7));
		assertEquals(Arrays.asList(belt.relics[0], belt.relics[1]), belt.activeRelics(8));
		// From level 8 to 14 the relic list stays the same, and only the last term grows from 60
		// to 80.
		assertEquals(24 + 100 + 60, belt.calculateHp(8, 1000));
		assertEquals(24 + 100 + 80, belt.calculateHp(14, 1000));
	}

	@Test
	public void aRelicCoversItsSpanFromItsStart() {
		Loadout belt = new Loadout("Test");
		belt.relics[2] = relic("Red Book", 3, "RSE");
		// A span of 3 from start 2 covers slots 2 to 4 only; -1 and 7 check both ends outside the
		// belt.
		for (int slot = -1; slot < 8; slot++)
			assertEquals("slot " + slot, slot >= 2 && slot <= 4, belt.isRelic(slot));
		assertNull(belt.getRelicAndPosition(5));

		// Colour letters map to slots by offset within the span: R at slot 2 gives ruby, E at slot
		// 4 gives emerald, slot 5 lies outside and gives null, and the letter X also gives null.
		assertEquals("ruby", belt.gemsFilter(2));
		assertEquals("emerald", belt.gemsFilter(4));
		assertNull(belt.gemsFilter(5));
		belt.relics[2].colors = "RXE";
		assertNull(belt.gemsFilter(3));
	}

	@Test
	public void addingARelicClearsTheSlotsItTakesAndRemovingItClearsItsGems() {
		Loadout belt = new Loadout("Test");
		belt.relics[3] = relic("Warg Hide", 2, "EA");
		for (int i = 0; i < 7; i++)
			belt.gems[i] = gem("Damage", "Ruby", 0);

		// The new relic at 1 overlaps the one at 3, so that relic is dropped; gem 1 is expected to
		// stay while gems 2 to 4 are cleared.
		belt.addRelic(1, relic("Dagorlad", 3, "RRRR"));
		assertEquals("Dagorlad", belt.relics[1].name);
		assertNull(belt.relics[3]);
		assertEquals("[true, true, false, false, false, true, true]", gems(belt));

		// Index 2 lies inside the span of the relic that starts at 1, and the call is expected to
		// remove that relic and clear gem 1. The later call at 5 has no relic to hit and changes
		// nothing.
		belt.removeRelic(2);
		assertNull(belt.relics[1]);
		assertEquals("[true, false, false, false, false, true, true]", gems(belt));
		belt.removeRelic(5);
		assertEquals("[true, false, false, false, false, true, true]", gems(belt));
		// The belt has seven gem positions, 0 to 6, so 7 is not a gem slot.
		assertFalse(belt.isGem(7));
		assertTrue(belt.isGem(6));
	}

	private static String gems(Loadout belt) {
		// Reports only which of the seven gem positions hold a gem, so the tests can compare
		// layouts as strings.
		boolean[] placed = new boolean[7];
		for (int i = 0; i < 7; i++)
			placed[i] = belt.gems[i] != null;
		return Arrays.toString(placed);
	}
}
