/*
 * Shows one loadout as a flat list. The first relics positions are Relic rows and the rest are Gem
 * rows, and each kind is inflated from its own layout. The two view types make the list reuse a
 * row only for a position of the same kind. Every row is disabled, so the list is for display
 * only.
 */
package pl.cysator.gome;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pl.cysator.gome.logic.Gem;
import pl.cysator.gome.logic.Relic;

public class AdapterLoadout extends ArrayAdapter<Object> {

	private static LayoutInflater inflater = null;
	/**
	 * Number of leading relic entries. The list must hold Relic objects before this index and Gem
	 * objects from it on, or the casts in getView fail.
	 */
	private int relics = 0;
	public AdapterLoadout(Context context, int textViewResourceId, List<Object> objects, int relics, int gems)
	{
		super(context, textViewResourceId, objects);
		inflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.relics = relics;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With relics = 3, positions 0 to 2 give type 0 (relic) and position 3 onward gives type 1
		// (gem).
		return (position < relics) ? 0 : 1;
	}

	public boolean isEnabled(int position) {
		// Returning false for every position means no row can be tapped or highlighted.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Because getItemViewType keeps the two kinds apart, a recycled convertView already has
		// the layout this position needs.
		if(convertView == null)
		{
			if(getItemViewType(position) == 0)
				vi = inflater.inflate(R.layout.relic_row, null);
			else
				vi = inflater.inflate(R.layout.gem_loadout_row, null);
		}

		TextView name = (TextView)vi.findViewById(R.id.name);
		TextView text = (TextView)vi.findViewById(R.id.text);

		if(getItemViewType(position) == 0)
		{
			Relic relic = (Relic)getItem(position);
			name.setText(relic.name);
			text.setText(relic.text);
			
			RelicView relic_view = (RelicView)vi.findViewById(R.id.relicView);
			relic_view.setRelic(relic);
		}
		else
		{
			Gem gem = (Gem)getItem(position);		
			name.setText(gem.color+" of "+gem.name);
			// A negative selected means no tier is chosen, so all three tier texts are listed.
			// Otherwise only the chosen one is shown, so selected 1 shows texts[1], the gold text.
			if(gem.selected<0)
				text.setText("Silver: "+gem.texts[0]+"\nGold: "+gem.texts[1]+"\nMithril: "+gem.texts[2]);
			else
				text.setText(gem.texts[gem.selected]);

			ImageView image = (ImageView)vi.findViewById(R.id.image);
			// The background colour marks the chosen tier. Other values clear it.
			if(gem.selected==0)
				image.setBackgroundColor(Color.parseColor("#B0AFAD"));
			else if(gem.selected==1)
				image.setBackgroundColor(Color.parseColor("#897245"));
			else if(gem.selected==2)
				image.setBackgroundColor(Color.parseColor("#563457"));
			else
				image.setBackgroundColor(Color.TRANSPARENT);

			// The gem picture from the painter sits over the tier background colour set above.
			image.setImageDrawable(ParserRelics.getInstance().painter.gemDrawable(gem));
			
		}

		return vi;
	}
}
