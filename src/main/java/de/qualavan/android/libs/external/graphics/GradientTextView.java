/*
 * A TextView whose glyphs are painted with a vertical linear gradient, set as a shader on its
 * paint when the layout changes.
 */
package de.qualavan.android.libs.external.graphics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {
	
	private int [] colors;

	public GradientTextView(Context context) {
		super(context, null, -1);
	}
	
	public GradientTextView(Context context, AttributeSet attrs) {			
		super(context, attrs, -1);
	}
	
	public GradientTextView(Context context, AttributeSet attrs, int defStyle) {		
		super(context, attrs, -1);
		this.setTextColor(Color.RED);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The shader spans the current height, so it is rebuilt only when the bounds change;
		// colors from setColors apply at the next changed layout.
		if(changed){
			// Exactly two colors run top to bottom; null or any other length falls back to white
			// to black.
			if(this.colors != null && colors.length == 2){
				 getPaint().setShader(new LinearGradient(0, 0, 0, 
						 this.getHeight(), colors[0], colors[1], Shader.TileMode.CLAMP ));
			} else {
				 getPaint().setShader(new LinearGradient(0, 0, 0, 
						 this.getHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP ));
			}
		}		
	}
	
	public void setColors(int[] colors){
		this.colors = colors;
	}

}
