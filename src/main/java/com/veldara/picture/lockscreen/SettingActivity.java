/*
 * Settings screen for a lock screen, built on the "pref" SharedPreferences file, where every
 * setting is a string read by getpreferences and written by SavePreferences. setcontent reads each
 * flag once to paint the on/off images. Each row's click handler then flips the stored value,
 * swaps the image and, for the lock flag, starts or stops MyService. When a network is connected,
 * a background task posts the SIM network country code to a remote endpoint and shows the returned
 * banner, whose package id the banner click opens in the store. Picking a picture goes through a
 * cropping picker that writes to a file on external storage and then opens Edit_img, while Back
 * asks the user to rate or exit.
 */
package com.veldara.picture.lockscreen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Holds references to every settings row and on/off image; they are all looked up in setcontent,
 * so no click handler may run before it.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * File name under the external storage root; onActivityResult rebuilds the same path from its
     * own literal, so both must change together.
     */
    private static final String TEMP_PHOTO_FILE = "lockscreenphoto.png";
    RelativeLayout enable;
    RelativeLayout change_bg;
    RelativeLayout lout_setting111, lout_setting7, lout_setting8, lout_setting9;
    RelativeLayout lout_setting_name, lout_setting_img;
    RelativeLayout lout_setting_firefly, lout_setting_fade;
    RelativeLayout lout_setting_pic_show;
    RelativeLayout lout_hours;
    RelativeLayout set_pin;
    RelativeLayout remove_pin;
    RelativeLayout lock_sound;
    RelativeLayout lock_vibration;

    Toolbar toolbar;
    TextView txt_setting_set_pass;
    ImageView img_onoff_lock, img_onoff_firefly, img_onoff_fade, img_onoff_photo, img_onoff_sound, img_onoff_vibration, img_onoff_hours;
    /**
     * Created in setcontent, played as a preview when sound is switched on, and released in
     * onDestroy; it can be null if MediaPlayer.create fails.
     */
    MediaPlayer mPlayer;
    private InterstitialAd interstitialAd;
    /**
     * json_reg is written by the ad task on its worker thread and read back in onPostExecute on
     * the UI thread; it stays null if the request returns nothing.
     */
    JSONParser jasonParser_reg = new JSONParser();
    JSONObject json_reg;
    ImageView img_banner;
    RelativeLayout lout_banner;
    /**
     * banner and link are filled only when the ad response reports success; link is the store
     * package id opened by the banner click.
     */
    String banner;
    String link;
    /**
     * Network ISO country code, sent as the Country field of the ad request.
     */
    String countryCodeValue;
    /**
     * Inflates the layout, sets up the toolbar, keeps the banner hidden until an ad arrives,
     * starts the ad fetch if online, and then builds all settings rows in setcontent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingactivity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Name Lockscreen");
        lout_banner = (RelativeLayout)findViewById(R.id.lout_banner);
        img_banner = (ImageView)findViewById(R.id.img_banner);
        // Starts hidden so a failed or absent ad response leaves no empty space; onPostExecute
        // makes it visible only on success.
        lout_banner.setVisibility(View.GONE);
        // Read here, before the task is executed, because doInBackground copies countryCodeValue
        // into the request.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        countryCodeValue = tm.getNetworkCountryIso();

        if(HaveNetworkConnection()){
            new BackgroundAsyncTask_get_ad().execute();
        }

        img_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app's market URI first; if no activity can handle it,
                // ActivityNotFoundException triggers the web page fallback for the same package
                // id.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
                }
            }
        });

        setcontent();


    }
    /**
     * Loads the ad view, binds all rows, paints each toggle from stored preferences, syncs
     * MyService with the lock flag and attaches every click handler.
     */
    private void setcontent() {
        // The ads SDK is initialised before the first loadAd call below.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        enable = (RelativeLayout) findViewById(R.id.lout_setting1);
        change_bg = (RelativeLayout) findViewById(R.id.lout_setting2);
        set_pin = (RelativeLayout) findViewById(R.id.lout_setting3);
        remove_pin = (RelativeLayout) findViewById(R.id.lout_setting4);
        lock_sound = (RelativeLayout) findViewById(R.id.lout_setting5);
        lock_vibration = (RelativeLayout) findViewById(R.id.lout_setting6);

        lout_setting111 = (RelativeLayout) findViewById(R.id.lout_setting111);
        lout_setting_name = (RelativeLayout) findViewById(R.id.lout_setting_name);
        lout_setting_img = (RelativeLayout) findViewById(R.id.lout_setting_img);
        lout_setting_firefly = (RelativeLayout) findViewById(R.id.lout_setting_firefly);
        lout_setting_fade = (RelativeLayout) findViewById(R.id.lout_setting_fade);
        lout_setting7 = (RelativeLayout) findViewById(R.id.lout_setting7);
        lout_setting8 = (RelativeLayout) findViewById(R.id.lout_setting8);
        lout_setting9 = (RelativeLayout) findViewById(R.id.lout_setting9);
        lout_setting_pic_show = (RelativeLayout) findViewById(R.id.lout_setting_pic_show);
        lout_hours = (RelativeLayout) findViewById(R.id.lout_setting43);

        txt_setting_set_pass = (TextView) findViewById(R.id.txt_setting_set_pass);

        img_onoff_sound = (ImageView) findViewById(R.id.img_onoff_sound);
        img_onoff_vibration = (ImageView) findViewById(R.id.img_onoff_vibration);

        img_onoff_lock = (ImageView) findViewById(R.id.img_onoff_lock);
        img_onoff_firefly = (ImageView) findViewById(R.id.img_onoff_firefly);
        img_onoff_fade = (ImageView) findViewById(R.id.img_onoff_fade);
        img_onoff_hours = (ImageView) findViewById(R.id.img_onoff_hours);
        img_onoff_photo = (ImageView) findViewById(R.id.img_onoff_photo);
        // Kept for the whole activity life so the sound preview can be replayed on each toggle
        // without reloading the resource.
        mPlayer = MediaPlayer.create(this, R.raw.lock_sound);

        // getpreferences returns "0" for a key never written, so a fresh install reads as "not
        // Yes" and shows "Set Passcode".
        if (getpreferences("SetPasscode").equalsIgnoreCase("Yes")) {
            txt_setting_set_pass.setText("Change Passcode");
        } else {
            txt_setting_set_pass.setText("Set Passcode");
        }

        // Every toggle follows one rule: exactly "Yes" (any case) shows btn_on, any other stored
        // value, including the "0" default, shows btn_off.
        if (getpreferences("Sound").equalsIgnoreCase("Yes")) {
            Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
            Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
            img_onoff_sound.setImageBitmap(on);
        } else {
            Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
            Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
            img_onoff_sound.setImageBitmap(off);
        }

        if (getpreferences("firefly_enable").equalsIgnoreCase("Yes")) {
            Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
            Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
            img_onoff_firefly.setImageBitmap(on);
        } else {
            Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
            Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
            img_onoff_firefly.setImageBitmap(off);
        }

        if (getpreferences("photo_fade").equalsIgnoreCase("Yes")) {
            Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
            Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
            img_onoff_fade.setImageBitmap(on);
        } else {
            Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
            Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
            img_onoff_fade.setImageBitmap(off);
        }

        if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
            Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
            Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
            img_onoff_vibration.setImageBitmap(on);
        } else {
            Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
            Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
            img_onoff_vibration.setImageBitmap(off);
        }

        if (getpreferences("Hours").equalsIgnoreCase("Yes")) {
            Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
            Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
            img_onoff_hours.setImageBitmap(on);
        } else {
            Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
            Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
            img_onoff_hours.setImageBitmap(off);
        }

        // Unlike the other toggles, the lock flag also counts "0" as on, so on first launch the
        // lock shows on and the service is started without the user touching it.
        if (getpreferences("Enable").equalsIgnoreCase("Yes") || getpreferences("Enable").equalsIgnoreCase("0")) {
            Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
            Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
            img_onoff_lock.setImageBitmap(on);
            starts();
            // Every time this screen is built with the lock on, the system keyguard is disabled
            // through a KeyguardLock tagged "IN".
            KeyguardManager.KeyguardLock kl = ((KeyguardManager) this.getApplicationContext().getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("IN");
            kl.disableKeyguard();
        } else {
            Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
            Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
            img_onoff_lock.setImageBitmap(off);
            // With the flag "No", building the screen also stops the service, so the stored flag
            // and the running service agree after each launch.
            stops();
        }

        if (getpreferences("photo_enable").equalsIgnoreCase("Yes")) {
            Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
            Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
            img_onoff_photo.setImageBitmap(on);
        } else {
            Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
            Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
            img_onoff_photo.setImageBitmap(off);
        }
        enable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same test as the initial paint, so on a fresh install ("0") the first
                // click writes "No" and stops the service.
                if (getpreferences("Enable").equalsIgnoreCase("Yes") || getpreferences("Enable").equalsIgnoreCase("0")) {
                    SavePreferences("Enable", "No");
                    stops();
                    Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
                    Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
                    img_onoff_lock.setImageBitmap(off);
                } else {
                    SavePreferences("Enable", "Yes");
                    starts();
                    Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
                    Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
                    img_onoff_lock.setImageBitmap(on);

                }
            }

        });
        // Flips firefly_enable between "Yes" and "No"; only the preference and the image change,
        // with no service call.
        lout_setting_firefly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getpreferences("firefly_enable").equalsIgnoreCase("Yes")) {
                    SavePreferences("firefly_enable", "No");
                    Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
                    Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
                    img_onoff_firefly.setImageBitmap(off);
                } else {
                    SavePreferences("firefly_enable", "Yes");
                    Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
                    Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
                    img_onoff_firefly.setImageBitmap(on);

                }
            }

        });


        // Same flip pattern for photo_enable.
        lout_setting_pic_show.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getpreferences("photo_enable").equalsIgnoreCase("Yes")) {
                    SavePreferences("photo_enable", "No");
                    Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
                    Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
                    img_onoff_photo.setImageBitmap(off);
                } else {
                    SavePreferences("photo_enable", "Yes");
                    Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
                    Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
                    img_onoff_photo.setImageBitmap(on);

                }
            }

        });

        // Same flip pattern for photo_fade.
        lout_setting_fade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getpreferences("photo_fade").equalsIgnoreCase("Yes")) {
                    SavePreferences("photo_fade", "No");
                    Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
                    Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
                    img_onoff_fade.setImageBitmap(off);
                } else {
                    SavePreferences("photo_fade", "Yes");
                    Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
                    Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
                    img_onoff_fade.setImageBitmap(on);

                }
            }

        });


        // The three colour rows share one picker and differ only in the target string, which picks
        // the preference key.
        lout_setting7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker("name");
            }

        });

        lout_setting8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker("time");
            }

        });

        lout_setting9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker("date");
            }

        });

        // Opens MainActivity; nothing is stored here.
        lout_setting111.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this,
                        MainActivity.class);
                startActivity(i);
            }

        });
        lout_setting_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Dialog for editing the stored name, built fresh on each click so it always shows
                // the current value.
                final Dialog dialog = new Dialog(SettingActivity.this,
                        R.style.FullHeightDialog);
                dialog.setContentView(R.layout.dialog);
                final EditText name_edit = (EditText) dialog
                        .findViewById(R.id.txtFolderName);
                LinearLayout create = (LinearLayout) dialog
                        .findViewById(R.id.btnCreate);
                LinearLayout cancel = (LinearLayout) dialog
                        .findViewById(R.id.btnCancel);
                // "0" is the missing-key default, so it is shown as an empty box; a name saved as
                // "0" is also shown empty.
                if (getpreferences("name").equalsIgnoreCase("0")) {
                    name_edit.setText("");
                } else {
                    name_edit.setText(getpreferences("name"));

                }

                create.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the text as typed, including an empty string; commit is
                        // synchronous, so the log line right after reads the new value.
                        SavePreferences("name",
                                name_edit.getText().toString());
                        Log.e("name", getpreferences("name"));
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        });
        lout_setting_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the gallery picker with crop extras asking for an 800 by 800 output at a
                // 2:2 aspect; request code 0 is the one onActivityResult handles.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.putExtra("crop", "true");
                photoPickerIntent.putExtra("scale", true);
                photoPickerIntent.putExtra("outputX", 800);
                photoPickerIntent.putExtra("outputY", 800);
                photoPickerIntent.putExtra("aspectX", 2);
                photoPickerIntent.putExtra("aspectY", 2);
                photoPickerIntent.putExtra("noFaceDetection", true);
                // getTempUri returns null when external storage is not mounted, in which case no
                // output file is given to the picker.
                photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri()); // save to temp file
                photoPickerIntent.putExtra("outputFormat",
                        Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(photoPickerIntent, 0);

            }

        });

        // Background selection happens in GallaryActivity; nothing is stored here.
        change_bg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this,
                        GallaryActivity.class);
                startActivity(i);

            }

        });

        set_pin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingActivity.this,
                        SetPasscode.class);
                startActivity(i);
            }

        });

        // Clears the passcode without confirmation by writing "No" and an empty string; the toast
        // appears before the writes, which are synchronous.
        remove_pin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(SettingActivity.this, "Passcode Removed Successfully", Toast.LENGTH_LONG).show();
                SavePreferences("SetPasscode", "No");
                SavePreferences("Passcode", "");
            }

        });

        lock_sound.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning sound on also plays the sound once as a preview; turning it off only
                // updates the flag and image.
                if (getpreferences("Sound").equalsIgnoreCase("Yes")) {
                    SavePreferences("Sound", "No");
                    Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
                    Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
                    img_onoff_sound.setImageBitmap(off);
                } else {
                    SavePreferences("Sound", "Yes");
                    // MediaPlayer.create returns null when the resource cannot be prepared, so the
                    // preview is skipped in that case.
                    if (mPlayer != null) {
                        mPlayer.start();
                    }
                    Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
                    Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
                    img_onoff_sound.setImageBitmap(on);
                }
            }

        });

        // Same flip pattern for the Hours flag.
        lout_hours.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getpreferences("Hours").equalsIgnoreCase("Yes")) {
                    SavePreferences("Hours", "No");
                    Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
                    Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
                    img_onoff_hours.setImageBitmap(off);
                } else {
                    SavePreferences("Hours", "Yes");
                    Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
                    Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
                    img_onoff_hours.setImageBitmap(on);
                }
            }

        });

        // Turning vibration on also vibrates once through vibration() as a preview.
        lock_vibration.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
                    SavePreferences("Vibration", "No");
                    Drawable drawable_off = getResources().getDrawable(R.drawable.btn_off);
                    Bitmap off = ((BitmapDrawable) drawable_off).getBitmap();
                    img_onoff_vibration.setImageBitmap(off);
                } else {
                    SavePreferences("Vibration", "Yes");
                    vibration();
                    Drawable drawable_on = getResources().getDrawable(R.drawable.btn_on);
                    Bitmap on = ((BitmapDrawable) drawable_on).getBitmap();
                    img_onoff_vibration.setImageBitmap(on);
                }
            }

        });
    }
    /**
     * Wraps the temp file as a file URI, or returns null when storage is not mounted.
     */
    private Uri getTempUri() {
        File f = getTempFile();
        return f == null ? null : Uri.fromFile(f);
    }

    /**
     * Creates the empty temp file if it does not exist yet; createNewFile returns false when it
     * already exists, and the File object is returned whether or not creation succeeded.
     */
    private File getTempFile() {
        if (isSDCARDMounted()) {

            File f = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE);
            try {
                f.createNewFile();
            } catch (IOException e) {

            }
            return f;
        } else {

            return null;
        }
    }

    /**
     * Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
     */
    private boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;
    }


    /**
     * Handles only a successful result for request code 0 with non-null data, then opens Edit_img;
     * any other request code or a cancelled pick does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        // Recreates the temp file if it was removed; its return value is not used.
                        getTempFile();
                        // The path is built from the same file name as TEMP_PHOTO_FILE and is only
                        // printed; the Edit_img intent carries no extras.
                        String path = Environment.getExternalStorageDirectory()
                                + "/lockscreenphoto.png";
                        System.out.println("path " + path);
                        Intent inte = new Intent(SettingActivity.this,
                                Edit_img.class);
                        startActivity(inte);
                    }
                    break;


            }
        }
    }




    /**
     * Opens the colour picker starting at blue and stores the chosen colour under a key picked by
     * target; "name" and "time" are matched case-insensitively and any other target writes
     * date_color.
     */
    public void colorpicker(final String target) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
                Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                if (target.equalsIgnoreCase("name")) {
                    // The colour int is stored as a decimal string, so opaque red 0xFFFF0000 is
                    // saved as "-65536"; cancelling stores nothing.
                    SavePreferences("name_color", "" + color);
                } else if (target.equalsIgnoreCase("time")) {
                    SavePreferences("time_color", "" + color);
                } else {
                    SavePreferences("date_color", "" + color);
                }
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }
    /**
     * One 500 ms vibration through the system vibrator service.
     */
    private void vibration() {
        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }

    /**
     * All settings share the private "pref" file; commit writes synchronously, so a read right
     * after a save sees the new value.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "0" for a missing key, which is why the checks above treat "0" as "never set".
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }
    /**
     * Adds nothing beyond the base class; the toggles are painted only once in setcontent, not on
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Frees the preview player's native resources before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }
    /**
     * Back does not call the base class, so the activity closes only through Exit; the positive
     * button opens this app's own store page using the same market-then-web fallback as the
     * banner.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("If You Like this Appliction Rate It Now").setTitle("Rate Now").setPositiveButton("Rate Now", dialogClickListener)
                .setNegativeButton("Exit", dialogClickListener).show();

    }
    /**
     * stopService on a service that is not running has no effect, so calling this when the lock is
     * already off is harmless.
     */
    public void stops() {
        stopService(new Intent(SettingActivity.this, MyService.class));
    }

    /**
     * Repeated startService calls reach the same running service again rather than creating a
     * second one.
     */
    public void starts() {
        startService(new Intent(SettingActivity.this, MyService.class));
    }

    /**
     * Scans every network the ConnectivityManager reports and returns true if one of type name
     * WIFI or MOBILE is connected; other network types are never counted.
     */
    public boolean HaveNetworkConnection() {
        boolean HaveConnectedWifi = false;
        boolean HaveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager)getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            Log.d("HaveNetworkConnection()", ni.toString());
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    HaveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    HaveConnectedMobile = true;
        }
        return HaveConnectedWifi || HaveConnectedMobile;
    }

    /**
     * Fetches at most one promo banner: the request runs in doInBackground, and onPostExecute, on
     * the UI thread, parses the stored reply and shows or hides the banner.
     */
    public class BackgroundAsyncTask_get_ad extends AsyncTask<Void, Integer, Void> {
        int myProgress;

        /**
         * Shows the banner only when the reply has success equal to 1; the image name and store
         * link are read from the object under key "1".
         */
        @Override
        protected void onPostExecute(Void result) {
            try {

                if(json_reg != null) {
                    // A success value other than 1 leaves the banner as it was, which after
                    // onCreate means hidden.
                    int success = json_reg.getInt("success");
                    Log.i("success", String.valueOf(success));
                    if(success==1){
                        lout_banner.setVisibility(View.VISIBLE);
                        JSONObject obj1 = json_reg.getJSONObject("1");
                        banner = obj1.getString("AdBanner");
                        link = obj1.getString("AdLink");
                        // Undoes escaped slashes in the image name, so "img\/a.png" becomes
                        // "img/a.png" before it is appended to the image base URL.
                        banner = banner.replace("\\/", "/");
                        // Picasso loads the image off the UI thread and sets it into the banner
                        // view when done.
                        Picasso.with(getApplicationContext()).load("http://ads.example/MyAds/"+banner).into(img_banner);
                    }

                }else{
                    lout_banner.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                Log.i("Wifi but no internet","Ture");
                lout_banner.setVisibility(View.GONE);
            }
        }

        /**
         * Posts three fields (Ads=true, Limit=1 and the country code) and stores the parsed reply
         * in json_reg for onPostExecute; it returns no value.
         */
        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Ads", "true"));
            params1.add(new BasicNameValuePair("Limit", "1"));
            params1.add(new BasicNameValuePair("Country", countryCodeValue));
            json_reg = jasonParser_reg.makeHttpRequest("http://ads.example/MyAds/api_lock.php", "POST", params1);
            return null;
        }


    }
}
