/*
 * Lists saved loadouts, each row showing the loadout's name and a BeltView preview of it. Setting
 * the public left flag moves the name to a left-aligned label; the belt picker dialog does this.
 */
package pl.cysator.gome;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.cysator.gome.logic.Loadout;

public class AdapterLoadouts extends ArrayAdapter<Loadout> {

	private static LayoutInflater inflater = null;
	/**
	 * Read on every bind, so set it before the list first draws its rows.
	 */
	public boolean left = false;
	
	public AdapterLoadouts(Context context, int textViewResourceId, List<Loadout> objects)
	{
		super(context, textViewResourceId, objects);
		inflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if(convertView == null)
			vi = inflater.inflate(R.layout.layout_row, null);
		TextView name = (TextView)vi.findViewById(R.id.name);
		TextView name_left = (TextView)vi.findViewById(R.id.name_left);
		
		BeltView beltView = (BeltView)vi.findViewById(R.id.belt_view);

		Loadout loadout = getItem(position);

		name.setText(loadout.name);
		// Both labels always get the name, so visibility alone picks which one is shown.
		name_left.setText(loadout.name);
		
		// When left is false, visibility is not touched and the layout's defaults apply.
		if(left)
		{
			name.setVisibility(TextView.INVISIBLE);
			name_left.setVisibility(TextView.VISIBLE);
			
			// Below API level 11 the left label's text is forced to black.
			if(Build.VERSION.SDK_INT<11)
				name_left.setTextColor(Color.BLACK);
		}
		
		beltView.setLoadout(loadout);
		
		return vi;
	}
}
