/*
 * Text view that applies a font named by its typefaceAsset layout attribute, loading it through
 * FontManager while keeping the style the view already had, such as bold.
 */
package com.bralador.studio.util;

import alaa.gnt.com.az_19.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

public class FontText extends AppCompatTextView {

    /**
     * Both shorter constructors chain to the three-argument one, so font loading happens however
     * the view is created.
     */
    public FontText(Context context) {
        this(context, null);
    }

    public FontText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skip custom font loading in the layout editor
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontText);
        if (typedArray != null) {
            String typefaceAssetPath = typedArray.getString(R.styleable.FontText_typefaceAsset);
            if (!TextUtils.isEmpty(typefaceAssetPath)) {
                Typeface typeface = FontManager.getInstance().getFont(typefaceAssetPath);
                // Style 0 is normal; it is kept when the view has no typeface yet.
                int typefaceSelector = 0;
                if (getTypeface() != null) {
                    typefaceSelector = getTypeface().getStyle();
                }
                if (typeface != null) {
                    setTypeface(typeface, typefaceSelector);
                } else {
                    // A font that cannot be created is only logged, and the view keeps its default
                    // typeface.
                    Log.d("FontText", String.format("Could not create a font from asset: %s",
                            typefaceAssetPath));
                }
            }
            // Recycled after reading so the styled-attribute array can be reused.
            typedArray.recycle();
        }
    }

}
