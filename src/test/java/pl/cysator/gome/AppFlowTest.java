/*
 * Robolectric tests that walk the app as a user would. They cover the splash screen handing over
 * to MainActivity, the bundled data being loaded once per process, the characters grid opening a
 * character, and the belts tab adding, renaming, removing, editing and saving belts. Each test
 * starts from a fresh ParserRelics singleton through Screens.newProcess, while belts.xml in the
 * app's files dir stays. That lets the last test read back its belts after a simulated restart.
 * Screens drains the main looper after each action, so every assertion sees the effects of the
 * step before it.
 */
package pl.cysator.gome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.cysator.gome.logic.Character;
import pl.cysator.gome.logic.Gem;
import pl.cysator.gome.logic.Loadout;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

	private ParserRelics parser;

	/**
	 * Runs before each test, so no singleton state from an earlier test, such as parsed or
	 * loadouts, carries over.
	 */
	@Before
	public void newProcess() throws Exception {
		Screens.newProcess();
		parser = ParserRelics.getInstance();
	}

	@Test
	public void splashOpensTheMainScreenAfterTwoSeconds() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertNotNull(splash.findViewById(R.id.splash_image));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Joining the parser's thread and then draining the looper lets the splash's handover run.
		// Before that, no activity has been started.
		parser.thread.join();
		Screens.idle();
		MainActivity main = Screens.next(splash, MainActivity.class);
		assertSame(main, parser.context);
		// Once the handover is done the thread field is cleared and the splash is finishing.
		assertNull(parser.thread);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainScreenLoadsTheBundledDataOnce() {
		Screens.main();
		assertEquals(3, parser.characters.size());
		for (Character c : parser.characters) {
			assertNotNull(c.name, c.drawable);
			assertNotNull(c.passiveName);
			for (int i = 0; i < 4; i++)
				assertNotNull(c.name + " " + i, c.abilities[i].drawable);
			// every stat table is there for the last level
			c.maxhp(14, null); c.bad(14, null); c.ap(14, null); c.bar(14, null); c.ar(14, null); c.ms(14, null);
			c.hr(14, null); c.crit(14, null); c.critDamage(14, null); c.pen(14, null); c.apen(14, null);
		}
		// 1106 is the first character's health at level 14, the same figure the character screen
		// shows.
		assertEquals(1106, parser.characters.get(0).maxhp(14, null)[0]);
		assertEquals(0.5f, parser.characters.get(2).abilities[1].cooldown, 0);

		assertEquals(19, parser.gems.size());
		assertEquals(Arrays.asList("+24 Max Health", "+32 Max Health", "+40 Max Health"), Arrays.asList(parser.gems.get(0).texts));
		for (Gem gem : parser.gems) {
			assertNotNull(gem.name, gem.texts[2]);
			assertNotNull(gem.name, parser.painter.gemDrawable(gem));
		}
		assertEquals(43, parser.relics.size());
		assertEquals("Focus of Arnor", parser.relics.get(42).name);

		// A second MainActivity in the same process must not parse again, so the count stays at 3.
		Screens.main();
		assertEquals(3, parser.characters.size());
	}

	@Test
	public void charactersGridShowsPortraitsAndOpensTheTappedCharacter() {
		MainActivity main = Screens.main();
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		View cell = grid.getChildAt(1);
		assertEquals("Frodo", ((TextView) cell.findViewById(R.id.name)).getText().toString());
		assertSame(parser.characters.get(1).drawable, ((ImageView) cell.findViewById(R.id.image)).getDrawable());

		// A character with no drawable gets the unknown placeholder. getView is asked for position
		// 3 directly, without laying out the grid again.
		Character nobody = new Character();
		nobody.name = "Nobody";
		parser.characters.add(nobody);
		ImageView unknown = (ImageView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.image);
		assertEquals(R.drawable.unknown, shadowOf(unknown.getDrawable()).getCreatedFromResId());

		// Tapping the second cell starts CharacterActivity for that character, as its name label
		// shows.
		grid.performItemClick(cell, 1, 1);
		CharacterActivity character = Screens.next(main, CharacterActivity.class);
		assertEquals("Frodo", ((TextView) character.findViewById(R.id.name_label)).getText().toString());
	}

	/** Opens the belts tab and taps its add button belts times. */
	private GridView beltsTab(MainActivity main, int belts) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Idling lets the tab switch create the belts fragment before its add button is looked up.
		Screens.idle();
		for (int i = 0; i < belts; i++)
			main.findViewById(R.id.add_loadout_button).performClick();
		Screens.idle();
		return (GridView) main.findViewById(R.id.loadouts_grid);
	}

	@Test
	public void addButtonAddsADrawnBeltAndSavesIt() throws Exception {
		MainActivity main = Screens.main();
		GridView grid = beltsTab(main, 2);

		// Two taps give two cells. The second cell's BeltView holds the same Loadout object that
		// sits in parser.loadouts.
		assertEquals(2, grid.getChildCount());
		assertSame(parser.loadouts.get(1), ((BeltView) grid.getChildAt(1).findViewById(R.id.belt_view)).loadout);
		assertEquals("Belt 2", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText().toString());
		// Each add saves belts.xml at once, so the file already holds the second belt.
		assertTrue(Screens.savedBelts(main).contains("<Belt name=\"Belt 2\""));
	}

	/**
	 * Opens the belt menu of the cell at position, picks Rename belt, types name into the dialog's
	 * EditText and confirms.
	 */
	private void rename(GridView grid, int position, String name) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		Screens.clickItem(1);
		((EditText) shadowOf(Screens.dialog()).getView()).setText(name);
		Screens.clickButton(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void beltMenuEditsRenamesAndRemoves() throws Exception {
		MainActivity main = Screens.main();
		GridView grid = beltsTab(main, 2);
		Loadout first = parser.loadouts.get(0);

		// A name of blanks leaves the old name, and surrounding blanks are trimmed: " Fire "
		// becomes "Fire" in the list, the grid and the saved file.
		rename(grid, 0, "   ");
		assertEquals("Belt 1", first.name);
		rename(grid, 0, " Fire ");
		assertEquals("Fire", first.name);
		assertEquals("Fire", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertTrue(Screens.savedBelts(main).contains("\"Fire\""));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(Arrays.asList("Edit belt", "Rename belt", "Remove belt"), Arrays.asList(shadowOf(Screens.dialog()).getItems()));
		// Remove belt takes the belt out of the list, the grid and belts.xml together.
		Screens.clickItem(2);
		assertEquals(1, parser.loadouts.size());
		assertEquals(1, grid.getChildCount());
		assertFalse(Screens.savedBelts(main).contains("Fire"));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Edit belt opens LoadoutActivity on the remaining belt, the same object as in
		// parser.loadouts.
		Screens.clickItem(0);
		LoadoutActivity editor = Screens.next(main, LoadoutActivity.class);
		assertSame(parser.loadouts.get(0), ((BeltView) editor.findViewById(R.id.belt_view)).loadout);
	}

	@Test
	public void editedBeltsAreThereAfterANewStart() throws Exception {
		MainActivity main = Screens.main();
		GridView grid = beltsTab(main, 1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Screens.clickItem(0);
		LoadoutActivity editor = Screens.next(main, LoadoutActivity.class);
		BeltView belt = (BeltView) editor.findViewById(R.id.belt_view);

		// The first tap on empty slot 0 chooses Add relic and the third relic row, which puts
		// Health on the belt. The second tap's first item is then Add gem, and the mithril button
		// of the first gem row picks tier 2 of an Emerald gem.
		Screens.tapSlot(belt, 0);
		Screens.clickItem(0);
		ListView relics = (ListView) editor.findViewById(R.id.relicsList);
		relics.performItemClick(relics.getChildAt(2), 2, 2);
		Screens.idle();
		Screens.tapSlot(belt, 0);
		Screens.clickItem(0);
		ListView gems = (ListView) editor.findViewById(R.id.gemsList);
		((Button) gems.getChildAt(0).findViewById(R.id.mithril_button)).performClick();
		Screens.idle();

		// A fresh singleton reads belts.xml back, so the relic, the gem colour and the tier chosen
		// above must all have been saved.
		Screens.newProcess();
		Screens.main();
		Loadout saved = ParserRelics.getInstance().loadouts.get(0);
		assertEquals("Belt 1", saved.name);
		assertEquals("Health", saved.relics[0].name);
		assertEquals("Emerald", saved.gems[0].color);
		assertEquals(2, saved.gems[0].selected);
		assertEquals("+40 Max Health", saved.gems[0].texts[2]);
	}
}
