/*
 * Wraps the system AudioManager so a player can ask for full audio focus and give it back, and
 * turns each focus change the system reports into one of four listener calls. The same object is
 * passed as the focus listener both when asking and when abandoning, so abandonAudioFocus drops
 * the request made by requestAudioFocus.
 */
package com.vellenia.audiolibrary.mediaplayer.core;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks for and gives up audio focus, and tells its listener when focus comes back or is lost.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager mAudioManager;
    private final AudioFocusListener mListener;

    public AudioFocusManager(Context context, AudioFocusListener listener) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mListener = listener;
    }

    /**
     * True only when the result is AUDIOFOCUS_REQUEST_GRANTED; any other result, a failed request
     * included, gives false.
     */
    public boolean requestAudioFocus(int streamType) {
        return mAudioManager.requestAudioFocus(this, streamType, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any other focus code falls through the switch, so the listener is not called for it.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mListener.audioFocusGrant();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                mListener.audioFocusLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mListener.audioFocusLossTransient();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mListener.audioFocusLossDuck();
                break;
        }
    }

    public interface AudioFocusListener {
        void audioFocusGrant();

        void audioFocusLoss();

        void audioFocusLossTransient();

        void audioFocusLossDuck();
    }
}
