/*
 * Holds the app's single store of relics, characters, gems and saved loadouts, fills it as a SAX
 * handler from XML, and drives the loadout dialogs from list clicks. initInstance must run before
 * getInstance returns anything, and context must be set before parse, saveBelts or any dialog. The
 * same handler reads both the catalogue assets and the saved belts file: a Belt element opens
 * parsedLoadout, and until it closes, Relic and Gem elements go into that loadout by index instead
 * of the catalogue lists. Selection state shared with the belt view (beltView.selected,
 * currentLoadout, currentAdapter) links clicks, dialogs and saving.
 */
package pl.cysator.gome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

import pl.cysator.gome.logic.Ability;
import pl.cysator.gome.logic.Character;
import pl.cysator.gome.logic.Gem;
import pl.cysator.gome.logic.Loadout;
import pl.cysator.gome.logic.Relic;
import pl.cysator.gome.logic.Stats;

public class ParserRelics extends DefaultHandler implements android.widget.AdapterView.OnItemClickListener {
	
	/**
	 * Created lazily by initInstance; later calls keep the first instance.
	 */
	private static ParserRelics instance = null;

	public Thread thread = null;
	public Context context = null;
	
	/**
	 * Character that Stats, Stat, Ability and Passive elements apply to; cleared when Stats or
	 * Abilities closes.
	 */
	private Character currentCharacter = null;
	private int currentAbility = 0; 
	private String currentStat = null;
	boolean parsed = false;
	/**
	 * Last gem started. A following Gem element with the same name and no selected attribute adds
	 * its text to this gem at the next index in texts, counted by currentGemType.
	 */
	private Gem currentGem = null;
	int currentGemType = 0;
	
	public List<Relic> relics = null;
	public List<Character> characters = null;
	public List<Gem> gems = null;
	public List<Loadout> loadouts = null;
	
	
	public Character selectedCharacter = null;
	public LoadoutFragment loadoutFragment = null;
	public Loadout currentLoadout = null;
	
	/**
	 * Non-null only between a Belt start tag and its end tag.
	 */
	private Loadout parsedLoadout = null;
	
	/**
	 * Adapter of the loadouts grid, kept so the rename and remove dialogs can refresh it.
	 */
	private ArrayAdapter<Object> currentAdapter = null;
	public Painter painter = null;
	public BeltView beltView = null;
	public String gemsFilter = null;
	public int relicsLenghtFilter = -1;
	public Loadout loadoutFilter = null;


	
	private ParserRelics() {
		
		relics = new ArrayList<Relic>();
		characters = new ArrayList<Character>();
		gems = new ArrayList<Gem>();
		loadouts = new ArrayList<Loadout>();
		painter = new Painter();
		
		
	}
	
	public static void initInstance() {
		if(ParserRelics.instance==null)
			ParserRelics.instance = new ParserRelics();
	}
	
	public static ParserRelics getInstance() {
		return ParserRelics.instance;
	}
	
	/**
	 * Wraps each loadout's own save output, in list order, in one root element.
	 */
	private String writeUsingXMLSerializer() throws Exception{
		XmlSerializer xmlSerializer = Xml.newSerializer();
		xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		StringWriter writer = new StringWriter();
		xmlSerializer.setOutput(writer);
		xmlSerializer.startDocument("UTF-8", true);
		xmlSerializer.startTag("", "root");
		int beltsCount = this.loadouts.size();
		for(int i=0;i<beltsCount;i++) {
			Loadout l = this.loadouts.get(i); 
			l.save(xmlSerializer);
		}
		xmlSerializer.endTag("", "root");
		xmlSerializer.endDocument();

		return writer.toString();
	}

	/**
	 * Overwrites belts.xml in the app's files directory; failures are printed and not rethrown.
	 */
	public void saveBelts() {
		String xmlName = "belts.xml";
		File fileXml = new File(this.context.getFilesDir(), xmlName);
		try {
			FileOutputStream fxml = new FileOutputStream(fileXml);
			DataOutputStream dos = new DataOutputStream(fxml);
			// the document declares UTF-8, so write its bytes in that encoding
			dos.write(writeUsingXMLSerializer().getBytes("UTF-8"));
			dos.flush();
			dos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void parse(String file, boolean assets) {
		InputStream in = null;
		try {
			System.setProperty("org.xml.sax.driver","org.xmlpull.v1.sax2.Driver");
			SAXParserFactory parseFactory = SAXParserFactory.newInstance();
			// Namespace awareness makes SAX pass the local name as name, which startElement and
			// endElement match on.
			parseFactory.setNamespaceAware(true);
			SAXParser xmlParser = parseFactory.newSAXParser();
			XMLReader xmlIn = xmlParser.getXMLReader();
			xmlIn.setContentHandler(this);
			// assets selects the bundled assets; otherwise the file is read from the app's files
			// directory, where saveBelts writes.
			if(assets)
				in = context.getAssets().open(file);
			else
				in = new FileInputStream(new File(context.getFilesDir(), file));
			// Parsing runs synchronously, and the callbacks only append, so parsing the same file
			// twice adds its items twice.
			xmlIn.parse(new InputSource(in));

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// belts.xml is missing until the first save
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads from the bundled assets.
	 */
	public void parse(String file) {
		this.parse(file, true);
	}

	@Override
	public void endDocument() {
		// Stops gem-text merging from joining the first gem of the next file onto the last gem of
		// this one.
		currentGem = null;
	}

	/**
	 * Reads the static int field of that name from the resource class by reflection; a missing
	 * name prints the exception and gives 0.
	 */
	private static int getResId(String variableName, Class<?> clazz) {
		   Field field;
		    int resId = 0;
		    try {
		        field = clazz.getField(variableName);
		        try {
		          resId = field.getInt(null);          
		        } catch (Exception e) {
		          e.printStackTrace();
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    
		    return resId;
	}

	private Drawable getDrawable(String name) {
		int id = ParserRelics.getResId(name, R.drawable.class);
		// 0 means no such resource, so the caller gets null and the entity stays without an image.
		if(id>0) {
			return this.context.getResources().getDrawable(id);
		}
		return null;
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes atts) {

		if(name.equalsIgnoreCase("Relic")) {
			Relic relic = new Relic();
			relic.name = atts.getValue("name") == null ? "" : atts.getValue("name");
			relic.text = atts.getValue("text") == null ? "" : atts.getValue("text");
			// Missing attributes fall back to empty or 0; a non-numeric type or slots throws,
			// which ends the whole parse and is only printed by parse.
			relic.type = atts.getValue("type") == null ? 0 : Integer.valueOf(atts.getValue("type"));
			relic.colors = atts.getValue("colors") == null ? "" : atts.getValue("colors");
			relic.slots = atts.getValue("slots") == null ? 0 : Integer.valueOf(atts.getValue("slots"));
			// Inside a Belt the relic goes into the loadout slot given by the required index
			// attribute, not into the catalogue.
			if(this.parsedLoadout==null)
				this.relics.add(relic);
 			else {
 				this.parsedLoadout.relics[Integer.valueOf(atts.getValue("index"))] = relic;
 			}
		}

		if(name.equalsIgnoreCase("Gem")) {
			String n = atts.getValue("name") == null ? "" : atts.getValue("name");
			int selected = atts.getValue("selected") == null ? -1 : Integer.valueOf(atts.getValue("selected"));
			// Example: Gem name="Ruby" text="a" then Gem name="Ruby" text="b" gives one gem with
			// texts[0]="a" and texts[1]="b"; a selected attribute always starts a new gem.
			if(currentGem!=null&&n.equalsIgnoreCase(currentGem.name)&&selected==-1) {
				currentGemType++;
				currentGem.texts[currentGemType] = atts.getValue("text") == null ? "" : atts.getValue("text");
			}
			else {
				currentGemType = 0;
				Gem gem = new Gem();
				gem.name = n;
				gem.texts[currentGemType] = atts.getValue("text") == null ? "" : atts.getValue("text");
				gem.color = atts.getValue("color") == null ? "" : atts.getValue("color");
				currentGem = gem;
				// The image is looked up by the lower-cased name and registered with the painter
				// under the same key, which is where drawGem looks; belt gems register the same
				// key again.
				Drawable drawable = getDrawable(gem.name.toLowerCase());
				if(drawable!=null) {
					painter.addDrawable(gem.name.toLowerCase(), drawable);
				}
				if(this.parsedLoadout==null)
					this.gems.add(gem);
				else {
					// For a belt gem, selected picks which text is active, and the text is stored
					// at that index as well as at 0.
					gem.selected = selected;
					if(gem.selected>=0)
						gem.texts[gem.selected] = atts.getValue("text") == null ? "" : atts.getValue("text");
					this.parsedLoadout.gems[Integer.valueOf(atts.getValue("index"))] = gem;
				}
			}
		}
		else if(name.equalsIgnoreCase("Character")) {
			Character character = new Character();
			character.name = atts.getValue("name");
			character.bio = atts.getValue("bio");
			character.type = atts.getValue("class");
			// Image names are lower-cased with spaces and hyphens turned to underscores, e.g. "Red
			// Fox" becomes red_fox; name is required, or toLowerCase throws.
			character.drawable = getDrawable(character.name.toLowerCase().replace(' ','_').replace('-','_'));
			this.characters.add(character);
		}
		else if(name.equalsIgnoreCase("Stats")) {
			Character find = new Character();
			find.name = atts.getValue("name");
			// Finds the existing character with a probe holding only the name, so the match rests
			// on Character.equals. An unknown name leaves currentCharacter unchanged; for a known
			// one, any earlier stats are replaced.
			int index = this.characters.indexOf(find);
			if(index>=0) {
				currentCharacter = this.characters.get(index);
				Stats stats = new Stats();
				currentCharacter.stats = stats;
			}
		}
		else if(name.equalsIgnoreCase("Stat")) {
			// The text inside this element is written to that stat by characters().
			currentStat = atts.getValue("name");
		}

		else if(name.equalsIgnoreCase("Abilities")) {
			Character find = new Character();
			find.name = atts.getValue("name");
			int index = this.characters.indexOf(find);
			if(index>=0) {
				currentCharacter = this.characters.get(index);
				// Ability elements fill the abilities array in document order from index 0.
				currentAbility = 0;
			}
		}
		else if(name.equalsIgnoreCase("Ability")) {
			if(currentCharacter!=null) {
				Ability ability = new Ability();
				ability.name = atts.getValue("name");
				ability.desc = atts.getValue("desc");
				ability.apratio = atts.getValue("apratio") == null ? "none" : atts.getValue("apratio");
				// cooldown is required; Float.valueOf throws on a missing or non-numeric value.
				ability.cooldown = Float.valueOf(atts.getValue("cooldown"));
				// Image names drop apostrophes, exclamation marks and hyphens, swap spaces for
				// underscores and strip the listed accents, e.g. "Bob's Big-Hit!" becomes
				// bobs_bighit.
				ability.drawable = getDrawable(ability.name.toLowerCase().replace(' ','_').replace("'", "").replace("ú", "u").replace("!", "").replace("-","").replace("ó", "o").replace("û", "u"));
				currentCharacter.abilities[currentAbility] = ability;
				currentAbility++;
			}
		}
		else if(name.equalsIgnoreCase("Passive")) {
			if(currentCharacter!=null) {
				currentCharacter.passiveName = atts.getValue("name");
				currentCharacter.passiveDesc = atts.getValue("desc");
			}
		}

		else if(name.equalsIgnoreCase("Belt")) {
			// Starts a loadout that collects Relic and Gem elements until the matching end tag.
			parsedLoadout = new Loadout(atts.getValue("name"));
		}
	}
	
	@Override
	public void endElement(String uri, String name, String qName) {
		
		if(name.equalsIgnoreCase("Stats")||name.equalsIgnoreCase("Abilities")) {
			currentCharacter = null;
		}
		if(name.equalsIgnoreCase("Stat")) {
			currentStat = null;
		}

		if(name.equalsIgnoreCase("Belt")) {
			// The finished belt joins loadouts in file order. parsedLoadout is then cleared, so
			// later Relic and Gem elements go to the catalogue again.
			this.loadouts.add(parsedLoadout);
			parsedLoadout = null;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// Only text inside a Stat within a matched Stats is kept; SAX may split one text node
		// across several calls, each passed to stats.set separately.
		if(currentCharacter!=null&&currentStat!=null) {
			String str = new String(ch, start, length);
			currentCharacter.stats.set(currentStat,str);
		}
	}


	/**
	 * Stores a copy of the gem, so the chosen text index belongs to this belt slot and not to the
	 * shared catalogue gem; the gemsList click stores the catalogue gem itself.
	 */
	public void gemSelected(Gem gem, int selected) {
		// beltView.selected must name one of the 7 belt sockets drawn by Painter.drawBelt.
		if(currentLoadout!=null&&beltView!=null&&beltView.selected>=0&&beltView.selected<7) {
			Gem g = new Gem(gem);
			g.selected = selected;
			this.currentLoadout.gems[beltView.selected] = g;
			beltView.invalidate();
			loadoutFragment.replace(LoadoutFragment.LOADOUT_INFO_VIEW);
			// Clearing the selection ends the pick, so list taps are ignored until a socket is
			// chosen again.
			beltView.selected = -1;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

		// Dispatches on the clicked list's view id; any id not listed below is treated as the
		// character list.
		switch(parent.getId()) {
		default:

			this.selectedCharacter = (Character)parent.getAdapter().getItem(position);
			Intent myIntent = new Intent(this.context, CharacterActivity.class);
			this.context.startActivity(myIntent);
			break;

		case R.id.loadouts_grid:
			currentLoadout = (Loadout)parent.getAdapter().getItem(position);
			// Kept so the rename and remove dialogs can refresh the grid.
			this.currentAdapter = (ArrayAdapter<Object>) parent.getAdapter();
			this.showBeltPopup();
			break;

		case R.id.relicsList:
			if(currentLoadout!=null&&beltView!=null&&beltView.selected>=0&&beltView.selected<7) {
				// Then the code redraws the belt, returns to the loadout info view and clears the
				// socket selection; the gemsList branch does the same.
				currentLoadout.addRelic(beltView.selected, (Relic)parent.getAdapter().getItem(position));
				beltView.invalidate();
				loadoutFragment.replace(LoadoutFragment.LOADOUT_INFO_VIEW);
				beltView.selected = -1;
			}
			break;
		case R.id.gemsList:
			if(currentLoadout!=null&&beltView!=null&&beltView.selected>=0&&beltView.selected<7) {
				currentLoadout.gems[beltView.selected] = (Gem)parent.getAdapter().getItem(position);
				beltView.invalidate();
				loadoutFragment.replace(LoadoutFragment.LOADOUT_INFO_VIEW);
				beltView.selected = -1;
			}
			break;
		}
	}

	private void showRenamePopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("Rename loadout");

		// Set up the input
		final EditText input = new EditText(this.context);
		builder.setView(input);

		// Set up the buttons
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// A blank name keeps the old name, but the grid is still refreshed and the belts
				// saved.
				String value = input.getText().toString().trim();
				if(value.length()>0)
					currentLoadout.name = value;
				if(currentAdapter!=null)
					currentAdapter.notifyDataSetChanged();
				ParserRelics.this.saveBelts();
				currentAdapter = null;
				// Both buttons clear currentAdapter and currentLoadout, so the next grid click
				// starts fresh.
				currentLoadout = null;
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				currentAdapter = null;
				currentLoadout = null;
			}

		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showBeltPopup() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("Belt menu");
		CharSequence[] titles = { "Edit belt", "Rename belt",
		"Remove belt" };
		builder.setItems(titles,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index into titles.
				if (which == 0) {
					Intent loadoutIntent = new Intent(ParserRelics.this.context, LoadoutActivity.class);
					ParserRelics.this.context.startActivity(loadoutIntent);
					// currentLoadout stays set here; only the adapter reference is dropped.
					ParserRelics.this.currentAdapter = null;
				} else if (which == 1) {
					showRenamePopup();

				} else if(which==2) {
					// Removal is saved at once; currentAdapter must still hold the grid adapter
					// set by the click.
					loadouts.remove(currentLoadout);
					currentAdapter.notifyDataSetChanged();
					ParserRelics.this.saveBelts();
					currentLoadout = null;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	
	
}
