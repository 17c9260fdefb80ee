/* Stand-in for CropImageView of the Android Image Cropper (com.theartofdev.edmodo:android-image-cropper),
 * not the library: it is not served by Maven Central. A working view with the members the app
 * calls: it loads an image from a Uri off the main thread, shows it fitted in the view with a crop
 * window (drag inside to move it, drag a corner to resize it; a fixed aspect ratio is kept), rotates
 * it, and crops the window's part of the image off the main thread. Listeners hear back on the
 * main looper. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * A view that decodes an image from a Uri on a worker thread, fits it centred in the view and
 * draws a crop window over it, shading the part of the image outside the window. layoutImage and
 * resetCropWindow share imageRect and cropRect: a change of view size, a newly loaded image, a
 * rotation or a ratio setting rebuilds both, dropping any window the user dragged. Touches move
 * the window or one corner, kept inside imageRect, and getCroppedImageAsync maps a copy of the
 * window back to bitmap pixels by the fit scale on another thread. Both async results reach their
 * listeners through a Handler on the main looper.
 */
public class CropImageView extends View {

    public enum CropShape { RECTANGLE, OVAL }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnGetCroppedImageCompleteListener {
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    private static final int MAX_SIDE = 2048;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final float touchRadius;
    private Bitmap bitmap;
    private OnSetImageUriCompleteListener setImageListener;
    private OnGetCroppedImageCompleteListener croppedListener;
    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;
    /** What the current drag moves: -1 nothing, 0..3 a corner (tl, tr, br, bl), 4 the window. */
    private int dragTarget = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageListener = listener;
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        croppedListener = listener;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropWindow();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // A ratio side of zero or less is ignored here and the old ratio stays; the library's
        // CropImageView throws IllegalArgumentException for it instead.
        if (aspectRatioX <= 0 || aspectRatioY <= 0) return;
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        resetCropWindow();
    }

    /** Decodes the image (scaled down to at most 2048 px a side) off the main thread. */
    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext();
        new Thread(() -> {
            Bitmap decoded = null;
            Exception error = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                // The decode ignores the file's EXIF orientation, so a photo stored sideways shows
                // and crops sideways; the library's view rotates the loaded bitmap by that tag.
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in, null, options);
                }
                if (decoded == null) error = new IllegalArgumentException("Not an image: " + uri);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = decoded;
            final Exception failure = error;
            mainHandler.post(() -> {
                if (result != null) {
                    bitmap = result;
                    resetCropWindow();
                }
                if (setImageListener != null) setImageListener.onSetImageUriComplete(this, uri, failure);
            });
        }).start();
    }

    /** Rotates the image clockwise and starts a fresh crop window. */
    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetCropWindow();
    }

    /** Crops the image under the window off the main thread; the listener gets the bitmap. */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final RectF window = new RectF(cropRect);
        final RectF shown = new RectF(imageRect);
        new Thread(() -> {
            Bitmap cropped = null;
            Exception error = null;
            try {
                if (source == null || shown.isEmpty()) throw new IllegalStateException("No image to crop");
                float scale = source.getWidth() / shown.width();
                int x = clamp(Math.round((window.left - shown.left) * scale), 0, source.getWidth() - 1);
                int y = clamp(Math.round((window.top - shown.top) * scale), 0, source.getHeight() - 1);
                int w = clamp(Math.round(window.width() * scale), 1, source.getWidth() - x);
                int h = clamp(Math.round(window.height() * scale), 1, source.getHeight() - y);
                cropped = Bitmap.createBitmap(source, x, y, w, h);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = cropped;
            final Exception failure = error;
            mainHandler.post(() -> {
                if (croppedListener != null) croppedListener.onGetCroppedImageComplete(this, result, failure);
            });
        }).start();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Fits the image in the view, centred. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
    }

    /** The largest window (of the fixed ratio, if set) in 90% of the image, centred. */
    private void resetCropWindow() {
        layoutImage();
        if (imageRect.isEmpty()) {
            cropRect.setEmpty();
        } else {
            float w = imageRect.width() * 0.9f, h = imageRect.height() * 0.9f;
            if (fixedAspectRatio) {
                if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
                else h = w * aspectY / aspectX;
            }
            cropRect.set(imageRect.centerX() - w / 2f, imageRect.centerY() - h / 2f,
                    imageRect.centerX() + w / 2f, imageRect.centerY() + h / 2f);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) return;
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        if (cropShape == CropShape.OVAL) canvas.drawOval(cropRect, borderPaint);
        else canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropRect.isEmpty()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragTarget = -1;
                float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                        {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
                for (int i = 0; i < 4 && dragTarget < 0; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) dragTarget = i;
                }
                if (dragTarget < 0 && cropRect.contains(x, y)) dragTarget = 4;
                lastX = x;
                lastY = y;
                return dragTarget >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragTarget == 4) moveWindow(x - lastX, y - lastY);
                else if (dragTarget >= 0) moveCorner(dragTarget, x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragTarget = -1;
                return true;
            default:
                return false;
        }
    }

    private void moveWindow(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** Moves one corner while the opposite one stays; the window keeps a minimum size and the ratio. */
    private void moveCorner(int corner, float x, float y) {
        float min = touchRadius * 2;
        float fixedX = (corner == 0 || corner == 3) ? cropRect.right : cropRect.left;
        float fixedY = (corner == 0 || corner == 1) ? cropRect.bottom : cropRect.top;
        x = Math.max(imageRect.left, Math.min(x, imageRect.right));
        y = Math.max(imageRect.top, Math.min(y, imageRect.bottom));
        float w = Math.max(min, Math.abs(x - fixedX)), h = Math.max(min, Math.abs(y - fixedY));
        float maxW = (corner == 0 || corner == 3) ? fixedX - imageRect.left : imageRect.right - fixedX;
        float maxH = (corner == 0 || corner == 1) ? fixedY - imageRect.top : imageRect.bottom - fixedY;
        w = Math.min(w, maxW);
        h = Math.min(h, maxH);
        if (fixedAspectRatio) {
            if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
            else h = w * aspectY / aspectX;
        }
        float left = (corner == 0 || corner == 3) ? fixedX - w : fixedX;
        float top = (corner == 0 || corner == 1) ? fixedY - h : fixedY;
        cropRect.set(left, top, left + w, top + h);
    }
}
