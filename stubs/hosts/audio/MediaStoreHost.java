/*
 * Host stand-in: the device's media store with its audio files. Robolectric has no "media"
 * provider, so this one keeps the rows the media scanner would have written in an in-memory SQLite
 * table and answers MediaStore queries from it. addTrack also tells Robolectric's MediaPlayer how
 * long the file plays; writeTone makes a file: a 440 Hz tone (or silence) as 44.1 kHz mono 16-bit
 * PCM WAV.
 */
package audio;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MediaStoreHost extends ContentProvider {
    private static final int RATE = 44100;
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreHost.class, "media");
    }

    /**
     * A track the scanner has found, as music, playing for durationMs.
     */
    public static void addTrack(Context context, File file, String artist, int durationMs) {
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.DISPLAY_NAME, file.getName());
        values.put(Media.ARTIST, artist);
        values.put(Media.DURATION, durationMs);
        values.put(Media.ALBUM_ID, "1");
        values.put(Media.IS_MUSIC, 1);
        context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * amplitude 0 is silence, 1 full scale.
     */
    public static File writeTone(File file, double seconds, double amplitude) throws IOException {
        int samples = (int) (seconds * RATE);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (amplitude * 32767 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(wav.array());
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Only these seven columns exist, so naming any other MediaStore column, such as TITLE,
        // fails with an SQLite error, unlike the platform provider.
        db.execSQL("CREATE TABLE audio (" + Media._ID + " INTEGER PRIMARY KEY, " + Media.DATA + " TEXT, "
                + Media.DISPLAY_NAME + " TEXT, " + Media.ARTIST + " TEXT, " + Media.DURATION + " INTEGER, "
                + Media.ALBUM_ID + " TEXT, " + Media.IS_MUSIC + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so an id uri such as the one insert returns matches every row.
        // Android's media provider answers such a uri with that single row.
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("audio", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("audio", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
