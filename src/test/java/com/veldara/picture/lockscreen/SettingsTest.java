/*
 * Opens SettingActivity with chosen preferences, then clicks its rows and dialogs to check the
 * saved keys, the on/off icon colours (Phone.ON and Phone.OFF), and the activities and service
 * each row starts or stops. Several tests go on to build MainActivity to confirm that the lock
 * screen uses the new values. Preferences are the only link between the settings screen and the
 * lock screen. Robolectric keeps started activities and services in queues that each getNext call
 * takes from in order, so the assertions follow the order of the clicks.
 */
package com.veldara.picture.lockscreen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the same preferences and an empty toast
        // and dialog history.
        Phone.setUp(false);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Takes the next queued activity intent, so each call checks the screen opened by the click
     * just before it. If nothing was started, the call gives null and the chained call fails.
     */
    private static String started(SettingActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensWithTitleAndEachRowInItsSavedState() {
        Phone.save("Sound", "Yes");
        Phone.save("Hours", "Yes");
        Phone.save("photo_fade", "Yes");
        Phone.save("Vibration", "No");
        Phone.save("SetPasscode", "Yes");
        // Enable is left unset here, yet the lock row shows on and the service is started. An
        // unset Enable counts as on.
        SettingActivity a = open();
        assertEquals("My Name Lockscreen", a.getSupportActionBar().getTitle());
        assertEquals("Change Passcode", a.txt_setting_set_pass.getText().toString());
        ImageView[] rows = {a.img_onoff_lock, a.img_onoff_sound, a.img_onoff_hours, a.img_onoff_fade,
                a.img_onoff_vibration, a.img_onoff_firefly, a.img_onoff_photo};
        // Colours follow the rows array in order. Vibration is saved "No", and firefly and photo
        // are unset, so those three rows show off.
        int[] expected = {Phone.ON, Phone.ON, Phone.ON, Phone.ON, Phone.OFF, Phone.OFF, Phone.OFF};
        for (int i = 0; i < rows.length; i++) {
            assertEquals("row " + i, expected[i], Phone.color(rows[i]));
        }
        assertEquals(MyService.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());

        // Enable "No" makes opening stop MyService instead. SetPasscode "No" labels the row "Set
        // Passcode" rather than "Change Passcode".
        Phone.save("Enable", "No");
        Phone.save("SetPasscode", "No");
        a = open();
        assertEquals("Set Passcode", a.txt_setting_set_pass.getText().toString());
        assertEquals(Phone.OFF, Phone.color(a.img_onoff_lock));
        assertEquals(MyService.class.getName(),
                shadowOf(a).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void onOffRowsFlipTheirSettingAndIcon() {
        SettingActivity a = open();
        // Each entry holds the row to tap, the preference key that row writes, and the icon whose
        // colour must follow it.
        Object[][] rows = {{a.enable, "Enable", a.img_onoff_lock}, {a.lock_sound, "Sound", a.img_onoff_sound},
                {a.lock_vibration, "Vibration", a.img_onoff_vibration}, {a.lout_hours, "Hours", a.img_onoff_hours},
                {a.lout_setting_firefly, "firefly_enable", a.img_onoff_firefly},
                {a.lout_setting_pic_show, "photo_enable", a.img_onoff_photo},
                {a.lout_setting_fade, "photo_fade", a.img_onoff_fade}};
        for (Object[] row : rows) {
            // The lock shows on while Enable is unset, so its first tap turns it off.
            for (String state : row[1].equals("Enable") ? new String[] {"No", "Yes"} : new String[] {"Yes", "No"}) {
                ((android.view.View) row[0]).performClick();
                // After each tap, the key must hold the new state and the icon must show the
                // matching colour.
                assertEquals((String) row[1], state, Phone.pref((String) row[1]));
                assertEquals(row[1] + " " + state, state.equals("Yes") ? Phone.ON : Phone.OFF,
                        Phone.color((ImageView) row[2]));
            }
        }
        // This drops the service start made by open(). The Enable row's taps then give one stop
        // (to "No") followed by one start (to "Yes").
        shadowOf(a).getNextStartedService();
        assertEquals(MyService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
        assertEquals(MyService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // The Sound row's "Yes" tap started the media player, and the Vibration row's "Yes" tap
        // made Phone report 500.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.mPlayer).getState());
        assertEquals(500, Phone.vibrated());
    }

    @Test
    public void nameDialogShowsTheSavedNameAndCreateSavesIt() {
        Phone.save("name", "Ann");
        SettingActivity a = open();
        a.lout_setting_name.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.txtFolderName);
        assertEquals("Ann", name.getText().toString());
        name.setText("Bob");
        // Cancel throws away the typed "Bob", so the saved name stays "Ann". A second dialog is
        // opened to test Create.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals("Ann", Phone.pref("name"));
        a.lout_setting_name.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtFolderName)).setText("Bob");
        dialog.findViewById(R.id.btnCreate).performClick();
        assertEquals("Bob", Phone.pref("name"));
    }

    @Test
    public void colourRowsSaveThePickedColourThatTheLockScreenShows() {
        Phone.save("name", "Ann");
        SettingActivity a = open();
        String[] keys = {"name_color", "time_color", "date_color"};
        // The rows line up with the keys array: setting rows 7, 8 and 9 save name_color,
        // time_color and date_color. The lock screen then uses these for its name, time and day
        // text.
        android.view.View[] rows = {a.lout_setting7, a.lout_setting8, a.lout_setting9};
        for (int i = 0; i < rows.length; i++) {
            rows[i].performClick();
            Phone.press(DialogInterface.BUTTON_POSITIVE);
            assertEquals("" + Color.BLUE, Phone.pref(keys[i]));
        }
        MainActivity lock = Phone.lockScreen();
        assertEquals(Color.BLUE, lock.txt_name.getCurrentTextColor());
        assertEquals(Color.BLUE, lock.txt_time.getCurrentTextColor());
        assertEquals(Color.BLUE, lock.txt_day.getCurrentTextColor());
    }

    @Test
    public void removingThePasscodeLetsTheLockScreenOpenWithoutIt() {
        Phone.save("SetPasscode", "Yes");
        Phone.save("Passcode", "1234");
        // Removing the pin empties Passcode and sets SetPasscode to "No". Moving to page 0 then
        // finishes the lock screen with no digits typed.
        open().remove_pin.performClick();
        assertEquals("Passcode Removed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("No", Phone.pref("SetPasscode"));
        assertEquals("", Phone.pref("Passcode"));
        MainActivity lock = Phone.lockScreen();
        lock.myPager.setCurrentItem(0);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void photoRowAsksForACropAndOpensTheEditor() {
        SettingActivity a = open();
        a.lout_setting_img.performClick();
        // The photo row asks a picker, through startActivityForResult, for a cropped image. The
        // crop is written to lockscreenphoto.png in Phone.storage, the file that Edit_img loads.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("true", pick.getStringExtra("crop"));
        assertEquals(Phone.storage + "/lockscreenphoto.png",
                ((android.net.Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // An OK result with an empty intent is enough to open the editor. The picked data is not
        // needed because the crop is already in the file.
        shadowOf(a).receiveResult(pick, SettingActivity.RESULT_OK, new Intent());
        assertEquals(Edit_img.class.getName(), started(a));
    }

    @Test
    public void rowsOpenTheirScreensAndBackAsksForARating() {
        SettingActivity a = open();
        // Each row's click is checked against the next queued intent in turn, through started().
        a.lout_setting111.performClick();
        assertEquals(MainActivity.class.getName(), started(a));
        a.change_bg.performClick();
        assertEquals(GallaryActivity.class.getName(), started(a));
        a.set_pin.performClick();
        assertEquals(SetPasscode.class.getName(), started(a));
        a.onBackPressed();
        // Back does not close the screen at first: it shows a "Rate Now" dialog. Its positive
        // button opens the app's store page, and a second back followed by the negative button
        // finishes the activity.
        assertEquals("Rate Now", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Phone.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.veldara.picture.lockscreen",
                shadowOf(a).getNextStartedActivity().getDataString());
        a.onBackPressed();
        Phone.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }
}
