/*
 * Holds one relic's data and writes it as attributes onto whatever start tag the caller has
 * opened, as Loadout.save does.
 */
package pl.cysator.gome.logic;

import org.xmlpull.v1.XmlSerializer;

public class Relic {
	public  String name;
	public String text;
	public int type;
	public String colors;
	public int slots;

	
	public void save( XmlSerializer out ) throws Exception{
		
		out.attribute("", "name", name);
		out.attribute("", "text", text);
		out.attribute("", "type", String.valueOf(type));
		out.attribute("", "colors", colors);
		out.attribute("", "slots", String.valueOf(slots));
	}
}
