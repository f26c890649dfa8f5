package utils;

import models.ChannelStream;
import models.StreamLink;

/**
 * What a favourites list hands its taps to: a cast session that plays them while it is active, and
 * the list to reload when a favourite is removed.
 */
public interface ItemActionListener {
    boolean isActive();

    void openChannel(ChannelStream stream);

    void openVod(StreamLink stream);

    void reloadFavourites();
}
