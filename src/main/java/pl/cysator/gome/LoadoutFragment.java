/*
 * Edits the current belt loadout, with a belt view in the first container and a page in the
 * second. replace() swaps the second container between the relic list, the gem list and the
 * loadout info page. showPopup() offers actions for a touched belt slot, depending on whether the
 * slot holds a relic, a gem, both or neither. Each action changes the parser's current loadout or
 * its filters, then swaps the page and redraws the belt view. The fragment registers itself on the
 * parser so that other code can call these methods.
 */
package pl.cysator.gome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LoadoutFragment extends Fragment {
	/**
	 * These are page codes for replace(). Any value other than RELICS_VIEW or GEMS_VIEW opens the
	 * info page.
	 */
	public static final int RELICS_VIEW = 0;
	public static final int GEMS_VIEW = 1;
	public static final int LOADOUT_INFO_VIEW = 2;

	public TextView beltNameLabel = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loadout_view, container, false);
		// The fragment registers again on every view creation, so the parser always holds the
		// latest instance.
		ParserRelics.getInstance().loadoutFragment = this;
		Fragment beltFragment = new BeltFragment();
		Fragment infoFragment = new LoadoutInfoFragment();

		// On a recreation the fragment manager restores the ones added before.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.first_container, beltFragment).add(R.id.second_container, infoFragment);
			ft.commit();
		}
			
	    return view;
	}

	public void replace(int page) {
		// Every back stack entry is popped before the new transaction is committed, so relic and
		// gem pages never pile up on the back stack.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment fragment = null;
		if (page == RELICS_VIEW) {
			fragment = new RelicsFragment();
			ft.addToBackStack("relics");
		}
		else if (page == GEMS_VIEW) {
			fragment = new GemsFragment();
			ft.addToBackStack("gems");
		}
		else {
			// The info page is not added to the back stack, and opening it saves the belts each
			// time.
			fragment = new LoadoutInfoFragment();
			ParserRelics.getInstance().saveBelts();
		}
		ft.replace(R.id.second_container, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}
	
	public void showPopup(View beltView, final int touched) {
		final ParserRelics parser = ParserRelics.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Modify belt");
		boolean bRelic = parser.currentLoadout.isRelic(touched);
		boolean bGem = parser.currentLoadout.isGem(touched);
										
		// When the slot holds both, option 0 removes the relic and option 1 clears the gem. Either
		// choice returns to the info page.
		if (bGem && bRelic) {	
			builder.setItems(R.array.gem_relic_array, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						parser.currentLoadout.removeRelic(touched);
					} else if (which == 1) {
						parser.currentLoadout.gems[touched] = null;
					} 
					
					replace(LOADOUT_INFO_VIEW);
					parser.beltView.invalidate();
				}
			});
		} else if (bGem) {
			builder.setItems(R.array.gem_only_array, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						parser.currentLoadout.gems[touched] = null;
					}
					replace(LOADOUT_INFO_VIEW);
					parser.beltView.invalidate();
				}
			});
		} else if (bRelic) {	
			builder.setItems(R.array.relic_only_array, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						// Option 0 sets a one-shot gem filter from this slot, and the gem list
						// uses it and then clears it. Option 1 removes the relic and clears the
						// belt selection.
						parser.gemsFilter = parser.currentLoadout.gemsFilter(touched);
						replace(GEMS_VIEW);
					} else if (which == 1) {
						parser.currentLoadout.removeRelic(touched);
						replace(LOADOUT_INFO_VIEW);
						parser.beltView.selected = -1;
					}
					
					parser.beltView.invalidate();
				}
			});
		} else {
			// Empty slots 0 to 5 offer a relic or a gem. Slots 6 and above offer gems only.
			if (touched < 6) {
				builder.setItems(R.array.empty_array, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The filter is kept only when below 4. Slot 4 gives 3 and slot 5
							// gives 2, while slots 0 to 3 give 7 to 4 and leave relicsLenghtFilter
							// unchanged.
							int filter = 7 - touched;
							if (filter < 4)
								parser.relicsLenghtFilter = filter;
							parser.loadoutFilter = parser.currentLoadout;
							replace(RELICS_VIEW);
						} else if (which == 1) {
							replace(GEMS_VIEW);
						}
						
						parser.beltView.invalidate();
					}
				});
			} else {
				builder.setItems(R.array.empty_gem_array, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							replace(GEMS_VIEW);
						}
						parser.beltView.invalidate();
					}
				});
			}
		}
		// Only cancelling, or removing a lone relic, clears the selection. The other choices keep
		// the slot selected.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				parser.beltView.selected = -1;
				parser.beltView.invalidate();
			}
		});
		builder.create().show();
	}
}
