/*
 * Runs when the player chooser appears and swaps its two button handlers for SaveChoiceClick and
 * PlayOnceClick. It carries the adapter, dialog, shared selection array and link that those
 * handlers read, so they see the icon the user tapped last.
 */
package app.channels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import models.StreamLink;

class PlayerChoiceListener implements DialogInterface.OnShowListener {
    final ChannelAdapter adapter;
    final AlertDialog dialog;
    final int[] selection;
    final StreamLink link;

    PlayerChoiceListener(ChannelAdapter adapter, AlertDialog dialog, int[] selection, StreamLink link) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.selection = selection;
        this.link = link;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The buttons are fetched here rather than at build time, because they become available
        // only once the dialog is shown.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setOnClickListener(new SaveChoiceClick(this));
        negativeButton.setOnClickListener(new PlayOnceClick(this));
    }
}
