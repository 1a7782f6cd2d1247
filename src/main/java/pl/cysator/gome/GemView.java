/*
 * Draws one gem through the shared parser's painter, using whatever size the parent offers.
 */
package pl.cysator.gome;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import pl.cysator.gome.logic.Gem;

public class GemView extends View {
	Gem gem = null;
	int mWidth = 0;
	int mHeight = 0;
	
	public GemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passing null clears the view. invalidate() schedules a redraw with the new gem.
	 */
	public void setGem(Gem gem) {
		this.gem = gem;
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
		// The spec sizes are taken whatever their mode, so an AT_MOST parent gets the full space
		// offered.
		int ww = MeasureSpec.getSize(widthMeasureSpec);
		int hh = MeasureSpec.getSize(heightMeasureSpec);

		this.setMeasuredDimension(ww, hh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (gem != null) {
			ParserRelics parser = ParserRelics.getInstance();
			// The gem is inset by 5 and the size reduced by 15. For example, a 100x100 view passes
			// 5, 5, 85, 85.
			parser.painter.drawGem(gem, canvas, 5, 5, mWidth - 15, mHeight - 15);
    	}
	}	
}
