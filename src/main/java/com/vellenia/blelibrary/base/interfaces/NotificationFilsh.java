/*
 * Passed to BaseDevice.setMtuNotification and called from the done step of its descriptor write.
 */
package com.vellenia.blelibrary.base.interfaces;

/** Told on the main thread once notifications are on, with the notify characteristic's UUID. */
public interface NotificationFilsh {
    void notificationFilsh(String uuid);
}
