package utils;

import models.StreamLink;

/**
 * Plays a chosen movie stream on the cast device while a cast session is active.
 */
public interface VodActionListener {
    boolean isActive();

    void openVod(StreamLink stream);
}
