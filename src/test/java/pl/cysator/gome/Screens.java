/*
 * Test helpers that start the app's activities under Robolectric and drive them. Each step that
 * posts work is followed by draining the main looper, so a test sees its effect at once. Dialog
 * clicks go to the latest AlertDialog, touches are single MotionEvents at the view's mid-height,
 * and belt slots are found from BeltView's width the way the view splits it.
 */
package pl.cysator.gome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helper: starts the app's screens under Robolectric the way the app joins them.
 */
final class Screens {

	/** Forgets the parser's singleton, as a new process would; the app's files stay. */
	static void newProcess() throws Exception {
		Field instance = ParserRelics.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field and calling initInstance gives later getInstance calls a fresh
		// object.
		instance.set(null, null);
		ParserRelics.initInstance();
	}

	static MainActivity main() {
		return show(Robolectric.buildActivity(MainActivity.class));
	}

	/** Opens the activity that from started last, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The new activity is built with the intent that was started, so whatever it carries
		// reaches the new screen.
		return show(Robolectric.buildActivity(type, intent));
	}

	static <T extends Activity> T show(org.robolectric.android.controller.ActivityController<T> controller) {
		T activity = controller.setup().visible().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void clickItem(int which) {
		shadowOf(dialog()).clickOnItem(which);
		idle();
	}

	static void clickButton(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	static void touch(View view, int action, float x) {
		// Both event times are the current uptime and the meta state is 0.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
		view.dispatchTouchEvent(event);
		idle();
	}

	/** Presses and releases slot on the belt, as BeltView splits its width. */
	static void tapSlot(BeltView belt, int slot) {
		int w = belt.getWidth();
		// A 10% margin plus the middle 80% split into 7 slots. With w = 700, slot 3 gives 70 + 560
		// * 3.5 / 7 = 350, the slot's centre.
		float x = w / 10 + (w * 8 / 10) * (slot + 0.5f) / 7;
		touch(belt, MotionEvent.ACTION_DOWN, x);
		touch(belt, MotionEvent.ACTION_UP, x);
	}

	static String savedBelts(Activity activity) throws Exception {
		// Reads belts.xml from the activity's files dir, where the app saves belts.
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), "belts.xml").toPath()), "UTF-8");
	}
}
