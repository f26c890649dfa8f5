/*
 * Handles the chooser's Just Once button: it plays the link with the selected player without
 * saving the choice, and only warns while nothing is selected.
 */
package app.channels;

import android.view.View;
import android.widget.Toast;

import toast.ToastUtil;

class PlayOnceClick implements View.OnClickListener {
    final PlayerChoiceListener listener;

    PlayOnceClick(PlayerChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        {
            // -1 is the initial value openWithPlayer puts in the shared array; returning here
            // leaves the dialog open.
            if (listener.selection[0] == -1) {
                ToastUtil.warning(listener.adapter.context, "Please select a player", Toast.LENGTH_SHORT, true).show();
                return;
            }
            listener.adapter.launchPlayer(listener.selection[0], listener.link);
            listener.dialog.dismiss();
        }
    }
}
