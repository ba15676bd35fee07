/*
 * These Robolectric tests build MainActivity and register media info for the notification sound so
 * a player can be created. They drive the activity through four helpers: touch presses a view and
 * returns the newest dialog, turn advances animation ticks, close dismisses a dialog and reports
 * its player's state, and rotate recreates the activity. Together they check the start screen,
 * that a second press is ignored while a dialog is open, that closing releases the player and
 * allows a new dialog, and that recreation brings no dialog back.
 */
package com.QuavaVik.cocukegitimi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Starts the app in its host and touches it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so rotate can recreate the activity later.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and have heights.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Else the host's MediaPlayer.create answers null
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo());
    }

    private static Dialog touch(View view) {
        // Only ACTION_DOWN is sent, the one action the activity reacts to. Idling the main looper
        // then lets the fragment transaction run so the dialog exists.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the 75 ms ticks run until the picture has turned once. */
    private static void turn(ImageView image) throws InterruptedException {
        // Allows at most 100 ticks, about 7.5 s, and stops as soon as the rotation is exactly 360.
        // Each tick advances both real time and looper time by 75 ms.
        for (int i = 0; i < 100 && image.getRotation() != 360; i++) {
            Thread.sleep(75);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(75));
        }
    }

    /** Closes the dialog and answers its player's state. */
    private ShadowMediaPlayer.State close(Dialog dialog) {
        // The player is read from the first fragment's field before the dismiss, while that
        // fragment is still listed.
        MediaPlayer player = ReflectionHelpers.getField(activity.getSupportFragmentManager().getFragments().get(0), "mediaPlayer");
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(player).getState();
    }

    /** Turns the device; answers whether no dialog is made again. */
    private boolean rotate() {
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list means the recreated activity did not restore the dialog fragment.
        return controller.get().getSupportFragmentManager().getFragments().isEmpty();
    }

    @Test
    public void startShowsPictureAndButton() {
        assertNotNull(((ImageView) activity.findViewById(R.id.main_image)).getDrawable());
        assertEquals("Göster", ((Button) activity.findViewById(R.id.main_button)).getText().toString());
    }

    @Test
    public void pictureTouchTypesWordWhileTurningOnce() throws InterruptedException {
        Dialog dialog = touch(activity.findViewById(R.id.main_image));
        ImageView image = dialog.findViewById(R.id.toast_image);
        TextView text = dialog.findViewById(R.id.toast_text);
        turn(image);
        System.out.println("Dialog shows: " + text.getText() + ", picture turned " + image.getRotation() + " degrees");
        assertEquals(360f, image.getRotation(), 0);
        assertEquals("Elma", text.getText().toString());
        assertNotNull(image.getDrawable());
        int height = activity.findViewById(android.R.id.content).getHeight();
        // The dialog window must reach four fifths of the content height. For example, a content
        // height of 1000 requires a root view of at least 1000*4/5 = 800.
        assertTrue(height > 0 && image.getRootView().getHeight() >= height * 4 / 5);

        // END shows the player was released on close. A different dialog on the next press shows
        // the flag was set back to true.
        assertEquals(ShadowMediaPlayer.State.END, close(dialog));
        assertNotSame(dialog, touch(activity.findViewById(R.id.main_image)));
        assertTrue(rotate());
    }

    @Test
    public void buttonTouchShowsPictureUntilClosed() {
        View button = activity.findViewById(R.id.main_button);
        Dialog dialog = touch(button);
        // The button dialog's picture is the first child of the platform's custom content frame.
        assertNotNull(((ImageView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getDrawable());
        // A second press while the dialog is open is ignored, so the latest dialog is still the
        // same object.
        assertSame(dialog, touch(button));
        assertEquals(ShadowMediaPlayer.State.END, close(dialog));
        assertNotSame(dialog, touch(button));
        assertTrue(rotate());
    }

    @Test
    public void emptyWordWithoutHeightTurnsFullyAndTypesNothing() throws InterruptedException {
        // Uses the constructor without a height, with a null player and a flag already false, to
        // check the turn still completes and the word stays empty.
        new ToastLayoutActivity(R.drawable.elma, "", null, new Boolean[] {false}).show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.toast_image);
        turn(image);
        assertEquals(360f, image.getRotation(), 0);
        assertEquals("", ((TextView) dialog.findViewById(R.id.toast_text)).getText().toString());
    }
}
