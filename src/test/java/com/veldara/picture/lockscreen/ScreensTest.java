/*
 * Drives the passcode setup screens and the photo editor by clicking and typing through Phone,
 * then builds MainActivity to check that the lock screen acts on what they saved. The screens hand
 * data on in two ways: SetPasscode passes the first entry to SetCPasscode in the "Passcode" extra,
 * and everything else goes through preferences read back with Phone.pref. Each test starts from
 * the state that Phone.setUp(false) leaves. Within a test the order matters, because each step
 * relies on the preferences saved by the steps before it.
 */
package com.veldara.picture.lockscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The passcode setup screens and the photo editor, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no test sees preferences, files or toasts left by another.
        Phone.setUp(false);
    }

    /**
     * Starts SetCPasscode with the first entry in the "Passcode" extra, as SetPasscode sends it.
     * setup() takes the activity through create, start and resume, so its views can be clicked at
     * once.
     */
    private static SetCPasscode confirm(String first) {
        Intent intent = new Intent().putExtra("Passcode", first);
        return Robolectric.buildActivity(SetCPasscode.class, intent).setup().get();
    }

    @Test
    public void setPasscodeTakesExactlyFourDigitsAndHandsThemOn() {
        SetPasscode a = Robolectric.buildActivity(SetPasscode.class).setup().get();
        Phone.type(a, "147");
        a.txt_next.performClick();
        // Three digits are too few: Next only shows a toast, and no next screen is queued.
        assertEquals("4 Digit Please", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Only one more digit is taken. "147" plus "9" fills the entry as "1479", and the "0" is
        // refused with the "4 Digit Only" toast.
        Phone.type(a, "90");
        assertEquals("4 Digit Only", ShadowToast.getTextOfLatestToast());
        assertEquals("1479", a.passcode);
        a.txt_clear.performClick();
        // Clear empties the entry and resets the first dot to the same colour that a failed
        // confirmation leaves on the fourth dot.
        assertEquals(0xFF78909C, Phone.color(a.img_dot1));
        Phone.type(a, "2580");
        a.txt_next.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetCPasscode.class.getName(), next.getComponent().getClassName());
        assertEquals("2580", next.getStringExtra("Passcode"));
        assertTrue(a.isFinishing());
        // SetPasscode saves nothing itself: the stored value stays "0" until the confirmation
        // screen matches.
        assertEquals("0", Phone.pref("Passcode"));
    }

    @Test
    public void matchingConfirmationSavesThePasscodeThatTheLockScreenAsksFor() {
        SetCPasscode a = confirm("2580");
        // "2581" against "2580" is a mismatch. The entry is emptied, the dots are reset, the shake
        // layout is animated and Phone reports 500 for the vibration, while SetPasscode stays
        // unsaved.
        Phone.type(a, "2581");
        a.txt_next.performClick();
        assertEquals("", a.passcode);
        assertEquals(0xFF78909C, Phone.color(a.img_dot4));
        assertTrue(a.findViewById(R.id.lout_cpass_shake).getAnimation() != null);
        assertEquals(500, Phone.vibrated());
        assertEquals("0", Phone.pref("SetPasscode"));
        Phone.type(a, "2580");
        a.txt_next.performClick();
        assertEquals("Yes", Phone.pref("SetPasscode"));
        assertEquals("2580", Phone.pref("Passcode"));
        assertTrue(a.isFinishing());

        // With a passcode saved, moving to page 0 leaves the lock screen open. Only typing the
        // saved digits finishes it, unlike the no-passcode case in SettingsTest.
        MainActivity lock = Phone.lockScreen();
        lock.myPager.setCurrentItem(0);
        assertFalse(lock.isFinishing());
        Phone.type(lock, "2580");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void confirmationClearGoesBackToTheSettings() {
        SetCPasscode a = confirm("2580");
        // Clear on the confirmation screen goes back to SettingActivity, not to SetPasscode, and
        // closes itself.
        a.txt_clear.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editorFramesThePhotoThatTheLockScreenThenShows() throws Exception {
        // A solid magenta image lets Phone.color compare the shown picture by a single colour. It
        // is written under the same file name that the settings photo row asks the cropper to
        // write.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(new File(Phone.storage, "lockscreenphoto.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Edit_img a = Robolectric.buildActivity(Edit_img.class).setup().get();
        assertEquals(Color.MAGENTA, Phone.color(a.img));
        // Heart swaps which view shows: the heart view becomes visible and the plain image is
        // hidden. Square and circle only switch the plain image's oval flag.
        a.btn_heart.performClick();
        assertEquals("heart", Phone.pref("image_view"));
        assertEquals(View.VISIBLE, a.img_heart.getVisibility());
        assertEquals(View.INVISIBLE, a.img.getVisibility());
        a.btn_square.performClick();
        assertEquals("square", Phone.pref("image_view"));
        assertFalse(a.img.isOval());
        a.btn_circle.performClick();
        assertEquals("circle", Phone.pref("image_view"));
        assertTrue(a.img.isOval());
        assertEquals(View.INVISIBLE, a.img_heart.getVisibility());
        a.btn_color.performClick();
        // Pressing the dialog's positive button is expected to save Color.BLUE as a decimal
        // string, so "" + Color.BLUE is "-16776961".
        Phone.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("" + Color.BLUE, Phone.pref("border_color"));
        assertEquals(Color.BLUE, a.img.getBorderColor());
        shadowOf(a).clickMenuItem(R.id.action_ok);
        // OK saves photo_set as lowercase "yes", unlike the "Yes" used by the on/off keys.
        assertEquals("yes", Phone.pref("photo_set"));
        assertTrue(a.isFinishing());

        // These keys must be saved before MainActivity is built, because the lock screen reads
        // them when it is created.
        Phone.save("photo_enable", "Yes");
        Phone.save("photo_fade", "Yes");
        MainActivity lock = Phone.lockScreen();
        assertEquals(Color.MAGENTA, Phone.color(lock.img_photo));
        assertTrue(lock.img_photo.isOval());
        assertEquals(Color.BLUE, lock.img_photo.getBorderColor());
        assertTrue(lock.animFadeIn != null);
        // A fresh editor starts in the saved "circle" frame rather than a default.
        assertTrue(Robolectric.buildActivity(Edit_img.class).setup().get().img.isOval());

        // Changing image_view alone is enough to switch the lock screen to the heart view.
        Phone.save("image_view", "heart");
        lock = Phone.lockScreen();
        assertEquals(View.VISIBLE, lock.img_photo_heart.getVisibility());
        assertEquals(View.INVISIBLE, lock.img_photo.getVisibility());

        // Opening the editor again and leaving it keeps and shows the saved frame and border.
        Edit_img again = Robolectric.buildActivity(Edit_img.class).setup().get();
        assertEquals(View.VISIBLE, again.img_heart.getVisibility());
        assertEquals(Color.BLUE, again.img.getBorderColor());
        again.onBackPressed();
        assertEquals("heart", Phone.pref("image_view"));
        assertEquals("" + Color.BLUE, Phone.pref("border_color"));
    }
}
