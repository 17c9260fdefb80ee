/*
 * Reads a text appearance style into final fields once and applies them to a TextPaint. The
 * typeface is resolved lazily and cached in one field shared by the sync path (loadTypeface), the
 * fallback path (ensureTypeface) and the async path (requestFont). fontLoaded marks that a load
 * attempt has ended, after which the cached typeface is returned. updateDrawState sets the
 * typeface, then the state-dependent text and shadow colours.
 */
package ui.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import app.resourceids.StyleableIds;

public class TextAppearance {

    /**
     * Set after any load attempt, success or failure, so a font is never retried.
     */
    private boolean fontLoaded = false;
    /**
     * 0 when the chosen font attribute is not a resource, which requestFont treats as nothing to
     * load.
     */
    private final int fontFamilyResId;
    public final String fontFamilyName;
    private Typeface typeface;

    public final float textSize;
    public final ColorStateList textColor;
    public final ColorStateList linkColor;
    public final ColorStateList hintColor;
    public final ColorStateList shadowColor;
    public final int textStyle;
    public final int fontFamily;
    public final boolean textAllCaps;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public TextAppearance(Context context, int textAppearanceResId) {
        TypedArray styledAttrs = context.obtainStyledAttributes(
                textAppearanceResId, StyleableIds.compatAttrs);

        this.textSize = styledAttrs.getDimension(StyleableIds.textSizeAttr, 0.0f);

        this.textColor = TypedArrayHelper.resolveColorStateList(
                context, styledAttrs, StyleableIds.textColorAttr);

        this.linkColor = TypedArrayHelper.resolveColorStateList(
                context, styledAttrs, StyleableIds.linkColorAttr);

        this.hintColor = TypedArrayHelper.resolveColorStateList(
                context, styledAttrs, StyleableIds.hintColorAttr);

        this.textStyle = styledAttrs.getInt(StyleableIds.textStyleAttr, 0);
        // Defaults to 1, which ensureTypeface maps to sans serif.
        this.fontFamily = styledAttrs.getInt(StyleableIds.typefaceAttr, 1);

        // The name attribute wins when present, and its index is then used for both the resource
        // id and the family name.
        int fontFamilyAttr = TypedArrayHelper.resolveResourceIndex(
                styledAttrs,
                StyleableIds.fontFamilyNameAttr,
                StyleableIds.fontFamilyAttr
        );

        this.fontFamilyResId = styledAttrs.getResourceId(fontFamilyAttr, 0);
        this.fontFamilyName = styledAttrs.getString(fontFamilyAttr);
        this.textAllCaps = styledAttrs.getBoolean(StyleableIds.textAllCapsAttr, false);
        this.shadowColor = TypedArrayHelper.resolveColorStateList(
                context, styledAttrs, StyleableIds.shadowColorAttr);

        this.shadowDx = styledAttrs.getFloat(StyleableIds.shadowDxAttr, 0.0f);
        this.shadowDy = styledAttrs.getFloat(StyleableIds.shadowDyAttr, 0.0f);
        this.shadowRadius = styledAttrs.getFloat(StyleableIds.shadowRadiusAttr, 0.0f);

        // Recycle only after the last read; the array must not be used afterwards.
        styledAttrs.recycle();
    }

    /**
     * Fills the typeface only when none is cached, first from the family name and then from the
     * generic family. For example, fontFamily 3 with textStyle 1 gives Typeface.create(MONOSPACE,
     * 1), bold monospace.
     */
    private void ensureTypeface() {
        if (typeface == null && fontFamilyName != null) {
            typeface = Typeface.create(fontFamilyName, textStyle);
        }
        if (typeface == null) {
            Typeface defaultTypeface;
            switch (fontFamily) {
                case 1:
                    defaultTypeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    defaultTypeface = Typeface.SERIF;
                    break;
                case 3:
                    defaultTypeface = Typeface.MONOSPACE;
                    break;
                default:
                    defaultTypeface = Typeface.DEFAULT;
                    break;
            }
            typeface = Typeface.create(defaultTypeface, textStyle);
        }
    }

    public Typeface getTypeface() {
        ensureTypeface();
        return typeface;
    }

    /**
     * Synchronous load, attempted at most once. A restricted context, a null result or a caught
     * exception leaves the ensureTypeface fallback in place; missing or unsupported fonts are
     * ignored silently and other errors are logged.
     */
    public Typeface loadTypeface(Context context) {
        if (this.fontLoaded) {
            return this.typeface;
        }
        if (!context.isRestricted()) {
            try {
                Typeface loadedFont = ResourcesCompat.getFont(context, this.fontFamilyResId);
                this.typeface = loadedFont;
                if (loadedFont != null) {
                    // Reapplies the appearance's style on the loaded font.
                    this.typeface = Typeface.create(loadedFont, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            } catch (Exception e2) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e2);
            }
        }
        ensureTypeface();
        this.fontLoaded = true;
        return this.typeface;
    }


    public void updateTypefaceAsync(Context context, TextPaint paint, TypefaceCallback callback) {
        // The current typeface is applied at once so text can draw before the font arrives.
        // callback must not be null, since it is called without a check.
        applyTypefaceToPaint(paint, getTypeface());

        requestFont(
                context,
                new TypefaceCallback() {
                    @Override
                    public void onFontLoaded(Typeface typeface, boolean fallbackRequested) {
                        applyTypefaceToPaint(paint, typeface);
                        callback.onFontLoaded(typeface, fallbackRequested);
                    }

                    @Override
                    public void onFontFailed(int reason) {
                        callback.onFontFailed(reason);
                    }
                }
        );
    }

    /**
     * loadTypeface always sets fontLoaded, so the asynchronous getFont below runs only when the
     * font API check fails and fontFamilyResId is not 0. Every other case reports the cached
     * typeface at once with fallbackRequested true.
     */
    public void requestFont(Context context, TypefaceCallback callback) {
        if (SdkCheck.isFontApiAvailable()) {
            loadTypeface(context);
        } else {
            ensureTypeface();
        }

        if (fontFamilyResId == 0) {
            fontLoaded = true;
        }

        if (fontLoaded) {
            callback.onFontLoaded(typeface, true);
            return;
        }

        ResourcesCompat.FontCallback fontCallback =
                new ResourcesCompat.FontCallback() {
                    @Override
                    public void onFontRetrievalFailed(int reason) {
                        fontLoaded = true;
                        callback.onFontFailed(reason);
                    }

                    @Override
                    public void onFontRetrieved(Typeface tf) {
                        typeface = Typeface.create(tf, textStyle);
                        fontLoaded = true;
                        callback.onFontLoaded(typeface, false);
                    }
                };

        try {
            ResourcesCompat.getFont(
                    context,
                    fontFamilyResId,
                    fontCallback,
                    null
            );
        } catch (Resources.NotFoundException e) {
            // An exception ends the attempt like a failed retrieval, with reason 1 for a missing
            // resource and -3 otherwise.
            fontLoaded = true;
            callback.onFontFailed(1);
        } catch (Exception e2) {
            Log.d("TextAppearance", "Error loading font " + fontFamilyName, e2);
            fontLoaded = true;
            callback.onFontFailed(-3);
        }
    }


    /**
     * With no text colour the paint draws black. With no shadow colour the colour is 0, and a
     * shadow radius of 0 removes the shadow layer.
     */
    public void updateDrawState(Context context, TextPaint textPaint, TypefaceCallback typefaceCallback) {
        updatePaintTypeface(context, textPaint, typefaceCallback);

        ColorStateList colors = textColor;
        textPaint.setColor(colors != null
                ? colors.getColorForState(textPaint.drawableState, colors.getDefaultColor())
                : Color.BLACK);

        float radius = shadowRadius;
        float dx = shadowDx;
        float dy = shadowDy;
        ColorStateList shadowColorList = shadowColor;
        textPaint.setShadowLayer(radius, dx, dy,
                shadowColorList != null
                        ? shadowColorList.getColorForState(textPaint.drawableState, shadowColorList.getDefaultColor())
                        : 0);
    }

    /**
     * Where the font API is available the typeface is set synchronously and typefaceCallback is
     * not used; otherwise it may be called later.
     */
    public void updatePaintTypeface(Context context, TextPaint textPaint, TypefaceCallback typefaceCallback) {
        if (SdkCheck.isFontApiAvailable()) {
            applyTypefaceToPaint(textPaint, loadTypeface(context));
        } else {
            updateTypefaceAsync(context, textPaint, typefaceCallback);
        }
    }

    public void applyTypefaceToPaint(TextPaint textPaint, Typeface tf) {
        textPaint.setTypeface(tf);
        // Only the styles the font lacks are faked. textStyle 3 (bold italic) on a bold font
        // leaves 3 & ~1 = 2, so fake bold is off and the text is skewed by -0.25 for italic; tf
        // must not be null.
        int styleToSynthesize = textStyle & ~tf.getStyle();
        textPaint.setFakeBoldText((styleToSynthesize & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((styleToSynthesize & Typeface.ITALIC) != 0
                ? -0.25f : 0.0f);
        textPaint.setTextSize(textSize);
    }
}
