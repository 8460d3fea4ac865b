/*
 * An ImageView subclass that adds no behaviour; its only constructor takes attributes, so layout
 * inflation builds it.
 */
package com.elledor.webtv.commonlib.utils.view.editbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image views of the EditBar layout.
 */
public class RippleImageView extends ImageView {

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
