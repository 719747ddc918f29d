/*
 * Unchecked, so code that indexes the queue need not declare it; the message is the only detail it
 * carries.
 */
package com.vellenia.audiolibrary.mediaplayer.exception;

/**
 * Thrown when the play queue is missing or holds no track at the requested index.
 */
public class AudioQueueEmptyException extends RuntimeException {
    public AudioQueueEmptyException(String message) {
        super(message);
    }
}
