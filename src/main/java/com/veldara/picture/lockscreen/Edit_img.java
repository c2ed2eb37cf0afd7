/*
 * Lets the user choose how a photo is framed and bordered, and keeps that choice in the "pref"
 * SharedPreferences file that SetCPasscode also uses. onCreate decodes lockscreenphoto.png from
 * the external storage root into two views: a RoundedImageView for square and circle, and an
 * SvgImageView for heart. It then applies the saved shape and border color. The shape buttons and
 * the color dialog each write their result at once through SavePreferences, and getpreferences
 * returns "0" for a missing key. Leaving by back, up or OK finishes the screen and shows the
 * interstitial only if it has loaded; OK also marks "photo_set" as "yes".
 */
package com.veldara.picture.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.makeramen.RoundedImageView;
import com.meg7.widget.SvgImageView;

import java.io.File;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Edit_img extends AppCompatActivity {
    /**
     * Shows the photo for the square and circle choices; onCreate restores its oval flag and
     * border color from the saved values.
     */
    RoundedImageView img;
    Button btn_circle, btn_square, btn_color, btn_heart;
    SvgImageView img_heart;
    Toolbar toolbar;
    /**
     * Loaded once in onCreate and never reloaded; each exit path shows it only when isLoaded() is
     * true.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_img);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Modify Image");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MobileAds.initialize(getApplicationContext(),
                "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
        File f = new File(Environment.getExternalStorageDirectory() + "/lockscreenphoto.png");
        img = (RoundedImageView) findViewById(R.id.img);
        img_heart = (SvgImageView) findViewById(R.id.img_heart);
        // The first visit saves square and black; a later visit keeps and shows the saved choice.
        if (getpreferences("image_view").equals("0")) {
            SavePreferences("image_view", "square");
        }
        // A picked color whose int is 0 (fully transparent) is saved as "0", which this check
        // takes for unset, so the next visit replaces it with black.
        if (getpreferences("border_color").equals("0")) {
            // Color.BLACK is stored as its decimal int text, "-16777216", which Integer.valueOf
            // below turns back into the same ARGB int.
            SavePreferences("border_color", "" + Color.BLACK);
        }
        btn_circle = (Button) findViewById(R.id.btn_circle);
        btn_square = (Button) findViewById(R.id.btn_square);
        btn_heart = (Button) findViewById(R.id.btn_heart);
        // decodeFile returns null when the file is missing or cannot be decoded, and that null is
        // handed to both views unchanged.
        Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
        img.setImageBitmap(bmp);
        img_heart.setImageBitmap(bmp);
        // Only the saved value "circle", in any letter case, turns the oval on; "square" and
        // "heart" both leave it off.
        img.setOval(getpreferences("image_view").equalsIgnoreCase("circle"));
        img.setBorderWidth(17.2f);
        // Parses the decimal text written either by the default above or by the color dialog back
        // into an ARGB int.
        img.setBorderColor(Integer.valueOf(getpreferences("border_color")));
        if (getpreferences("image_view").equalsIgnoreCase("heart")) {
            img.setVisibility(View.INVISIBLE);
            img_heart.setVisibility(View.VISIBLE);
        }
        btn_color = (Button) findViewById(R.id.btn_color);
        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker();
            }
        });
        // Each shape button switches visibility and saves the shape at once, so the choice
        // persists even if the user leaves by back instead of OK.
        btn_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img.setVisibility(View.INVISIBLE);
                img_heart.setVisibility(View.VISIBLE);
                SavePreferences("image_view", "heart");
            }
        });
        btn_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img.setVisibility(View.VISIBLE);
                img_heart.setVisibility(View.INVISIBLE);
                img.setOval(true);
                SavePreferences("image_view", "circle");
            }
        });
        btn_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img.setVisibility(View.VISIBLE);
                img_heart.setVisibility(View.INVISIBLE);
                img.setOval(false);
                SavePreferences("image_view", "square");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first; then the ad is shown if it has loaded, otherwise only a
        // debug log is written.
        super.onBackPressed();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("AD", "Interstitial ad was not ready to be shown.");
        }
    }

    public void colorpicker() {
        // The dialog always opens at Color.BLUE rather than at the saved border color; only onOk
        // changes anything, and cancel leaves both prefs and view as they were.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // color is the color selected by the user.
                SavePreferences("border_color", "" + color);
                // The color is read back from prefs rather than used directly; commit() has
                // already written it synchronously, so the read returns the new value.
                String border_color = getpreferences("border_color");
                Log.e("border_color", getpreferences("border_color"));
                img.setBorderColor(Integer.valueOf(border_color));
            }

            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });
        dialog.show();
    }

    private void SavePreferences(String key, String value) { // use editor to save all your required data
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key yields "0", which callers treat as unset; both screens use the same "pref"
     * file, so keys written here are visible to the other.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_img, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes without setting "photo_set", while OK sets it first; shape and color were
        // already saved by the clicks, so OK adds only that flag.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("AD", "Interstitial ad was not ready to be shown.");
            }
        } else if (id == R.id.action_ok) {
            SavePreferences("photo_set", "yes");
            finish();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("AD", "Interstitial ad was not ready to be shown.");
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
