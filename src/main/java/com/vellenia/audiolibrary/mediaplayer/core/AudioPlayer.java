/*
 * Extends MediaPlayer so that each lifecycle call records the state it leads to in a volatile
 * field, which getState can read from any thread. Each assignment comes after the super call, so a
 * call that throws leaves the recorded state unchanged. Completion and error are recorded by
 * wrapping the listener passed in, so the new state is already set when the caller's listener
 * runs.
 */
package com.vellenia.audiolibrary.mediaplayer.core;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A MediaPlayer that keeps track of its own state, which MediaPlayer does not tell.
 */
public class AudioPlayer extends MediaPlayer {

    public enum Status {
        IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, ERROR, END
    }

    /**
     * Starts at IDLE, matching a freshly built MediaPlayer.
     */
    private volatile Status mState = Status.IDLE;

    public Status getState() {
        return mState;
    }

    @Override
    public void reset() {
        super.reset();
        mState = Status.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        mState = Status.INITIALIZED;
    }

    @Override
    public void prepare() throws IOException {
        super.prepare();
        mState = Status.PREPARED;
    }

    @Override
    public void start() {
        super.start();
        mState = Status.STARTED;
    }

    @Override
    public void pause() {
        super.pause();
        mState = Status.PAUSED;
    }

    @Override
    public void stop() {
        super.stop();
        mState = Status.STOPPED;
    }

    @Override
    public void release() {
        super.release();
        mState = Status.END;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        super.setOnCompletionListener(mp -> {
            mState = Status.COMPLETED;
            listener.onCompletion(mp);
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        super.setOnErrorListener((mp, what, extra) -> {
            mState = Status.ERROR;
            // The caller's return value passes straight through, so it still decides whether
            // MediaPlayer goes on to call the completion listener.
            return listener.onError(mp, what, extra);
        });
    }
}
