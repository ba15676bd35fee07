/*
 * Shows a dialog with an image and a text that types itself in. A background timer ticks every 75
 * ms and posts each step through a handler, so the views are changed on the handler's thread. Each
 * tick adds a quarter to a progress counter and turns the image a little. A character is appended
 * on each whole value of the counter. Once the counter equals the text length, the full text and a
 * 360-degree rotation are set and the timer stops. On dismiss the timer is cancelled, the caller's
 * player is stopped and released, and the shared flag is set.
 */
package com.QuavaVik.cocukegitimi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

public class ToastLayoutActivity extends AppCompatDialogFragment {

    private MediaPlayer mediaPlayer;
    /**
     * With the four-argument constructor this stays 0, so the height check passes and sets a
     * minimum height of 0.
     */
    private int height;
    private int imageResource;
    /**
     * Counts progress in quarter-character steps, and its integer part is the index of the next
     * character to append.
     */
    private float current;
    private String text;
    private Handler handler;
    private Timer timer;

    private Boolean[] isActionDown;

    public ToastLayoutActivity(final int height, final int imageResource, final String text, final MediaPlayer mediaPlayer, Boolean[] isActionDown) {
        this.height = height;
        this.imageResource = imageResource;
        this.text = text;
        // A no-argument Handler binds to the looper of the thread that builds this fragment.
        handler = new Handler();
        current = 0;
        this.mediaPlayer = mediaPlayer;
        timer = new Timer();
        this.isActionDown = isActionDown;
    }

    public ToastLayoutActivity(final int imageResource, final String text, final MediaPlayer mediaPlayer, Boolean[] isActionDown) {
        this.imageResource = imageResource;
        this.text = text;
        handler = new Handler();
        current = 0;
        this.mediaPlayer = mediaPlayer;
        timer = new Timer();
        this.isActionDown = isActionDown;
    }

    public ToastLayoutActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system without its player, so it closes
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(R.layout.activity_toast, null);
        if (this.height != -1) {
            // The minimum height is four fifths of the given height with integer division, so 500
            // gives 500 - 100 = 400.
            view.setMinimumHeight(this.height - this.height / 5);
        }
        ((ImageView) view.findViewById(R.id.toast_image)).setImageResource(this.imageResource);
        builder.setView(view);
        // Types the text one character every four ticks while turning the image towards a full rotation
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               handler.post(new Runnable() {
                                   public void run() {
                                       // For an empty text this holds on the first tick, so the
                                       // per-tick division by the length is never reached.
                                       if (text.length() == current) {
                                           view.findViewById(R.id.toast_image).setRotation(360);
                                           ((TextView) view.findViewById(R.id.toast_text)).setText(text);
                                           timer.cancel();
                                       } else {
                                           // Appends only on whole counter values, which is one
                                           // character every four ticks (300 ms).
                                           if (current == (int) current && current < text.length()) {
                                               ((TextView) view.findViewById(R.id.toast_text)).setText(((TextView) view.findViewById(R.id.toast_text)).getText().toString() + text.charAt((int) current));
                                           }
                                           if (view.findViewById(R.id.toast_image).getRotation() < 360) {
                                               // The image turns 90/length degrees each tick, so it
                                               // completes 360 degrees over 4×length ticks. For
                                               // "abc" that is 30 degrees a tick, with characters
                                               // at ticks 0, 4 and 8, and the finish at tick 12.
                                               view.findViewById(R.id.toast_image).setRotation(view.findViewById(R.id.toast_image).getRotation() + 90f / text.length());
                                           }
                                       }
                                       current += 0.25;
                                   }
                               });
                           }
                       }
                , 0, 75);
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This stops further ticks so no more view updates are posted after the dialog closes.
        timer.cancel();
        mediaPlayer.stop();
        mediaPlayer.release();
        isActionDown[0] = true;
    }
}
