/*
 * Confirms a four-digit passcode: the user enters it again on a ten-key pad, and it is compared
 * with the first entry passed in the starting Intent's "Passcode" extra. Each key press appends
 * one digit to passcode, capped at four, and FeelDot fills the dot image that matches the new
 * length. On a match, Next saves "SetPasscode" as "Yes" and the code to the shared "pref" file,
 * then closes the screen. On a mismatch it shakes, vibrates and resets the entry. Setup in
 * setcontent also loads banner and interstitial ads and draws the background from the saved
 * "positionid" resource id.
 */
package com.veldara.picture.lockscreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SetCPasscode extends AppCompatActivity {

    RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0;
    ImageView lout_lock_bg, img_dot1, img_dot2, img_dot3, img_dot4;
    TextView txt_next, txt_clear;
    /**
     * passcode holds the digits typed on this screen and starts empty; cpasscode holds the first
     * entry from the Intent and is compared with passcode when Next is tapped.
     */
    String passcode = "", cpasscode = "";
    /**
     * Created and loaded in setcontent; the up and back handlers show it only after isLoaded()
     * reports true.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_cpasscode);
        // setcontent must run after setContentView, since every findViewById in it looks up views
        // of this layout.
        setcontent();
    }

    private void setcontent() {
        MobileAds.initialize(getApplicationContext(),
                "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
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
        // "positionid" holds a drawable resource id as decimal text; "0" means none was saved, and
        // background1 is used instead. The resource must decode to a BitmapDrawable or the cast
        // below throws ClassCastException, and an id with no resource makes getDrawable throw
        // Resources.NotFoundException.
        if (!getpreferences("positionid").equalsIgnoreCase("0")) {
            int img_id = Integer.parseInt(getpreferences("positionid"));
            Drawable d = getResources().getDrawable(img_id);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            lout_lock_bg.setImageBitmap(bitmap);
        } else {
            Drawable d = getResources().getDrawable(R.drawable.background1);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            lout_lock_bg.setImageBitmap(bitmap);
        }
        // getStringExtra returns null when the extra is absent, and equalsIgnoreCase(null) is
        // false, so every Next tap would then count as a mismatch.
        cpasscode = getIntent().getStringExtra("Passcode");
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equality is the only test, with no length check: if cpasscode is "12", typing 1
                // and 2 matches. Since only digits are appended, ignoring case changes nothing.
                if (passcode.equalsIgnoreCase(cpasscode)) {
                    // Both values are committed before finish(), so they are written by the time
                    // this screen closes.
                    SavePreferences("SetPasscode", "Yes");
                    SavePreferences("Passcode", passcode);
                    finish();
                } else {
                    // On a mismatch the typed digits are discarded and FeelDot("") turns all four
                    // dots back to open, so the user starts over; cpasscode is kept.
                    shake();
                    passcode = "";
                    FeelDot(passcode);
                }
            }
        });
        // This button does not clear the digits: it starts SettingActivity and finishes this
        // screen, saving nothing.
        txt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SetCPasscode.this, SettingActivity.class);
                startActivity(i);
                finish();
            }
        });
        // Every digit key follows this pattern; a length above 3 means four digits are already
        // typed. Example: "123" plus a press of 1 becomes "1234" and fills dot four, and a fifth
        // press only shows the "4 Digit Only" toast.
        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 3) {
                    Toast.makeText(SetCPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {
                    passcode = passcode + "1";
                    FeelDot(passcode);
                }
            }
        });
        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 3) {
                    Toast.makeText(SetCPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {
                    passcode = passcode + "2";
                    FeelDot(passcode);
                }
            }
        });
        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 3) {
                    Toast.makeText(SetCPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {
                    passcode = passcode + "3";
                    FeelDot(passcode);
                }
            }
        });
        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 3) {
                    Toast.makeText(SetCPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {
                    passcode = passcode + "4";
                    FeelDot(passcode);
                }
            }
        });
        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 3) {
                    Toast.makeText(SetCPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {
                    passcode = passcode + "5";
                    FeelDot(passcode);
                }
            }
        });
        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 3) {
                    Toast.makeText(SetCPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {
                    passcode = passcode + "6";
                    FeelDot(passcode);
                }
            }
        });
        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 3) {
                    Toast.makeText(SetCPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {
                    passcode = passcode + "7";
                    FeelDot(passcode);
                }
            }
        });
        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 3) {
                    Toast.makeText(SetCPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {
                    passcode = passcode + "8";
                    FeelDot(passcode);
                }
            }
        });
        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 3) {
                    Toast.makeText(SetCPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {
                    passcode = passcode + "9";
                    FeelDot(passcode);
                }
            }
        });
        // As with the other keys, 0 is appended as a character, so a code may start with 0, such
        // as "0512", and the text keeps its leading zero.
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passcode.length() > 3) {
                    Toast.makeText(SetCPasscode.this, "4 Digit Only", Toast.LENGTH_LONG).show();
                } else {
                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });
    }

    /**
     * Plays the shake animation on the lout_cpass_shake view and vibrates for 500 ms; vibrate
     * needs the VIBRATE permission.
     */
    private void shake() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        findViewById(R.id.lout_cpass_shake).startAnimation(shake);
        ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(500);
    }

    /**
     * Fills only the dot for the current length and relies on earlier calls having filled the
     * lower ones. For "12", only dot two changes here, since dot one was filled when the text was
     * "1". Length 0 resets all four to open_dot, and there is no branch past 4, a length the key
     * cap keeps out.
     */
    private void FeelDot(String pass) {
        Log.i("String Lenght", pass.length() + "");
        if (pass.length() == 0) {
            Drawable d = getResources().getDrawable(R.drawable.open_dot);
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            img_dot1.setImageBitmap(bitmap);
            img_dot2.setImageBitmap(bitmap);
            img_dot3.setImageBitmap(bitmap);
            img_dot4.setImageBitmap(bitmap);
        }
        if (pass.length() == 1) {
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
     * Writes a string into the "pref" file shared with Edit_img; commit() blocks until the write
     * finishes.
     */
    private void SavePreferences(String key, String value) { // use editor to save all your required data
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "0" for a missing key, the value setcontent treats as no background chosen.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    // click on back and go back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up leaves without saving anything, then shows the interstitial only if it has loaded;
        // the superclass result is returned for every item.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("AD", "Interstitial ad was not ready to be shown.");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back likewise closes without saving the entry; the ad is shown only when loaded,
        // otherwise a debug log is written.
        super.onBackPressed();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("AD", "Interstitial ad was not ready to be shown.");
        }
    }
}
