/*
 * Plain data holder for one track, with public fields and matching getters and setters; its
 * identity rests on url alone.
 */
package com.vellenia.audiolibrary.mediaplayer.model;

import java.util.Objects;

/**
 * One local track as MusicLoader reads it from MediaStore. Two tracks are the same track when
 * they have the same file path (url).
 */
public class Music {
    public String id;
    public String url;
    public String name;
    public String author;
    public String album;
    public long totalTimeMs;
    /**
     * Has a setter but no getter, so it is read through the field directly.
     */
    public boolean isMusic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getTotalTimeMs() {
        return totalTimeMs;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    public void setIsMusic(boolean isMusic) {
        this.isMusic = isMusic;
    }

    /**
     * Only url is compared: two Music objects with different ids or names but the same path are
     * equal, and two with a null url are equal as well.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Music && Objects.equals(url, ((Music) o).url);
    }

    /**
     * Uses url alone to stay consistent with equals; a null url hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(url);
    }
}
