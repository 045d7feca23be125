package com.bralador.studio.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each font from the app's assets once and keeps it. init must be given the assets first.
 */
public class FontManager {
    private static FontManager instance;
    private Map<String, Typeface> fonts = new HashMap<>();
    private AssetManager assets;

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public void init(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * Returns null when the asset gives no font.
     */
    public Typeface getFont(String assetPath) {
        Typeface typeface = fonts.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, assetPath);
            } catch (RuntimeException e) {
                return null;
            }
            fonts.put(assetPath, typeface);
        }
        return typeface;
    }
}
