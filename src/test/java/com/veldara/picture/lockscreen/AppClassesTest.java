/*
 * Checks how the service, the Home-key overlay and the background picker work together under
 * Robolectric. Every test starts from Phone.setUp(false): no network, fresh temporary external
 * storage and a sticky battery broadcast. The service test sends screen-off broadcasts before and
 * after destroy. The overlay test counts TYPE_SYSTEM_ERROR windows over the activity's life. The
 * two gallery tests drive GallaryActivity, then read the resulting background from newly built
 * lock and passcode screens.
 */
package com.veldara.picture.lockscreen;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyService, HomeKeyLocker and GallaryActivity, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppClassesTest {
    @Before
    public void setUp() throws Exception {
        Phone.setUp(false);
    }

    @Test
    public void runningServiceBringsUpTheLockScreenWhenTheScreenTurnsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // create() registers the screen-off receiver; startCommand passes flags 0 and start id 1.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it must be idled before the started
        // activity is recorded.
        ShadowLooper.idleMainLooper();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Destroying the service unregisters its receiver, so the second screen-off must start
        // nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Counts only windows of type TYPE_SYSTEM_ERROR, the type HomeKeyLocker uses, so the
     * activity's own windows are ignored.
     */
    private static int overlays(WindowManager windowManager) {
        int count = 0;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void lockScreenHoldsTheHomeKeyOverlayWhileItLives() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WindowManager windowManager = controller.get().getWindowManager();
        // One overlay is expected while the activity is up, and none once it has been paused,
        // stopped and destroyed.
        assertEquals(1, overlays(windowManager));
        controller.pause().stop().destroy();
        assertEquals(0, overlays(windowManager));
    }

    @Test
    public void chosenBuiltInBackgroundShowsOnTheLockAndPasscodeScreens() {
        GallaryActivity gallery = Robolectric.buildActivity(GallaryActivity.class).setup().get();
        ((LinearLayout) gallery.findViewById(R.id.lout_backgrounds)).getChildAt(3).performClick();
        // positionid holds the drawable's resource id as a decimal string, not a list position.
        assertEquals("" + R.drawable.background3, Phone.pref("positionid"));
        assertEquals("False", Phone.pref("FromGallery"));
        assertTrue(gallery.isFinishing());
        assertEquals(0xFF4A148C, Phone.color(Phone.lockScreen().lout_lock_bg));
        // The same saved choice has to reach the SetPasscode screen as well as the lock screen.
        assertEquals(0xFF4A148C, Phone.color(
                Robolectric.buildActivity(SetPasscode.class).setup().get().lout_lock_bg));
    }

    /**
     * Native graphics make real PNG decoding and JPEG encoding run, so pixels can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedGalleryPictureBecomesTheLockScreenBackground() {
        GallaryActivity gallery = Robolectric.buildActivity(GallaryActivity.class).setup().get();
        gallery.findViewById(R.id.txt_gallery).performClick();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A solid 30x30 green picture makes the centre-pixel check independent of scaling.
        Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The result below names this URI; the shadow resolver serves these PNG bytes when
        // GallaryActivity opens it.
        shadowOf(gallery.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the result as the picker would, running onActivityResult before the next line.
        shadowOf(gallery).receiveResult(pick, GallaryActivity.RESULT_OK, new Intent().setData(uri));
        assertTrue(new File(Phone.storage, "LockscreenBackground.jpg").exists());
        assertEquals("True", Phone.pref("FromGallery"));
        assertTrue(gallery.isFinishing());
        int shown = Phone.color(Phone.lockScreen().lout_lock_bg);
        // JPEG at quality 90 moves pure green slightly, so the check accepts a band rather than
        // one exact colour.
        assertTrue(Integer.toHexString(shown), Color.green(shown) > 240 && Color.red(shown) < 16);
    }
}
