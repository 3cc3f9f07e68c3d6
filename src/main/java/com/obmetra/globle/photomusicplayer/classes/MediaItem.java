/*
 * Plain holder for one song's path, title, album, artist, album id and duration;
 * UtilFunctions.listOfSongs fills it, and the adapters and SongService read it.
 */
package com.obmetra.globle.photomusicplayer.classes;

/**
 * One song of the device or of a playlist; duration is in milliseconds.
 */
public class MediaItem {

    /**
     * The file path that SongService hands to MediaPlayer as its data source.
     */
    private String path;
    private String title;
    private String album;
    private String artist;
    /**
     * The key appended to the album-art provider URI to find this song's cover.
     */
    private long albumId;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
