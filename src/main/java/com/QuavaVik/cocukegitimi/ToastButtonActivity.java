/*
 * Shows a caller-built view in an alert dialog. When the dialog closes, it stops and frees the
 * caller's media player and sets the first slot of the shared flag array to true. The caller keeps
 * the same one-element array, so it sees that flag after the dialog is gone.
 */
package com.QuavaVik.cocukegitimi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

public class ToastButtonActivity extends AppCompatDialogFragment {
    private MediaPlayer mediaPlayer;
    private View view;
    /**
     * A single-element array shared with the creator and written on dismiss.
     */
    private Boolean[] isActionDown;

    public ToastButtonActivity(final View view, final MediaPlayer mediaPlayer, Boolean[] isActionDown) {
        this.view = view;
        this.mediaPlayer = mediaPlayer;
        this.isActionDown = isActionDown;
    }

    public ToastButtonActivity() {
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
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // After release the player can't be used again, so every dialog needs a fresh player.
        mediaPlayer.stop();
        mediaPlayer.release();
        isActionDown[0] = true;
    }
}
