/*
 * Supplies grid cells for a list of Character objects, each showing the character's name and
 * picture. A cell is inflated from the character_grid layout only when the list has none to reuse.
 * When a character has no drawable, the cell shows the bundled unknown image.
 */
package pl.cysator.gome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.cysator.gome.logic.Character;

public class AdapterCharactersGrid extends ArrayAdapter<Character> {

	/**
	 * The inflater is static, so each new adapter replaces the one that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	public AdapterCharactersGrid(Context context, int textViewResourceId, List<Character> objects)
	{
		super(context, textViewResourceId, objects);
		inflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled cell is refilled below, so the name and image always match the current
		// position.
		if(convertView == null)
			vi = inflater.inflate(R.layout.character_grid, null);
		TextView name = (TextView)vi.findViewById(R.id.name);
		CustomImageView thumb_image=(CustomImageView)vi.findViewById(R.id.image);

		Character character = getItem(position);

		name.setText(character.name);
		if(character.drawable==null)
			thumb_image.setImageResource(R.drawable.unknown);
		else
			thumb_image.setImageDrawable(character.drawable);

		return vi;
	}
}
