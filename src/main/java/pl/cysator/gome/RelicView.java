/*
 * Shows a single relic, centred horizontally, scaled to its slot count, and drawn by the shared
 * ParserRelics painter. Calling setRelic replaces the relic and forces a redraw.
 */
package pl.cysator.gome;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import pl.cysator.gome.logic.Relic;

public class RelicView extends View {

	Relic relic = null;
	float mWidth = 0;
	float mHeight = 0;

    public RelicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setRelic(Relic relic) {
    	this.relic = relic;
        this.invalidate();
    
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);

      mWidth = w;
      mHeight = h;
     
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the measure mode, so the view fills all the space its
        // parent allows.
        int ww = MeasureSpec.getSize(widthMeasureSpec);
        int hh = MeasureSpec.getSize(heightMeasureSpec);
     
        setMeasuredDimension(ww, hh);
    }
    
	@Override
	protected void onDraw(Canvas canvas) { 

		super.onDraw(canvas);
		if(relic != null) {
			// Four slots fill the full width. For example, with mWidth 400 and 2 slots, width is
			// 200 and nx is 100.
			float width = mWidth * relic.slots / 4;
			float nx = (mWidth - width) / 2;
			ParserRelics.getInstance().painter.drawRelic(relic, null, -1, canvas, nx, 0, width, mHeight);
		}
	}
}
