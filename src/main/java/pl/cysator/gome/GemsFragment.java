/*
 * Lists gems from the shared parser, keeping only one color when parser.gemsFilter is set. The
 * filter is cleared after one use, and the parser handles item clicks.
 */
package pl.cysator.gome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.cysator.gome.logic.Gem;

public class GemsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gems_view, container, false);
		ListView gemsList = (ListView) view.findViewById(R.id.gemsList);
        ParserRelics parser = ParserRelics.getInstance();
		// The list is copied so that removing gems from it leaves parser.gems untouched.
		List<Gem> gemsArray = new ArrayList<Gem>(parser.gems);

		if (parser.gemsFilter != null) {
			for (Iterator<Gem> it = gemsArray.iterator(); it.hasNext(); ) {
				Gem gem = it.next();
				// Colors are compared ignoring case, so "Red" matches a "red" filter.
				if (!gem.color.equalsIgnoreCase(parser.gemsFilter)) {
					it.remove();
				}
			}
		}
        AdapterGems gemsAdapter = new AdapterGems(parser.context, R.layout.activity_main, gemsArray);
        // The filter is cleared after one use, so the next time this list opens it shows every gem
        // unless a caller sets a filter again.
        parser.gemsFilter = null;
        gemsList.setAdapter(gemsAdapter);
        gemsList.setOnItemClickListener(parser);
		return view;
	}
}
