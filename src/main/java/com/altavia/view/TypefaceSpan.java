/*
 * Applies a typeface loaded from the app's assets under "font/" to the text it covers, both when
 * measuring and when drawing, so that line metrics match what is drawn. Loaded typefaces sit in
 * one static map shared by all spans, so each font name is read from the assets once.
 */
package com.altavia.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

/** A span that draws its text in a font from the app's assets (assets/font/<name>). */
public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * Keyed by the font name exactly as passed. Each access locks the map itself, so constructors
     * running at the same time on a new font load it once.
     */
    private static final Map<String, Typeface> cache = new HashMap<>();
    private final Typeface typeface;

    public TypefaceSpan(Context context, String fontName) {
        synchronized (cache) {
            Typeface loaded = cache.get(fontName);
            if (loaded == null) {
                loaded = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "font/" + fontName);
                cache.put(fontName, loaded);
            }
            typeface = loaded;
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
