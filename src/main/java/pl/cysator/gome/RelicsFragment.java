/*
 * Builds the relic list screen from the relics held by the ParserRelics singleton. It drops relics
 * longer than the pending length limit and relics whose names are already in the pending loadout.
 * It then clears both filters, so they apply only to this one view creation. The parser also
 * serves as the item click listener.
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

import pl.cysator.gome.logic.Relic;

public class RelicsFragment extends Fragment {
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.relics_view, container, false);
		ListView relicsList = (ListView) view.findViewById(R.id.relicsList);
		
		ParserRelics parser = ParserRelics.getInstance();
		
		//build a list of relicsWorkArray
		List<Relic> relicsWorkArray;
		
		String name1 = null;
		String name2 = null;
		String name3 = null;
		
		// Only the first three non-null relic names among the six loadout slots are collected; any
		// further ones are ignored.
		if(parser.loadoutFilter != null) {
			for(int i = 0 ; i < 6 ; ++i) {
				if(parser.loadoutFilter.relics[i] != null) {
					if(name1 == null)
						name1 = parser.loadoutFilter.relics[i].name;
					else if(name2 == null)
						name2 = parser.loadoutFilter.relics[i].name;
					else if(name3 == null)
						name3 = parser.loadoutFilter.relics[i].name;
				}
			}
		}
		
		// The ArrayList constructor copies the list, so removing items here leaves parser.relics
		// untouched.
		relicsWorkArray = new ArrayList<Relic>(parser.relics);
		Iterator<Relic> it=relicsWorkArray.iterator();
		while(it.hasNext()) {
			Relic relic = it.next();
			// A limit of zero or below turns the length check off. With a limit of 2, a 3-slot
			// relic is removed. equalsIgnoreCase with a null name returns false, so unset names
			// match nothing.
			if(parser.relicsLenghtFilter > 0 && relic.slots > parser.relicsLenghtFilter)
				it.remove();
			else if(relic.name.equalsIgnoreCase(name1) || relic.name.equalsIgnoreCase(name2) || relic.name.equalsIgnoreCase(name3))
				it.remove();
		}
		
		//reset the filter
		parser.relicsLenghtFilter = -1;
		parser.loadoutFilter = null;
		
		AdapterRelics relicsAdapter = new AdapterRelics(parser.context, R.layout.activity_main, relicsWorkArray);
		relicsList.setAdapter(relicsAdapter);
		relicsList.setOnItemClickListener(parser);
	    
		return view;
	}

}
