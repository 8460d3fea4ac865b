/*
 * A TextView subclass that adds no behaviour; its only constructor takes attributes, so layout
 * inflation builds it.
 */
package com.elledor.webtv.commonlib.utils.view.editbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text views of the EditBar layout.
 */
public class RippleTextView extends TextView {

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
