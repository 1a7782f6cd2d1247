/*
 * Holds a character's profile text, passive, icon, per-level base stats and four ability slots,
 * and adds bonuses from an optional Loadout to those base stats. Each stat method reads the Stats
 * arrays at level-1, so levels start at 1, and a null loadout gives a bonus of zero. Paired stats
 * return {total, bonus}, and float values are rounded to one decimal place. A few stats come only
 * from the loadout and have no base value.
 */
package pl.cysator.gome.logic;

import android.graphics.drawable.Drawable;

public class Character {
	public String name; //name of character.
	public String type; //class of character.
	public String bio; //bio, to be clear.
	public String passiveName = null;
	public String passiveDesc = null;
	public Drawable drawable = null;
	public Stats stats = null;
	/**
	 * Four slots, each left null until filled.
	 */
	public Ability[] abilities = new Ability[4];

	public Character() {
		for (int i = 0; i < 4; i++ ) {
			abilities[i] = null;
		}
	}

	@Override
	public boolean equals(Object o) {
		// Two characters are equal when their names match, ignoring case.
		Character c = (Character) o;
		return (c.name.equalsIgnoreCase(name));
	}

	public int[] maxhp(int level, Loadout belt) {
		// The base hp is passed to the loadout so the bonus can be worked out from it; with base
		// 500 and a bonus of 50, the result is {550, 50}.
		int 	item = 		belt != null ? belt.calculateHp(level, stats.maxhp[level-1]) : 0;
		int		maxhp =		stats.maxhp[level-1] + item;
		return 	new int[]{maxhp, item}; 
	}
	
	public float[] bar(int level, Loadout belt) {
		float	item = 		belt != null ? belt.calculateBAR(level) : 0;
		// Rounding works in tenths: base 20.0 plus a bonus of 3.456 gives round(234.56) = 235, so
		// the total is 23.5.
		float	maxbar =	Math.round((stats.bar[level-1] + item)*10) / 10.0f;
		// Only the total is capped at 70; the returned bonus is rounded separately and is not
		// capped.
		if (maxbar > 70) maxbar = 70;
		return 	new float[]{maxbar, Math.round(item*10) / 10.0f}; 
	}
	
	public float[] ar(int level, Loadout belt) {
		float	item = 		belt != null ? belt.calculateAR(level) : 0;
		float	armor =		Math.round((stats.ar[level-1] + item)*10) / 10.0f;
		if (armor > 70) armor = 70;
		return 	new float[]{armor, Math.round(item*10) / 10.0f}; 
	}
	
	public float[] hr(int level, Loadout belt) {
		float 	item = 		belt != null ? belt.calculateRegen(level) : 0;
		float	maxhr =		Math.round((stats.hr[level-1] + item)*10) / 10.0f;
		return 	new float[]{maxhr, Math.round(item*10) / 10.0f}; 
	}
	
	public float[] bad(int level, Loadout belt) {
		// As with hp, the loadout gets the base value for this level to scale its bonus.
		float 	item = 		belt != null ? belt.calculateAttack(level, stats.bad[level-1]) : 0;
		float	maxbad =	Math.round((stats.bad[level-1] + item)*10) / 10.0f;
		return 	new float[]{maxbad, Math.round(item*10) / 10.0f}; 
	}
	
	public int[] ap(int level, Loadout belt) {
		int 	item = 		belt != null ? belt.calculateAp(level) : 0;
		int		ap =		stats.ap[level-1] + item;
		return 	new int[]{ap, item}; 
	}
	
	public int[] pen(int level, Loadout belt) {
		int item = 			belt != null ? belt.calculatePen(level) : 0;
		int	penetration =	stats.pen[level-1] + item;
		return 	new int[]{penetration, item}; 
	}
	
	/**
	 * Steal has no base stat, so the result is the loadout value alone, or 0 without a loadout.
	 */
	public int steal(int level, Loadout belt) {
		return belt != null ? belt.calculateSteal(level) : 0;
	}
	
	public int[] apen(int level, Loadout belt) {
		int	item = 			belt != null ? belt.calculateAPen(level) : 0;
		int apen =			stats.apen[level-1] + item;
		return 	new int[]{apen, item}; 
	}
	
	public int asteal(int level, Loadout belt) {
		return belt != null ? belt.calculateASteal(level) : 0;
	}
	
	public int speed(int level, Loadout belt) {
		return belt != null ? belt.calculateSpeed(level) : 0;
	}

	public int[] crit(int level, Loadout belt) {
		int item =			belt != null ? belt.calculateCrit(level) : 0;
		int	crit =			stats.crc[level-1] + item;
		return 	new int[]{crit, item}; 
	}

	public int[] critDamage(int level, Loadout belt) {
		int item =			belt != null ? belt.calculateCritDamage(level) : 0;
		int	critdamage =	stats.crd[level-1] + item;
		return 	new int[]{critdamage, item}; 
	}
	
	public int cc(int level, Loadout belt) {
		return belt != null ? belt.calculateCC(level) : 0;
	}

	public int reduction(int level, Loadout belt) {
		return belt != null ? belt.calculateReduction(level) : 0;
	}
	
	public int exp(int level, Loadout belt) {
		return belt != null ? belt.calculateExp(level) : 0;
	}

	public float[] ms(int level, Loadout belt) {
		// The base move speed is passed so the loadout bonus can depend on it.
		float item =		belt != null ? belt.calculateMoveSpeed(level, stats.ms[level-1]) : 0;
		float ms = 			Math.round((stats.ms[level-1] + item)*10) / 10.0f;
		return 	new float[]{ms, Math.round(item*10) / 10.0f}; 
	}
}
