/*
 * Forwards every click to one static handler, passing the nine chooser views it was built with
 * plus the view that was clicked, so all choice logic lives in ChannelAdapter2 and this listener
 * keeps no state of its own.
 */
package app.channels;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on one of the nine player choices of ChannelAdapter2's chooser: hands the choices, the
 * chosen id holder and the tapped view to ChannelAdapter2.onPlayerChoiceClick.
 */
class PlayerOptionClick implements View.OnClickListener {
    private final ImageView vitamoView, videoPlayerView, androidView, mxplayerView, wuffyplayerView,
            vlcplayerView, webvideoplayerView, localcastplayerView, bubbleupnplayerView;
    /**
     * Held by reference, not copied, so anything the handler writes into it is seen by every
     * listener and caller holding the same array.
     */
    private final int[] value;

    PlayerOptionClick(ImageView vitamoView, ImageView videoPlayerView, ImageView androidView,
                      ImageView mxplayerView, ImageView wuffyplayerView, ImageView vlcplayerView,
                      ImageView webvideoplayerView, ImageView localcastplayerView, ImageView bubbleupnplayerView,
                      int[] value) {
        this.vitamoView = vitamoView;
        this.videoPlayerView = videoPlayerView;
        this.androidView = androidView;
        this.mxplayerView = mxplayerView;
        this.wuffyplayerView = wuffyplayerView;
        this.vlcplayerView = vlcplayerView;
        this.webvideoplayerView = webvideoplayerView;
        this.localcastplayerView = localcastplayerView;
        this.bubbleupnplayerView = bubbleupnplayerView;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // Argument order must match the handler's parameters: the nine views in constructor order,
        // then value, then v.
        ChannelAdapter2.onPlayerChoiceClick(vitamoView, videoPlayerView, androidView, mxplayerView, wuffyplayerView,
                vlcplayerView, webvideoplayerView, localcastplayerView, bubbleupnplayerView, value, v);
    }
}
