/*
 * Fills a grid with the belts in the ParserRelics singleton's loadouts list and hands taps on grid
 * items to the parser. The add button appends a belt to that same list, refreshes the grid and
 * saves all belts, so the screen, the list and the saved file agree after each add.
 */
package pl.cysator.gome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import pl.cysator.gome.logic.Loadout;

/**
 * The belts grid. A tap on a belt opens the parser's belt menu; the add button makes a new belt.
 */
public class LoadoutsGridFragment extends Fragment implements View.OnClickListener {

	private AdapterLoadouts loadoutsAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loadouts_view, container, false);
		GridView loadoutsGrid = (GridView) view.findViewById(R.id.loadouts_grid);
		ParserRelics parser = ParserRelics.getInstance();

		// The adapter is built over parser.loadouts itself, so adding to that list and calling
		// notifyDataSetChanged is enough to show a new belt.
		loadoutsAdapter = new AdapterLoadouts(parser.context, R.layout.activity_main, parser.loadouts);
		loadoutsGrid.setAdapter(loadoutsAdapter);
		loadoutsGrid.setOnItemClickListener(parser);
		view.findViewById(R.id.add_loadout_button).setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		ParserRelics parser = ParserRelics.getInstance();
		// The name comes from the list size alone: with two belts the new one is "Belt 3".
		parser.loadouts.add(new Loadout("Belt " + (parser.loadouts.size() + 1)));
		loadoutsAdapter.notifyDataSetChanged();
		parser.saveBelts();
	}
}
