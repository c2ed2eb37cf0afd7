/*
 * Drives MainActivity, the lock screen, through saved preferences, broadcasts and key taps under
 * Robolectric, with every test starting from Phone.setUp(false). open() builds the activity, idles
 * the main looper so the pager and receivers are ready, and keeps the controller for tests that
 * pause it. hour() shifts the JVM default time zone so the local clock reads a chosen hour.
 * tearDown restores the zone saved at construction, so one test's shift never reaches the next.
 * Expected clock and date texts are built from Calendar in that same shifted zone.
 */
package com.veldara.picture.lockscreen;

import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Captured when the test instance is made, before any call to hour(), so tearDown can put it
     * back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Phone.setUp(false);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Puts the present moment at the given hour of the day, keeping the minute. */
    private static void hour(int hour) {
        // The offset is the target hour minus the current UTC hour, in ms. At 10:xx UTC, hour(15)
        // sets +5 h and hour(0) sets -10 h; the minutes are unchanged.
        int now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - now) * 3600000, "test"));
    }

    private static String clock(String hours) {
        // Builds the expected text as the given hour string plus the current two-digit minute;
        // clock("03") at minute 7 gives "03:07".
        return String.format("%s:%02d", hours, Calendar.getInstance().get(Calendar.MINUTE));
    }

    @Test
    public void showsSavedLookOnTheSlider() {
        Phone.save("name", "Ann");
        Phone.save("name_color", "" + Color.RED);
        Phone.save("time_color", "" + Color.GREEN);
        Phone.save("date_color", "" + Color.YELLOW);
        Phone.save("Hours", "Yes");
        Phone.save("firefly_enable", "Yes");
        // An afternoon hour, so the 24-hour setting shows 15 here and the 12-hour setting shows 03
        // later.
        hour(15);
        MainActivity a = open();
        assertEquals(2, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
        assertEquals(0xFF1A237E, Phone.color(a.lout_lock_bg));
        assertEquals("Veldara Mobile", a.txt_operator.getText().toString());
        // 72% comes from the sticky battery broadcast sent by Phone.setUp.
        assertEquals("72%", a.batteryTxt.getText().toString());
        assertEquals(0xFF7CB342, Phone.color(a.img_battery_status));
        assertEquals("Ann", a.txt_name.getText().toString());
        assertEquals(Color.RED, a.txt_name.getCurrentTextColor());
        assertEquals(Color.GREEN, a.txt_time.getCurrentTextColor());
        assertEquals(Color.YELLOW, a.txt_day.getCurrentTextColor());
        assertEquals(clock("15"), a.txt_time.getText().toString());
        Calendar c = Calendar.getInstance();
        // Expected date: full weekday name, full month name and the day of month without padding.
        assertEquals(String.format("%tA, %<tB %<te", c), a.txt_day.getText().toString());

        // The Hours preference is read again on each ACTION_TIME_TICK, so changing it and sending
        // a tick reformats the clock without rebuilding the activity.
        Phone.save("Hours", "No");
        a.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(clock("03"), a.txt_time.getText().toString());
    }

    @Test
    public void clockFormsAtMidnightNoonAndAfternoon() {
        // Each row is {hour, Hours setting, expected hour text}. The 12-hour form shows 12 at both
        // midnight and noon and pads to two digits, so 13 gives 01. The 24-hour form keeps 00 at
        // midnight and pads 9 to 09.
        String[][] cases = {{"0", "No", "12"}, {"0", "Yes", "00"}, {"12", "No", "12"},
                {"12", "Yes", "12"}, {"13", "No", "01"}, {"23", "Yes", "23"}, {"9", "Yes", "09"}};
        MainActivity a = open();
        for (String[] c : cases) {
            hour(Integer.parseInt(c[0]));
            Phone.save("Hours", c[1]);
            a.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            ShadowLooper.idleMainLooper();
            assertEquals(c[0] + " " + c[1], clock(c[2]), a.txt_time.getText().toString());
        }
    }

    @Test
    public void batteryBandsPickTheLevelIcon() {
        MainActivity a = open();
        // Pairs of battery level and the expected centre colour of the icon. The rows sit on band
        // edges, so 10 and 11, 70 and 71, and 98 and 99 fall on different sides of a boundary.
        int[][] bands = {{1, 0xFFE53935}, {10, 0xFFE53935}, {11, 0xFFFB8C00}, {30, 0xFFFB8C00},
                {50, 0xFFFDD835}, {70, 0xFFC0CA33}, {71, 0xFF7CB342}, {98, 0xFF7CB342}, {99, 0xFF2E7D32}};
        for (int[] band : bands) {
            // Sent sticky, as the system sends ACTION_BATTERY_CHANGED, with only the level extra.
            a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", band[0]));
            ShadowLooper.idleMainLooper();
            assertEquals("level " + band[0], band[1], Phone.color(a.img_battery_status));
            assertEquals(band[0] + "%", a.batteryTxt.getText().toString());
        }
    }

    @Test
    public void withoutPasscodeSwipingToThePadUnlocksWithSound() {
        Phone.save("Sound", "Yes");
        MainActivity a = open();
        // The pager opens on page 1, and moving to page 0 brings up the pad.
        assertEquals(1, a.myPager.getCurrentItem());
        a.myPager.setCurrentItem(0);
        assertTrue(a.isFinishing());
        // Phone.players records each MediaPlayer in creation order, so the last one is the one the
        // unlock started.
        assertEquals(ShadowMediaPlayer.State.STARTED,
                shadowOf(Phone.players.get(Phone.players.size() - 1)).getState());
    }

    @Test
    public void passcodeUnlocksOnlyWithTheRightDigits() {
        Phone.save("SetPasscode", "Yes");
        Phone.save("Passcode", "2580");
        Phone.save("Vibration", "Yes");
        MainActivity a = open();
        a.myPager.setCurrentItem(0);
        // With a passcode set, reaching the pad alone does not unlock.
        assertFalse(a.isFinishing());
        Phone.type(a, "258");
        // With Vibration set to Yes a key press vibrates for 50 ms; the shadow reports the
        // duration of the last vibration.
        assertEquals(50, Phone.vibrated());
        assertEquals(0xFFFFFFFF, Phone.color(a.img_dot3));
        Phone.type(a, "1");
        // The fourth digit completes the wrong code 2581. That empties the entry, resets the first
        // dot and starts the shake animation.
        assertEquals("", a.passcode);
        assertEquals(0xFF78909C, Phone.color(a.img_dot1));
        assertTrue(a.findViewById(R.id.lout_shake).getAnimation() != null);
        assertFalse(a.isFinishing());
        // The entry was cleared, so the right four digits typed afresh unlock.
        Phone.type(a, "2580");
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteClearsOrGoesBackAndEmergencyDials() {
        Phone.save("SetPasscode", "Yes");
        MainActivity a = open();
        a.myPager.setCurrentItem(0);
        Phone.type(a, "12");
        // With digits entered, delete clears the whole entry at once and stays on the pad; on an
        // empty entry it goes back to the slider page.
        a.txt_delete.performClick();
        assertEquals("", a.passcode);
        assertEquals(0, a.myPager.getCurrentItem());
        a.txt_delete.performClick();
        assertEquals(1, a.myPager.getCurrentItem());
        a.txt_emergency.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.phone.EmergencyDialer.DIAL", dial.getAction());
        assertTrue((dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Phone.save("Home", "Yes");
        // With Home set to Yes, a newly opened lock screen hides the emergency button.
        assertEquals(View.GONE, open().txt_emergency.getVisibility());
    }

    @Test
    public void lostFocusCollapsesTheStatusBarUntilFocusOrPause() {
        MainActivity a = open();
        // After focus is lost, message 0 is still queued after a second of idling. Regaining focus
        // removes it, and so does pausing while unfocused.
        a.onWindowFocusChanged(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.collapseNotificationHandler.hasMessages(0));
        a.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(a.collapseNotificationHandler.hasMessages(0));
        a.onWindowFocusChanged(false);
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(a.collapseNotificationHandler.hasMessages(0));
    }

    @Test
    public void pageTransformersFollowThePosition() {
        MainActivity a = open();
        View v = new View(a);
        // The same view is reused, so each assertion checks a property that the latest transformer
        // call sets; position -0.5 must give alpha 0.5.
        a.new fade().transformPage(v, -0.5f);
        assertEquals(0.5f, v.getAlpha(), 1e-6);
        a.new three_d_effect().transformPage(v, 1);
        assertEquals(-30f, v.getRotationY(), 1e-6);
        a.new scale().transformPage(v, 0.5f);
        // Position 0.5 must scale the view to 0.75.
        assertEquals(0.75f, v.getScaleX(), 1e-6);
        MainActivity.Pivot pivot = a.new Pivot();
        pivot.transformPage(v, 0.5f);
        assertEquals(0f, v.getTranslationX(), 1e-6);
        // Pivot moves nothing until ScaleFadePageTransformer gives it the activity; after that,
        // position 0.5 must shift the view left by a quarter of the screen width, within 1 px.
        pivot.ScaleFadePageTransformer(a);
        pivot.transformPage(v, 0.5f);
        assertEquals(-a.getWindowManager().getDefaultDisplay().getWidth() / 4f, v.getTranslationX(), 1);
        a.new DepthPageTransformer().transformPage(v, 0.5f);
        assertEquals(0.5f, v.getAlpha(), 1e-6);
        // 0.875 fits 0.75 + 0.25 × (1 − 0.5); position -2 must then hide the page completely.
        assertEquals(0.875f, v.getScaleX(), 1e-6);
        a.new DepthPageTransformer().transformPage(v, -2);
        assertEquals(0f, v.getAlpha(), 1e-6);
        a.new ZoomOutPageTransformer().transformPage(v, 0.1f);
        assertEquals(0.9f, v.getScaleX(), 1e-6);
        // At position 0.1 the scale is 1 − 0.1 = 0.9, and 2/3 fits 0.5 + (0.9 − 0.85) / 0.15 ×
        // 0.5. At 0.5 the scale reaches its floor of 0.85 and the alpha 0.5.
        assertEquals(2 / 3f, v.getAlpha(), 1e-3);
        a.new ZoomOutPageTransformer().transformPage(v, 0.5f);
        assertEquals(0.85f, v.getScaleY(), 1e-6);
        assertEquals(0.5f, v.getAlpha(), 1e-6);
    }

    @Test
    public void airplaneModeIsWrittenAndBroadcast() throws Exception {
        MainActivity a = open();
        // Calls the fragment's method directly on a new instance. It must write AIRPLANE_MODE_ON
        // as 1 and send ACTION_AIRPLANE_MODE_CHANGED as the latest broadcast.
        a.new SliderFragment().modifyAirplanemode(true);
        assertEquals(1, Settings.System.getInt(a.getContentResolver(), Settings.System.AIRPLANE_MODE_ON));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, sent.get(sent.size() - 1).getAction());
    }
}
