/*
 * Applies a font from the app's assets to spanned text, both when the text is measured and when it
 * is drawn. Loaded typefaces are shared across all spans through a static cache keyed by font
 * name.
 */
package com.ft.news.shared.misc;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * Sets the text's typeface to the font asset "fonts/&lt;name&gt;.otf". Loaded fonts are kept, so
 * each one is read from the assets once.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * The cache holds at most 12 fonts. A thirteenth distinct name evicts the least recently used
     * font, which is read from the assets again the next time a span asks for it.
     */
    private static final LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);

    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        Typeface typeface = sTypefaceCache.get(typefaceName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    String.format("fonts/%s.otf", typefaceName));
            sTypefaceCache.put(typefaceName, typeface);
        }
        mTypeface = typeface;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring and drawing set the same typeface and flag, so line widths computed here match
        // the glyphs drawn later. The flag is OR-ed in, which keeps the paint's other flags.
        paint.setTypeface(mTypeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(mTypeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
