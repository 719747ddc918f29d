/*
 * Every method is empty and returns nothing, so a subclass ignores any event it does not override,
 * and an override needs no call to super.
 */
package com.vellenia.audiolibrary.mediaplayer.events;

import com.vellenia.audiolibrary.mediaplayer.AudioController;
import com.vellenia.audiolibrary.mediaplayer.core.AudioPlayer;
import com.vellenia.audiolibrary.mediaplayer.model.Music;

/**
 * AudioCallback with empty bodies, so a listener overrides only the events it wants.
 */
public class AudioCallbackHelper implements AudioCallback {
    @Override
    public void audioLoaded(Music music) {
    }

    @Override
    public void audioStart() {
    }

    @Override
    public void audioPause() {
    }

    @Override
    public void audioComplete() {
    }

    @Override
    public void audioError() {
    }

    @Override
    public void audioRelease() {
    }

    /**
     * Left empty, so by default the frequent progress ticks cost only the call itself.
     */
    @Override
    public void audioProgress(AudioPlayer.Status status, int progress, int duration) {
    }

    @Override
    public void audioPlaySpeed(AudioController.PlaySpeed playSpeed) {
    }

    @Override
    public void audioPlayMode(AudioController.PlayMode playMode) {
    }
}
