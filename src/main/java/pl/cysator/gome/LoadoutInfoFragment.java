/*
 * Lists the current loadout's contents: the filled relic slots first, then the filled gems. The
 * adapter gets the relic and gem counts, and the parser handles item clicks.
 */
package pl.cysator.gome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pl.cysator.gome.logic.Loadout;

public class LoadoutInfoFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loadout_info_view, container, false);
		ListView loadoutList = (ListView) view.findViewById(R.id.loadout_info_list);
		int gems = 0;
		int relics = 0;
        List<Object> loadoutArray = new ArrayList<Object> ();
        Loadout loadout = ParserRelics.getInstance().currentLoadout;

        // The fixed bounds of 6 relic slots and 7 gem slots mean both loadout arrays must be at
        // least that long. Empty slots are skipped, so for example 2 relics and 3 gems give a
        // 5-item list with relics at positions 0 and 1.
        for (int i = 0; i < 6; i++) {
			if (loadout.relics[i] != null) {
				relics++;
				loadoutArray.add(loadout.relics[i]);
			}
		}
		
		for (int i = 0; i < 7; i++) {
			if (loadout.gems[i] != null) {
				gems++;
				loadoutArray.add(loadout.gems[i]);
			}
		}
		
        // The counts match how many relics and gems were added above, in that order.
        AdapterLoadout loadoutAdapter = new AdapterLoadout(ParserRelics.getInstance().context, R.layout.activity_main, loadoutArray, relics, gems);
        loadoutList.setAdapter(loadoutAdapter);
        loadoutList.setOnItemClickListener(ParserRelics.getInstance());
		return view;
	}
}
