package com.brilalia.volumebooster.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One song, local (MediaStore) or online (search result). It is also a row of the play-queue
 * table: queueId grows with each insert, so reading the rows by queueId gives the queue order.
 */
@Entity(tableName = "songs")
public class Song implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    public long queueId;

    /** MediaStore _ID for local songs, -1 for online ones. */
    private long songId;
    private String title;
    private int trackNumber;
    private int year;
    private long duration;
    /** File path of a local song, play URL of an online one. */
    private String path;
    private long dateAdded;
    private int albumId;
    private String album;
    private int artistId;
    private String artist;
    /** String key of the song (the MediaStore id for local songs, a hash for online ones). */
    private String itemId;
    private String coverUrl;
    private long playCount;
    private long favoriteCount;
    private boolean local;
    private boolean remote;
    private String mediaId;

    public Song(long songId, String title, int trackNumber, int year, long duration, String path,
                long dateAdded, int albumId, String album, int artistId, String artist,
                String itemId, String coverUrl, long playCount, long favoriteCount,
                boolean local, boolean remote, String mediaId) {
        this.songId = songId;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.path = path;
        this.dateAdded = dateAdded;
        this.albumId = albumId;
        this.album = album;
        this.artistId = artistId;
        this.artist = artist;
        this.itemId = itemId;
        this.coverUrl = coverUrl;
        this.playCount = playCount;
        this.favoriteCount = favoriteCount;
        this.local = local;
        this.remote = remote;
        this.mediaId = mediaId;
    }

    @Ignore
    protected Song(Parcel in) {
        this(in.readLong(), in.readString(), in.readInt(), in.readInt(), in.readLong(),
                in.readString(), in.readLong(), in.readInt(), in.readString(), in.readInt(),
                in.readString(), in.readString(), in.readString(), in.readLong(), in.readLong(),
                in.readByte() != 0, in.readByte() != 0, in.readString());
        queueId = in.readLong();
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(songId);
        dest.writeString(title);
        dest.writeInt(trackNumber);
        dest.writeInt(year);
        dest.writeLong(duration);
        dest.writeString(path);
        dest.writeLong(dateAdded);
        dest.writeInt(albumId);
        dest.writeString(album);
        dest.writeInt(artistId);
        dest.writeString(artist);
        dest.writeString(itemId);
        dest.writeString(coverUrl);
        dest.writeLong(playCount);
        dest.writeLong(favoriteCount);
        dest.writeByte((byte) (local ? 1 : 0));
        dest.writeByte((byte) (remote ? 1 : 0));
        dest.writeString(mediaId);
        dest.writeLong(queueId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getSongId() { return songId; }

    public long id() { return songId; }

    public String getTitle() { return title; }

    @Ignore public String title() { return title; }

    public int getTrackNumber() { return trackNumber; }

    public int getYear() { return year; }

    public long getDuration() { return duration; }

    @Ignore public long duration() { return duration; }

    public String getPath() { return path; }

    /** Where the player reads the song from: the file path or the play URL. */
    public String getSourceUrl() { return path; }

    public long getDateAdded() { return dateAdded; }

    public int getAlbumId() { return albumId; }

    public String getAlbum() { return album; }

    public int getArtistId() { return artistId; }

    public String getArtist() { return artist; }

    @Ignore public String artist() { return artist; }

    public String getItemId() { return itemId; }

    /** The string key, as the lists compare it with the playing item id. */
    public String getId() { return itemId; }

    @Ignore public String itemId() { return itemId; }

    public String getCoverUrl() { return coverUrl; }

    public long getPlayCount() { return playCount; }

    public long getFavoriteCount() { return favoriteCount; }

    public boolean isLocal() { return local; }

    /** Local songs are listed as files (folder rows). */
    public boolean isFolder() { return local; }

    public boolean isRemote() { return remote; }

    /** An online song has to be fetched from its stream URL to be saved. */
    public boolean requiresDownload() { return remote; }

    /** A song plays from where it is: a local file. */
    public boolean isPlayable() { return local; }

    public String getMediaId() { return mediaId; }

    @Ignore public String mediaId() { return mediaId; }
}
