/*
 * Draws the loadout belt onto an Android Canvas. The belt is a framed backdrop with seven sockets.
 * Each equipped relic appears as a coloured bar spanning its slot count, with empty gem slots
 * marked in the relic's slot colours, and gem bitmaps are looked up by lower-cased gem name.
 * drawBelt is the entry point: it translates the canvas, then calls drawRelic (which calls
 * drawSlots and drawSlot) and drawGem for each equipped gem. One Paint, Rect and RectF are shared
 * by every call, so each step sets the colour and style it needs before drawing.
 */
package pl.cysator.gome;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Hashtable;
import java.util.Map;

import pl.cysator.gome.logic.Gem;
import pl.cysator.gome.logic.Loadout;
import pl.cysator.gome.logic.Relic;

public class Painter {

	/**
	 * Reused by all draw methods; helpers change its colour, style and stroke width, so each
	 * caller sets the state it relies on first.
	 */
	private Paint paint = null;
	private Rect rect = null;
	private RectF rectF = null;
	/**
	 * Gem images keyed by lower-cased name, filled through addDrawable; Hashtable refuses null
	 * keys and values.
	 */
	private Map<String,Drawable> drawables;

	Painter() {
		paint = new Paint();
		paint.setAntiAlias(true);
		rect = new Rect();
		rectF = new RectF();
		drawables = new Hashtable<String, Drawable>();
	}
	
	public void addDrawable(String key, Drawable drawable) {
		drawables.put(key, drawable);
	}
	
	public Drawable gemDrawable(Gem gem) {
		return drawables.get(gem.name.toLowerCase());
	}
	
	public void drawGem(Gem gem, Canvas canvas, float x, float y, float w, float h) {
		Drawable drawable = this.gemDrawable(gem);
		if(drawable!=null) {
			// Registered drawables must be BitmapDrawable instances; the whole bitmap is scaled
			// into the w by h box.
			Bitmap bmp = ((BitmapDrawable)drawable).getBitmap();
			rect.set(0, 0, bmp.getWidth(), bmp.getHeight());
			rectF.set(x,y,x+w,y+h);
			canvas.drawBitmap(bmp, rect, rectF, paint);
		}
	}
	
	private void drawSlot(Canvas canvas, Paint paint, float x, float y, float w, float h,char code) {
		// The marker is inset a quarter of the width on each side (plus 2 on the left) and takes
		// the middle third of the height; for w=40, h=30 at 0,0 it spans (12,10)-(30,20).
		float offset = w/4;
		rectF.set(x+offset+2,y+h/3,x+w-offset,y+2*h/3);
		paint.setColor(Color.BLACK);
		canvas.drawRect(rectF, paint);
		// An unknown code keeps the black just set, so the outline merges with the fill.
		switch(code) {
		case 'R': paint.setColor(Color.parseColor("#B0171F")); break; //red
		case 'T': paint.setColor(Color.parseColor("#FFD700"));  break; //yellow
		case 'E': paint.setColor(Color.parseColor("#00CD00")); break; //green
		case 'S': paint.setColor(Color.parseColor("#3A5FCD"));  break; //blue
		case 'A': paint.setColor(Color.parseColor("#9A32CD"));  break; //purple
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		canvas.drawRect(rectF, paint);
		// Reset because the same Paint goes on to draw the other slots and the rest of the belt.
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	private void drawSlots(Relic relic,Loadout loadout, int start, Canvas canvas, Paint paint, float x, float y, float w, float h) {
		// Each slot gets an equal share of the relic width. relic.colors needs at least
		// relic.slots characters, and start+i indexes the loadout's gems, so a gem in a slot hides
		// its marker.
		float width = w / relic.slots;
		for (int i = 0; i < relic.slots; i++) {
			if(loadout==null || loadout.gems[start+i]==null)
				drawSlot(canvas, paint, x, y, width, h, relic.colors.charAt(i));
			x += width;
		}
	}

	public void drawRelic(Relic relic, Loadout loadout, int start, Canvas canvas, float x, float y, float w, float h) {
		// An unknown type keeps whatever colour the Paint last had.
		switch(relic.type) {
		case 0: paint.setColor(Color.parseColor("#B0171F")); break; // red
		case 1: paint.setColor(Color.parseColor("#FFD700"));break; // gold
		case 2: paint.setColor(Color.parseColor("#00CD00")); break;// green
		case 3: paint.setColor(Color.parseColor("#3A5FCD"));break; // blue
		case 4: paint.setColor(Color.parseColor("#9A32CD"));break; // purple
		}
		// Coloured bands fill the top and bottom quarters; black lines at one fifth and four
		// fifths and a white centre line go over them before the empty slots are drawn.
		rectF.set(x, y, x+w, y+h/4);
		canvas.drawRect(rectF, paint);
		rectF.set(x, y+3*h/4, x+w, y+h);
		canvas.drawRect(rectF, paint);
		paint.setColor(Color.BLACK);
		canvas.drawLine(x, y+h/5, x+w, y+h/5, paint);
		canvas.drawLine(x, y+4*h/5, x+w, y+4*h/5, paint);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		canvas.drawLine(x, y+h/2, x+w, y+h/2, paint);
		paint.setStrokeWidth(1);
		this.drawSlots(relic,loadout,start, canvas, paint, x, y, w, h);
	}

	private void drawSelection(Canvas canvas, float x, float y, float w, float h) {
		paint.setColor(Color.parseColor("#aa33b5e5"));
		canvas.drawRect(x, y, x+w, y+h, paint);
	}

	public void drawBelt(Loadout loadout,Canvas canvas, float x, float y, float w, float h, int touch, int selected) {
		// save and restore undo the translate below, so callers keep their own canvas coordinates.
		canvas.save();
		// The sockets span the middle 80% of the width, starting w/10 in; for w=700 that is 560
		// wide, or 80 per socket.
		float beltWidth =  8 * w / 10;
		paint.setColor(Color.argb(255, 42, 34, 32));
		canvas.drawRect(x, y, x+w, y+h, paint);

		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x+w, y+h, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		canvas.drawRect(x,y+h/2-h/6,x+w,y+h/2+h/6, paint);

		paint.setColor(Color.BLACK);
		// Shrinking h by 4 and translating down 2 leaves a 2-pixel margin above and below the
		// sockets.
		h = h - 4;
		canvas.translate(x+w/10, y+2);
		canvas.drawRect(0, 0, beltWidth, h, paint);
		final int slots = 7;
		float sw = beltWidth / slots;
		for (int i = 0; i < slots; i++) {
			// Set on every pass because the inner oval leaves the Paint dark grey.
			paint.setColor(Color.argb(255, 52, 45, 39));
			canvas.drawLine(i*sw, h/10, i*sw, 9*h/10, paint);

			float cx = i*sw + sw/2;
			float cy = h/2;


			rectF.set(cx-sw/10, cy-sw/10, cx+sw/10, cy+sw/10);
			canvas.drawOval(rectF, paint);
			paint.setColor(Color.DKGRAY);
			rectF.set(cx-sw/20, cy-sw/20, cx+sw/20, cy+sw/20);
			canvas.drawOval(rectF, paint);

		}

		if (loadout != null) {
			float offset = sw / 10;
			for (int i = 0; i < slots; i++) {
				Relic relic = loadout.relics[i];
				if (relic != null) {
					// A relic starting in socket i spans relic.slots sockets, inset sw/10 at each
					// end.
					drawRelic(relic,loadout,i, canvas, i*sw + offset, 0, relic.slots*sw - offset*2, h);
				}
			}


			for (int i = 0; i < slots; i++) {
				if (loadout.gems[i] != null) {
					float cx = i*sw + sw/2;
					float cy = h/2; 
					// Gems are squares of the smaller of socket width and height, minus 2, centred
					// on the socket.
					float size = sw > h ? h-2 : sw-2;
					drawGem(loadout.gems[i], canvas, cx-size/2, cy-size/2, size, size); 
				}
				// touch and selected are socket indices; -1 or any value outside 0..6 draws no
				// highlight.
				if(touch==i||selected==i) {
					drawSelection(canvas, i * sw + 2, 0, sw - 4, h);
				}
			}
		}
		canvas.restore();
	}
}
