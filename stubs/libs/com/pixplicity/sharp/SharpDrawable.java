/* Stand-in for Sharp's SharpDrawable (com.pixplicity.sharp), not the library. See Sharp. */
package com.pixplicity.sharp;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.view.View;

public class SharpDrawable extends PictureDrawable {

    public SharpDrawable(Picture picture) {
        super(picture);
    }

    /** A Picture draws only on a software layer on older Android versions: sets one on the view. */
    public static void prepareView(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
