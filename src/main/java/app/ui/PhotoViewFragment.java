package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lannetec.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen view of one image whose address arrives in the "url" argument. The download runs on
 * a worker thread, passes the bitmap through the static sharedBitmap, and shows it on the main
 * thread.
 */
public class PhotoViewFragment extends Fragment {
    LinearLayout contentLayout;
    PhotoView photoView;
    ImageView backButton;
    String imageUrl;
    ProgressBar progressBar;
    View rootView;
    Context activityContext;
    public static Bitmap sharedBitmap;

    // Posts the downloaded bitmap back to the main thread
    final Handler mainHandler = new Handler();

    // Shows the downloaded bitmap and hides the progress bar
    final Runnable updateImageRunnable = new Runnable() {
        @Override
        public void run() {
            photoView.setImageBitmap(sharedBitmap);
            progressBar.setVisibility(View.GONE);
        }
    };

    // Downloads the bitmap from the url and hands it to the main thread.
    private void downloadImage(String url) {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL imageUrl = new URL(url);
            connection = (HttpURLConnection) imageUrl.openConnection();
            connection.connect();
            is = connection.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;                     //Disable Dithering mode
            options.inPurgeable = true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
            options.inInputShareable = true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
            options.inTempStorage = new byte[32 * 1024];
            // decodeStream returns null for data it cannot decode, and the runnable then shows an
            // empty view. Exceptions are only logged, so the progress bar stays visible after a
            // failure.
            sharedBitmap = BitmapFactory.decodeStream(is);
            mainHandler.post(updateImageRunnable);
        } catch (Exception e) {
            System.out.println("getImage failure:" + e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photo_view, container, false);
        activityContext = getActivity();
        Bundle args = getArguments();

        contentLayout = rootView.findViewById(R.id.content_layout);
        photoView = rootView.findViewById(R.id.imageView);
        backButton = rootView.findViewById(R.id.backBtn);

        progressBar = rootView.findViewById(R.id.photo_item_progreess);
        progressBar.setVisibility(View.VISIBLE);

        // Top padding is 1.7 times the status bar height and the other sides get 10 dp. A 24 px
        // bar gives a top padding of 40.
        int statusBarHeight = UiHelper.statusBarHeight(activityContext);
        int sp10 = UiHelper.dpToPx(activityContext, 10);
        if (contentLayout != null) {
            contentLayout.setPadding(sp10, (int) (statusBarHeight * 1.7f), sp10, sp10);
        }

        // Close the gallery
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ((AppCompatActivity) activityContext).onBackPressed();
            }
        });

        // Without arguments, imageUrl stays null.
        if (args != null) {
            imageUrl = args.getString("url");
        }

        // When offline, the no_internet banner appears, nothing loads, and the progress bar stays
        // visible.
        if (AppHelper.ensureNetwork(getActivity())) {
            loadImage(imageUrl);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // If a bitmap is shown, its pixels are released and the view is cleared, so the recycled
        // bitmap is never drawn again. If nothing was shown, nothing is released.
        super.onDestroy();
        try {
            photoView = rootView.findViewById(R.id.imageView);
            BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();

            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                bitmap.recycle();
                photoView.setImageBitmap(null);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call starts a new thread.
     */
    public void loadImage(String url) {
        new Thread(() -> downloadImage(url)).start();
    }
}
