package com.melmera.cast;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The cast framework's expanded controls screen, opened once a stream is loaded on the receiver.
 */
public class CastControlActivity extends ExpandedControllerActivity {
}
