/*
 * Robolectric tests for LoadoutActivity. Each test opens it on an empty belt "Test", added to
 * parser.loadouts and made the parser's currentLoadout before the activity is built. A tap on a
 * BeltView slot opens a "Modify belt" dialog whose items depend on whether the slot holds a relic,
 * a gem, both or neither. The tests pick relics and gems from the editor's lists and check the
 * belt arrays, the summary list and the saved belts.xml.
 */
package pl.cysator.gome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.cysator.gome.logic.Gem;
import pl.cysator.gome.logic.Loadout;
import pl.cysator.gome.logic.Relic;

@RunWith(RobolectricTestRunner.class)
public class LoadoutEditorTest {

	private ParserRelics parser;
	private Loadout belt;
	private ActivityController<LoadoutActivity> controller;
	private LoadoutActivity editor;
	private BeltView beltView;

	@Before
	public void openEditor() throws Exception {
		Screens.newProcess();
		parser = ParserRelics.getInstance();
		Screens.main();
		belt = new Loadout("Test");
		parser.loadouts.add(belt);
		// This is set before the controller is built, since the editor shows currentLoadout.
		parser.currentLoadout = belt;
		controller = Robolectric.buildActivity(LoadoutActivity.class);
		editor = Screens.show(controller);
		beltView = (BeltView) editor.findViewById(R.id.belt_view);
	}

	/**
	 * Returns the bundled Relic with that name, or null, so tests can compare identity with
	 * assertSame.
	 */
	private Relic relic(String name) {
		for (Relic relic : parser.relics)
			if (relic.name.equals(name))
				return relic;
		return null;
	}

	private ListView list(int id) {
		return (ListView) editor.findViewById(id);
	}

	/** Taps the row of the relic with this name. */
	private void pick(String name) {
		ListView list = list(R.id.relicsList);
		// Clicks every row whose relic has this name, then idles so the pick's effects have run.
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((Relic) list.getAdapter().getItem(i)).name))
				list.performItemClick(list.getChildAt(i), i, i);
		}
		Screens.idle();
	}

	private List<CharSequence> popup(int slot) {
		Screens.tapSlot(beltView, slot);
		return Arrays.asList(shadowOf(Screens.dialog()).getItems());
	}

	@Test
	public void slotPopupAddsAndRemovesRelicsAndGemsAndSummarises() throws Exception {
		// An empty slot offers Add relic and Add gem. Picking Caradhras fills relics[0] and saves
		// at once.
		assertEquals(Arrays.asList("Add relic", "Add gem"), popup(0));
		Screens.clickItem(0);
		pick("Caradhras");
		assertSame(relic("Caradhras"), belt.relics[0]);
		assertTrue(Screens.savedBelts(editor).contains("Caradhras"));

		// Slot 1 now offers Remove relic, so Caradhras also covers slot 1.
		assertEquals(Arrays.asList("Add gem", "Remove relic"), popup(1));
		Screens.clickItem(0);
		ListView gems = list(R.id.gemsList);
		assertEquals("Emerald of Life", ((TextView) gems.getChildAt(1).findViewById(R.id.name)).getText().toString());
		((Button) gems.getChildAt(1).findViewById(R.id.gold_button)).performClick();
		Screens.idle();
		assertEquals("Life", belt.gems[1].name);
		assertEquals(1, belt.gems[1].selected);
		ListView summary = list(R.id.loadout_info_list);
		assertEquals(2, summary.getCount());
		assertEquals("+3% Max Health", ((TextView) summary.getChildAt(1).findViewById(R.id.text)).getText().toString());

		assertEquals(Arrays.asList("Remove relic", "Remove gem"), popup(1));
		// Remove gem empties only the gem. Removing the relic from slot 0 then empties the summary
		// and drops Caradhras from the saved file.
		Screens.clickItem(1);
		assertNull(belt.gems[1]);
		assertSame(relic("Caradhras"), belt.relics[0]);
		popup(0);
		Screens.clickItem(1);
		assertNull(belt.relics[0]);
		assertEquals(0, list(R.id.loadout_info_list).getCount());
		assertFalse(Screens.savedBelts(editor).contains("Caradhras"));
	}

	@Test
	public void recreatedEditorKeepsOneBeltAndOneSummary() {
		// Recreating the activity must not add a second belt view or a second summary to their
		// containers.
		editor = controller.recreate().get();
		Screens.idle();
		assertEquals(1, ((ViewGroup) editor.findViewById(R.id.first_container)).getChildCount());
		assertEquals(1, ((ViewGroup) editor.findViewById(R.id.second_container)).getChildCount());
	}

	@Test
	public void slotPopupOffersWhatEachSlotStateAllows() {
		// Caradhras covers slots 0 and 1, gems sit in slots 0 and 6, and slot 5 is empty.
		belt.relics[0] = relic("Caradhras");
		belt.gems[0] = parser.gems.get(0);
		belt.gems[6] = parser.gems.get(3);
		assertEquals(Arrays.asList("Remove relic", "Remove gem"), popup(0));
		assertEquals(Arrays.asList("Add gem", "Remove relic"), popup(1));
		assertEquals(Arrays.asList("Add relic", "Add gem"), popup(5));
		assertEquals(Arrays.asList("Remove gem"), popup(6));
		Screens.clickItem(0);
		assertNull(belt.gems[6]);
		assertEquals(Arrays.asList("Add gem"), popup(6));
		// The tapped slot stays selected while its dialog is open and goes back to -1 when the
		// dialog is cancelled.
		assertEquals(6, beltView.selected);
		Screens.dialog().cancel();
		Screens.idle();
		assertEquals(-1, beltView.selected);
	}

	@Test
	public void beltTapCountsOnlyWhenPressAndReleaseShareASlotInsideTheBelt() {
		// The belt is a 10% margin on each side with the middle 80% split into 7 slots. With w =
		// 700, left is 70 and a slot is 80 wide. The first pair presses in slot 1 (x 190) and
		// releases in slot 2 (x 270). The second presses in the margin (x 35). The third lands at
		// x 630, just past slot 6. So none of them is a tap.
		int w = beltView.getWidth();
		float slot = (w * 8 / 10) / 7f;
		float left = w / 10;
		Screens.touch(beltView, MotionEvent.ACTION_DOWN, left + slot * 1.5f);
		Screens.touch(beltView, MotionEvent.ACTION_UP, left + slot * 2.5f);
		Screens.touch(beltView, MotionEvent.ACTION_DOWN, left / 2);
		Screens.touch(beltView, MotionEvent.ACTION_UP, left + slot / 2);
		Screens.touch(beltView, MotionEvent.ACTION_DOWN, w - left);
		Screens.touch(beltView, MotionEvent.ACTION_UP, w - left);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(-1, beltView.selected);

		Screens.tapSlot(beltView, 3);
		assertEquals(3, beltView.selected);
		assertEquals("Modify belt", shadowOf(Screens.dialog()).getTitle().toString());
	}

	@Test
	public void relicPickerLeavesOutRelicsTooLongForTheSlotOrOnTheBeltOnce() {
		// With Caradhras on slots 0 and 1, slot 5 has room for relics of at most two slots, and
		// Caradhras itself is left out: twoSlots - 1 rows.
		belt.relics[0] = relic("Caradhras");
		popup(5);
		Screens.clickItem(0);
		ListAdapter relics = list(R.id.relicsList).getAdapter();
		int twoSlots = 0;
		for (Relic relic : parser.relics)
			if (relic.slots <= 2)
				twoSlots++;
		assertEquals(twoSlots - 1, relics.getCount());
		for (int i = 0; i < relics.getCount(); i++) {
			assertTrue(((Relic) relics.getItem(i)).slots <= 2);
			assertFalse("Caradhras".equals(((Relic) relics.getItem(i)).name));
		}

		// From slot 2 five slots are free, so every relic but Caradhras is offered.
		popup(2);
		Screens.clickItem(0);
		assertEquals(parser.relics.size() - 1, list(R.id.relicsList).getCount());
		pick("Dagorlad");
		assertSame(relic("Dagorlad"), belt.relics[2]);
		assertEquals(2, list(R.id.loadout_info_list).getCount());
	}

	@Test
	public void gemPickerShowsTheSlotsColourOnce() {
		// Slot 0 under Red Arrow offers only its colour's gems, 5 Rubies, while empty slot 6
		// offers every bundled gem.
		belt.relics[0] = relic("Red Arrow");
		popup(0);
		Screens.clickItem(0);
		ListAdapter gems = list(R.id.gemsList).getAdapter();
		assertEquals(5, gems.getCount());
		for (int i = 0; i < gems.getCount(); i++)
			assertEquals("Ruby", ((Gem) gems.getItem(i)).color);

		popup(6);
		Screens.clickItem(0);
		assertEquals(parser.gems.size(), list(R.id.gemsList).getCount());
	}
}
