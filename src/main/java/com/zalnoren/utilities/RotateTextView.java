package com.zalnoren.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text can be turned, used for the drawer's icon glyphs.
 */
public class RotateTextView extends TextView {

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextRotation(float degrees) {
		setRotation(degrees);
	}
}
