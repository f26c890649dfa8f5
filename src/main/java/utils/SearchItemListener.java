package utils;

import models.ChannelStream;

/**
 * Plays a chosen live stream on the cast device while a cast session is active.
 */
public interface SearchItemListener {
    boolean isActive();

    void openChannel(ChannelStream stream);
}
