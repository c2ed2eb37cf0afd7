/*
 * Lets the user choose the lock screen background and records the choice in the private "pref"
 * shared preferences. onCreate fills the strip with one tappable full-width image per built-in
 * drawable. A tap stores that drawable's resource id under "positionid", sets "FromGallery" to
 * "False" and finishes. The gallery link starts an image ACTION_PICK instead. When the pick comes
 * back, onActivityResult re-encodes the picture as LockscreenBackground.jpg at the external
 * storage root, sets "FromGallery" to "True" and finishes.
 */
package com.veldara.picture.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Chooses the lock screen background: a built-in one saves its drawable id as "positionid", a
 * picture from the phone's gallery is copied to LockscreenBackground.jpg on external storage.
 */
public class GallaryActivity extends AppCompatActivity {
    /**
     * Resource ids in display order; each becomes one thumbnail, and the id itself, not its index,
     * is the value that gets saved.
     */
    int[] backgrounds = {R.drawable.background1, R.drawable.background2,
            R.drawable.background3, R.drawable.background4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        LinearLayout lout_backgrounds = (LinearLayout) findViewById(R.id.lout_backgrounds);
        // The loop variable is final so each click listener captures its own drawable id.
        for (final int id : backgrounds) {
            ImageView img = new ImageView(this);
            img.setImageResource(id);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each thumbnail is full width and half the screen width tall; a 1080 px wide screen
            // gives 540 px rows.
            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDisplayMetrics().widthPixels / 2));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SavePreferences("positionid", "" + id);
                    // Clears the flag that onActivityResult sets to "True", so the id stored just
                    // above is marked as the current choice.
                    SavePreferences("FromGallery", "False");
                    finish();
                }
            });
            lout_backgrounds.addView(img);
        }
        findViewById(R.id.txt_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                // onActivityResult never checks the request code, so any result with RESULT_OK and
                // data is handled as this pick.
                startActivityForResult(i, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a null Intent leaves the file and the preferences untouched and the
        // activity open.
        if (resultCode == RESULT_OK && data != null) {
            // The name is fixed, so each successful pick overwrites the previous picture.
            File f = new File(Environment.getExternalStorageDirectory(), "LockscreenBackground.jpg");
            try {
                // Opens the picked content URI through the ContentResolver and decodes the whole
                // picture into one bitmap.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                FileOutputStream out = new FileOutputStream(f);
                // Re-encodes as JPEG at quality 90 whatever the source format was, matching the
                // .jpg name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // Set only after the file is written and closed; an IOException above skips this
                // and finish(), so the activity stays open.
                SavePreferences("FromGallery", "True");
                finish();
            } catch (IOException e) {
                Log.e("GallaryActivity", "background not saved", e);
            }
        }
    }

    /**
     * Stores every value as a string; commit() writes synchronously, so the value is saved before
     * the caller's finish().
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
