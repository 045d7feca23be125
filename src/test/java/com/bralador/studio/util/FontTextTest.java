/*
 * Builds a FontText from an attribute set carrying typefaceAsset. A valid asset must give the very
 * Typeface instance FontManager has cached for that path. A missing asset must leave the default
 * typeface and log a message under the tag FontText.
 */
package com.bralador.studio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import alaa.gnt.com.az_19.DifficultyActivity;
import alaa.gnt.com.az_19.R;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FontTextTest {

    private static FontText build(Activity activity, String assetPath) {
        return new FontText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.typefaceAsset, assetPath).build());
    }

    @Test
    public void loadsTheFontOfItsAssetPath() {
        // The activity supplies the context that FontText is built in.
        Activity activity = Robolectric.setupActivity(DifficultyActivity.class);
        FontText text = build(activity, "fonts/DejaVuSans.ttf");
        assertNotNull(text.getTypeface());
        // assertSame proves the font was made once and shared, not made again for the text.
        assertSame(FontManager.getInstance().getFont("fonts/DejaVuSans.ttf"), text.getTypeface());
    }

    @Test
    public void keepsTheDefaultTypefaceWhenTheAssetIsMissing() {
        Activity activity = Robolectric.setupActivity(DifficultyActivity.class);
        FontText text = build(activity, "fonts/missing.ttf");
        // A FontText built without attributes gives the default typeface to compare against.
        assertEquals(new FontText(activity).getTypeface(), text.getTypeface());
        assertEquals("Could not create a font from asset: fonts/missing.ttf",
                ShadowLog.getLogsForTag("FontText").get(0).msg);
    }
}
