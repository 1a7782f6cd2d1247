/*
 * Draws a loadout's belt as seven equal slots through the shared painter and turns a press and
 * release on one slot into a popup request. The constructor stores the view in the ParserRelics
 * singleton, so the most recently created belt view is the one reachable there. Sizes set in
 * onSizeChanged fix the slot layout that both drawing and touch handling use.
 */
package pl.cysator.gome;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pl.cysator.gome.logic.Loadout;

public class BeltView extends View implements View.OnTouchListener
{
	float mWidth = 0;
	float mHeight = 0;
	/**
	 * Slot under the current press, or -1 when there is none; passed to the painter together with
	 * selected.
	 */
	int touched = -1;
	/**
	 * Last tapped slot, kept after release; it is -1 until a slot is tapped.
	 */
	public int selected = -1;
	float margin = 0;
	float beltWidth = 1;
	public Loadout loadout = null;
	public BeltView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ParserRelics.getInstance().beltView = this;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		mWidth = w;
		mHeight = h;
		// The belt spans the middle 80% of the width, with a 10% margin on each side. For w = 700,
		// margin is 70 and beltWidth is 560; w/10 uses integer division.
		margin = w/10;
		beltWidth = w*8/10;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int ww = MeasureSpec.getSize(widthMeasureSpec);
		int hh = MeasureSpec.getSize( heightMeasureSpec);
		// Takes whatever size the parent offers, whatever the spec mode.
		setMeasuredDimension(ww, hh);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = mWidth - getPaddingRight();
		float bottom = mHeight - getPaddingBottom();

		float width = right - left;
		float height = bottom - top;

		ParserRelics.getInstance().painter.drawBelt(loadout, canvas, left, top, width, height, touched, selected);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			float x = event.getX();
			if(x>=getPaddingLeft()+margin && x<=mWidth-getPaddingRight()-margin)
			{
				x=x-(getPaddingLeft()+margin);

				// Maps the press to slot 0 to 6. With beltWidth 560, a press 250 past the margin
				// gives (250/560)*7 = 3.125, which is slot 3. Presses in the margins leave touched
				// unchanged.
				touched = (int)((x/beltWidth)*7);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			float x = event.getX();
			
			x=x-(getPaddingLeft()+margin);
			
			// floor is needed because x can be negative here. A plain cast would turn -0.5 into 0,
			// which would count as slot 0.
			int value = (int)Math.floor((x/beltWidth)*7);
			
			// A tap counts only when the release lands in the same slot as the press. The right
			// edge yields 7 and the left margin a negative slot, both rejected. touched is reset
			// after every release.
			if(touched >=0 && touched<7 && touched==value)
			{
				ParserRelics.getInstance().loadoutFragment.showPopup(BeltView.this, touched);
				selected = touched;
			}
			touched = -1;
		}

		// Redraws after every event so the painter sees the updated touched and selected values.
		v.invalidate();
		// Returning true on ACTION_DOWN is what makes the matching ACTION_UP arrive here.
		return true;
	}

	void setLoadout(Loadout loadout)
	{
		this.loadout = loadout;
		invalidate();
	}
}
