/*
 * An ImageView whose requestLayout does nothing, so changes on it never ask for a new layout pass.
 */
package pl.cysator.gome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void requestLayout () {
	     // Don't! 
	}
}
