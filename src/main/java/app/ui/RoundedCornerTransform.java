/*
 * Picasso transformation that redraws a bitmap into a same-size ARGB_8888 copy with rounded
 * corners, inset by the margin, and then recycles the source.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedCornerTransform implements Transformation {

    private final int radius;
    private final int margin;

    // radius is the corner radius in pixels
    // margin is the inset from each edge in pixels
    public RoundedCornerTransform(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Pixels outside the rounded rectangle stay transparent, so margin 0 with radius 40 on an
        // 80 × 80 bitmap gives a circle.
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Picasso expects the source to be recycled when a different bitmap is returned.
        if (source != output) {
            source.recycle();
        }

        return output;
    }

    @Override
    public String key() {
        // Picasso caches results by this key, so it must change whenever radius or margin does.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
