/* Stand-in for Sharp's SharpPicture (com.pixplicity.sharp), not the library. See Sharp. */
package com.pixplicity.sharp;

import android.graphics.Picture;

public class SharpPicture {
    private final Picture picture;

    SharpPicture(Picture picture) {
        this.picture = picture;
    }

    /** A drawable of the picture, its intrinsic size that of the document. */
    public SharpDrawable getDrawable() {
        return new SharpDrawable(picture);
    }
}
