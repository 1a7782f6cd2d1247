/*
 * Drives one launch of the app from the package's launch intent. It then waits for the splash's
 * background thread and drains the looper so the handover has taken place, and builds MainActivity
 * from the intent the splash started. The visible window is walked depth first to print its texts
 * and is drawn into a bitmap stored as a PNG.
 */
package pl.cysator.gome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, with Robolectric as the host: the manifest's launcher activity
 * (after GomeApplication), its 2 s splash, then MainActivity. Prints the texts that the main screen
 * shows and saves it as target/main-screen.png. The README's start command runs it; its test
 * command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is looked up by name, and asSubclass throws ClassCastException if it
		// is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// Joining the parser's thread before idling ensures that what it posted to the main looper
		// is there to run.
		ParserRelics.getInstance().thread.join();
		shadowOf(Looper.getMainLooper()).idle();

		Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		View screen = main.getWindow().getDecorView();
		print(screen);

		// Under the native graphics mode set on the class, drawing into this bitmap renders the
		// laid-out screen.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist under the working directory, or FileOutputStream
		// throws.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/main-screen.png");
	}

	private void print(View view) {
		// Hidden views and their children are skipped, and empty texts are not printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
