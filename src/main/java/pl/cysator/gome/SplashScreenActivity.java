/*
 * Shows the splash layout, then opens MainActivity after 2000 ms. A background thread sleeps and
 * then posts the switch to a Handler on the main thread. The thread is kept in the ParserRelics
 * singleton, so only one timer runs at a time. Pausing the activity interrupts that thread and
 * drops any pending post, and the next resume starts a fresh timer.
 */
package pl.cysator.gome;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenActivity extends Activity {
	
	static final int SPLASH_SCREEN_TIME_IN_MILLIS = 2000;
	private Handler handler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		setImage(getResources().getConfiguration().orientation);
		handler = new Handler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The null check stops repeated resumes from starting a second timer while one is still
		// pending.
		if (ParserRelics.getInstance().thread == null) {
		    ParserRelics.getInstance().thread = new Thread() {
		        public void run() {
		            try {
		                Thread.sleep(SPLASH_SCREEN_TIME_IN_MILLIS);
		                // The handler was created in onCreate on the main thread, so the activity
		                // switch runs there rather than on the sleeping thread.
		                handler.post(new Runnable() {
		                    public void run() {
		                        goToNextScreen();
		                        // Clearing the field after navigating lets a later splash instance
		                        // start its own timer.
		                        ParserRelics.getInstance().thread = null;
		                    }
		                });
		            } catch (InterruptedException ex) {
		                // nothing to do
		            }
		        }
		    };
		    ParserRelics.getInstance().thread.start();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the splash cancels the pending timer; onResume starts a new one.
		if (ParserRelics.getInstance().thread != null) {
			ParserRelics.getInstance().thread.interrupt();
			ParserRelics.getInstance().thread = null;
		}
		// Drops a post made just before the interrupt, so the activity cannot switch screens after
		// it has been paused.
		handler.removeCallbacksAndMessages(null);
	}
	
	private void setImage(int orientation) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        setImage(newConfig.orientation);
	}

	protected void goToNextScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        
        startActivity(intent);
        // Finishing the splash removes it from the back stack, so pressing back in MainActivity
        // does not return to it.
        finish();
	}

}
