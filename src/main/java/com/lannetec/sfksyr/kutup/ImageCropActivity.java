/*
 * Lets the user pick a gallery image, crop it to a fixed aspect ratio chosen by the "giden" extra,
 * and store the result for one of four destinations. onCreate opens the picker, and
 * onActivityResult loads the chosen URI into the crop view. The crop button asks for the cropped
 * bitmap asynchronously, and onGetCroppedImageComplete hands it to SaveImageTask. That task writes
 * a JPEG on a background thread, or, for "friend", builds a Base64 string that is stored and
 * returned to the caller. A banner ad, or a premium fallback view, fills the bottom container for
 * non-admin users.
 */
package com.lannetec.sfksyr.kutup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lannetec.app.R;
import com.lannetec.sfksyr.unit.PremiumAct;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.notes.NoteDatabase;
import app.ui.AppDataPaths;
import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.DialogHelper;
import app.ui.StatusBarHelper;
import app.ui.UiHelper;
import app.ui.WindowInsetsHelper;
import app.ui.WindowSizeHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Registered with cropView as both completion listener for image loading and for cropping, so
 * results arrive through the two callbacks below rather than as return values.
 */
public class ImageCropActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnGetCroppedImageCompleteListener {

    ImageView closeButton;
    Button rotateButton ,cropButton;
    CropImageView cropView;
    ImageView backgroundView;
    /**
     * Stays null until a picker result arrives, and the crop and rotate buttons refuse to act
     * while it is null.
     */
    Uri imageUri;
    /**
     * Value of the "giden" extra; it selects the aspect ratio, the preview file, the save folder
     * and the output size, and any other value matches none of the branches.
     */
    String source;
    Bundle extras;
    /**
     * Used both as the friend file name and as the key passed to updateFriendPhoto.
     */
    String objectId;
    /**
     * Shown when cropping starts and dismissed on crop failure or when saving finishes.
     */
    Dialog progressDialog;
    FrameLayout adContainer;
    boolean darkTheme;
    AdView adView;
    /**
     * Default 15:9 ratio, kept only when no extras are given or the source is not one of the four
     * recognised values.
     */
    private int aspectRatioX = 15;
    private int aspectRatioY = 9;
    /**
     * Request code for the image picker; pickImage passes the literal 1, which must stay equal to
     * this value for onActivityResult to accept the result.
     */
    private final int initialValue = 1;

    public ImageCropActivity() {
    }

    /**
     * Decodes the Base64 text to bytes, then to a bitmap, then masks it to an oval; any decoding
     * error is printed and yields null, and an undecodable byte array reaches toCircleBitmap as
     * null and also yields null.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        try {
            byte[] decodedBytes = Base64.getDecoder().decode(base64);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            return toCircleBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales through UiHelper.scaleBitmap with 360 by 360 bounds, compresses at JPEG quality 100
     * and returns the Base64 text; any exception returns an empty string, which onSaveFinished
     * treats as nothing to store.
     */
    public static String encodeBitmapBase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            Bitmap scaledBitmap = UiHelper.scaleBitmap(bitmap, 360, 360);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
            byte[] imageBytes = byteStream.toByteArray();
            return Base64.getEncoder().encodeToString(imageBytes);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Two passes over the file: the first reads only the dimensions, the second decodes pixels
     * with a power-of-two inSampleSize.
     */
    public static Bitmap decodeScaledBitmap(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        FileInputStream inputStream = new FileInputStream(file);
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        int maxSize = 2160;
        int scale = 1;
        // Sampling starts only when either side exceeds 2160. For a 4320 px longest side,
        // log(0.5)/log(0.4) is about 0.76, ceil gives 1 and scale is 2; for 10000 px,
        // log(0.216)/log(0.4) is about 1.67, giving scale 4.
        if (options.outHeight > maxSize || options.outWidth > maxSize) {
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(maxSize / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.4)));
        }

        BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
        scaledOptions.inSampleSize = scale;
        Bitmap bitmap = null;
        try {
            // A second stream is needed because the first was consumed by the bounds pass; a
            // missing file here is printed and null is returned.
            FileInputStream scaledInputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(scaledInputStream, null, scaledOptions);
            scaledInputStream.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns a new bitmap of the same size where only an oval inscribed in the full rectangle is
     * painted, so a square input gives a circle and a wider input gives an ellipse.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB_8888 keeps an alpha channel, so pixels outside the oval stay transparent.
        Bitmap circularBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circularBitmap);
        Paint paint = new Paint();
        RectF rect = new RectF(0, 0, width, height);

        paint.setAntiAlias(true);
        // The shader maps the source pixels onto whatever shape is drawn, which lets drawOval act
        // as the mask.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawOval(rect, paint);

        return circularBitmap;
    }

    /**
     * Inner class so it can read source, extras, objectId and progressDialog from the activity and
     * call back into it on the UI thread.
     */
    class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // Runs on a worker thread; only the first bitmap of the varargs is used.
            return saveCroppedImage(bitmaps);
        }

        @Override
        protected void onPostExecute(String path) {
            // Runs on the UI thread with the value from doInBackground, which is a file path, a
            // Base64 string for "friend", or empty on failure.
            onSaveFinished(path);
        }

        /**
         * Picks a folder and file name from source, opens the output stream, then scales and
         * compresses the bitmap with bounds that depend on the source.
         */
        protected String saveCroppedImage(Bitmap... bitmaps) {
            try {
                // Ensure target directories exist before writing the cropped image.
                File filepath = new File(AppDataPaths.getAppDataPath());
                if(!filepath.exists()){
                    if(filepath.mkdirs()){
                        AppLog.logDebugWithTag("c","filepath.mkdirs()");
                    }
                }
                // Without extras no destination is chosen, and the method falls through to return
                // an empty string.
                if (extras != null) {
                    File appdir = null;
                    // Each crop source writes to a fixed relative destination.
                    if (source != null && source.equals("notification")) {
                        File profdir = new File(filepath.getAbsolutePath() + "//User//Notification");
                        if(profdir.mkdirs()) {
                            AppLog.logDebugWithTag("c","dir.mkdirs()");
                        }
                        appdir = new File(profdir, "notification_background.jpg");
                    } else if (source != null && source.equals("lockscreen")) {
                        File profdir = new File(filepath.getAbsolutePath() + "//User//Lock");
                        if(profdir.mkdirs()) {
                            AppLog.logDebugWithTag("c","dir.mkdirs()_2");
                        }
                        appdir = new File(profdir, "lock_background.jpg");
                    } else if (source != null && source.equals("new_photo")) {
                        File profdir = new File(filepath.getAbsolutePath() + "//User//Cover");
                        if(profdir.mkdirs()) {
                            AppLog.logDebugWithTag("c","dir.mkdirs()_3");
                        }
                        appdir = new File(profdir, "customcover.jpg");
                    } else if (source != null && source.equals("friend")) {
                        File profdir = new File(filepath.getAbsolutePath() + "//Friends//Profile");
                        if(profdir.mkdirs()) {
                            AppLog.logDebugWithTag("c","dir.mkdirs()_4");
                        }
                        appdir = new File(profdir, objectId + ".jpg");
                    }

                    // Files.newOutputStream is used from API 26, where java.nio.file exists; older
                    // devices use FileOutputStream.
                    OutputStream os;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        os = Files.newOutputStream(appdir.toPath());
                    } else {
                        os = new FileOutputStream(appdir);
                    }
                    // Scaling bounds per source: notification 190 by 1000, lockscreen 1500 by 900,
                    // new_photo 708 by 1024, all compressed at JPEG quality 100, and the absolute
                    // file path is returned.
                    if (source != null && source.equals("notification")) {
                        Bitmap bitmap = UiHelper.scaleBitmap(bitmaps[0], 190, 1000);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.flush();
                        os.close();
                        return appdir.getAbsolutePath();
                    } else if (source != null && source.equals("lockscreen")) {
                        Bitmap bitmap = UiHelper.scaleBitmap(bitmaps[0], 1500, 900);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.flush();
                        os.close();
                        return appdir.getAbsolutePath();
                    } else if (source != null && source.equals("friend")) {
                        os.flush();
                        os.close();
                        Bitmap bitmap = UiHelper.scaleBitmap(bitmaps[0], 360, 360);
                        return encodeBitmapBase64(bitmap);
                    } else if (source != null && source.equals("new_photo")) {
                        Bitmap bitmap = UiHelper.scaleBitmap(bitmaps[0], 708, 1024);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.flush();
                        os.close();
                        return appdir.getAbsolutePath();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The catch runs on the worker thread, so the error message is posted to the UI
                // thread.
                runOnUiThread(() -> AppHelper.showHtmlMessage(ImageCropActivity.this, getResources().getString(R.string.save_fail)));
            }
            return "";
        }

        /**
         * Two outcomes: "friend" stores the string and returns it as an activity result, and every
         * other source shows success and leaves the screen after one second.
         */
        protected void onSaveFinished(String path) {
            AppLog.logDebug(path);
            if (source != null && source.equals("friend")) {
                if (path != null && !path.isEmpty()) {
                    NoteDatabase database = new NoteDatabase(ImageCropActivity.this);
                    // The database update reports through a callback, and only a successful update
                    // shows the success message.
                    database.updateFriendPhoto(objectId, path, success -> showFriendMessage(path, success));
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The one second delay gives the message time to show before the activity
                // finishes; an empty string is still returned under "photo_base64".
                new Handler().postDelayed(() -> returnPhotoResult(path), 1000);
            } else {
                // An empty result means the save failed, where the failure message was already
                // shown, so no success message appears.
                if (!path.isEmpty()) {
                    AppHelper.showInfoMessage(ImageCropActivity.this, getResources().getString(R.string.save_success));
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                new Handler().postDelayed(ImageCropActivity.this::onBackPressed, 1000);
            }
        }

        private void showFriendMessage(String path, boolean success) {
            if (success) {
                AppHelper.showInfoMessage(ImageCropActivity.this, getResources().getString(R.string.save_success));
                AppLog.logDebug(path);
            }
        }

        /**
         * Sends RESULT_OK with the Base64 text under the key "photo_base64", then closes the crop
         * screen.
         */
        private void returnPhotoResult(String path) {
            Intent intent = new Intent();
            intent.putExtra("photo_base64", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Callback target for cropping; a valid bitmap starts the background save, and an error or
     * null bitmap hides the progress dialog and shows the can_not_reachable message.
     */
    private void onCropFinished(Bitmap bitmap, Exception e) {
        if (e == null && bitmap != null) {
            new SaveImageTask().execute(bitmap);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppHelper.showHtmlMessage(this, getResources().getString(R.string.can_not_reachable));
        }
    }

    /**
     * Builds the banner and a premium fallback view; the container shows the ad once it loads and
     * shows the fallback if loading fails or the ad closes. Any exception during setup is printed
     * and the container is left unchanged.
     */
    private void loadBannerAd(Context context) {
        try {
            adView = new AdView(context);
            adView.setAdUnitId(context.getResources().getString(R.string.banner_home_footer));
            adView.setAdSize(WindowSizeHelper.buildWindowSize(context));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
            int navigationBarHeight = UiHelper.navigationBarHeight(context);
            // A zero navigation bar height gets no bottom margin; otherwise the margin is 5 dp
            // converted to pixels.
            if (navigationBarHeight == 0) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = UiHelper.dpToPx(context, 5);
            }
            adContainer.setLayoutParams(params);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and tapped to open PremiumAct; the debounced listener
            // filters rapid repeat taps.
            View fallbackView = inflater.inflate(R.layout.premium_unit, null);
            fallbackView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(context, PremiumAct.class);
                    startActivity(intent);
                }
            });
            adView.loadAd(WindowSizeHelper.defaultConfig());
            // Each callback clears the container first, so at most one of the ad or the fallback
            // is attached.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adContainer.removeAllViews();
                    adContainer.addView(fallbackView);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    adContainer.removeAllViews();
                    adContainer.addView(fallbackView);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads asynchronously; completion or failure arrives in onSetImageUriComplete.
     */
    public void setSourceImage(Uri imageUri) {
        cropView.setImageUriAsync(imageUri);
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // From API 30, ACTION_GET_CONTENT is used; older versions use ACTION_PICK. Both are
        // limited to image MIME types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_PICK);
        }
        // Request code 1 must match initialValue for the result to be handled.
        startActivityForResult(Intent.createChooser(intent, ""), 1);
    }

    @Override
    public void onGetCroppedImageComplete(CropImageView cropImageView, Bitmap bitmap, Exception e) {
        onCropFinished(bitmap, e);
    }

    @Override
    public void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception e) {
        if (e != null) {
            AppHelper.showHtmlMessage(ImageCropActivity.this, getResources().getString(R.string.cant_load_image));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The saved-image preview is swapped for the crop view before the request code is
            // checked, so this also happens for other request codes.
            backgroundView.setVisibility(View.GONE);
            findViewById(R.id.cropImageView).setVisibility(View.VISIBLE);
            if (requestCode == initialValue) {
                imageUri = data.getData();
                setSourceImage(imageUri);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        darkTheme = AppHelper.isDarkMode(this);
        // setTheme runs before super.onCreate and setContentView, so the inflated layout uses the
        // dark or default theme.
        setTheme(darkTheme ? R.style.AppTheme_Night : R.style.AppTheme_Default);
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();

        boolean extrasNotEmpty = extras != null;
        if (extrasNotEmpty) {
            source = extras.getString("giden");
            objectId = extras.getString("objectid");
            // Ratios per source: notification 16:3, lockscreen 9:16, new_photo 13:9, friend 9:9,
            // which is square and matches the circular avatar use.
            if (source != null && source.equals("notification")) {
                aspectRatioX = 16;
                aspectRatioY = 3;
            } else if (source != null && source.equals("lockscreen")) {
                aspectRatioX = 9;
                aspectRatioY = 16;
            } else if (source != null && source.equals("new_photo")) {
                aspectRatioX = 13;
                aspectRatioY = 9;
            } else if (source != null && source.equals("friend")) {
                aspectRatioX = 9;
                aspectRatioY = 9;
            }
        }

        setContentView(R.layout.activity_crop);
        WindowInsetsHelper.applyBottomInsetPadding(this, R.id.mobileLayout);
        StatusBarHelper.setStatusBarColor(this,Color.parseColor("#0F000000"), !darkTheme);
        StatusBarHelper.setNavigationBarColor(this, darkTheme ? getResources().getColor(R.color.black) : getResources().getColor(R.color.content_bg),!darkTheme);
        progressDialog = DialogHelper.createProgressDialog(this, getResources().getString(R.string.saving), false);
        cropView = findViewById(R.id.cropImageView);
        // Hidden until an image is picked; the background view shows the current saved image or a
        // drawable in the meantime.
        cropView.setVisibility(View.GONE);
        cropView.setOnSetImageUriCompleteListener(this);
        cropView.setOnGetCroppedImageCompleteListener(this);
        rotateButton = findViewById(R.id.rotateButton);
        cropButton = findViewById(R.id.cropButton);
        backgroundView = findViewById(R.id.backgroundView);
        adContainer = findViewById(R.id.bannerContainer);
        closeButton =findViewById(R.id.closeButton);

        // Previews the file that a save for this source would overwrite; a missing file shows a
        // default drawable, and a decode error is printed and leaves the view empty.
        if (extrasNotEmpty) {
            if (source != null && source.equals("notification")) {
                File appdir = new File(AppDataPaths.getAppDataPath() + "//User//Notification//notification_background.jpg");
                if (appdir.exists()) {
                    try {
                        Bitmap bitmap = decodeScaledBitmap(appdir);
                        backgroundView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    backgroundView.setImageResource(R.drawable.ic_building_bg);
                }
            } else if (source != null && source.equals("lockscreen")) {
                File appdir = new File(AppDataPaths.getAppDataPath() + "//User//Lock//lock_background.jpg");
                if (appdir.exists()) {
                    try {
                        Bitmap bitmap = decodeScaledBitmap(appdir);
                        backgroundView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    backgroundView.setImageResource(R.drawable.ic_building_bg);
                }
            } else if (source != null && source.equals("new_photo")) {
                File appdir = new File(AppDataPaths.getAppDataPath() + "//User//Cover//customcover.jpg");
                if (appdir.exists()) {
                    try {
                        Bitmap bitmap = decodeScaledBitmap(appdir);
                        backgroundView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    backgroundView.setImageResource(R.drawable.img_crop_background);
                }
            } else if (source != null && source.equals("friend")) {
                File appdir = new File(AppDataPaths.getAppDataPath() + "//Friends//Profile//" + objectId + ".jpg");
                if (appdir.exists()) {
                    try {
                        Bitmap bitmap = decodeScaledBitmap(appdir);
                        backgroundView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    backgroundView.setImageResource(R.drawable.img_crop_background);
                }
            }
        }
        // The ratio is applied after the extras are read, so the crop frame is locked to the
        // source-specific shape.
        cropView.setFixedAspectRatio(true);
        cropView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropView.setAspectRatio(aspectRatioX, aspectRatioY);

        cropButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The cropped bitmap comes back through onGetCroppedImageComplete, so the dialog
                // stays up until onCropFinished or the save task dismisses it.
                if (imageUri == null) {
                    AppHelper.showHtmlMessage(ImageCropActivity.this, getResources().getString(R.string.select_photo));
                } else {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    // The cropped bitmap arrives later through onGetCroppedImageComplete,
                    // which starts the save task.
                    cropView.getCroppedImageAsync();
                }
            }
        });

        closeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });

        rotateButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (imageUri == null) {
                    AppHelper.showHtmlMessage(ImageCropActivity.this, getResources().getString(R.string.select_photo));
                } else {
                    // Each tap turns the image a quarter turn clockwise; the aspect lock still
                    // applies.
                    cropView.rotateImage(90);
                }
            }
        });

        // Admin users see no ad container and no ad request is made.
        if (AppHelper.isAdmin(this)) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            loadBannerAd(this);
        }
        // The picker opens as soon as the screen is created, and cancelling it finishes the
        // activity.
        pickImage();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
        savedInstanceState.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
        outState.clear();
    }
}
