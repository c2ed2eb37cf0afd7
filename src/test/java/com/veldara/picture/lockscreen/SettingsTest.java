package com.veldara.picture.lockscreen;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        Phone.setUp(false);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void opensWithTitleAndEachRowInItsSavedState() {
        Phone.save("Sound", "Yes");
        Phone.save("Hours", "Yes");
        Phone.save("photo_fade", "Yes");
        Phone.save("Vibration", "No");
        Phone.save("SetPasscode", "Yes");
        SettingActivity a = open();
        assertEquals("My Name Lockscreen", a.getSupportActionBar().getTitle());
        assertEquals("Change Passcode", a.txt_setting_set_pass.getText().toString());
        ImageView[] rows = {a.img_onoff_lock, a.img_onoff_sound, a.img_onoff_hours, a.img_onoff_fade,
                a.img_onoff_vibration, a.img_onoff_firefly, a.img_onoff_photo};
        int[] expected = {Phone.ON, Phone.ON, Phone.ON, Phone.ON, Phone.OFF, Phone.OFF, Phone.OFF};
        for (int i = 0; i < rows.length; i++) {
            assertEquals("row " + i, expected[i], Phone.color(rows[i]));
        }
        assertEquals(MyService.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());
    }
}
