/*
 * Builds one list row per Gem: a title plus three buttons for the silver, gold and mithril tiers.
 * All three buttons show the same icon from the shared painter and use the gem itself as their
 * click listener, so clicks on any tier reach the gem.
 */
package pl.cysator.gome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import pl.cysator.gome.logic.Gem;

public class AdapterGems extends ArrayAdapter<Gem> {

	private LayoutInflater inflater = null;
	Context context = null;
	public AdapterGems(Context context, int textViewResourceId, List<Gem> objects)
	{
		super(context, textViewResourceId, objects);
		this.context = context;
		inflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if(convertView == null)
			vi = inflater.inflate(R.layout.gem_row, null);

		TextView name = (TextView)vi.findViewById(R.id.name);
		
		Button silverButton = (Button)vi.findViewById(R.id.silver_button);
		Button goldButton = (Button)vi.findViewById(R.id.gold_button);
		Button mithrilButton = (Button)vi.findViewById(R.id.mithril_button);

		Gem gem = getItem(position);

		// The title joins colour and name, so colour "Red" and name "Power" give "Red of Power".
		name.setText(gem.color+" of "+gem.name);

		// One drawable serves as the top compound drawable of all three buttons.
		Drawable d = ParserRelics.getInstance().painter.gemDrawable(gem);
				
		// gem.texts needs at least three entries: index 0, 1 and 2 label silver, gold and mithril
		// in that order.
		silverButton.setText(gem.texts[0]);
		silverButton.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		// Text and listener are set on every bind, so a recycled row always points at its current
		// gem.
		silverButton.setOnClickListener(gem);

		goldButton.setText(gem.texts[1]);
		goldButton.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		goldButton.setOnClickListener(gem);

		mithrilButton.setText(gem.texts[2]);
		mithrilButton.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		mithrilButton.setOnClickListener(gem);

		return vi;
	}
}
