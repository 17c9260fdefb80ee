/* Stand-in for Sharp's OnSvgElementListener (com.pixplicity.sharp), not the library: Sharp is not
 * served by Maven Central. See Sharp. */
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface OnSvgElementListener {

    /** Before the first element is drawn; bounds are the document's. */
    void onSvgStart(Canvas canvas, RectF bounds);

    /** After the last element is drawn. */
    void onSvgEnd(Canvas canvas, RectF bounds);

    /**
     * Before each paint pass of an element (Paint.Style.FILL, then STROKE), with the element's id
     * (or null), its item (a Path, or the String of a text element) and bounds. The paint may be
     * changed; the returned item is drawn, and null skips the pass.
     */
    <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint);

    /** After a pass has drawn the item, with the same paint. */
    <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint);
}
