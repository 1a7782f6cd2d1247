/*
 * A gem with a color, a name, three texts and a selected index, where -1 means none. It writes
 * itself as XML attributes and, as a click listener, passes a tier choice to the ParserRelics
 * singleton.
 */
package pl.cysator.gome.logic;

import android.view.View;

import org.xmlpull.v1.XmlSerializer;

import pl.cysator.gome.ParserRelics;
import pl.cysator.gome.R;

public class Gem implements View.OnClickListener
{
	public String color, name;

	public String[] texts = new String[3];
	public int selected = -1;

	public Gem()
	{
	}

	public Gem(Gem g)
	{
		color = g.color;
		name = g.name;
		// The texts array is shared with g, not copied, so changes to its elements show in both
		// gems.
		texts = g.texts;
		selected = g.selected;
	}

	@Override
	public String toString()
	{
		return color.toLowerCase();
	}

	public void save(XmlSerializer xml) throws Exception
	{
		xml.attribute("", "name", name);
		xml.attribute("", "color", color);
		// The text attribute is written only when a tier is selected.
		if (selected >= 0)
		{
			xml.attribute("", "text", texts[selected]);
		}
		xml.attribute("", "selected", String.valueOf(selected));
	}

	@Override
	public void onClick(View view)
	{
		ParserRelics parser = ParserRelics.getInstance();

		// The silver, gold and mithril buttons pick index 0, 1 and 2; any other view is ignored.
		switch (view.getId())
		{
			case R.id.silver_button:
				parser.gemSelected(this, 0);
				break;
			case R.id.gold_button:
				parser.gemSelected(this, 1);
				break;
			case R.id.mithril_button:
				parser.gemSelected(this, 2);
				break;
			default:
				break;
		}
	}
}
