package pl.cysator.gome.logic;

import android.graphics.drawable.Drawable;

/**
 * Plain data holder for one ability; callers fill every field.
 */
public class Ability {
	public String name; //name of ability.
	public String desc;
	public float cooldown; 
	public String apratio; //ap ratio or special text.
	public Drawable drawable; //ability icon.

	public Ability() {}
	
}
