/*
 * Collects a four-digit passcode from a ten-key on-screen keypad and passes it to SetCPasscode as
 * the "Passcode" intent extra. After inflating the layout, setcontent finds the views, loads a
 * banner and an interstitial ad, picks the lock background from the stored "positionid"
 * preference, and attaches click listeners. Every keypad, clear and next handler reads or rewrites
 * the shared passcode string, and FeelDot mirrors its length in four dot images. The interstitial
 * loaded at start-up is shown when the user leaves through Back or the home button, if it has
 * finished loading.
 */
package com.veldara.picture.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SetPasscode extends AppCompatActivity {

    RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0;
    TextView txt_next, txt_clear;
    /**
     * Digits entered so far, between zero and four characters: each digit listener appends one,
     * clear resets it to "", and next reads it.
     */
    String passcode = "";
    /**
     * lout_lock_bg shows the chosen background, and img_dot1 to img_dot4 show how many digits have
     * been typed.
     */
    ImageView lout_lock_bg, img_dot1, img_dot2, img_dot3, img_dot4;
    /**
     * Created and loaded in setcontent and only shown later by the Back and home handlers, so it
     * has time to load.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_passcode);

        // Must run after setContentView, because every findViewById call inside it needs the
        // inflated layout.
        setcontent();

    }

    private void setcontent() {

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial starts loading here so it may be ready by the time the user leaves, and
        // the exit handlers check isLoaded before showing it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);

        txt_next = (TextView) findViewById(R.id.txt_password_next);
        txt_clear = (TextView) findViewById(R.id.txt_password_clear);

        lout_num1 = (RelativeLayout) findViewById(R.id.lout_num1);
        lout_num2 = (RelativeLayout) findViewById(R.id.lout_num2);
        lout_num3 = (RelativeLayout) findViewById(R.id.lout_num3);
        lout_num4 = (RelativeLayout) findViewById(R.id.lout_num4);
        lout_num5 = (RelativeLayout) findViewById(R.id.lout_num5);
        lout_num6 = (RelativeLayout) findViewById(R.id.lout_num6);
        lout_num7 = (RelativeLayout) findViewById(R.id.lout_num7);
        lout_num8 = (RelativeLayout) findViewById(R.id.lout_num8);
        lout_num9 = (RelativeLayout) findViewById(R.id.lout_num9);
        lout_num0 = (RelativeLayout) findViewById(R.id.lout_num0);

        lout_lock_bg = (ImageView) findViewById(R.id.img_lock_bg);
        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);

        // getpreferences returns "0" when the key is missing, so "0" means no background was
        // stored. Any other value is parsed as an int and used as a drawable resource id, so it
        // must be a numeric string naming a bitmap drawable or the parse or cast will throw.
        if (!getpreferences("positionid").equalsIgnoreCase("0")) {
            int img_id = Integer.parseInt(getpreferences("positionid"));
            Drawable d = getResources().getDrawable(img_id);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            lout_lock_bg.setImageBitmap(bitmap);
        } else {

            // Fallback background used when no position has been saved.
            Drawable d = getResources().getDrawable(R.drawable.background1);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            lout_lock_bg.setImageBitmap(bitmap);
        }

        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Digit handlers never let the length go past four, so this check passes only at
                // exactly four digits and shows a toast for fewer.
                if (passcode.length() < 4) {
                    Toast.makeText(SetPasscode.this, "4 Digit Please", Toast.LENGTH_LONG).show();
                } else {

                    // The confirmation screen receives the raw digits, and finish removes this
                    // screen so going back from the confirmation does not return here.
                    Intent i = new Intent(SetPasscode.this, SetCPasscode.class);
                    i.putExtra("Passcode", passcode);
                    startActivity(i);
                    finish();
                }
            }
        });

        txt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resetting to "" and calling FeelDot with length zero repaints all four dots as
                // open, which FeelDot's incremental updates rely on.
                passcode = "";
                FeelDot(passcode);
            }
        });

        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rejects a fifth digit. For example, after "123" the length is 3, so pressing 4
                // gives "1234" and fills the fourth dot, and any further press sees length 4 > 3
                // and only shows the toast. The other nine digit listeners follow the same pattern
                // and differ only in the character appended.
                if (passcode.length() > 3) {

                    Toast.makeText(SetPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {

                    // Strings are immutable, so the field is replaced with a new, longer string.
                    passcode = passcode + "1";
                    FeelDot(passcode);
                }
            }
        });

        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passcode.length() > 3) {

                    Toast.makeText(SetPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {

                    passcode = passcode + "2";
                    FeelDot(passcode);
                }
            }
        });

        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passcode.length() > 3) {

                    Toast.makeText(SetPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {

                    passcode = passcode + "3";
                    FeelDot(passcode);
                }
            }
        });

        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passcode.length() > 3) {

                    Toast.makeText(SetPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {

                    passcode = passcode + "4";
                    FeelDot(passcode);
                }
            }
        });

        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passcode.length() > 3) {

                    Toast.makeText(SetPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {

                    passcode = passcode + "5";
                    FeelDot(passcode);
                }
            }
        });

        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passcode.length() > 3) {

                    Toast.makeText(SetPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {

                    passcode = passcode + "6";
                    FeelDot(passcode);
                }
            }
        });


        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passcode.length() > 3) {

                    Toast.makeText(SetPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {

                    passcode = passcode + "7";
                    FeelDot(passcode);
                }
            }
        });

        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passcode.length() > 3) {

                    Toast.makeText(SetPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {

                    passcode = passcode + "8";
                    FeelDot(passcode);
                }
            }
        });

        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passcode.length() > 3) {

                    Toast.makeText(SetPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {

                    passcode = passcode + "9";
                    FeelDot(passcode);
                }
            }
        });

        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (passcode.length() > 3) {

                    Toast.makeText(SetPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {

                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });
    }

    /**
     * Updates only the dot matching the new length and relies on earlier dots having been filled
     * by earlier calls. For example, "12" fills only img_dot2, because img_dot1 was filled when
     * the length was 1. This holds only because digits arrive one at a time and clear always drops
     * straight back to zero.
     */
    private void FeelDot(String pass) {

        Log.i("String Lenght", "" + pass.length());

        // Length zero is the only case that touches all four dots, turning each back to the open
        // image.
        if (pass.length() == 0) {
            Drawable d = getResources().getDrawable(R.drawable.open_dot);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            img_dot1.setImageBitmap(bitmap);
            img_dot2.setImageBitmap(bitmap);
            img_dot3.setImageBitmap(bitmap);
            img_dot4.setImageBitmap(bitmap);
        }

        if (pass.length() == 1) {
            // The cast to BitmapDrawable requires feel_dot to be a bitmap resource; otherwise it
            // throws ClassCastException.
            Drawable d = getResources().getDrawable(R.drawable.feel_dot);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            img_dot1.setImageBitmap(bitmap);

        } else if (pass.length() == 2) {
            Drawable d = getResources().getDrawable(R.drawable.feel_dot);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            img_dot2.setImageBitmap(bitmap);

        } else if (pass.length() == 3) {
            Drawable d = getResources().getDrawable(R.drawable.feel_dot);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            img_dot3.setImageBitmap(bitmap);

        } else if (pass.length() == 4) {
            Drawable d = getResources().getDrawable(R.drawable.feel_dot);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            img_dot4.setImageBitmap(bitmap);
        }
    }

    /**
     * Writes synchronously with commit to the same "pref" file that getpreferences reads.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "0" for any missing key, which the background choice in setcontent treats as
     * "nothing saved".
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);

        return sharedPreferences.getString(key, "0");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes this screen, then shows the interstitial if it has loaded and
        // otherwise only logs.
        if (item.getItemId() == android.R.id.home) {
            finish();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("AD", "Interstitial ad was not ready to be shown.");
            }
        }
        // The superclass still receives every menu item, including home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles navigation first, then the interstitial is shown if it has
        // loaded, otherwise a debug line is logged.
        super.onBackPressed();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("AD", "Interstitial ad was not ready to be shown.");
        }
    }
}
