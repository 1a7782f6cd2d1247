/*
 * Makes itself the ParserRelics singleton's context and loads the bundled characters, gems and
 * relics and the saved belts on the first creation in a process only. It then sets up a fragment
 * tab host with a characters tab and a belts tab.
 */
package pl.cysator.gome;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

/**
 * The main screen: the characters and the belts in two tabs. It is the context that ParserRelics
 * hands to its adapters, dialogs and activities, and it parses the data once.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ParserRelics parser = ParserRelics.getInstance();
		// This is set on every creation, so a recreated activity replaces the old one as the
		// parser's context.
		parser.context = this;
		// The parsed flag lives on the singleton, so a second MainActivity in the same process
		// skips parsing and the lists are not filled twice.
		if(!parser.parsed) {
			parser.parse("characters.xml");
			parser.parse("gems.xml");
			parser.parse("relics.xml");
			// The belts that saveBelts wrote to the app's files dir.
			parser.parse("belts.xml", false);
			parser.parsed = true;
		}
		setContentView(R.layout.activity_main);

		FragmentTabHost tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
		addTab(tabHost, "Characters", CharactersGridFragment.class);
		addTab(tabHost, "Belts", LoadoutsGridFragment.class);
	}

	/**
	 * The title is used both as the tab's tag and as the text of its inflated indicator.
	 */
	private void addTab(FragmentTabHost tabHost, String title, Class<?> fragment) {
		View indicator = getLayoutInflater().inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
		((TextView)indicator.findViewById(R.id.title)).setText(title);
		tabHost.addTab(tabHost.newTabSpec(title).setIndicator(indicator), fragment, null);
	}
}
