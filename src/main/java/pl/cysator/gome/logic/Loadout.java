/*
 * Models one named belt of seven gem slots and the relics that each span a run of consecutive
 * slots, with editing methods that keep gems and relics consistent and a save method that writes
 * the belt as XML. Slot lookups go through getRelicAndPosition, which finds the relic whose span
 * covers a slot. removeRelic, isRelic and gemsFilter build on that lookup, and addRelic uses
 * removeRelic to clear overlapping relics. Each calculate method takes a character level and sums
 * tiered bonuses from gems in unlocked slots. It then adds bonuses from the relics that
 * activeRelics reports as fully unlocked, often scaled by how many gems of one color countGems
 * finds.
 */
package pl.cysator.gome.logic;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * A belt of seven slots. A relic stored at index p covers slots p to p+slots-1, and gems
 * sit in those slots. Level unlocks gem g once level > 2g+1.
 */
public class Loadout {
	/**
	 * Indexed by slot; the calculate methods read only the unlocked slots from the start of the
	 * belt, while countGems reads all seven.
	 */
	public Gem[] gems;
	/**
	 * Indexed by each relic's first slot only, so the other slots a relic covers stay null here;
	 * save and getRelicAndPosition read indices 0 to 5 only.
	 */
	public Relic[] relics;
	public String name;
	
	/**
	 * Pairs a relic with the slot it starts at, so callers can turn a covered slot into an offset
	 * within the relic.
	 */
	private class RelPos {
		int position;
		Relic relic;
		
		RelPos( Relic aRelic, int pos ){
			relic= aRelic;
			position= pos;
		}
	}
	
	public Loadout(String loadoutName) {
		gems= new Gem[7];
		relics= new Relic[7];
		name= loadoutName;
	}
	
	public void save(XmlSerializer out) throws Exception{
		
		// Writes a Belt element with Relic children first, then Gem children; each child's index
		// attribute records its array position, and that object's save is called while its child
		// tag is still open.
		out.startTag("", "Belt");
		out.attribute("", "name", name);
		
		// Only relic indices 0 to 5 are written, the same range getRelicAndPosition scans.
		for( int i=0; i<6; i++ ){
			Relic relic= relics[i];
			
			if( relic != null ){
				out.startTag("", "Relic");
				
				out.attribute("", "index", String.valueOf(i));
				relic.save(out);
				out.endTag("", "Relic");
			}
		}
		
		for( int i=0; i<7; i++ ){
			Gem gem= gems[i];
			if( gem != null ){
				out.startTag("", "Gem");
				
				out.attribute("", "index", String.valueOf(i));
				gem.save(out);
				out.endTag("", "Gem");
			}
		}
		
		out.endTag("", "Belt");
	}
	
	/**
	 * Accepts any slot inside a relic's span, not just its first, and nulls every gem the relic
	 * covers plus its relic entry; e.g. a two-slot relic at 3 found via slot 4 clears gems 3 and
	 * 4. Does nothing for an uncovered or out-of-range slot.
	 */
	public void removeRelic( int sIndex ){
		RelPos relPos= getRelicAndPosition( sIndex );
		
		if( relPos != null ){

			for( int i=0; i< relPos.relic.slots; i++ )
				gems[relPos.position+i]= null;
			
			relics[relPos.position]= null;
		}
	}

	/**
	 * Scans relic starts 0 to 5 in order and returns the first whose span start..start+slots-1
	 * contains sIndex; e.g. a three-slot relic at 2 answers for slots 2, 3 and 4. Returns null for
	 * indices outside 0 to 6 or for slots that no relic covers.
	 */
	public RelPos getRelicAndPosition( int sIndex ){
		
		if( sIndex >=0 & sIndex<7 ){
			
			for( int i=0; i<6; i++ ){
				Relic relic= relics[i];
			
				if( relic != null ){
					if( i <= sIndex && (i+relic.slots-1)>=sIndex )
						return new RelPos( relic, i );					
				}
			}

		}
		
		return null;
	}
	
	/**
	 * True for any covered slot, including the later slots of a relic whose relics entry is null.
	 */
	public boolean isRelic( int sIndex ){
	
		RelPos relpos= getRelicAndPosition( sIndex );
		
		return relpos != null;
	}
		
	/**
	 * The range check comes first, so out-of-range indices return false instead of throwing.
	 */
	public boolean isGem( int sIndex ){
		
		return sIndex >=0 && sIndex<7 && gems[sIndex] != null;
		
	}
	
	/**
	 * Returns the gem color allowed in a slot, read from the covering relic's colors string at the
	 * slot's offset from the relic start; e.g. colors "RST" at position 2 with sIndex 3 gives 'S',
	 * so "sapphire". Returns null when no relic covers the slot or the letter is none of the five
	 * handled.
	 */
	public String gemsFilter(int sIndex ){
		String gColor= null;
		RelPos relpos= getRelicAndPosition( sIndex );
		
		if( relpos != null ){
			// colors needs at least one letter per covered slot; a shorter string makes charAt
			// throw StringIndexOutOfBoundsException.
			char rColor= relpos.relic.colors.charAt( sIndex-relpos.position );
			
			switch( rColor ){
			case 'A': gColor= "amethyst"; break;
			case 'E': gColor= "emerald"; break;
			case 'R': gColor= "ruby"; break;
			case 'S': gColor= "sapphire"; break;
			case 'T': gColor= "topaz"; break;
			}
		}

		return gColor;
		
	}
	
	/**
	 * The caller must keep sIndex+slots-1 within 0 to 6, or the loop indexes past the gems array.
	 */
	public void addRelic( int sIndex, Relic relic ){

		// Starts at offset 1, so only the slots after the first are emptied of gems and of relics
		// covering them; a one-slot relic skips the loop.
		for( int i=1; i<relic.slots; i++ ){
			gems[sIndex+i]= null;
			// removeRelic clears a relic's whole span, so an overlapping relic goes with all its
			// gems, even those outside the new span.
			removeRelic(sIndex+i);
		}
		
		// Only the start index is stored; the slots it covers are found later by span arithmetic.
		relics[sIndex]= relic;
	}
	
	/**
	 * Visits relic starts 0, 1, 2, ... once for each odd i below level. It keeps a relic only when
	 * (slots+start)*2 <= level, which means its last slot, start+slots-1, is unlocked under the
	 * level > 2g+1 rule. E.g. at level 8 a three-slot relic at 1 gives (3+1)*2 = 8, so it counts;
	 * at level 7 it does not. Levels of 16 or more would read relics[7] and throw.
	 */
	public List<Relic> activeRelics( int level ){
		List<Relic> list= new ArrayList<Relic>();
		
		for( int i=1; i<level; i+=2 ){
			int rIndex= i/2;
			Relic relic= relics[rIndex];
			
			if( relic != null &&(relic.slots+rIndex)*2 <= level ){
				list.add( relic );
			}
		}
		
		return list;
		
	}

	/**
	 * Case-insensitive color match over all seven slots, locked or not, so color-scaled relic
	 * bonuses count every matching gem on the belt.
	 */
	private int countGems(String searchColor ){
		int counter=0;
		for( int i=0; i< 7; i++ ){
			Gem gem= gems[i];
			if( gem != null && gem.color.equalsIgnoreCase(searchColor))
				counter++;
		}
		
		return counter;
	}

	/**
	 * Adds flat HP and percent-of-maxHp HP separately; e.g. maxHp 1000 with a tier-0 Vitality
	 * (24), a tier-1 Life (3%) and an active Caradhras with two Emerald gems (6%) gives 24 +
	 * (int)(1000*0.09) = 114.
	 */
	public int calculateHp(int level, int maxHp ){
		int hp= 0;
		float percHp= 0;
		
		// Odd i below level maps through i/2 to gem slots 0, 1, 2, ..., so slot g counts once
		// level > 2g+1; e.g. level 5 reads slots 0 and 1. Every calculate method opens with this
		// same loop.
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null ){
					if( gem.name.equalsIgnoreCase("Vitality")){
						// selected picks the tier: 0 and 1 choose the first two values and any
						// other value the last, the same pattern every gem bonus below uses.
						hp += gem.selected == 0 ? 24 : gem.selected == 1 ? 32 : 40;                
					}
					if( gem.name.equalsIgnoreCase("Life")){
						percHp += gem.selected == 0 ? 2 : gem.selected == 1 ? 3 : 4;                
					}
				}
			}
		}
		
		int count= countGems("Emerald");
		List<Relic> list= activeRelics(level);		
		
		// Each listed relic adds once, so two relics with the same name at different starts both
		// add their bonus.
		for( int i=0; i<list.size(); i++ ){
			Relic relic= list.get(i);
			
			if( relic.name.equalsIgnoreCase("Caradhras")){               
				percHp += count*3;                
			} else if( relic.name.equalsIgnoreCase("Ent-Bark")){
				hp += 100;                
			} else if( relic.name.equalsIgnoreCase("Health")){
				hp += level * 25;                
			} else if( relic.name.equalsIgnoreCase("Grey Company")){
				hp += 225;                
			}
		}
		
		// percHp holds percent points until here; the product with maxHp is then truncated toward
		// zero by the int cast.
		percHp /= 100;
		
		return hp + (int)(maxHp*percHp);
	}	
	
	/**
	 * Sums Protection gem tiers and relic bonuses; Iron Hills adds one point per Emerald gem, and
	 * Iron Hills and Orc Mail feed calculateAR in the same way.
	 */
	public float calculateBAR( int level ){
		float bar= 0.0f;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Protection") ){
					bar += gem.selected == 0 ? 5 : gem.selected == 1 ? 5.5f : 6;                
				}
			}
		}
		int count= countGems("Emerald");
		List<Relic> listR = activeRelics(level);
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Warg Hide")){                
				bar += 15;                
			} else if( relic.name.equalsIgnoreCase("Iron Hills")){
				bar += count;                
			} else if( relic.name.equalsIgnoreCase("Orc Mail")){
				bar += 18;                
			}
		}
		
		return bar;
	}
	
	
	/**
	 * Same shape as calculateBAR, with Willpower gems and Troll Hide where that method uses
	 * Protection and Warg Hide.
	 */
	public float calculateAR( int level ){
		float ar= 0.0f;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Willpower") ){
					ar += gem.selected == 0 ? 4 : gem.selected == 1 ? 4.5f : 5;                
				}
			}
		}
		
		int count= countGems("Emerald");
		List<Relic> listR = activeRelics(level);
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Troll Hide")){                
				ar += 15;                
			} else if( relic.name.equalsIgnoreCase("Iron Hills")){
				ar += count;                
			} else if( relic.name.equalsIgnoreCase("Orc Mail")){
				ar += 18;                
			}
		}
		
		return ar;
	}
	
	
	/**
	 * Miruvor adds one point per Emerald gem on the belt; the other relics add fixed amounts.
	 */
	public float calculateRegen( int level ){
		float regen= 0.0f;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Recovery") ){
					regen += gem.selected == 0 ? 0.8f : gem.selected == 1 ? 1.2f : 1.6f;                
				}
			}
		}
		
		int count=countGems("Emerald");
		List<Relic> listR= activeRelics(level);
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Miruvor")){                
				regen += count;                
			} else if( relic.name.equalsIgnoreCase("Ent's Draught")){
				regen += 4;                
			} else if( relic.name.equalsIgnoreCase("Regrowth")){
				regen += 3;                
			} else if( relic.name.equalsIgnoreCase("Beacon's Flame")){
				regen += 12;                
			}
		}

		return regen;
	}
	
	
	/**
	 * Returns only the bonus, not bad plus the bonus: flat Damage points plus bad times the summed
	 * percent. E.g. bad 50 with a tier-2 Harm (4%) and Dragon's Hoard (40%) and no Damage gem
	 * gives 50*0.44, about 22.
	 */
	public float calculateAttack( int level, float bad ){
		float baseBad=0;
		float percBad=0;
		
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null ){
					if( gem.name.equalsIgnoreCase("Damage")){
						baseBad += gem.selected == 0 ? 4 : gem.selected == 1 ? 5 : 6;                
					}
					if( gem.name.equalsIgnoreCase("Harm")){
						percBad += gem.selected == 0 ? 2 : gem.selected == 1 ? 3 : 4;                
					}
				}
			}
		}
		
		int count= countGems("Ruby");
		List<Relic> listR= activeRelics(level);
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
		
			if( relic.name.equalsIgnoreCase("Red Arrow")){                
				percBad += count*2;                
			} else if( relic.name.equalsIgnoreCase("Dragon's Hoard")){
				percBad += 40;                
			}
		}
		
		percBad /= 100;
		
		return baseBad + bad*percBad;
	}	
	
	
	/**
	 * Westernesse and Tendril scale with level and Seat of Seeing with the Sapphire count; Grey
	 * Company also adds to HP, and Westernesse also adds to ability penetration.
	 */
	public int calculateAp( int level ){
		int ap= 0;
		
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;			
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Power") ){
					ap += gem.selected == 0 ? 16 : gem.selected == 1 ? 20 : 24;                				
				}
			}	
		}
		
		int count= countGems("Sapphire");
		List<Relic> listR= activeRelics(level);
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Seat of Seeing")){                
				ap += count*14;                
			} else if( relic.name.equalsIgnoreCase("Light of the West")){
				ap += 70;                
			} else if( relic.name.equalsIgnoreCase("Fell Riders")){
				ap += 300;                
			} else if( relic.name.equalsIgnoreCase("Westernesse")){
				ap += level*16;                
			} else if( relic.name.equalsIgnoreCase("Grey Company")){
				ap += 225;                
			} else if( relic.name.equalsIgnoreCase("Tendril")){
				ap += level*16;                
			} else if( relic.name.equalsIgnoreCase("Warg-Claw")){
				ap += 200;                
			}
		}
		
		return ap;
	}
	
	
	/**
	 * Two Watchers gives 5 per Ruby gem, so three Rubies add 15.
	 */
	public int calculatePen( int level ){
		int pen= 0;
		
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Force") ){
					pen += gem.selected == 0 ? 4 : gem.selected == 1 ? 5 : 6;                
				}
			}
		}
		
		int count= countGems("Ruby");
		List<Relic> listR= activeRelics(level);
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Two Watchers")){                
				pen += count*5;                
			} else if( relic.name.equalsIgnoreCase("Wight's Touch")){
				pen += 45;                
			} else if( relic.name.equalsIgnoreCase("Eagle's Eye")){
				pen += 60;                
			}
		}
		
		return pen;
	}
	
	
	/**
	 * Uses no color count; Vapors of Gorgoroth adds 3 per level.
	 */
	public int calculateSteal( int level ){
		int steal= 0;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Perseverance") ){
					steal += gem.selected == 0 ? 3 : gem.selected == 1 ? 4 : 5;                
				}
			}
		}
		
		List<Relic> listR= activeRelics(level);
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Vapors of Gorgoroth")){                
				steal += level*3;                
			}
		}
		return steal;
	}
	
	
	/**
	 * Orthanc adds 5 per Sapphire gem, and Westernesse adds 2 per level.
	 */
	public int calculateAPen( int level ){
		int pen= 0;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Enchantment") ){
					pen += gem.selected == 0 ? 4 : gem.selected == 1 ? 5 : 6;                
				}
			}
		}
		
		int count=countGems("Sapphire");
		List<Relic> listR= activeRelics(level);
		
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Orthanc")){                
				pen += count*5;                
			} else if( relic.name.equalsIgnoreCase("Westernesse")){
				pen += level*2;                
			} else if( relic.name.equalsIgnoreCase("Penetration")){
				pen += 60;                
			}
		}
		
		return pen;
	}
	
	
	/**
	 * Mere of Dead Faces scales with level, while Tendril adds a flat 20.
	 */
	public int calculateASteal( int level ){
		int asteal= 0;
		
		for( int i=1; i<level; i+=2 ){
			int gIndex=i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Consumption") ){
					asteal += gem.selected == 0 ? 4 : gem.selected == 1 ? 5 : 6;                
				}
			}
		}
		
		List<Relic> listR= activeRelics(level);
		
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Mere of Dead Faces")){                
				asteal += level*3;                
			} else if( relic.name.equalsIgnoreCase("Tendril")){
				asteal += 20;                
			}
		}
		
		return asteal;
	}
	
	
	/**
	 * Wilderland Hunter's adds level*2 here, also level*2 to crit chance, and 15 to move speed.
	 */
	public int calculateSpeed( int level ){
		int speed= 0;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Swiftness") ){
					speed += gem.selected == 0 ? 3 : gem.selected == 1 ? 4 : 5;                
				}
			}
		}
		
		int count=countGems("Topaz");
		List<Relic> listR = activeRelics(level);
		
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Durin's Day")){                
				speed += count*4;                
			} else if( relic.name.equalsIgnoreCase("Rohirrim Ride")){
				speed += level*2;                
			} else if( relic.name.equalsIgnoreCase("Wilderland Hunter's")){
				speed += level*2;                
			} else if( relic.name.equalsIgnoreCase("Swift Blade")){
				speed += 30;                
			}
		}
		
		return speed;
	}
	
	
	/**
	 * Goblin-Gate adds level+12, not a multiple of level; e.g. level 10 gives 22.
	 */
	public int calculateCrit( int level ){
		int crit= 0;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Strength") ){
					crit += gem.selected == 0 ? 2 : gem.selected == 1 ? 3 : 4;                
				}
			}
		}
		
		int count= countGems("Ruby");
		List<Relic> listR= activeRelics(level);
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Red Book")){                
				crit += count*3;                
			} else if( relic.name.equalsIgnoreCase("Precision")){
				crit += 15;                
			} else if( relic.name.equalsIgnoreCase("Goblin-Gate")){
				crit += level+12;                
			} else if( relic.name.equalsIgnoreCase("Wilderland Hunter's")){
				crit += level*2;                
			} else if( relic.name.equalsIgnoreCase("Coldfells Bite")){
				crit += 20;                
			} else if( relic.name.equalsIgnoreCase("Dagorlad")){
				crit += 25;                
			}
		}
		
		return crit;
	}
	
	
	/**
	 * Only Goblin-Gate adds here among relics, and it also adds to crit chance.
	 */
	public int calculateCritDamage( int level ){
		int critDamage= 0;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Precision") ){
					critDamage += gem.selected == 0 ? 6 : gem.selected == 1 ? 8 : 10;                
				}
			}
		}
		
		List<Relic> listR= activeRelics(level);
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("Goblin-Gate")){                
				critDamage += 40;                
			}
		}
		
		return critDamage;
	}
	
	
	/**
	 * Goolden Wood adds 3 per Topaz gem, and Dragon-Scale adds 2 per level.
	 */
	public int calculateCC( int level ){
		int cc= 0;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Tenacity") ){
					cc += gem.selected == 0 ? 3 : gem.selected == 1 ? 4 : 5;                
				}
			}
		}
		
		int count=countGems("Topaz");
		List<Relic> list= activeRelics(level);
		
		for( int i=0; i<list.size(); i++ ){
			Relic relic= list.get(i);
			
			if( relic.name.equalsIgnoreCase("Goolden Wood")){                
				cc += count*3;                
			} else if( relic.name.equalsIgnoreCase("Dragon-Scale")){
				cc += level*2;                
			}
		}
		
		return cc;
	}
	
	
	/**
	 * High Pass adds 3 per Amethyst gem; Blue Mountains and Morgul Vale each add a flat 20.
	 */
	public int calculateReduction( int level ){
		int reduction= 0;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Rejuvenation") ){
					reduction += gem.selected == 0 ? 3 : gem.selected == 1 ? 4 : 5;                
				}
			}
		}
		
		int count=countGems("Amethyst");
		List<Relic> listR= activeRelics(level);
		
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("High Pass")){               
				reduction += count*3;                
			} else if( relic.name.equalsIgnoreCase("Blue Mountains")){
				reduction += 20;                
			} else if( relic.name.equalsIgnoreCase("Morgul Vale")){
				reduction += 20;                
			}
		}
		
		return reduction;
	}
	
	
	/**
	 * Gem tiers only; no relic adds to this stat.
	 */
	public int calculateExp( int level ){
		int exp= 0;
		for( int i=1; i<level; i+=2 ){
			int gIndex= i / 2;
			if( gIndex>=0 ){
				Gem gem= gems[gIndex];
				if( gem != null && gem.name.equalsIgnoreCase("Knowledge") ){
					exp += gem.selected == 0 ? 3 : gem.selected == 1 ? 4 : 5;                
				}
			}
		}
		
		return exp;
	}
	
	
	/**
	 * Returns only the bonus, as a percent of ms; e.g. ms 100 with a tier-1 Agility (3) and River
	 * Running with two Topaz gems (8) gives 0.11*100 = 11.
	 */
	public float calculateMoveSpeed( int level, float ms ){
		float moveMod= 0.0f;
		
		for( int i=1; i<level; i+=2 ){
			int gIndex= i/2;
			if( gIndex >=0 ){
				Gem  gem= gems[gIndex];
				
				if( gem != null && gem.name.equalsIgnoreCase("Agility") ){
					moveMod += gem.selected == 0 ? 2 : gem.selected == 1 ? 3 : 4;                
				}
			}
		}
		
		int count=countGems("Topaz");
		List<Relic> listR= activeRelics(level);
		
		for( int i=0; i<listR.size(); i++ ){
			Relic relic = listR.get(i);
			
			if( relic.name.equalsIgnoreCase("River Running")){                
				moveMod += count*4;                
			} else if( relic.name.equalsIgnoreCase("Wilderland Hunter's")){
				moveMod += 15;                
			}
		}
		
		moveMod /= 100;
		return moveMod *ms;
	}
	
	
}
