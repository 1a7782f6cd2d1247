/*
 * Shows one character's stats and abilities in a set of widgets, and redraws them for a chosen
 * level and an optional belt. refresh() asks the character for each stat, passing the current
 * level and belt. It writes each one as HTML, with the main value in white and a positive bonus
 * added as "(+n)". It also fills the relic list from the belt's active relics and sets four
 * ability cooldown and ratio labels. Moving the seek bar sets the level and calls refresh(). The
 * two toggle buttons act as a pair that switches the stats panel and the abilities panel.
 * refresh() reads the widget fields, the character and its abilities without null checks, so all
 * of them must be set before the first refresh or seek bar event.
 */
package pl.cysator.gome;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import pl.cysator.gome.logic.Loadout;
import pl.cysator.gome.logic.Relic;

public class CharacterManager implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	public Context context = null;
	/**
	 * The type is fully qualified so it does not clash with java.lang.Character, which every Java
	 * file imports implicitly.
	 */
	public pl.cysator.gome.logic.Character character = null;
	/**
	 * This may be null. refresh() then shows "Equip belt" and passes null to the view and to every
	 * character stat method.
	 */
	public Loadout belt = null;
	public BeltView beltView = null;
	public TextView beltLabel = null;
	
	/**
	 * This starts at 1. onProgressChanged sets it to progress + 1, so seek bar position 0 is level
	 * 1.
	 */
	public int level = 1;
	public TextView levelLabel = null;

	public TextView healthLabel = null;
	public TextView basicAttackLabel = null;
	public TextView basicResistanceLabel = null;
	public TextView abilityResistanceLabel = null;
	public TextView healthRegenLabel = null;
	public TextView moveSpeedLabel = null;
	public TextView abilityPowerLabel = null;
	public TextView penetrationLabel = null;
	public TextView stealLabel = null;
	public TextView abilityPenetrationLabel = null;
	public TextView abilityStealLabel = null;
	public TextView speedLabel = null;
	public TextView critLabel = null;
	public TextView critDamageLabel = null;
	public TextView ccLabel = null;
	public TextView reductionLabel = null;
	public TextView experienceLabel = null;
	
	/**
	 * These are indexed 0 to 3, one slot per ability, and refresh() writes all four, so each array
	 * needs at least four labels.
	 */
	public TextView abilityRatioLabels[] = null;
	public TextView abilityCooldownLabels[] = null;
	
	public ToggleButton statsButton = null;
	public ToggleButton abilitiesButton = null;
	
	public RelativeLayout statsLayout = null;
	public ScrollView abilitiesLayout = null;
	
	public ListView relicsList = null;
	
	CharacterManager(Context context) {
		this.context = context;
	}

	public void refresh() {
		// Visibility depends only on abilitiesButton. INVISIBLE keeps the hidden panel's space in
		// the layout.
		statsLayout.setVisibility(abilitiesButton.isChecked() ? View.INVISIBLE : View.VISIBLE);
		abilitiesLayout.setVisibility(abilitiesButton.isChecked() ? View.VISIBLE : View.INVISIBLE);
		if (belt == null) {
			beltLabel.setText("Equip belt");
			beltView.setLoadout(null);
		} else {
			beltLabel.setText(belt.name);
			beltView.setLoadout(belt);
		}
		
		levelLabel.setText("Level " + level);
		
		// When stats is null, every label below keeps the text it had before.
		if (character.stats != null) {
			// Paired results print the first value in white and add the second value only when it
			// is above zero. For example, {620, 80} gives "Max Health: 620 (+80)" and {620, 0}
			// gives "Max Health: 620".
			int hp[] = character.maxhp(level, belt);
			healthLabel.setText(Html.fromHtml("Max Health: <font color='white'>" + hp[0] + "</font>" + (hp[1] > 0 ? (" (+" + hp[1] + ")") : "")));
			
			float bad[] = character.bad(level, belt);
			basicAttackLabel.setText(Html.fromHtml("Basic Attack Damage: <font color='white'>" + bad[0] + "</font>" + (bad[1] > 0 ? (" (+" + bad[1] + ")") : "")));
		
			float bar[] = character.bar(level, belt);
			basicResistanceLabel.setText(Html.fromHtml("Basic Attack Resistance %: <font color='white'>" + bar[0] + "</font>" + (bar[1] > 0 ? (" (+" + bar[1] + ")") : "")));
		
			float ar[] = character.ar(level, belt);
			abilityResistanceLabel.setText(Html.fromHtml("Ability Resistance %: <font color='white'>" + ar[0] + "</font>" + (ar[1] > 0 ? (" (+" + ar[1] + ")") : "")));
		
			int ap[] = character.ap(level, belt);
			abilityPowerLabel.setText(Html.fromHtml("Ability Power: <font color='white'>" + ap[0] + "</font>" + (ap[1] > 0 ? (" (+" + ap[1] + ")") : "")));
		
			float ms[] = character.ms(level, belt);
			moveSpeedLabel.setText(Html.fromHtml("Move Speed: <font color='white'>" + ms[0] + "</font>" + (ms[1] > 0 ? (" (+" + ms[1] + ")") : "")));
		
			float hr[] = character.hr(level, belt);
			healthRegenLabel.setText(Html.fromHtml("Health Regen: <font color='white'>" + hr[0] + "</font>" + (hr[1] > 0 ? (" (+" + hr[1] + ")") : "")));
			
			int pen[] = character.pen(level, belt);
			// The shown value is capped at 60, but the bonus is shown uncapped. For example, {72,
			// 30} prints "60 (+30)".
			penetrationLabel.setText(Html.fromHtml("Basic Attack Penetration: <font color='white'>" + (pen[0] < 60 ? pen[0] : 60) + "</font>" + (pen[1] > 0 ? (" (+" + pen[1] + ")") : "")));
			
			// A single value is used both as the white figure and as the "(+n)" part when it is
			// positive.
			int steal = character.steal(level, belt);
			stealLabel.setText(Html.fromHtml("Basic Attack Life Steal %: <font color='white'>" + steal + "</font>" + (steal > 0 ? (" (+" + steal + ")") : "")));
			
			int apen[] = character.apen(level, belt);
			abilityPenetrationLabel.setText(Html.fromHtml("Ability Penetration: <font color='white'>" + (apen[0] < 60 ? apen[0] : 60) + "</font>" + (apen[1] > 0 ? (" (+" + apen[1] + ")") : "")));
			
			int asteal = character.asteal(level, belt);
			abilityStealLabel.setText(Html.fromHtml("Ability Life Steal %: <font color='white'>" + asteal + "</font>" + (asteal > 0 ? (" (+" + asteal + ")") : "")));
			
			int speed = character.speed(level, belt);
			speedLabel.setText(Html.fromHtml("Attack Speed Bonus %: <font color='white'>" + speed + "</font>" + (speed > 0 ? (" (+" + speed + ")") : "")));
			
			int crit[] = character.crit(level, belt);
			critLabel.setText(Html.fromHtml("Critical Strike Chance %: <font color='white'>" + crit[0] + "</font>" + (crit[1] > 0 ? (" (+" + crit[1] + ")") : "")));
			
			int critDamage[] = character.critDamage(level, belt);
			critDamageLabel.setText(Html.fromHtml("Critical Strike Damage %: <font color='white'>" + critDamage[0] + "</font>" + (critDamage[1] > 0 ? (" (+" + critDamage[1] + ")") : "")));
			
			int cc = character.cc(level, belt);
			ccLabel.setText(Html.fromHtml("CC Reduction %: <font color='white'>" + cc + "</font>" + (cc > 0 ? (" (+" + cc + ")") : "")));
			
			int reduction = character.reduction(level, belt);
			// The shown value is capped at 25, while the "(+n)" part keeps the raw number. For
			// example, 30 prints "25 (+30)". The same cap feeds the ability cooldowns below.
			reductionLabel.setText(Html.fromHtml("Ability Cooldown Reduction %: <font color='white'>" + (reduction < 25 ? reduction : 25) + "</font>" + (reduction > 0 ? (" (+" + reduction + ")") : "")));
			
			int exp = character.exp(level, belt);
			// The figure is shown as 100 plus the bonus. For example, 10 prints "110 (+10)".
			experienceLabel.setText(Html.fromHtml("Experience Gain %: <font color='white'>" + (exp + 100) + "</font>" + (exp > 0 ? (" (+" + exp + ")") : "")));
			
			// An empty list stands in when there is no belt, so the adapter always gets a list. A
			// new adapter is built on every refresh.
			List<Relic> activeRelics = new ArrayList<Relic> ();
			if (belt != null) activeRelics = belt.activeRelics(level);
			AdapterRelics relicsAdapter = new AdapterRelics(context, R.id.relicsList, activeRelics);
			relicsList.setAdapter(relicsAdapter);
			
			// r becomes 1 if any active relic is named "Focus of Arnor", ignoring case. Several
			// matches still give 1, which adds one flat second to each ability's reduction.
			int r = 0;
			for (int k = 0; k < activeRelics.size(); k++) {
				Relic relic = activeRelics.get(k);
				if (relic.name.equalsIgnoreCase("Focus of Arnor")) {
					r = 1;
				}
			}
			
			// Exactly four abilities are read, so character.abilities must hold at least four
			// entries.
			for (int i = 0; i < 4; i++) {
				float cooldown = character.abilities[i].cooldown;
				
				// Rounded to 0.1s, with the reduction capped at 25 as shown. For example, reduction 20
				// on a 12s cooldown gives 2.4, plus 1 from r gives 3.4, leaving 8.6s.
				float reducedCooldown = Math.round((((reduction < 25 ? reduction : 25) / 100.0f) * cooldown) * 10.0f) / 10.0f;
				reducedCooldown += r;
				// A cooldown of 1s or less is left unchanged and its reduction is set to 0, so no
				// "(-Xs)" part appears even when r is 1.
				if (cooldown > 1) {
					// The result is rounded to 0.1s so the float subtraction does not print long
					// decimals.
					cooldown = Math.round((cooldown - reducedCooldown) * 10.0f) / 10.0f;
				} else
					reducedCooldown = 0f;

				// The "(-Xs)" part appears only when reducedCooldown is above zero.
				abilityCooldownLabels[i].setText(Html.fromHtml("Cooldown - <font color='white'><b>" + cooldown + "s</b></font>" + (reducedCooldown > 0 ? (" (-" + reducedCooldown + "s)") : "")));
				
				abilityRatioLabels[i].setText(Html.fromHtml("Ap Ratio &nbsp&nbsp- &nbsp<font color='white'><b>" + character.abilities[i].apratio + "</b></font>"));
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		level = progress + 1;
		// This redraws on every change, including programmatic ones, because fromUser is not
		// checked.
		refresh();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onClick(View view) {
		// Any clicked view other than statsButton is treated as the abilities button. The clicked
		// toggle is forced back to checked, so exactly one of the two stays on.
		if (view == statsButton) {
			statsButton.setChecked(true);
			abilitiesButton.setChecked(false);
		} else {
			abilitiesButton.setChecked(true);
			statsButton.setChecked(false);
		}
		// This applies the same visibility rule as refresh() but does not recompute any stats.
		statsLayout.setVisibility(abilitiesButton.isChecked() ? View.INVISIBLE : View.VISIBLE);
		abilitiesLayout.setVisibility(abilitiesButton.isChecked() ? View.VISIBLE : View.INVISIBLE);
	}
}
