/*
 * Shows each Relic of a list as a relic_row: its name and text go into two text views and the
 * relic itself goes to a RelicView that draws it. A row that the list recycles is filled again
 * instead of being inflated anew.
 */
package pl.cysator.gome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.cysator.gome.logic.Relic;

public class AdapterRelics extends ArrayAdapter<Relic> {

	private LayoutInflater inflater = null;
	public AdapterRelics(Context context, int textViewResourceId, List<Relic> objects)
	{
		super(context, textViewResourceId, objects);
		inflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a null convertView needs inflating, because a recycled row already holds the name,
		// text and relicView children found below.
		if(convertView == null)
			vi = inflater.inflate(R.layout.relic_row, null);

		TextView name = (TextView)vi.findViewById(R.id.name);
		TextView text = (TextView)vi.findViewById(R.id.text);
		RelicView relic_view = (RelicView)vi.findViewById(R.id.relicView);

		Relic relic = getItem(position);

		name.setText(relic.name);
		text.setText(relic.text);
		relic_view.setRelic(relic);

		return vi;
	}
}
