/*
 * Shows a picture and a button. Pressing either plays the system's default notification sound and
 * opens a dialog fragment. The image opens a picture-and-word dialog; the button opens a dialog
 * holding a fresh picture. A one-element flag array, handed to each dialog, blocks further dialogs
 * until that dialog writes true back into it.
 */
package com.QuavaVik.cocukegitimi;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public class MainActivity extends FragmentActivity implements View.OnTouchListener {

    /**
     * An array rather than a plain field, so that each dialog holds the same slot and can reset
     * it. It starts true, so the first press is accepted.
     */
    private Boolean[] isActionDown = {true};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_image).setOnTouchListener(this);
        findViewById(R.id.main_button).setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press counts, not moves or release. While the flag is false, every touch is
        // ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isActionDown[0]) {
            // Set back to true by the dialog when it closes
            isActionDown[0] = false;
            final MediaPlayer mediaPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
            mediaPlayer.start();
            if (v.getId() == R.id.main_image) {
                // The content view's height is passed so the dialog can size itself against the
                // screen area.
                new ToastLayoutActivity(findViewById(android.R.id.content).getHeight(), R.drawable.elma, getString(R.string.elma), mediaPlayer, isActionDown).show(getSupportFragmentManager(), null);
            } else {
                // A new view each time, since a view can have only one parent
                final ImageView view = new ImageView(this);
                view.setImageResource(R.drawable.elma);
                new ToastButtonActivity(view, mediaPlayer, isActionDown).show(getSupportFragmentManager(), null);
            }
        }
        // Consuming every event keeps the views' own touch handling, such as button clicks, from
        // running.
        return true;
    }
}
