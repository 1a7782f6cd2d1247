/*
 * Shows one character's detail screen: name, class, bio, portrait, abilities and passive. Stats
 * are handled by a CharacterManager, which the activity wires to the layout's labels, relic list,
 * toggles, level bar and belt view. The character is taken from ParserRelics.selectedCharacter,
 * which must be set before this activity starts. Tapping the equip area opens a dialog of saved
 * loadouts. Choosing a loadout, or Unequip, sets manager.belt and calls refresh.
 */
package pl.cysator.gome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import pl.cysator.gome.logic.Character;

public class CharacterActivity extends FragmentActivity implements DialogInterface.OnClickListener{

	ListView charactersList = null;
	ListView relicsList = null;
	/**
	 * True while a press on the equip area has stayed inside its bounds; only then does the
	 * release open the belt dialog.
	 */
	boolean touched = false;
	
	private CharacterManager manager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_character);
		
		LinearLayout equipView = (LinearLayout)findViewById(R.id.equip_view);
		// The area turns blue on press and back to black when the finger leaves it or lifts. A
		// release counts as a tap only if the finger never left.
		equipView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				
				int action = e.getAction();
				
				if(action == MotionEvent.ACTION_DOWN)
				{
					v.setBackgroundColor(Color.parseColor("#53A7D8"));
					
					touched = true;
				}
				else if(action == MotionEvent.ACTION_MOVE)
				{
					// Moving outside the bounds cancels the press, and moving back in does not
					// restore it.
					if(e.getX()<0 || e.getX()>v.getWidth() || e.getY()<0 || e.getY()>v.getHeight())
					{
						v.setBackgroundColor(Color.BLACK);
						touched = false;
					}
				}
				else if(action == MotionEvent.ACTION_UP)
				{
					v.setBackgroundColor(Color.BLACK);
					
					if(touched)
						showPopup();
				}
				
				// Consuming every event keeps the move and up events coming to this listener.
				return true;
			}
		});
		
		// Every manager field used below is assigned before refresh runs at the end of onCreate.
		manager = new CharacterManager(this);
		
		manager.relicsList = (ListView)findViewById(R.id.relicsList);
		
		View load = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.stats_layout, null, false);
		// The false flag makes the header unselectable. The header and footer are added before
		// refresh, because older Android releases reject addHeaderView once an adapter is set.
		manager.relicsList.addHeaderView(load, null, false);
		
		View bio = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bio_layout, null, false);
		manager.relicsList.addFooterView(bio, null, false);
		
		manager.abilitiesLayout = (ScrollView)findViewById(R.id.abilities_view);
		manager.statsLayout = (RelativeLayout)findViewById(R.id.stats_view);
		
		manager.statsButton = (ToggleButton)findViewById(R.id.toggle_stats);
		// Both toggle buttons send their clicks to manager.
		manager.statsButton.setOnClickListener(manager);
		manager.abilitiesButton = (ToggleButton)findViewById(R.id.toggle_abilities);
		manager.abilitiesButton.setOnClickListener(manager);
		
		// setAbilities dereferences this character, so a null selection throws a
		// NullPointerException there.
		manager.character = ParserRelics.getInstance().selectedCharacter;
	
		manager.levelLabel = (TextView)findViewById(R.id.level_label);
		manager.healthLabel = (TextView)findViewById(R.id.health_label);
		manager.basicAttackLabel = (TextView)findViewById(R.id.basic_attack_label);
		manager.basicResistanceLabel = (TextView)findViewById(R.id.basic_resistance_label);
		manager.abilityResistanceLabel = (TextView)findViewById(R.id.ability_resistance_label);
		manager.moveSpeedLabel = (TextView)findViewById(R.id.move_speed_label);
		manager.healthRegenLabel = (TextView)findViewById(R.id.health_regen_label);
		manager.abilityPowerLabel = (TextView)findViewById(R.id.ability_power_label);
		manager.penetrationLabel = (TextView)findViewById(R.id.pen_label);
		manager.stealLabel = (TextView)findViewById(R.id.steal_label);
		manager.abilityPenetrationLabel = (TextView)findViewById(R.id.ability_pen_label);
		manager.abilityStealLabel = (TextView)findViewById(R.id.ability_steal_label);
		manager.speedLabel = (TextView)findViewById(R.id.speed_label);
		manager.critLabel = (TextView)findViewById(R.id.crit_label);
		manager.critDamageLabel = (TextView)findViewById(R.id.crit_damage_label);
		manager.ccLabel = (TextView)findViewById(R.id.cc_label);
		manager.reductionLabel = (TextView)findViewById(R.id.reduction_label);
		manager.experienceLabel = (TextView)findViewById(R.id.experience_label);
		manager.beltLabel = (TextView)findViewById(R.id.belt_label);
		
		manager.beltView = (BeltView)findViewById(R.id.belt_view);
		
		// setAbilities runs first so that the ability label arrays exist when refresh runs.
		setAbilities(manager, manager.character);
		manager.refresh();
	}

	/**
	 * Fills the fixed texts and images from character and collects each ability's cooldown and
	 * ratio labels into manager. Level bar changes are also routed to manager.
	 */
	private void setAbilities(CharacterManager manager, Character character)
	{
		TextView nameLabel = (TextView)findViewById(R.id.name_label);
		nameLabel.setText(character.name);
		
		TextView typeLabel = (TextView)findViewById(R.id.class_label);
		typeLabel.setText(character.type);
		
		TextView bioLabel = (TextView)findViewById(R.id.bio_label);
		bioLabel.setText(manager.character.bio);
		
		ImageView image = (ImageView)findViewById(R.id.image);
		if(character.drawable==null)
			image.setImageResource(R.drawable.unknown);
		else
			image.setImageDrawable(character.drawable);
		
		SeekBar levelBar = (SeekBar)findViewById(R.id.level_bar);
		levelBar.setOnSeekBarChangeListener(manager);
		
		// Four slots, one per ability. A slot stays null when character.abilities at that index is
		// null, and abilities must have at least four entries.
		manager.abilityCooldownLabels = new TextView[4];
		manager.abilityRatioLabels = new TextView[4];

		// The four blocks repeat the same wiring. Ability index i uses the views numbered i+1, so
		// abilities[0] uses ability_name1 and the other ...1 views.
		if(character.abilities[0]!=null)
		{
			nameLabel = (TextView)findViewById(R.id.ability_name1);
			nameLabel.setText(character.abilities[0].name);

			image = (ImageView)findViewById(R.id.ability_image1);
			image.setImageDrawable(character.abilities[0].drawable);

			TextView descLabel = (TextView)findViewById(R.id.ability_description1);
			descLabel.setText(character.abilities[0].desc);

			TextView infoLabel = (TextView)findViewById(R.id.ability_info1);	
			manager.abilityCooldownLabels[0] = infoLabel;

			TextView ratioLabel = (TextView)findViewById(R.id.ability_ratio1);
			manager.abilityRatioLabels[0] = ratioLabel;
						
		}
		
		if(character.abilities[1]!=null)
		{
			nameLabel = (TextView)findViewById(R.id.ability_name2);
			nameLabel.setText(character.abilities[1].name);

			image = (ImageView)findViewById(R.id.ability_image2);
			image.setImageDrawable(character.abilities[1].drawable);

			TextView descLabel = (TextView)findViewById(R.id.ability_description2);
			descLabel.setText(character.abilities[1].desc);

			TextView infoLabel = (TextView)findViewById(R.id.ability_info2);	
			manager.abilityCooldownLabels[1] = infoLabel;

			TextView ratioLabel = (TextView)findViewById(R.id.ability_ratio2);
			manager.abilityRatioLabels[1] = ratioLabel;
		}
		
		if(character.abilities[2]!=null)
		{	
			nameLabel = (TextView)findViewById(R.id.ability_name3);
			nameLabel.setText(character.abilities[2].name);

			image = (ImageView)findViewById(R.id.ability_image3);
			image.setImageDrawable(character.abilities[2].drawable);
			
			TextView descLabel = (TextView)findViewById(R.id.ability_description3);
			descLabel.setText(character.abilities[2].desc);
			
			TextView infoLabel = (TextView)findViewById(R.id.ability_info3);		
			manager.abilityCooldownLabels[2] = infoLabel;
			
			TextView ratioLabel = (TextView)findViewById(R.id.ability_ratio3);
			manager.abilityRatioLabels[2] = ratioLabel;

		}
		
		if(character.abilities[3]!=null)
		{	
			nameLabel = (TextView)findViewById(R.id.ability_name4);
			nameLabel.setText(character.abilities[3].name);

			image = (ImageView)findViewById(R.id.ability_image4);
			image.setImageDrawable(character.abilities[3].drawable);

			TextView descLabel = (TextView)findViewById(R.id.ability_description4);
			descLabel.setText(character.abilities[3].desc);
			
			TextView infoLabel = (TextView)findViewById(R.id.ability_info4);
			manager.abilityCooldownLabels[3] = infoLabel;
						
			TextView ratioLabel = (TextView)findViewById(R.id.ability_ratio4);
			manager.abilityRatioLabels[3] = ratioLabel;
		}
		
		// The passive section is filled only when passiveName is set; otherwise the layout's
		// default text stays.
		if(character.passiveName!=null)
		{
			TextView passiveNameLabel = (TextView)findViewById(R.id.passive_name);
			// The passive name is shown in bold after a plain "Passive:" prefix.
			passiveNameLabel.setText(Html.fromHtml("Passive: <b>"+character.passiveName+"</b>"));
			
			TextView passiveDescLabel = (TextView)findViewById(R.id.passive_desc);
			passiveDescLabel.setText(character.passiveDesc);
		}
	}
	
    /**
     * Builds the belt picker. Rows come from the shared loadouts list with left-aligned names, and
     * a row tap reaches this activity's onClick. Unequip clears the belt and Cancel only closes
     * the dialog.
     */
    private void showPopup()
    {
    	AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
    	builderSingle.setTitle("Select belt");
    	// The adapter gets the singleton's stored context instead of this activity. The layout id
    	// passed in is not what rows use, since getView inflates layout_row itself.
    	AdapterLoadouts loadoutsAdapter = new AdapterLoadouts(ParserRelics.getInstance().context, R.layout.activity_main, ParserRelics.getInstance().loadouts);
    	loadoutsAdapter.left = true;
    	builderSingle.setAdapter(loadoutsAdapter, this);
    	
    	builderSingle.setPositiveButton("Unequip", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which){
	    		    // With belt set to null, refresh shows the character without a belt.
	    		    manager.belt = null;
	    			manager.refresh();
	    			dialog.cancel();
    			}
    		});
    	
    	builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	     @Override
    	     public void onClick(DialogInterface dialog, int whichButton) {
    	         dialog.cancel();
     	    }
    	});
    	
    	builderSingle.create().show();
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.belt = ParserRelics.getInstance().loadouts.get(which);
		manager.refresh();
	}
}
