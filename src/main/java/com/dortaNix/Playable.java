/*
 * Callbacks for the four media controls: previous, play, pause and next track.
 */
package com.dortaNix;

public interface Playable
{
    void onTrackPrevious();
    void onTrackPlay();
    void onTrackPause();
    void onTrackNext();
}
