/*
 * Gives the Robolectric application the host state of a phone, and offers static helpers that read
 * and drive the app the way the suites need. setUp has to run before an activity is built. It
 * resets the networks, operator, external storage and the recorded media players, and sends a 72%
 * sticky battery broadcast. save and pref go straight to the app's private "pref" file, the same
 * one GallaryActivity writes, so tests can preset or check settings.
 */
package com.veldara.picture.lockscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The host state that a real phone has, set through Robolectric's shadows, and the "pref" file. */
class Phone {
    static final int ON = 0xFF43A047, OFF = 0xFF9E9E9E;
    /**
     * Indexed by digit value, so KEYS[7] is the id of key 7; type depends on this order.
     */
    static final int[] KEYS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3,
            R.id.lout_num4, R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
    /**
     * Replaced by a new temporary directory on each setUp; tests look for LockscreenBackground.jpg
     * here.
     */
    static File storage;
    /**
     * Filled in creation order by the listener set in setUp, and emptied at each setUp.
     */
    static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    static void setUp(boolean online) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Drops the default networks so that only the two set below exist.
        shadowOf(cm).clearAllNetworks();
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Wi-Fi is connected only when online is true; mobile is always disconnected.
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, online
                    && type == ConnectivityManager.TYPE_WIFI ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // newInstance takes no type name, so it is set by reflection as "WIFI" or "MOBILE".
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(type, info);
        }
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperatorName("Veldara Mobile");
        shadowOf(tm).setNetworkCountryIso("us");
        // A fresh directory on every call, so a background file from one test never shows in the
        // next.
        storage = Files.createTempDirectory("sdcard").toFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source gets an empty MediaInfo, so a shadow player can be prepared and
        // started without a real sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Sticky, so a receiver registered later still gets level 72 at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 72));
    }

    /** The colour in the middle of the image that a view shows (a RoundedImageView's too). */
    static int color(ImageView view) {
        Drawable image = view.getDrawable();
        // A BitmapDrawable exposes its bitmap; any other drawable is read through a field named
        // mBitmap, which a RoundedImageView's drawable holds.
        Bitmap bitmap = image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap()
                : (Bitmap) ReflectionHelpers.getField(image, "mBitmap");
        // Takes the centre pixel, (15, 15) for a 30x30 bitmap, as an ARGB int.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Starts the lock screen as MyService does and lets its pager build both pages. */
    static MainActivity lockScreen() {
        MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during setup, so both pager pages exist before the caller
        // looks.
        ShadowLooper.idleMainLooper();
        return lock;
    }

    /** Taps the keys of a keypad (MainActivity's pad, SetPasscode or SetCPasscode). */
    static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns the character into its index, so '5' picks KEYS[5]; a character
            // that is not a digit falls outside the array and throws.
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /** Presses a button of the dialog shown last, as a user does. */
    static void press(int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE; idling afterwards
        // runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    static long vibrated() {
        // Duration in ms of the last vibration the shadow vibrator recorded.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    static void save(String key, String value) {
        // commit() writes synchronously, so an activity built right afterwards reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    static String pref(String key) {
        // A missing key reads as "0", not null.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString(key, "0");
    }
}
