/*
 * Robolectric tests for CharacterActivity, opened by tapping a cell of the characters grid on a
 * fresh MainActivity. They check the labels, images and level-dependent stats, the stats and
 * abilities toggles, and equipping or unequipping a belt through a tap on the equip view and its
 * dialog. They also check how a belt's relics and gem change stats and cooldowns. Belts are built
 * in the test from one-slot relics and a bundled gem, then added to parser.loadouts so the equip
 * dialog lists them.
 */
package pl.cysator.gome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.cysator.gome.logic.Character;
import pl.cysator.gome.logic.Gem;
import pl.cysator.gome.logic.Loadout;
import pl.cysator.gome.logic.Relic;

@RunWith(RobolectricTestRunner.class)
public class CharacterScreenTest {

	private ParserRelics parser;
	private MainActivity main;
	private CharacterActivity screen;

	@Before
	public void startMain() throws Exception {
		Screens.newProcess();
		parser = ParserRelics.getInstance();
		main = Screens.main();
	}

	private void open(int position) {
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(position), position, position);
		screen = Screens.next(main, CharacterActivity.class);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The seek bar counts from 0, so level n is progress n-1. Level 14 is progress 13, the bar's
	 * maximum.
	 */
	private void level(int level) {
		((SeekBar) screen.findViewById(R.id.level_bar)).setProgress(level - 1);
	}

	/**
	 * A press and a release at the same spot inside the equip view count as a tap, which opens the
	 * belt dialog.
	 */
	private void tapEquip() {
		View equip = screen.findViewById(R.id.equip_view);
		Screens.touch(equip, MotionEvent.ACTION_DOWN, 5);
		Screens.touch(equip, MotionEvent.ACTION_UP, 5);
	}

	private static Relic relic(String name) {
		Relic relic = new Relic();
		relic.name = name;
		relic.slots = 1;
		relic.colors = "R";
		return relic;
	}

	/** A belt of one-slot relics in order (relic r is active from level 2r+2), its first gem a tier of gem. */
	private Loadout belt(String gem, int tier, String... relics) {
		Loadout belt = new Loadout("Test");
		for (int i = 0; i < relics.length; i++)
			belt.relics[i] = relic(relics[i]);
		// The gem whose name matches goes into the belt's first gem slot at the given tier. With
		// no match, gems[0] stays as Loadout left it.
		for (Gem g : parser.gems)
			if (g.name.equals(gem)) {
				belt.gems[0] = new Gem(g);
				belt.gems[0].selected = tier;
			}
		parser.loadouts.add(belt);
		return belt;
	}

	@Test
	public void showsTheCharacterWithItsStatsAtTheChosenLevel() {
		open(0);
		Character gandalf = parser.characters.get(0);
		assertEquals("Gandalf", text(R.id.name_label));
		assertEquals("Caster", text(R.id.class_label));
		assertEquals(gandalf.bio, text(R.id.bio_label));
		assertSame(gandalf.drawable, ((ImageView) screen.findViewById(R.id.image)).getDrawable());
		assertEquals("Passive: Istar", text(R.id.passive_name));
		assertEquals(gandalf.passiveDesc, text(R.id.passive_desc));
		assertEquals("Flame of Anor", text(R.id.ability_name1));
		assertEquals("Power of the White Wizard", text(R.id.ability_name4));
		assertSame(gandalf.abilities[3].drawable, ((ImageView) screen.findViewById(R.id.ability_image4)).getDrawable());
		// The ratio text puts non-breaking spaces around its dash.
		assertEquals("Ap Ratio \u00a0\u00a0- \u00a01.2", text(R.id.ability_ratio4));

		assertEquals("Level 1", text(R.id.level_label));
		// At level 1 Gandalf has 430 health. Level 14 reads the same table's last entry, 1106.
		assertEquals("Max Health: 430", text(R.id.health_label));
		assertEquals("Basic Attack Damage: 28.5", text(R.id.basic_attack_label));
		level(14);
		assertEquals("Level 14", text(R.id.level_label));
		assertEquals("Max Health: 1106", text(R.id.health_label));
		assertEquals("Ability Penetration: 30", text(R.id.ability_pen_label));
		assertEquals(13, ((SeekBar) screen.findViewById(R.id.level_bar)).getMax());
	}

	@Test
	public void togglesKeepExactlyOneOfStatsAndAbilities() {
		open(0);
		View stats = screen.findViewById(R.id.stats_view);
		View abilities = screen.findViewById(R.id.abilities_view);
		View statsButton = screen.findViewById(R.id.toggle_stats);
		View abilitiesButton = screen.findViewById(R.id.toggle_abilities);
		assertEquals(View.VISIBLE, stats.getVisibility());
		assertEquals(View.INVISIBLE, abilities.getVisibility());

		abilitiesButton.performClick();
		abilitiesButton.performClick();
		assertEquals(View.INVISIBLE, stats.getVisibility());
		assertEquals(View.VISIBLE, abilities.getVisibility());
		level(3);
		assertEquals(View.VISIBLE, abilities.getVisibility());

		statsButton.performClick();
		assertEquals(View.VISIBLE, stats.getVisibility());
		assertEquals(View.INVISIBLE, abilities.getVisibility());
	}

	@Test
	public void equipsAPickedBeltAndUnequipsOrCancels() {
		Loadout belt = belt("Vitality", 1, "Blue Mountains");
		open(0);
		View equip = screen.findViewById(R.id.equip_view);
		// Moving to x = -5, left of the view, before the release cancels the tap, so no dialog
		// opens.
		Screens.touch(equip, MotionEvent.ACTION_DOWN, 5);
		Screens.touch(equip, MotionEvent.ACTION_MOVE, -5);
		Screens.touch(equip, MotionEvent.ACTION_UP, 5);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tapEquip();
		Screens.clickItem(0);
		assertEquals("Test", text(R.id.belt_label));
		assertSame(belt, ((BeltView) screen.findViewById(R.id.belt_view)).loadout);
		ListView relics = (ListView) screen.findViewById(R.id.relicsList);
		// At level 1 the relics list has two rows and none for Blue Mountains. At level 2 the
		// relic is active, its row appears, and its 20% reduction and the gem's +32 health count:
		// 482 + 32 = 514.
		assertEquals(2, relics.getAdapter().getCount());
		level(2);
		assertEquals("Max Health: 514 (+32)", text(R.id.health_label));
		assertEquals("Ability Cooldown Reduction %: 20 (+20)", text(R.id.reduction_label));
		assertEquals(3, relics.getAdapter().getCount());
		assertSame(belt.relics[0], relics.getAdapter().getItem(1));
		// The 8.0 s cooldown cut by 20% gives 6.4 s, shown with the 1.6 s saved.
		assertEquals("Cooldown - 6.4s (-1.6s)", text(R.id.ability_info1));

		// The negative button keeps the belt. The positive one unequips it, which restores the
		// label, the bare 482 health, two rows and the 8.0 s cooldown.
		tapEquip();
		Screens.clickButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Test", text(R.id.belt_label));
		tapEquip();
		Screens.clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Equip belt", text(R.id.belt_label));
		assertEquals("Max Health: 482", text(R.id.health_label));
		assertEquals(2, relics.getAdapter().getCount());
		assertEquals("Cooldown - 8.0s", text(R.id.ability_info1));
	}

	@Test
	public void statsShowTheirCapsAndBase() {
		// Knowledge at tier 2 with three relics, on the third character at level 14, where all
		// three relics are active.
		belt("Knowledge", 2, "Eagle's Eye", "Blue Mountains", "Morgul Vale");
		open(2);
		level(14);
		assertEquals("Experience Gain %: 100", text(R.id.experience_label));
		tapEquip();
		Screens.clickItem(0);
		assertEquals("Basic Attack Penetration: 60 (+60)", text(R.id.pen_label));
		// The belt adds 40 but the shown total stops at 25. The cooldown uses that 25%: 10 s
		// becomes 7.5 s, 2.5 s saved.
		assertEquals("Ability Cooldown Reduction %: 25 (+40)", text(R.id.reduction_label));
		assertEquals("Cooldown - 7.5s (-2.5s)", text(R.id.ability_info1));
		assertEquals("Experience Gain %: 105 (+5)", text(R.id.experience_label));
	}

	@Test
	public void cooldownsAreCutByReductionAndFocusOfArnorButNotAtOneSecond() {
		belt("Vitality", 0, "Blue Mountains", "Focus of Arnor");
		open(0);
		tapEquip();
		Screens.clickItem(0);
		level(2);
		// At level 2 only the 20% reduction applies, so 8.0 s becomes 6.4 s. At level 4 Focus of
		// Arnor counts too and the cooldown falls to 5.4 s. The third ability's 1.0 s cooldown is
		// not shortened at either level.
		assertEquals("Cooldown - 6.4s (-1.6s)", text(R.id.ability_info1));
		assertEquals("Cooldown - 1.0s", text(R.id.ability_info3));
		level(4);
		assertEquals("Cooldown - 5.4s (-2.6s)", text(R.id.ability_info1));
		assertEquals("Cooldown - 1.0s", text(R.id.ability_info3));
	}
}
