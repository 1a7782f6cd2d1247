/*
 * Holds per-level stat tables, one array per stat, which set fills by parsing comma-separated text
 * chosen by a stat label. Each array stays null until set has seen its label.
 */
package pl.cysator.gome.logic;

public class Stats {
	/**
	 * Number of per-level entries kept for each stat; extra values are dropped and missing ones
	 * stay 0.
	 */
	static final int LVL= 14;
	
	public int maxhp[];
	public float bad[];
	public int ap[];
	public float bar[];
	public float ar[];
	public float ms[];
	public float hr[];
	public int crc[];
	public int crd[];
	public int pen[];
	public int apen[];
	
	/**
	 * Integer.valueOf does not trim, so an item such as " 5" split from "4, 5" throws
	 * NumberFormatException.
	 */
	private int[] setInt(String[] stats) {
		int[] ret= new int[LVL];
		
		for( int i=0; i < stats.length && i < LVL; i++ )
			ret[i]= Integer.valueOf( stats[i] );
		return ret;
	}
	
	private float[] setFloat(String[] stats) {
		float[] ret= new float[LVL];
		
		for( int i=0; i < stats.length && i < LVL; i++ ){
			ret[i]= Float.valueOf( stats[i] );
		}
		
		return ret;
	}
	
	/**
	 * Labels match case-insensitively; an unknown label is ignored, and a repeated label replaces
	 * the earlier array.
	 */
	public void set( String currentStat, String values ){
		
		String[] items = values.split(",");
		
		if( currentStat.equalsIgnoreCase( "max health"))
			maxhp= setInt(items);
		else if( currentStat.equalsIgnoreCase( "basic attack damage"))
			bad= setFloat(items);
		else if( currentStat.equalsIgnoreCase( "ability power"))
			ap= setInt(items);
		else if( currentStat.equalsIgnoreCase( "basic attack resistance %"))
			bar= setFloat(items);
		else if( currentStat.equalsIgnoreCase( "ability resistance %"))
			ar= setFloat(items);
		else if( currentStat.equalsIgnoreCase( "move speed %"))
			ms= setFloat(items);
		else if( currentStat.equalsIgnoreCase( "health regen"))
			hr= setFloat(items);
		else if( currentStat.equalsIgnoreCase( "critical strike chance %"))
			crc= setInt(items);
		else if( currentStat.equalsIgnoreCase( "critical strike damage %"))
			crd= setInt(items);
		else if( currentStat.equalsIgnoreCase( "Basic Attack Penetration"))
			pen= setInt(items);
		else if( currentStat.equalsIgnoreCase( "Ability Penetration"))
			apen= setInt(items);
	}
}
