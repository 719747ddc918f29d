/*
 * Each command that expects an answer pairs one of these with its ReturnDataInterface, and
 * BaseDevice holds the pair until a matching notification arrives.
 */
package com.vellenia.blelibrary.base.interfaces;

/**
 * Reads the device's reply to one command: a notification on {@link #notifiUuId()} that starts
 * with {@link #getTopString()} is handed to {@link #analyticData(byte[])}, and the result to the
 * command's {@link ReturnDataInterface}.
 */
public interface AnalyticDataInterface<T> {

    T analyticData(byte[] value);

    /**
     * Compared byte by byte with the start of each notification; a notification shorter than this
     * is never matched.
     */
    byte[] getTopString();

    String notifiUuId();

    interface ReturnDataInterface<T> {
        void returnData(T data);
    }
}
