/*
 * Handles the chooser's Always button. With a player selected, it stores that index as the
 * default-player preference, tells the user it can be changed, plays the link and closes the
 * dialog. With no selection it only warns and leaves the dialog open.
 */
package app.channels;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.swiftstreamA.R;

import toast.ToastUtil;

class SaveChoiceClick implements View.OnClickListener {

    final PlayerChoiceListener listener;

    SaveChoiceClick(PlayerChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        {
            if (listener.selection[0] == -1) {
                ToastUtil.warning(listener.adapter.context, "Please select a player", Toast.LENGTH_SHORT, true).show();
                return;
            }
            //Save player choice
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(listener.adapter.context);
            SharedPreferences.Editor editor = pref.edit();
            // Stored as a string because openWithPlayer reads it with getString and converts it
            // with Integer.parseInt. apply() writes in the background.
            editor.putString(listener.adapter.context.getString(R.string.key_default_player), String.valueOf(listener.selection[0]));
            editor.apply();
            ToastUtil.success(listener.adapter.context, "Video player can be changed in the app settings", Toast.LENGTH_SHORT, true).show();
            listener.adapter.launchPlayer(listener.selection[0], listener.link);
            listener.dialog.dismiss();
        }
    }
}
