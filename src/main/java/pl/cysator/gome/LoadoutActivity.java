/*
 * An activity that only sets the loadout layout as its content.
 */
package pl.cysator.gome;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class LoadoutActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadout);
	}
}
