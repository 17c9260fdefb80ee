/*
 * Shows one friend's details taken from the launching intent's extras, with the two millisecond
 * extras formatted as long dates. Three debounced buttons act on the screen: back closes it, edit
 * starts f_mai2 with the same objectid and then closes, and photo starts ImageCropActivity for a
 * result under request code 1. showPhoto fills the photo view at creation from base64_photo, and
 * again from photo_base64 when a crop succeeds. darkTheme is read before the theme is set and
 * later also picks the placeholder image.
 */
package com.lannetec.friends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannetec.app.R;
import com.lannetec.sfksyr.f.f_mai2;
import com.lannetec.sfksyr.kutup.ImageCropActivity;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.StatusBarHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Friend details as f_ac hands them over in the extras. Edit opens f_mai2 for this "objectid";
 * photo opens ImageCropActivity in "friend" mode and shows the photo it returns.
 */
public class f_an extends AppCompatActivity {
    /**
     * Kept from the intent so that both the edit and the photo handlers can forward it.
     */
    String objectId;
    ImageView photoView;
    boolean darkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it; darkTheme also sets the status bar icons and the placeholder.
        darkTheme = AppHelper.isDarkMode(this);
        setTheme(darkTheme ? R.style.AppThemeDarkSoundrecorder : R.style.AppThemeSoundrecorder);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_detail);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0F000000"), !darkTheme);

        Intent intent = getIntent();
        objectId = intent.getStringExtra("objectid");
        // A missing suluslong or terhislong extra defaults to 0, which formats as the date of
        // epoch zero in the default time zone instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        ((TextView) findViewById(R.id.friend_name)).setText(intent.getStringExtra("adsoyad"));
        ((TextView) findViewById(R.id.friend_place)).setText(getString(R.string.friend_place, intent.getStringExtra("askerlikyeri")));
        ((TextView) findViewById(R.id.friend_hometown)).setText(getString(R.string.friend_hometown, intent.getStringExtra("memleket")));
        ((TextView) findViewById(R.id.friend_start)).setText(getString(R.string.friend_start, format.format(new Date(intent.getLongExtra("suluslong", 0)))));
        ((TextView) findViewById(R.id.friend_end)).setText(getString(R.string.friend_end, format.format(new Date(intent.getLongExtra("terhislong", 0)))));
        ((TextView) findViewById(R.id.friend_about)).setText(intent.getStringExtra("hakkinda"));
        photoView = findViewById(R.id.friend_photo);
        // A missing extra gives null here, and showPhoto treats null like empty and shows the
        // placeholder.
        showPhoto(intent.getStringExtra("base64_photo"));

        findViewById(R.id.back_button).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        findViewById(R.id.edit_button).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent edit = new Intent(f_an.this, f_mai2.class);
                edit.putExtra("objectid", objectId);
                startActivity(edit);
                // These details would be stale after the edit; the list reloads on resume.
                finish();
            }
        });
        findViewById(R.id.photo_button).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent crop = new Intent(f_an.this, ImageCropActivity.class);
                crop.putExtra("giden", "friend");
                crop.putExtra("objectid", objectId);
                // onActivityResult checks for request code 1; a cancelled crop leaves the current
                // photo unchanged.
                startActivityForResult(crop, 1);
            }
        });
    }

    /**
     * An empty or undecodable photo shows the placeholder.
     */
    private void showPhoto(String base64) {
        // The null check comes before isEmpty so that a missing string never reaches the decoder.
        Bitmap bitmap = (base64 != null && !base64.isEmpty()) ? ImageCropActivity.decodeBase64Bitmap(base64) : null;
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else {
            photoView.setImageResource(darkTheme ? R.drawable.emptyprofiledark : R.drawable.emptyprofile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data replaces the photo. If that data lacks
        // photo_base64, the null string falls through to the placeholder.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            showPhoto(data.getStringExtra("photo_base64"));
        }
    }
}
