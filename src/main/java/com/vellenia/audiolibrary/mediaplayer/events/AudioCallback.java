/*
 * Listener contract for playback: one method per player event, plus the periodic progress tick and
 * the speed and mode settings. Its parameter types come from the player's model, core and
 * controller packages.
 */
package com.vellenia.audiolibrary.mediaplayer.events;

import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.core.AudioPlayer;
import com.vellenia.audiolibrary.mediaplayer.model.Music;

/**
 * Player events, sent by PlayerManager and AudioController to every callback registered with
 * AudioController.addAudioCallback.
 */
public interface AudioCallback {
    void audioLoaded(Music music);

    void audioStart();

    void audioPause();

    void audioComplete();

    void audioError();

    void audioRelease();

    /**
     * Sent every 100 ms while the player is started or paused.
     */
    void audioProgress(AudioPlayer.Status status, int progress, int duration);

    void audioPlaySpeed(AudioController.PlaySpeed playSpeed);

    void audioPlayMode(AudioController.PlayMode playMode);
}
